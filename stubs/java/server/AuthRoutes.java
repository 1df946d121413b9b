/*
 * Part of the replacement of the issuing server (see IssuingServer): the relying party it plays.
 * Hands out authorization requests (auth codes, reverse authorizations), receives the holder's
 * encrypted presentation (uploadAuth: decrypted with the relying party's key, the holder's
 * signature and every credential's proof or disclosure checked), records the status callbacks
 * (uploadAuthByOtherUrl) and the scan-to-sign signatures (uploadScanDataByOtherUrl), and
 * describes itself (getAuthInfo; property.txt and the agreements are files).
 */
package server;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.IdUtil;
import cn.hutool.crypto.SmUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.google.gson.JsonObject;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuthRoutes {

    /** Where the relying party takes status callbacks and scan signatures. */
    static final String STATUS_URL = Ledger.RP_HOST + "/rp/v1/auth/status";
    static final String SIGN_URL = Ledger.RP_HOST + "/rp/v1/scan/sign";
    /** The relying party's entry in getAuthInfo; its files are under authorisation/Union/demo/. */
    static final String APP_SORT = "Union";
    static final String APP_TYPE = "demo";
    static final String APP_NAME = "示例应用";

    private final Ledger ledger;

    AuthRoutes(Ledger ledger) {
        this.ledger = ledger;
    }

    /**
     * A new authorization code "DA<n>\\<relying party DID>\\<typeExpr>\\<uuid>\\<info>\\
     * <Base64 of the status url>" (each separator two backslashes).
     */
    String newAuthCode(int qrType, String typeExpr, String info) {
        Ledger.Request request = ledger.newRequest(Ledger.AUTH, null, typeExpr);
        request.info = info;
        String sep = "\\\\";
        return "DA" + qrType + sep + ledger.relyingParty.did + sep + typeExpr + sep + request.uuid + sep + info
                + sep + Base64.encode(STATUS_URL);
    }

    /** A new scan-to-sign code "SIGN//<Base64 hash>/<Base64 url>", URL-safe Base64. */
    String newSignCode() {
        String hash = SmUtil.sm3(IdUtil.simpleUUID());
        ledger.signHashes.put(hash, SIGN_URL);
        return "SIGN//" + Base64.encodeUrlSafe(hash) + "/" + Base64.encodeUrlSafe(SIGN_URL);
    }

    /**
     * POST api/v1/auth/upload: the holder's presentation for a request of this relying party.
     * Answers code 1 when the challenge signature, the decryption, the holder's signature over the
     * presentation and each credential's proof or Merkle disclosure all verify.
     */
    void uploadAuth(Exchange ex) throws Exception {
        UploadAuthRequestBean body = ex.json(UploadAuthRequestBean.class);
        String holder = body.getAuthorizationDid();
        if (!ledger.signedChallenge(holder, body.getAuthenticationCode(), body.getAuthenticationCodeSignature(),
                body.getAuthenticationSecretKeyId())) {
            ex.refuse(Exchange.BAD_SIGNATURE, "签名验证失败");
            return;
        }
        if (!ledger.relyingParty.did.equals(body.getApplyDid()) || !ledger.relyingParty.keyId.equals(body.getApplySecretKeyId())) {
            ex.refuse(404, "申请方不存在");
            return;
        }
        Ledger.Request request = body.getUuidServiceCode() == null ? null : ledger.requests.get(body.getUuidServiceCode());
        if (request == null) {
            ex.refuse(404, "授权请求不存在");
            return;
        }
        if (request.holder != null && !request.holder.equals(holder)) {
            ex.refuse(403, "授权方与请求不符");
            return;
        }
        String text;
        JSONObject vp;
        try {
            text = Crypto.open(ledger.relyingParty.privateHex, body.getEncryptSymmetricKey(), body.getAuthorizationData());
            vp = JSON.parseObject(text);
        } catch (RuntimeException e) {
            ex.refuse(400, "授权数据无法解密");
            return;
        }
        if (!Crypto.presentationSigned(vp, holder, ledger::publicKey)) {
            ex.refuse(Exchange.BAD_SIGNATURE, "授权数据签名无效");
            return;
        }
        Ledger.Presentation presentation = new Ledger.Presentation();
        presentation.uuid = request.uuid;
        presentation.holder = holder;
        presentation.json = text;
        JSONArray vcs = vp.getJSONArray("verifiableCredential");
        for (int i = 0; vcs != null && i < vcs.size(); i++) {
            JSONObject vc = vcs.getJSONObject(i);
            Map<String, String> claims = Crypto.provenClaims(vc, ledger::publicKey);
            JSONObject subject = vc.getJSONObject("credentialSubject");
            if (claims == null || !holder.equals(subject.getString("id"))) {
                ex.refuse(Exchange.BAD_SIGNATURE, "凭证验证失败");
                return;
            }
            Ledger.Credential stored = ledger.credentials.get(vc.getString("id"));
            if (stored != null && !Ledger.live(stored)) {
                ex.refuse(400, "凭证已失效");
                return;
            }
            Ledger.Proven proven = new Ledger.Proven();
            proven.vcId = vc.getString("id");
            List<String> types = vc.getJSONArray("type") == null ? Collections.<String>emptyList()
                    : vc.getJSONArray("type").toJavaList(String.class);
            proven.type = types.isEmpty() ? "" : types.get(types.size() - 1);
            proven.issuer = vc.getString("issuer");
            proven.claims = claims;
            presentation.credentials.add(proven);
        }
        ledger.presentations.put(request.uuid, presentation);
        System.out.println("[issuing-server] presentation for " + request.uuid + " from " + holder);
        ex.reply(Exchange.DONE, "上传成功", request.uuid);
    }

    /**
     * POST rp/v1/auth/status {status, uuid}: records the report; result "true" when the request
     * is known and, for status 1 (sent), its presentation arrived.
     */
    void uploadAuthByOtherUrl(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String uuid = Exchange.str(body, "uuid");
        String status = Exchange.str(body, "status");
        ledger.statusReports.add(new String[]{ex.path, uuid, status});
        boolean known = uuid != null && ledger.requests.containsKey(uuid);
        boolean accepted = known && (!"1".equals(status) || ledger.presentations.containsKey(uuid));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", String.valueOf(accepted));
        ex.json(answer);
    }

    /**
     * POST rp/v1/scan/sign {applicantDid, hash, sign}: accepts (HTTP 200) a signature by one of
     * applicantDid's keys over a hash of a SIGN code handed out; HTTP 400 otherwise.
     */
    void uploadScanDataByOtherUrl(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String did = Exchange.str(body, "applicantDid");
        String hash = Exchange.str(body, "hash");
        String sign = Exchange.str(body, "sign");
        DidDocument document = ledger.document(did);
        boolean valid = false;
        if (document != null && hash != null && ledger.signHashes.containsKey(hash)) {
            for (Authentication authentication : document.getAuthentication()) {
                valid |= Crypto.verify(authentication.getPublicKey(), hash, sign);
            }
        }
        if (!valid) {
            ex.send(400, "application/json; charset=utf-8",
                    "{\"code\":401,\"msg\":\"签名验证失败\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ledger.signHashes.remove(hash);
        ledger.scanSignatures.add(new String[]{did, hash});
        ex.reply(Exchange.OK, "成功", null);
    }

    /** GET api/v1/authorisation/version: the relying parties and their file versions. */
    void getAuthInfo(Exchange ex) throws Exception {
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("sort", APP_SORT);
        app.put("appType", APP_TYPE);
        app.put("appName", APP_NAME);
        app.put("did", ledger.relyingParty.did);
        app.put("version", "1.0");
        List<Object> list = new ArrayList<>();
        list.add(app);
        ex.json(list);
    }

    /** POST api/v1/reverse-auth {auth, did, type}: a request for did's member credential. */
    void reverseAuthorization(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        reverse(ex, Ledger.NEW_FORMS, Exchange.str(body, "did"), Exchange.str(body, "auth"),
                "NewFormsWorkersCredential".equals(Exchange.str(body, "type")));
    }

    /** POST api/v1/reverse-auth/union-member {auth, memberDid, type}: the same for a union member. */
    void unionMemberReverseAuthorization(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        reverse(ex, Ledger.ORG_MEMBER, Exchange.str(body, "memberDid"), Exchange.str(body, "auth"),
                "OrgMemberCredential".equals(Exchange.str(body, "type")));
    }

    private void reverse(Exchange ex, String purpose, String did, String auth, boolean knownType) throws Exception {
        if (ledger.document(did) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        if (!knownType) {
            ex.refuse(400, "不支持的凭证类型");
            return;
        }
        Ledger.Request request = ledger.newRequest(purpose, did, auth);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("did", ledger.relyingParty.did);
        data.put("uuid", request.uuid);
        ex.ok(data);
    }
}
