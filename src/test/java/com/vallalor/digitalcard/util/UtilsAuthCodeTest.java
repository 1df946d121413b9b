/*
 * Tests how Utils parses and matches auth codes. isAuth checks an auth code's outer shape.
 * parseAuthTypeCode turns a type expression into a parsed form, which validateTypeList matches
 * against a list of local credentials and parseTypeCode flattens into per-type entries. The
 * helpers build credentials whose vcType is prefixed with "VerifiableCredential," and whose data
 * equals their id, so ids() shows which credentials were chosen for a type. Results are read
 * through isValid, missingCredentials and satisfiedCredentials, whose entries follow the
 * expression's order.
 */
package com.vallalor.digitalcard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a relying party's auth code goes by: its shape, and which of the card's
 * credentials satisfy its type expression (required, optional "!", all "*", attributes, "|", "&").
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsAuthCodeTest {
    /**
     * Credential type names used in the expressions; vc() adds the prefix they carry when stored.
     */
    private static final String PHONE = "PhoneNumberCredential";
    private static final String MEMBER = "MembersCredential";
    private static final String WORKER = "WorkerMembersCredential";

    @Before
    public void setUp() {
        Harness.init();
    }

    @Test
    public void anAuthCodeIsDaThenADidAndAtLeastFourParts() {
        // Parts are separated by a double backslash, written as four in Java source; a DA code, a
        // did and four parts is the smallest form accepted.
        assertTrue(Utils.isAuth("DA2\\\\did:acftuid:1:x\\\\PhoneNumberCredential\\\\u-1"));
        // Parts beyond the fourth are accepted, as is an "|" in the type part and non-ASCII text.
        assertTrue(Utils.isAuth("DA9\\\\did:acftuid:1:x\\\\A|B\\\\u-1\\\\说明\\\\aHR0cDovL3g="));
        assertFalse("three parts", Utils.isAuth("DA1\\\\did:acftuid:1:x\\\\PhoneNumberCredential"));
        assertFalse("no did", Utils.isAuth("DA1\\\\acftuid:1:x\\\\PhoneNumberCredential\\\\u-1"));
        assertFalse("not DA", Utils.isAuth("SIGN//did:acftuid:1:x\\\\a\\\\b\\\\c"));
        assertFalse("one backslash", Utils.isAuth("DA1\\did:acftuid:1:x\\PhoneNumberCredential\\u-1"));
        // Empty and null are both rejected rather than throwing.
        assertFalse(Utils.isAuth(""));
        assertFalse(Utils.isAuth(null));
    }

    @Test
    public void requiredTypesMustAllBeHeldAndEachMissingOneIsNamed() {
        // The card holds a single phone credential with status 1.
        List<LocalVcBean> card = Arrays.asList(vc("p1", PHONE, 1));
        ValidationResultBean result = validate(PHONE + "&" + MEMBER + "&" + WORKER, card);
        assertFalse(result.isValid);
        // Missing entries follow the expression's order and carry needOpt 1, the value this suite
        // sees for required types.
        assertEquals(Arrays.asList(MEMBER, WORKER), types(result.missingCredentials));
        assertEquals(1, result.missingCredentials.get(0).getCodeType().getNeedOpt());
        // The held phone credential is still listed as satisfied even though the whole result
        // fails.
        assertEquals(Collections.singletonList("p1"), ids(result.satisfiedCredentials.get(0)));

        // a deleted (3) or used (5) credential does not count
        assertFalse(validate(PHONE, Arrays.asList(vc("p1", PHONE, 3), vc("p2", PHONE, 5))).isValid);
        // Status 2 counts as usable, like status 1.
        assertTrue(validate(PHONE, Arrays.asList(vc("p1", PHONE, 2))).isValid);
    }

    @Test
    public void optionalTypesPassWithoutACredentialAndStarTakesEveryOne() {
        ValidationResultBean optional = validate(PHONE + "&!" + MEMBER, Arrays.asList(vc("p1", PHONE, 1)));
        assertTrue(optional.isValid);
        // The optional member type still gets its own satisfied entry, at index 1, with needOpt 2
        // and no data.
        AuthTypeVcDataBean member = optional.satisfiedCredentials.get(1);
        assertEquals(MEMBER, member.getVcType());
        assertEquals(2, member.getCodeType().getNeedOpt());
        assertTrue(member.getVcData().isEmpty());

        List<LocalVcBean> phones = Arrays.asList(vc("p1", PHONE, 1), vc("p2", PHONE, 2), vc("p3", PHONE, 3));
        ValidationResultBean all = validate("*" + PHONE, phones);
        assertTrue(all.isValid);
        // A star type carries needOpt 3 and takes every usable credential; p3 with status 3 is
        // left out.
        assertEquals(3, all.satisfiedCredentials.get(0).getCodeType().getNeedOpt());
        assertEquals(Arrays.asList("p1", "p2"), ids(all.satisfiedCredentials.get(0)));
        assertTrue("* of a type not held still passes", validate("*" + MEMBER, phones).isValid);

        // one required phone: the default one, else the first
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "p2");
        // With a default phone id set, a required phone picks that credential alone.
        assertEquals(Collections.singletonList("p2"), ids(validate(PHONE, phones).satisfiedCredentials.get(0)));
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", "");
        // Once the default is emptied, the first usable phone, p1, is chosen.
        assertEquals(Collections.singletonList("p1"), ids(validate(PHONE, phones).satisfiedCredentials.get(0)));
    }

    @Test
    public void attributesAreTheFieldsToDisclose() {
        // Attributes follow the type after a colon inside parentheses, joined by "&"; they become
        // the chosen properties in the order written.
        ValidationResultBean result = validate("(" + MEMBER + ":name&idNumber)&" + PHONE,
                Arrays.asList(vc("m1", MEMBER, 1), vc("p1", PHONE, 1)));
        List<AuthCodeTypeBean.SubProperty> chosen = result.satisfiedCredentials.get(0).getCodeType().getChooseProperty();
        assertEquals(2, chosen.size());
        assertEquals("name", chosen.get(0).getName());
        assertEquals("idNumber", chosen.get(1).getName());
        // A type written without attributes has a null or empty chosen-property list.
        assertTrue(result.satisfiedCredentials.get(1).getCodeType().getChooseProperty() == null
                || result.satisfiedCredentials.get(1).getCodeType().getChooseProperty().isEmpty());
    }

    @Test
    public void eitherSideOfOrWillDoTheLeftPreferred() {
        String either = MEMBER + "|" + WORKER;
        // Only the right side is held, so it alone satisfies the "|".
        ValidationResultBean onlyRight = validate(either, Arrays.asList(vc("w1", WORKER, 1)));
        assertTrue(onlyRight.isValid);
        assertEquals(Collections.singletonList(WORKER), types(onlyRight.satisfiedCredentials));
        assertEquals(Collections.singletonList("w1"), ids(onlyRight.satisfiedCredentials.get(0)));

        ValidationResultBean both = validate(either, Arrays.asList(vc("w1", WORKER, 1), vc("m1", MEMBER, 1)));
        // Both sides held: only the left one is returned.
        assertEquals(Collections.singletonList(MEMBER), types(both.satisfiedCredentials));

        // only the side that holds is shared: a worker card with no phone card leaves "&" unmet
        ValidationResultBean partial = validate(MEMBER + "|(" + WORKER + "&" + PHONE + ")", Arrays.asList(vc("m1", MEMBER, 1), vc("w1", WORKER, 1)));
        assertTrue(partial.isValid);
        assertEquals(Collections.singletonList(MEMBER), types(partial.satisfiedCredentials));

        // Neither side held: both are reported missing, in order, and nothing is satisfied.
        ValidationResultBean neither = validate(either, Arrays.asList(vc("p1", PHONE, 1)));
        assertFalse(neither.isValid);
        assertEquals(Arrays.asList(MEMBER, WORKER), types(neither.missingCredentials));
        assertTrue(neither.satisfiedCredentials.isEmpty());

        // the types an "|" offers are not each required
        List<AuthCodeTypeBean> flat = Utils.parseTypeCode(Utils.parseAuthTypeCode(PHONE + "&(" + either + ")"));
        // Flattening keeps the expression's order: phone, member, worker.
        assertEquals(Arrays.asList(PHONE, MEMBER, WORKER), Arrays.asList(flat.get(0).getType(), flat.get(1).getType(), flat.get(2).getType()));
        assertTrue(flat.get(0).isRequire());
        assertFalse(flat.get(1).isRequire());
        assertFalse(flat.get(2).isRequire());
        // Types inside an "&" that sits under an "|" are not required either.
        List<AuthCodeTypeBean> nested = Utils.parseTypeCode(Utils.parseAuthTypeCode(PHONE + "|(" + MEMBER + "&" + WORKER + ")"));
        assertFalse(nested.get(1).isRequire());
        assertFalse(nested.get(2).isRequire());
    }

    private static ValidationResultBean validate(String expression, List<LocalVcBean> card) {
        // Parses the expression, then matches it against the given credentials.
        return Utils.validateTypeList(Utils.parseAuthTypeCode(expression), card);
    }

    private static LocalVcBean vc(String id, String type, int status) {
        LocalVcBean bean = new LocalVcBean();
        bean.setVcId(id);
        // The stored type joins the base type and the specific type with a comma; the matching in
        // these tests finds the specific type inside it.
        bean.setVcType("VerifiableCredential," + type);
        bean.setStatus(status);
        // The data is set to the id, so ids() can tell which credentials were chosen.
        bean.setVcData(id);
        return bean;
    }

    private static List<String> types(List<AuthTypeVcDataBean> list) {
        List<String> types = new ArrayList<>();
        for (AuthTypeVcDataBean bean : list) {
            types.add(bean.getVcType());
        }
        return types;
    }

    /** The credentials chosen for a type (their data is their id here). */
    private static List<String> ids(AuthTypeVcDataBean bean) {
        return bean.getVcData();
    }
}
