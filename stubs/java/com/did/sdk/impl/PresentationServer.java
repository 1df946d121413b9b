/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): makes a verifiable
 * presentation of the holder's VCs, signed with the holder's key.
 *
 * VP format (JSON):
 * {"holder":"<did>","type":["VerifiablePresentation"],
 *  "verifiableCredential":[<each VC JSON object as given>],
 *  "proof":{"type":"SM2","created":"yyyy-MM-dd HH:mm:ss","proofPurpose":"authentication",
 *           "verificationMethod":"<holder>#keys-<sort>","signatureValue":"<hex>"}}
 * Signature: the SM2 signature (format in EncryptionStrategy) over the canonical text of the VP
 * without its "proof" member, canonical = fastjson
 * JSON.toJSONString(obj, SerializerFeature.MapSortField, SerializerFeature.DisableCircularReferenceDetect)
 * (keys sorted at every level, arrays in order). To verify: JSONObject vp = JSON.parseObject(text);
 * Proof p = vp.getObject("proof", Proof.class); vp.remove("proof"); then
 * SM2.applyVerifySign with jsonString = canonical(vp), signValue = p.signatureValue and the public
 * key of the DID document entry whose id is p.verificationMethod.
 * A VC is signed the same way by its issuer: its "proof" (proofPurpose DidConstant.VC_PROOF_PURPOSE)
 * signs the canonical text of the VC without "proof".
 */
package com.did.sdk.impl;

import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.did.sdk.EncryptionContext;
import com.did.sdk.PresentationService;
import com.did.sdk.constant.DidConstant;
import com.did.sdk.protocol.Proof;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.VerifiablePresentation;
import com.did.sdk.protocol.external.PresentationExternal;

import java.util.ArrayList;
import java.util.Collections;

public class PresentationServer implements PresentationService {

    @Override
    public String generatePresentation(PresentationExternal presentationExternal) {
        VerifiablePresentation presentation = new VerifiablePresentation();
        presentation.setType(new ArrayList<>(Collections.singletonList("VerifiablePresentation")));
        presentation.setHolder(presentationExternal.getHolder());
        presentation.setVerifiableCredential(presentationExternal.getVcCombination());
        JSONObject vp = (JSONObject) JSON.toJSON(presentation);

        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(presentationExternal.getPrivateHex());
        secretKey.setJsonString(canonical(vp));

        Proof proof = new Proof();
        proof.setType(presentationExternal.getEncryptionType().getType());
        proof.setCreated(DateUtil.now());
        proof.setProofPurpose(DidConstant.VP_PROOF_PURPOSE);
        proof.setVerificationMethod(presentationExternal.getHolder() + "#keys-" + presentationExternal.getSort());
        proof.setSignatureValue(EncryptionContext.getEncryptionStrategy(presentationExternal.getEncryptionType()).applySignData(secretKey));
        vp.put("proof", JSON.toJSON(proof));
        return canonical(vp);
    }

    private static String canonical(JSONObject json) {
        return JSON.toJSONString(json, SerializerFeature.MapSortField, SerializerFeature.DisableCircularReferenceDetect);
    }
}
