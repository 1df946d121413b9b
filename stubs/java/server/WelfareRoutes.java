/*
 * Part of the replacement of the issuing server (see IssuingServer): the welfare service of the
 * coupons (getVerifierDid, checkWorkCredentials, tradeCoupon). A verifier is a holder of a work
 * credential (e.g. ChengduErifier) whose template config.txt lists the coupon type under
 * verifyWelfare; it proves that credential once per site with a presentation, then redeems
 * coupons it may read, signing each trade. A redeemed coupon gets status 5.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.did.sdk.protocol.Proof;
import com.google.gson.JsonObject;
import com.vallalor.digitalcard.bean.request.TradeCouponReqBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WelfareRoutes {

    private final Ledger ledger;

    WelfareRoutes(Ledger ledger) {
        this.ledger = ledger;
    }

    /** The work credential of verifier that lets it redeem coupon, or null. */
    Ledger.Credential workCredential(String verifier, Ledger.Credential coupon) {
        return workCredential(verifier, coupon, false);
    }

    /**
     * Whether verifier may read coupon: it holds a work credential for coupons of that type, of
     * whatever site (the app itself tells the verifier of a coupon of another site where to go).
     */
    boolean mayRead(String verifier, Ledger.Credential coupon) {
        return workCredential(verifier, coupon, true) != null;
    }

    private Ledger.Credential workCredential(String verifier, Ledger.Credential coupon, boolean anySite) {
        if (verifier == null || !"welfare".equals(coupon.sort)) {
            return null;
        }
        for (Ledger.Credential work : ledger.held(verifier, null)) {
            if (!Ledger.live(work)) {
                continue;
            }
            JSONObject config = FileRoutes.templateConfig(work.sort, work.type);
            List<String> redeems = config.getJSONArray("verifyWelfare") == null ? null
                    : config.getJSONArray("verifyWelfare").toJavaList(String.class);
            if (redeems == null || !redeems.contains(coupon.type)) {
                continue;
            }
            String method = config.getString("verificationMethod");
            if (!anySite && "distribution".equals(method == null ? "distribution" : method)
                    && !String.valueOf(work.content.get("SiteDid")).equals(coupon.content.get("SiteDid"))) {
                continue;
            }
            return work;
        }
        return null;
    }

    /**
     * GET credential/welfare/v1/getVerifierDid?memberDid&siteDid&vcType: the relying party's DID,
     * existed 1 when memberDid's work credential was already checked for siteDid, else existed 0
     * and the uuid of a request for that credential.
     */
    void getVerifierDid(Exchange ex) throws Exception {
        String member = ex.query("memberDid");
        String site = ex.query("siteDid");
        if (ledger.document(member) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("did", ledger.relyingParty.did);
        if (ledger.verifiers.contains(member + "|" + site)) {
            data.put("uuid", "");
            data.put("existed", 1);
        } else {
            Ledger.Request request = ledger.newRequest(Ledger.VERIFIER, member, ex.query("vcType"));
            request.siteDid = site;
            data.put("uuid", request.uuid);
            data.put("existed", 0);
        }
        ex.reply(Exchange.DONE, "成功", data);
    }

    /**
     * POST credential/welfare/v1/checkWorkCredentials {memberDid, uuid}: code 1 when the
     * presentation for uuid holds the requested work credential of this issuer for the site.
     */
    void checkWorkCredentials(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String member = Exchange.str(body, "memberDid");
        String uuid = Exchange.str(body, "uuid");
        Ledger.Request request = uuid == null ? null : ledger.requests.get(uuid);
        Ledger.Presentation presentation = uuid == null ? null : ledger.presentations.get(uuid);
        if (request != null && Ledger.VERIFIER.equals(request.purpose) && request.holder.equals(member) && presentation != null) {
            for (Ledger.Proven proven : presentation.credentials) {
                if (ledger.issuer.did.equals(proven.issuer) && proven.type.equals(request.type)
                        && request.siteDid != null && request.siteDid.equals(proven.claims.get("SiteDid"))) {
                    ledger.verifiers.add(member + "|" + request.siteDid);
                    ledger.requests.remove(uuid);
                    ex.reply(Exchange.DONE, "校验通过", null);
                    return;
                }
            }
        }
        ex.refuse(0, "工作凭证校验失败");
    }

    /**
     * POST credential/welfare/v1/tradeCoupon: redeems coupon vcUrlId of holder from at site to,
     * signed (proof) by a checked verifier over the request without its proof (fastjson, fields
     * sorted).
     */
    void tradeCoupon(Exchange ex) throws Exception {
        TradeCouponReqBean body = ex.json(TradeCouponReqBean.class);
        Proof proof = body.getProof();
        body.setProof(null);
        String signed = JSON.toJSONString(body, SerializerFeature.MapSortField);
        String keyId = proof == null ? null : proof.getVerificationMethod();
        String verifier = keyId == null || keyId.indexOf('#') < 0 ? null : keyId.substring(0, keyId.indexOf('#'));
        if (verifier == null || !Crypto.verify(ledger.publicKey(keyId), signed, proof.getSignatureValue())) {
            ex.refuse(Exchange.BAD_SIGNATURE, "签名验证失败");
            return;
        }
        if (!ledger.verifiers.contains(verifier + "|" + body.getTo())) {
            ex.refuse(0, "核销员未通过工作凭证校验");
            return;
        }
        Ledger.Credential coupon = body.getVcUrlId() == null ? null : ledger.credentials.get(body.getVcUrlId());
        if (coupon == null || !coupon.holder.equals(body.getFrom()) || !coupon.type.equals(body.getVcType())
                || !String.valueOf(coupon.content.get("BenefitId")).equals(body.getCouponId())
                || !String.valueOf(coupon.content.get("ActivityId")).equals(body.getWelfareId())) {
            ex.refuse(0, "券信息不符");
            return;
        }
        Ledger.Credential work = workCredential(verifier, coupon);
        if (work == null || !body.getTo().equals(work.content.get("SiteDid"))) {
            ex.refuse(0, "核销员无权核销该券");
            return;
        }
        if (coupon.status == 5) {
            ex.refuse(0, "该券已核销");
            return;
        }
        if (!Ledger.live(coupon) || !withinValidity(coupon)) {
            ex.refuse(0, "券已失效");
            return;
        }
        coupon.status = 5;
        System.out.println("[issuing-server] coupon " + coupon.vcId + " redeemed by " + verifier);
        ex.reply(Exchange.DONE, "核销成功", coupon.vcId);
    }

    private static boolean withinValidity(Ledger.Credential credential) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            return !format.parse(credential.validFrom).after(now)
                    && (credential.validUntil == null || !format.parse(credential.validUntil).before(now));
        } catch (ParseException e) {
            return false;
        }
    }
}
