/*
 * Robolectric tests drive DigitalPocket through its IOpenAPI interface, covering pocket queries,
 * signature checks and the intent round trip to a host callback activity. Before each test the
 * pocket is initialised for the TEST environment and TestCards is reset, and it is reset again
 * afterwards so stored card state does not carry into the next test. State is seeded through
 * MMKVUtil, and refusals are checked by reading the latest toast from ShadowToast. Tests that
 * disturb global state restore it themselves, in a finally block or by clearing App's card info.
 */
package com.vallalor.digitalcard.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.EncryptCodeBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DigitalPocketTest {

    /**
     * Obtained from instance() here, but the queries depend on the init call in setUp, which runs
     * before every test.
     */
    private final IOpenAPI pocket = DigitalPocket.instance();

    @Before
    public void setUp() {
        // The before-init test undoes this by clearing App's static context, then calls init
        // again.
        pocket.init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        TestCards.reset();
    }

    @After
    public void tearDown() {
        TestCards.reset();
    }

    /**
     * Status is fixed at 1, so only the type and the sort vary between the entries a test builds.
     */
    private static LocalVcBean vc(String vcType, String sort) {
        LocalVcBean bean = new LocalVcBean();
        bean.setVcType(vcType);
        bean.setSort(sort);
        bean.setStatus(1);
        return bean;
    }

    /** ToastUtils puts the text into its own toast view. */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Without a card nothing is reported, and a signature is refused. */
    @Test
    public void noCardGivesNoPocket() {
        // With no card, hasPocket and getDid give null but getList gives an empty list; before
        // init, getList gives null instead.
        assertNull(pocket.hasPocket());
        assertNull(pocket.getDid());
        assertTrue(pocket.getList().isEmpty());
        assertFalse(pocket.verifySignature("1234", "00", "SM2#keys-0"));
        assertEquals("请先创建卡包！", latestToast());
    }

    /** The card, credentials, count and date stored as the program stores them, also after a restart. */
    @Test
    public void pocketStateComesFromStorageAlsoAfterRestart() {
        // The created card supplies the DID that the pocket must report below.
        CardInfoBean card = TestCards.create();
        List<LocalVcBean> list = Arrays.asList(
                vc("VerifiableCredential,MembersCredential", "certificate"),
                vc("VerifiableCredential,PhoneNumberCredential", null),
                vc("VerifiableCredential,MembersCredential", "certificate"),
                vc("VerifiableCredential,CouponCredential", "welfare"));
        // The pattern has second resolution, and vcDate must equal this string exactly, so the
        // stored text comes back unchanged.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(list));
        // The count is stored apart from the list: vcCount reports 4, duplicate included, while
        // getList yields only the two distinct types and leaves out the welfare coupon.
        MMKVUtil.get().setInt("CARD_VC_COUNT", list.size());
        MMKVUtil.get().setString("CARD_VC_DATE", date);

        // At the end of the first pass the card info is cleared, so the second pass must rebuild
        // everything from storage, as after a restart.
        for (int run = 0; run < 2; run++) {
            PocketInfo info = pocket.hasPocket();
            assertEquals(card.getCurrentDID().getDid(), info.did);
            assertEquals("我的账户", info.name);
            assertEquals(4, info.vcCount);
            assertNotNull(info.avatarBitmap);
            assertEquals(card.getCurrentDID().getDid(), pocket.getDid());
            assertEquals(Arrays.asList("MembersCredential", "PhoneNumberCredential"), pocket.getList());
            // The short name "member" is accepted and echoed as vcType with the stored date; the
            // full credential name gives null.
            VcInfo member = pocket.getCertificateInfo("member");
            assertEquals("member", member.vcType);
            assertEquals(date, member.vcDate);
            assertNull(pocket.getCertificateInfo("MembersCredential"));
            App.get().setCardInfo(null);
        }
    }

    /** Before init the queries toast "未初始化！" and give nothing. */
    @Test
    public void beforeInitQueriesAreRefused() {
        TestCards.create();
        // Clearing App's static context puts the pocket in its uninitialised state; each of the
        // three refused calls shows a toast, hence a count of 3.
        ReflectionHelpers.setStaticField(App.class, "context", null);
        try {
            assertNull(pocket.hasPocket());
            assertNull(pocket.getList());
            assertFalse(pocket.verifySignature("1234", "00", "SM2#keys-0"));
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals("未初始化！", latestToast());
        } finally {
            // This restores the context even when an assertion above fails.
            pocket.init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        }
    }

    /** What the wallet's key signed verifies; another text or another key does not. */
    @Test
    public void verifySignatureChecksTheWalletsKey() {
        CardInfoBean card = TestCards.create();
        // Rebuilds the wallet seed from the stored encrypted password, decrypted through
        // FingerPrintUtil; encryptCode then signs "1234" with it.
        String seed = Utils.getSeed(FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")));
        EncryptCodeBean code = Utils.encryptCode("1234", seed);
        String index = code.getType().substring(code.getType().length() - 1);
        String other = index.equals("0") ? "1" : "0";
        String did = card.getCurrentDID().getDid();

        assertTrue(pocket.verifySignature("1234", code.getEncryptData(), code.getType()));
        // A key reference built from the card's DID and the signing index is accepted as well.
        assertTrue(pocket.verifySignature("1234", code.getEncryptData(), did + "#keys-" + index));
        assertFalse(pocket.verifySignature("1235", code.getEncryptData(), code.getType()));
        assertFalse(pocket.verifySignature("1234", code.getEncryptData(), did + "#keys-" + other));
        // An empty key reference is refused.
        assertFalse(pocket.verifySignature("1234", code.getEncryptData(), ""));
    }

    /** Each response goes to the host's KBCallbackActivity and comes back whole through handleIntent. */
    @Test
    public void responsesRoundTripToTheHostsCallback() {
        // The resolveActivity check confirms the manifest declares this callback, so the started
        // intent targets a real activity.
        ComponentName callback = new ComponentName(RuntimeEnvironment.getApplication(), "com.vallalor.digitalcard.kbapi.KBCallbackActivity");
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(new Intent().setComponent(callback), 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DidResponse did = new DidResponse();
        did.did = "did:acftuid:1:abc:version1.0";
        CommonResponse back = new CommonResponse(KBConstantsAPI.CODE_POCKET_RETURN);
        QrCodeResponse qr = new QrCodeResponse();
        qr.errorCode = BaseResponse.ErrCode.ERR_EMPTY_CER;
        qr.errorMsg = "用户没有所需的证明";
        qr.status = -3;
        qr.uuid = "u-1";
        qr.result = "{}";
        // A one-element array lets the lambda store the response, since locals captured by a
        // lambda must be effectively final.
        BaseResponse[] got = new BaseResponse[1];

        for (BaseResponse sent : new BaseResponse[]{did, back, qr}) {
            pocket.sendResp(activity, sent, null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(callback, started.getComponent());

            // Writing the intent to a Parcel and reading it back yields a separate copy, so
            // assertNotSame shows that handleIntent rebuilt the response rather than passing the
            // same object through.
            Parcel parcel = Parcel.obtain();
            started.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent received = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertTrue(pocket.handleIntent(received, resp -> got[0] = resp));
            assertEquals(sent.getClass(), got[0].getClass());
            assertNotSame(sent, got[0]);
            assertEquals(sent.getType(), got[0].getType());
            // Comparing the JSON covers every serialised field, such as qr's error code, status -3
            // and uuid.
            assertEquals(GsonUtils.toJson(sent), GsonUtils.toJson(got[0]));
        }
        // An intent carrying no response makes handleIntent return false.
        assertFalse(pocket.handleIntent(new Intent(), resp -> got[0] = resp));

        pocket.sendResp(activity, did, "com.example.host.Callback");
        assertEquals("com.example.host.Callback", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
