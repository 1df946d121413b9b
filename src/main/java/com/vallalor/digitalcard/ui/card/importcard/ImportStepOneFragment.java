/*
 * Imports a card wallet from twelve mnemonic words, which are typed into twelve input fields or
 * delivered as one comma-separated string on the SCAN_RESULT_EVENT bus. Confirming the dialog
 * turns the words into a seed and main key, then walks child keys m/0/0/0, m/0/1/0 and so on,
 * asking the view model for the DID bound to each public key until a lookup returns null. The keys
 * found, all tied to one DID, are built into a CardInfoBean with a DID document; it is saved to
 * MMKV and to App, the mnemonic is stored SM4-encrypted, and credentials are synced. Results go to
 * the activity-scoped ImportCardViewModel as an import status (0 on failure, 1 on success, 2 on an
 * empty scan), always together with step 1.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.SearchDidResBean;
import com.vallalor.digitalcard.databinding.DcFragmentImportStepOneBinding;
import com.vallalor.digitalcard.databinding.DcItemAddWordBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.mvvm.card.importcard.ImportCardViewModel;
import com.vallalor.digitalcard.mvvm.card.importcard.ImportTwoViewModel;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.PermissionDescription;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.build.ServiceBuilder;
import com.did.sdk.enums.ServiceEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.Service;
import com.did.sdk.utils.DidUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/*
 * @Description: 导入助记词
 */
public class ImportStepOneFragment extends BaseMvvmFragment<DcFragmentImportStepOneBinding, ImportTwoViewModel> {

    /**
     * The twelve word rows in display order; index i holds word i + 1.
     */
    private List<DcItemAddWordBinding> inputViewList;
    /**
     * True while the words appear as one read-only summary line; false while the twelve editable
     * fields are shown.
     */
    private boolean isWordCollapse = true;//是否收起，默认收起

    /**
     * Scoped to the host activity, so the status and step posted here reach the activity and its
     * other fragments.
     */
    private ImportCardViewModel activityViewModel;

    /**
     * The current word list, from the fields or a scan; null after a failed field check so the
     * next submit reads the fields again.
     */
    private ArrayList<String> mnemonic; // 助记词
    private boolean isShowPwd = false;
    private String passWord;

    private String seed; // 助记词生成的种子
    private KeyBean mainKey;// 主密钥
    /**
     * Index of the next child key to look up; the derivation path is built as "m/0/" + keyIndex +
     * "/0".
     */
    private int keyIndex = 0; // 子密钥索引值：从0开始

    /**
     * The DID returned by the first lookup; every later lookup must return the same value.
     */
    private String restoreDid;// 用于恢复卡包
    private CardInfoBean cardInfoBean;// 用于恢复卡包

    /**
     * One entry per child key that resolved to the DID, in derivation order, so entry i belongs to
     * path m/0/i/0.
     */
    private List<SearchDidResBean> keyList;// 子密钥集合

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(context).get(ImportCardViewModel.class);

        mBinding.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitCardWord();
            }
        });
        mBinding.folderScanIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toScan();
            }
        });
        mBinding.codeBg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toScan();
            }
        });
        mBinding.expandTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Before collapsing, the typed words are read back so the summary shows the latest
                // edits.
                isWordCollapse = !isWordCollapse;
                if (isWordCollapse) {
                    setWordList();
                }
                collapseWord(isWordCollapse);
            }
        });
        mBinding.wordTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                isWordCollapse = false;
                collapseWord(isWordCollapse);
            }
        });

        // An empty scan ends the import with status 2. Otherwise "a,b,c" becomes three words and
        // is shown in the current mode; extra words beyond twelve stay in the list but have no
        // field.
        LiveEventBus.get("SCAN_RESULT_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String contents) {
                if (TextUtils.isEmpty(contents)) {
                    activityViewModel.getImportStatus().postValue(2);
                    activityViewModel.getStep().postValue(1);
                } else {
                    String[] array = contents.split(",");
                    mnemonic = new ArrayList<>(Arrays.asList(array));
                    collapseWord(isWordCollapse);
                }
            }
        });
    }

    @Override
    public void initData() {
        inputViewList = new ArrayList<>();
        inputViewList.add(mBinding.word1Layout);
        inputViewList.add(mBinding.word2Layout);
        inputViewList.add(mBinding.word3Layout);
        inputViewList.add(mBinding.word4Layout);
        inputViewList.add(mBinding.word5Layout);
        inputViewList.add(mBinding.word6Layout);
        inputViewList.add(mBinding.word7Layout);
        inputViewList.add(mBinding.word8Layout);
        inputViewList.add(mBinding.word9Layout);
        inputViewList.add(mBinding.word10Layout);
        inputViewList.add(mBinding.word11Layout);
        inputViewList.add(mBinding.word12Layout);
        for (int i = 0; i < inputViewList.size(); i++) {
            DcItemAddWordBinding itemAddWordBinding = inputViewList.get(i);
            // Labels the rows "1." to "12.".
            itemAddWordBinding.positionTv.setText((i + 1) + ".");
            itemAddWordBinding.word.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When a field loses focus, its border shows whether it still needs a word.
                    if (!hasFocus) {
                        if (TextUtils.isEmpty(itemAddWordBinding.word.getText().toString())) {
                            itemAddWordBinding.word.setBackgroundResource(R.drawable.dc_bg_input_word);
                        } else {
                            itemAddWordBinding.word.setBackgroundResource(R.drawable.dc_bg_white_13cir_bd1b2d_bor);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取输入的助记词
     */
    private void setWordList() {
        // Keeps empty words, so the list always has one entry per field; submitCardWord checks for
        // blanks.
        mnemonic = new ArrayList<>();
        for (int i = 0; i < inputViewList.size(); i++) {
            String word = inputViewList.get(i).word.getText().toString().trim();
            mnemonic.add(word);
        }
    }

    private void collapseWord(boolean isCollapse) {
        if (isCollapse) {
            StringBuilder builder = new StringBuilder();
            if (mnemonic != null) {
                for (int i = 0; i < mnemonic.size(); i++) {
                    // For words ["a","b"] this builds "1.a；2.b" with a full-width separator and
                    // none after the last word.
                    builder.append(i + 1).append(".").append(mnemonic.get(i));
                    if (i < mnemonic.size() - 1) {
                        builder.append("；");
                    }
                }
            }
            mBinding.wordTv.setText(builder.toString());
            mBinding.expandTv.setText("展开");
            mBinding.wordShowLl.setVisibility(View.VISIBLE);
            mBinding.inputRl.setVisibility(View.GONE);
            mBinding.wordTipsLl.setVisibility(View.GONE);
        } else {
            // Fills each field from the list, leaving fields blank where the list is shorter.
            for (int i = 0; i < inputViewList.size(); i++) {
                String value = "";
                if (mnemonic != null && i < mnemonic.size()) {
                    value = mnemonic.get(i);
                }
                inputViewList.get(i).word.setText(value);
                if (TextUtils.isEmpty(value)) {
                    inputViewList.get(i).word.setBackgroundResource(R.drawable.dc_bg_input_word);
                } else {
                    inputViewList.get(i).word.setBackgroundResource(R.drawable.dc_bg_white_13cir_bd1b2d_bor);
                }
            }
            mBinding.expandTv.setText("收起");
            mBinding.wordShowLl.setVisibility(View.GONE);
            mBinding.inputRl.setVisibility(View.VISIBLE);
            mBinding.wordTipsLl.setVisibility(View.VISIBLE);
        }
    }

    private void submitCardWord() {
        // The fields are the source when nothing was scanned or the fields are showing. The first
        // blank field aborts and clears the list, so a half-filled list is never kept.
        if (mnemonic == null || !isWordCollapse) {
            mnemonic = new ArrayList<>();
            for (int i = 0; i < inputViewList.size(); i++) {
                String word = inputViewList.get(i).word.getText().toString().trim();
                if (TextUtils.isEmpty(word)) {
                    ToastUtils.showLong("请您填写全部的助记词！");
                    mnemonic = null;
                    return;
                }
                mnemonic.add(word);
            }
        } else {
            // In collapsed mode the stored list, often from a scan, must have at least twelve
            // words, none blank. Longer lists pass and are used as they are.
            if (mnemonic.size() < 12) {
                ToastUtils.showLong("请您填写全部的助记词！");
                return;
            }
            for (String word : mnemonic) {
                if (TextUtils.isEmpty(word)) {
                    ToastUtils.showLong("请您填写全部的助记词！");
                    return;
                }
            }
        }
        showTipDialog();
    }

    /**
     * 显示导入确认弹窗
     */
    private void showTipDialog() {
        CommonDialog commonDialog = new CommonDialog(getContext(),
                R.drawable.dc_icon_dialog_tip,
                "温馨提示",
                "确定导入该助记词的\n数字卡包吗？",
                "确认", "取消", 200, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
                showLoadingView(true);
                try {
                    // 导入
                    seed = KeyManager.getInstance().getSeedBin(mnemonic);
                    mainKey = KeyManager.getInstance().getMainKey(seed);

                    // Resets the walk state so a second confirmation does not mix with keys from
                    // an earlier try.
                    keyIndex = 0;
                    keyList = new ArrayList<>();
                    restoreDid = null;
                    KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    // Starts the lookup chain at m/0/0/0; each answer arrives in the getDid
                    // observer, which requests the next index.
                    mViewModel.searchDidByKey(ImportStepOneFragment.this, sonKey.getPublicHex());
                } catch (Exception e) {
                    // Any derivation or request-start failure ends the import with status 0.
                    e.printStackTrace();
                    showLoadingView(false);
                    activityViewModel.getImportStatus().postValue(0);
                    activityViewModel.getStep().postValue(1);
                }
            }
        });
        new XPopup.Builder(getContext())
                .asCustom(commonDialog)
                .show();
    }

    @Override
    protected ImportTwoViewModel getViewModel() {
        return new ViewModelProvider(this).get(ImportTwoViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Any failed DID lookup during the walk ends the import with status 0.
        showLoadingView(false);
        activityViewModel.getImportStatus().postValue(0);
        activityViewModel.getStep().postValue(1);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getDid().observe(this, new Observer<SearchDidResBean>() {
            @Override
            public void onChanged(SearchDidResBean searchDidResBean) {
                if (searchDidResBean != null) {
                    // Incremented before the checks, so keyIndex now names the next key to query
                    // and, at the end, counts the keys that resolved.
                    keyIndex++;
                    // 第一次查询不用判断
                    if (!TextUtils.isEmpty(restoreDid)) {
                        // A key bound to a different DID stops the walk here with a toast; nothing
                        // is saved and no status is posted.
                        if (!searchDidResBean.getValue().equals(restoreDid)) {
                            // 查询到的DID与起始DID不同
                            showLoadingView(false);
                            ToastUtils.showLong("DID比对失败！");
                            return;
                        }
                    }
                    keyList.add(searchDidResBean);
                    restoreDid = searchDidResBean.getValue();
                    // Continues the chain with the next child key; the walk ends only when a
                    // lookup comes back null.
                    KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");
                    mViewModel.searchDidByKey(ImportStepOneFragment.this, sonKey.getPublicHex());
                } else {
                    // 查询到头了
                    if (keyList.size() == 0) {
                        // 1.keyList为空，则首个子密钥就未注册DID，直接结束；
                        showLoadingView(false);
                        ToastUtils.showShort("导入失败，未查询到数据");
                        return;
                    } else {
                        // 2.keyIndex == 1 则本身只注册了一个DID，需要把下一个子密钥加入keyList
                        if (keyIndex == 1) {
                            KeyBean sonKey = KeyManager.getInstance().getSonKey(seed, "m/0/" + keyIndex + "/0");

                            SearchDidResBean mainDid = new SearchDidResBean();
                            mainDid.setPublicKey(sonKey.getPublicHex());
                            mainDid.setValue(restoreDid);
                            keyList.add(mainDid);
                        }
                    }
                    // 恢复卡包
                    restoreAccount();
                    // 本地存储
                    saveData();

                    // Success is posted only after the credential sync reports back; its results
                    // are not used here.
                    new SyncCredentialTask(new OnTypesCallbackListener() {
                        @Override
                        public void onResult(ArrayList<String> types, List<MemberCardBean> originalList) {
                            showLoadingView(false);
                            activityViewModel.getImportStatus().postValue(1);
                            activityViewModel.getStep().postValue(1);
                        }
                    }).execute();

                }
            }
        });
    }

    private void restoreAccount() {
        cardInfoBean = new CardInfoBean();
        // The card id is a fixed prefix plus a pseudo-random int seeded with the current time,
        // which may be negative.
        cardInfoBean.setCardId("111111111" + new Random(System.currentTimeMillis()).nextInt());
        cardInfoBean.setRootPublicKey(mainKey.getPublicHex());

        ArrayList<Authentication> authentications = new ArrayList<>();
        Authentication mainAuth = null;
        // Each resolved key becomes an SM2 authentication entry whose id is the shared DID.
        for (SearchDidResBean keyBean : keyList) {
            mainAuth = new Authentication();
            mainAuth.setId(keyBean.getValue());
            mainAuth.setPublicKey(keyBean.getPublicKey());
            mainAuth.setType("SM2");
            authentications.add(mainAuth);
        }
        DidUtils.updateAuthentication(authentications);
        // The document uses restoreDid as its id, and its single service points at the first
        // authentication's id, so keyList must be non-empty here.
        DidDocument didDocument = new ServiceBuilder()
                .buildId(restoreDid)
                .buildAuthentication(authentications)
                .buildService(new Service(authentications.get(0).getId(), ServiceEnum.getValueByKey("0"), ""))
                .build();
        DidServer didServer = new DidServer();
        String didDocumentStr = didServer.generateDidDocument(didDocument);

        CardInfoBean.DIDAccountBean didAccountBean = new CardInfoBean.DIDAccountBean();
        didAccountBean.setDid(restoreDid);
        didAccountBean.setDidDoc(didDocumentStr);
        didAccountBean.setName("我的账户");
        didAccountBean.setImage("0");

        ArrayList<CardKeyBean> keyBeans = new ArrayList<>();
        CardKeyBean keyBean = null;
        // CardKeyBean i gets path m/0/i/0 and type i, relying on keyList being in derivation
        // order.
        for (int i = 0; i < keyList.size(); i++) {
            keyBean = new CardKeyBean();

            keyBean.setPath("m/0/" + i + "/0");
            keyBean.setPublicKey(keyList.get(i).getPublicKey());
            keyBean.setType(i);

            keyBeans.add(keyBean);
        }
        didAccountBean.setCreateKeyRequests(keyBeans);

        ArrayList<CardInfoBean.DIDAccountBean> datas = new ArrayList<>();
        datas.add(didAccountBean);
        cardInfoBean.setDidAccounts(datas);
        // The restored card has exactly one DID account, which also becomes the current one.
        cardInfoBean.setCurrentDID(datas.get(0));
    }

    /**
     * 存储数据
     * <p>
     * 存储用户的助记词、数字卡包的信息。
     */
    private void saveData() {
        // 存储卡包，采用MMKV方式
        String cardInfoStr = GsonUtils.toJson(cardInfoBean);
        // The plain card info is stored as JSON under CARD_INFO, while the mnemonic goes into a
        // separate encrypted entry below.
        MMKVUtil.get().setString("CARD_INFO", cardInfoStr);
        //数据放入内存
        App.get().setCardInfo(cardInfoBean);

        // 存储助记词、等隐私数据
        CardPrivacyInformationBean privacyInformationBean = new CardPrivacyInformationBean();
        privacyInformationBean.setMnemonic(mnemonic);
        String privateInformationStr = GsonUtils.toJson(privacyInformationBean);
        SecureRandom secureRandom = new SecureRandom();
        StringBuilder pwdBuilder = new StringBuilder();
        // Builds a random 32-character password of decimal digits, one SecureRandom digit 0–9 per
        // character.
        for (int i = 0; i < 32; i++) {
            pwdBuilder.append(secureRandom.nextInt(10));
        }
        passWord = pwdBuilder.toString();
        // The SM4 key is derived from the SHA-1 of the password, so the same password gives the
        // same key when the data is read back.
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(passWord));
        byte[] encryptData = sm4.encrypt(privateInformationStr);
        // ISO-8859-1 maps each byte to one char, so the ciphertext can be recovered exactly with
        // getBytes(ISO_8859_1).
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encryptData, StandardCharsets.ISO_8859_1));

        // 存储设备密钥，采用MMKV方式
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(passWord));

        // Fingerprint unlock starts off, and the password is marked as remembered.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
    }

    /**
     * 去扫描
     */
    private void toScan() {
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .description(new PermissionDescription("申请权限“相机”", "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                .request(new OnPermissionCallback() {
                    @Override
                    public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                        // The scanner opens only when nothing was denied; a denial returns
                        // silently.
                        boolean allGranted = deniedList.isEmpty();
                        if (!allGranted) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The "from" extra tells the scan screen that it is scanning mnemonic
                        // words.
                        bundle.putString("from", "importWord");
                        startActivity(ScanWordActivity.class, bundle);
                    }
                });
    }
}
