/*
 * Part of the replacement of the issuing server (see IssuingServer): issuing credentials and
 * keeping their status (getVcListByDid, getVcData, getVcStatus, saveStatus, verifyPhone,
 * checkIdentity, publishCredential, applyNewFormsCredential, getTemplateVersion).
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Issues credentials and keeps their status, reading and changing the shared Ledger: credentials,
 * SMS tickets, face tokens, requests and presentations; issuing goes through ledger.issue and
 * answers with issued(), and ledger.replace retires a DID's earlier credentials of a type before a
 * new one is issued. Signed endpoints check the code, signature, applicantDid and keyId headers
 * through ledger.signedChallenge, and the list and new-forms endpoints also require applicantDid
 * to equal the target DID. getVcData hands the holder an encrypted copy and moves status 1 to 2,
 * while any other requester gets plain JSON only when WelfareRoutes.mayRead allows it. SMS tickets
 * and face tokens are removed as they are read, so each serves one attempt even when the check
 * fails. applyNewFormsCredential needs an earlier uploadAuth to have stored a presentation for a
 * NEW_FORMS request held by the DID, and it removes that request once used.
 */
final class CredentialRoutes {

    private final Ledger ledger;
    private final WelfareRoutes welfare;

    CredentialRoutes(Ledger ledger, WelfareRoutes welfare) {
        this.ledger = ledger;
        this.welfare = welfare;
    }

    /** Whether the headers code, signature, applicantDid, keyId sign a challenge of applicantDid. */
    private boolean signedRequest(Exchange ex) {
        return ledger.signedChallenge(ex.header("applicantDid"), ex.header("code"), ex.header("signature"), ex.header("keyId"));
    }

    /** GET api/v1/credential/list?did (signed): every credential of did with its status. */
    void getVcListByDid(Exchange ex) throws Exception {
        String did = ex.query("did");
        if (!signedRequest(ex) || !ex.header("applicantDid").equals(did)) {
            ex.refuse(Exchange.BAD_SIGNATURE, "签名验证失败");
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ledger.Credential credential : ledger.held(did, null)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("status", credential.status);
            item.put("issuerDid", ledger.issuer.did);
            item.put("issueTime", String.valueOf(credential.issueTime));
            item.put("vcType", "VerifiableCredential," + credential.type);
            item.put("vcId", credential.vcId);
            item.put("vcGetUrl", Ledger.vcGetUrl(credential.vcId));
            item.put("vcVersion", Ledger.TEMPLATE_VERSION);
            item.put("sort", credential.sort);
            list.add(item);
        }
        ex.ok(list);
    }

    /**
     * GET api/v1/credential/vc/{vcId} (signed): the credential, SM4-encrypted with its key
     * SM2-encrypted under the requester's key keyId when the requester is the holder (status 1
     * becomes 2, fetched); in plain JSON for a verifier that may redeem it.
     */
    void getVcData(Exchange ex) throws Exception {
        String requester = ex.header("applicantDid");
        String keyId = ex.header("keyId");
        if (!signedRequest(ex)) {
            ex.refuse(Exchange.BAD_SIGNATURE, "签名验证失败");
            return;
        }
        Ledger.Credential credential = ledger.credentials.get(ex.path.substring(ex.path.lastIndexOf('/') + 1));
        if (credential == null) {
            ex.refuse(404, "凭证不存在");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("requesterKeyId", keyId);
        if (credential.holder.equals(requester)) {
            String[] sealed = Crypto.encryptFor(ledger.publicKey(keyId), credential.json);
            data.put("symmetricSecretKey", sealed[1]);
            data.put("vcData", sealed[0]);
            if (credential.status == 1) {
                credential.status = 2;
            }
        } else if (welfare.mayRead(requester, credential)) {
            data.put("vcData", credential.json);
        } else {
            ex.refuse(403, "无权获取该凭证");
            return;
        }
        data.put("vcId", credential.vcId);
        data.put("vcVersion", Ledger.TEMPLATE_VERSION);
        data.put("sort", credential.sort);
        data.put("url", Ledger.vcGetUrl(credential.vcId));
        data.put("status", credential.status);
        data.put("vcType", "VerifiableCredential," + credential.type);
        ex.ok(data);
    }

    /** GET status/v1/{vcId}: {status}. */
    void getVcStatus(Exchange ex) throws Exception {
        Ledger.Credential credential = ledger.credentials.get(ex.path.substring(ex.path.lastIndexOf('/') + 1));
        if (credential == null) {
            ex.refuse(404, "凭证不存在");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", credential.status);
        ex.ok(data);
    }

    /** POST api/v1/credential/status {did, status, vcId}: the holder deletes (status 3). */
    void saveStatus(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        Ledger.Credential credential = ledger.credentials.get(Exchange.str(body, "vcId"));
        if (credential == null || !credential.holder.equals(Exchange.str(body, "did"))) {
            ex.refuse(404, "凭证不存在");
            return;
        }
        if (!body.has("status") || body.get("status").getAsInt() != 3) {
            ex.refuse(400, "不支持的状态");
            return;
        }
        credential.status = 3;
        ex.ok(credential.vcId);
    }

    /**
     * POST api/v1/credential/phone?did, header code, {mobileNumber, did, vcRepeat}: issues a
     * phone credential. code is an SMS ticket for this number and DID, or (renewal) a challenge of
     * a DID that already holds a live credential of the number. vcRepeat false replaces the DID's
     * live credentials of the number.
     */
    void verifyPhone(Exchange ex) throws Exception {
        String did = ex.query("did");
        String code = ex.header("code");
        JsonObject body = ex.jsonObject();
        String mobile = Exchange.str(body, "mobileNumber");
        boolean vcRepeat = !body.has("vcRepeat") || body.get("vcRepeat").getAsBoolean();
        if (ledger.document(did) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        String[] ticket = code == null ? null : ledger.tickets.remove(code);
        boolean allowed;
        if (ticket != null) {
            allowed = ticket[0].equals(mobile) && ticket[1].equals(did);
        } else {
            allowed = ledger.challengeOf(did, code) && livePhone(did, mobile) != null;
        }
        if (!allowed || mobile == null) {
            ex.refuse(403, "验证码无效");
            return;
        }
        if (!vcRepeat) {
            for (Ledger.Credential credential : ledger.held(did, "PhoneNumberCredential")) {
                if (Ledger.live(credential) && mobile.equals(credential.content.get("mobileNumber"))) {
                    credential.status = 3;
                }
            }
        }
        Date start = new Date();
        Date end = new Date(start.getTime() + 90L * 24 * 60 * 60 * 1000);
        Map<String, String> content = new LinkedHashMap<>();
        content.put("mobileNumber", mobile);
        content.put("issueTime", Ledger.format(start));
        content.put("effectiveStartTime", Ledger.day(start));
        content.put("effectiveEndTime", Ledger.day(end));
        ex.ok(issued(ledger.issue(did, "PhoneNumberCredential", content, start, end)));
    }

    private Ledger.Credential livePhone(String did, String mobile) {
        for (Ledger.Credential credential : ledger.held(did, "PhoneNumberCredential")) {
            if (Ledger.live(credential) && credential.content.get("mobileNumber").equals(mobile)) {
                return credential;
            }
        }
        return null;
    }

    /**
     * POST api/v1/identity/check, header token, {idNumber, name, did}: with a face token of the
     * person, issues the member credential to a union member on the register, else the
     * registered-user credential; either replaces the DID's earlier ones.
     */
    void checkIdentity(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String idNumber = Exchange.str(body, "idNumber");
        String name = Exchange.str(body, "name");
        String did = Exchange.str(body, "did");
        String token = ex.header("token");
        String[] face = token == null ? null : ledger.faceTokens.remove(token);
        if (face == null || face[0] != null && (!face[0].equals(idNumber) || !face[1].equals(name))) {
            ex.refuse(403, "人脸认证无效");
            return;
        }
        Ledger.Person person = ledger.person(idNumber, name);
        if (person == null) {
            ex.refuse(400, "实名核验未通过");
            return;
        }
        if (ledger.document(did) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", person.name);
        content.put("idNumber", person.idNumber);
        if (person.member) {
            content.putAll(person.fields);
        }
        ledger.replace(did, "MembersCredential");
        ledger.replace(did, "WorkerMembersCredential");
        String type = person.member ? "MembersCredential" : "WorkerMembersCredential";
        ex.ok(issued(ledger.issue(did, type, content, new Date(), Ledger.daysFromNow(5 * 365))));
    }

    /**
     * POST /openfeign/unionIdentity/v1/union-Verify or /unit-identity/v1/unit-Verify (multipart):
     * issues the union or unit credential to unionDid / unitDid after a real-name check of the
     * legal person.
     */
    void publishCredential(Exchange ex) throws Exception {
        Map<String, String> form = ex.multipart().text;
        boolean union = ex.path.contains("union");
        String did = form.get(union ? "unionDid" : "unitDid");
        String name = form.get(union ? "unionName" : "unitName");
        String code = form.get(union ? "unionCode" : "unitCode");
        String person = form.get(union ? "unionPerson" : "unitPerson");
        String personId = form.get(union ? "unionPersonIdNumber" : "unitPersonIdNumber");
        boolean needsCode = !union || Boolean.parseBoolean(form.get("hasUniformCreditCode"));
        if (ledger.document(did) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        if (empty(name) || needsCode && empty(code)) {
            ex.refuse(400, "申请信息不完整");
            return;
        }
        if (ledger.person(personId, person) == null) {
            ex.refuse(400, "法定代表人实名核验未通过");
            return;
        }
        Map<String, String> content = new LinkedHashMap<>();
        if (union) {
            content.put("unionName", name);
            putIfPresent(content, "unionCode", code);
            content.put("leader", person);
            putIfPresent(content, "issuingAuthority", form.get("superiorUnion"));
            putIfPresent(content, "basicUnionType", form.get("unionType"));
            putIfPresent(content, "createUnionDate", form.get("meetingEstablishmentTime"));
            content.put("certDateStart", Ledger.day(new Date()));
            content.put("certDateEnd", Ledger.day(Ledger.daysFromNow(3 * 365)));
        } else {
            content.put("unitName", name);
            content.put("unitCode", code);
            content.put("leader", person);
        }
        String type = union ? "UnionCredential" : "UnitCredential";
        if (!union) {
            // A holder has one company credential (its tile goes once it is held) and the app
            // deletes nothing when renewing it: the new one replaces the earlier ones.
            ledger.replace(did, type);
        }
        ex.ok(issued(ledger.issue(did, type, content, new Date(), Ledger.daysFromNow(3 * 365))));
    }

    /**
     * POST api/v1/credential/new-forms-workers (signed) {did, uuid}: after the holder sent its
     * member or registered-user credential for the reverse authorization uuid, issues the
     * new-forms-worker credential.
     */
    void applyNewFormsCredential(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String did = Exchange.str(body, "did");
        String uuid = Exchange.str(body, "uuid");
        if (!signedRequest(ex) || !ex.header("applicantDid").equals(did)) {
            ex.refuse(Exchange.BAD_SIGNATURE, "签名验证失败");
            return;
        }
        Ledger.Request request = uuid == null ? null : ledger.requests.get(uuid);
        Ledger.Presentation presentation = uuid == null ? null : ledger.presentations.get(uuid);
        Map<String, String> identity = null;
        if (request != null && Ledger.NEW_FORMS.equals(request.purpose) && did.equals(request.holder) && presentation != null) {
            for (Ledger.Proven proven : presentation.credentials) {
                if (ledger.issuer.did.equals(proven.issuer)
                        && (proven.type.equals("MembersCredential") || proven.type.equals("WorkerMembersCredential"))
                        && proven.claims.get("idNumber") != null) {
                    identity = proven.claims;
                }
            }
        }
        if (identity == null) {
            ex.refuse(400, "未收到会员或注册用户数字身份授权");
            return;
        }
        ledger.requests.remove(uuid);
        Ledger.Person person = ledger.people.get(identity.get("idNumber"));
        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", identity.get("name") == null ? "" : identity.get("name"));
        content.put("idNumber", identity.get("idNumber"));
        content.put("occupationType", person == null || person.fields.get("occupationType") == null ? "" : person.fields.get("occupationType"));
        content.put("platformCompany", person == null || person.fields.get("platformCompany") == null ? "" : person.fields.get("platformCompany"));
        ledger.replace(did, "NewFormsWorkersCredential");
        Ledger.Credential credential = ledger.issue(did, "NewFormsWorkersCredential", content, new Date(), Ledger.daysFromNow(365));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("vcId", credential.vcId);
        data.put("vcVersion", Ledger.TEMPLATE_VERSION);
        data.put("sort", credential.sort);
        data.put("url", Ledger.vcGetUrl(credential.vcId));
        data.put("status", credential.status);
        data.put("vcType", "VerifiableCredential," + credential.type);
        ex.ok(data);
    }

    /** GET api/v1/template/version: [{sort, vcType, version, vcTypeName}] of every template. */
    void getTemplateVersion(Exchange ex) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] entry : Ledger.CATALOG) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("sort", entry[0]);
            item.put("vcType", "VerifiableCredential," + entry[1]);
            item.put("version", Ledger.TEMPLATE_VERSION);
            item.put("vcTypeName", entry[2]);
            list.add(item);
        }
        ex.json(list);
    }

    /** The {did, url, vcVersion} answer of an issuing request. */
    private static Map<String, Object> issued(Ledger.Credential credential) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("did", credential.holder);
        data.put("url", Ledger.vcGetUrl(credential.vcId));
        data.put("vcVersion", Ledger.TEMPLATE_VERSION);
        return data;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void putIfPresent(Map<String, String> content, String key, String value) {
        if (!empty(value)) {
            content.put(key, value);
        }
    }
}
