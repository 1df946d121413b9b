/*
 * Builds and checks selective-disclosure Merkle proofs for verifiable credentials.
 * generateMerkleCertificate derives the card's signing key and builds a certificate whose root
 * comes from a tree over the content entries taken in sorted key order. generatePublishVc walks the
 * requested keys and rebuilds the tree from the credential's full content through generatePath and
 * generateProofPath. It packs each disclosed value with its sibling path, index and salt, and
 * generatePublishCredential wraps these entries into a new credential. verifyProofPath recomputes
 * a root with SM3 from one disclosed entry and its siblings, so proofs only line up when content
 * order matches the order used at certificate time.
 */
package com.vallalor.digitalcard.util.merkle;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.build.CredentialBuilder;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.CredentialSubject;
import com.did.sdk.protocol.MerkleCertificate;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.external.CredentialExternal;
import com.did.sdk.protocol.external.GeneratePublishCredentialExternal;
import com.did.sdk.protocol.external.MerklePathExternal;
import com.did.sdk.utils.DidUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MerkleTreeUtil {
    //生成merkle证书
    public static MerkleCertificate generateMerkleCertificate() {

        //生成凭据的明文数据
        CredentialExternal credentialExternal = new CredentialExternal();

        // A TreeMap keeps keys sorted, so the values are later read in the order address, age,
        // name whatever the insertion order; proof generation also sorts content by key, so both
        // sides see the same leaf order.
        TreeMap<String, String> contentMap = new TreeMap<>();
        contentMap.put("name", "张三");
        contentMap.put("age", "21");
        contentMap.put("address", "富士康反倒是开发接口");


        System.out.println("---->  "+contentMap);
        credentialExternal.setContent(contentMap);


        //这里从当前卡的私钥中得到一个私钥
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = cn.hutool.crypto.SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // ISO-8859-1 maps each char 0 to 255 back to exactly one byte, recovering the ciphertext
        // bytes from the stored string.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        // The mnemonic yields a seed, and the child key at the path of the current DID's first
        // create-key request supplies the private key.
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        String path = cardKeyBean.getPath();
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, path);
        String privateHex = keyBean.getPrivateHex();
        credentialExternal.setPrivateHex(privateHex);

        // Sort 0 becomes the "#keys-0" fragment of the sign method below, the same form of
        // fragment getKeyIndex matches.
        credentialExternal.setSort(0);
        credentialExternal.setDidIssuer(App.get().getCardInfo().getCurrentDID().getDid());


        //按key顺序收集内容值
        LinkedList<String> list = new LinkedList<>();
        // Iterates in sorted key order, so list position i holds the value of the i-th key
        // alphabetically; that position is the leaf index used later in proofs.
        Set<String> keys = credentialExternal.getContent().keySet();
        for (String key : keys) {
            System.out.println("key-----> "+key);
            list.add(credentialExternal.getContent().get(key));
        }


        //使用随机seed生成merkle树
        MerkleCertificate merkleCertificate = new MerkleCertificate();
        // The tree is built from the key/value content, with a random seed; the seed is stored on the
        // certificate so generatePublishVc can pass it back when rebuilding the tree for proofs.
        MerkleTree merkleTree =  new MerkleTree(contentMap, null);
        merkleCertificate.setSeed(merkleTree.getSeed());
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(credentialExternal.getPrivateHex());
        secretKey.setJsonString(merkleTree.getRoot().getHash());
        merkleCertificate.setMerkleRoot(merkleTree.getRoot().getHash());
        merkleCertificate.setRootSignature(EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(secretKey));
        // For an issuer "did:x:1" with sort 0 this gives "did:x:1#keys-0".
        merkleCertificate.setSignMethod(credentialExternal.getDidIssuer().concat("#keys-").concat(String.valueOf(credentialExternal.getSort())));

        System.out.println("----->  "+ JSON.toJSON(merkleCertificate));
        return merkleCertificate;


    }

    /**
     * For each key in keyList, produces one publish entry: a TreeMap holding that key's value (an
     * empty string if absent) and a merkleCertificate with root, leaf index, salt, comma-joined
     * siblings and the original root signature and sign method. An empty keyList gives an empty
     * publish list.
     */
    public static JSONObject generatePublishVc(String vc, List<String> keyList) {

        VerifiableCredential verifiableCredential = JSON.parseObject(vc, VerifiableCredential.class);

        LinkedList<TreeMap<String, Object>> publish = new LinkedList<>();
        for(int i = 0; i < keyList.size(); i++){

            //生成隐私路径前的数据组装
            GeneratePublishCredentialExternal generatePublishCredentialExternal = new GeneratePublishCredentialExternal();
            // Holds only the key disclosed in this iteration, so each entry gets its own proof.
            LinkedHashMap<String, String> chooseContent = new LinkedHashMap<>();
            chooseContent.put(keyList.get(i), verifiableCredential.getCredentialSubject().getContent().get(keyList.get(i)));
            generatePublishCredentialExternal.setChooseContent(chooseContent);
            generatePublishCredentialExternal.setMerkleRoot(verifiableCredential.getCredentialSubject().getMerkleCertificate().getMerkleRoot());
            generatePublishCredentialExternal.setSeed(verifiableCredential.getCredentialSubject().getMerkleCertificate().getSeed());
            generatePublishCredentialExternal.setVerifiableCredential(verifiableCredential);
            generatePublishCredentialExternal.setId(verifiableCredential.getCredentialSubject().getId());

            // The full content is copied into a TreeMap so the rebuilt tree sees values in sorted
            // key order, matching the order used when the certificate was generated.
            TreeMap<String, String> contentMap = new TreeMap<>();
            for (Map.Entry<String, String> entry : verifiableCredential.getCredentialSubject().getContent().entrySet()) {
                contentMap.put(entry.getKey(), entry.getValue());
            }
            generatePublishCredentialExternal.setContent(contentMap);

            TreeMap<String, Object> map = new TreeMap<>();
            Set<String> keys = generatePublishCredentialExternal.getChooseContent().keySet();
            for (String key : keys) {
                map.put(key, generatePublishCredentialExternal.getContent().get(key) == null ? "" : generatePublishCredentialExternal.getContent().get(key));

            }

            HashMap<String, Object> path = generatePath(generatePublishCredentialExternal);
            MerkleCertificate merkleCertificate = new MerkleCertificate();
            String merklesibling = "";
            String index = "";
            String salt = "";
            // When no path comes back, index, salt and siblings stay empty strings.
            if(path != null){
                List<String> pathList = (List<String>) path.get("path");
                // Siblings are joined with commas, e.g. ["a1","b2"] becomes "a1,b2"; a verifier
                // must split them back into the list verifyProofPath expects.
                merklesibling = String.join(",",pathList);
                
                // String.valueOf turns a missing "index" or "salt" entry into the text "null".
                index = String.valueOf(path.get("index"));
                salt = String.valueOf(path.get("salt"));
            }

            merkleCertificate.setMerkleRoot(generatePublishCredentialExternal.getMerkleRoot());
            merkleCertificate.setDataIndex(index);
            merkleCertificate.setSalt(salt);
            merkleCertificate.setMerklesibling(merklesibling);
            merkleCertificate.setRootSignature(verifiableCredential.getCredentialSubject().getMerkleCertificate().getRootSignature());
            merkleCertificate.setSignMethod(verifiableCredential.getCredentialSubject().getMerkleCertificate().getSignMethod());

            map.put("merkleCertificate", merkleCertificate);
            publish.add(map);
        }

        PublishCredentialBean publishCredential = new PublishCredentialBean();
        publishCredential.setId(verifiableCredential.getCredentialSubject().getId());
        publishCredential.setPublish(publish);
        publishCredential.setVerifiableCredential(verifiableCredential);
        JSONObject vcPu = generatePublishCredential(publishCredential);
        return vcPu;
    }


    /**
     * The new subject carries only the id and the publish entries, so undisclosed values are left
     * out; issuer, validity, type, status and refresh service come from the source credential.
     */
    public static JSONObject generatePublishCredential(PublishCredentialBean external) {


        //使用原vc里的数据
        VerifiableCredential verifiableCredential = external.getVerifiableCredential();
        CredentialSubject credentialSubject = new CredentialSubject();
        credentialSubject.setId(external.getId());

        //里面的credentialSubject需要进行修改
        credentialSubject.setPublish(external.getPublish());


        String credentialType = String.join(",", verifiableCredential.getType());

        VerifiableCredential verifiableCredentialNew = new CredentialBuilder()
                .buildCredentialSubject(credentialSubject)
                .buildIssuer(verifiableCredential.getIssuer())
                .buildValidFrom(verifiableCredential.getValidFrom())
                .buildValidUntil(verifiableCredential.getValidUntil())
                .buildType(credentialType)
                .buildCredentialStatus(verifiableCredential.getCredentialStatus())
                .buildRefreshService(verifiableCredential.getRefreshService())
                .build();

        // Id and type list are set after build so they equal the source credential's values.
        verifiableCredentialNew.setId(verifiableCredential.getId());
        verifiableCredentialNew.setType(verifiableCredential.getType());

        JSONObject publishVc = DidUtils.generatePublishCredential(verifiableCredentialNew);
        return publishVc;
    }

    /**
     * Copies root, seed, full content and chosen content into a MerklePathExternal and delegates
     * to generateProofPath.
     */
    public static HashMap<String, Object> generatePath(GeneratePublishCredentialExternal generatePublishCredentialExternal) {
        MerklePathExternal merklePathExternal = new MerklePathExternal();
        merklePathExternal.setMerkleRoot(generatePublishCredentialExternal.getMerkleRoot());
        merklePathExternal.setSeed(generatePublishCredentialExternal.getSeed());
        merklePathExternal.setContent(generatePublishCredentialExternal.getContent());
        merklePathExternal.setChooseContent(generatePublishCredentialExternal.getChooseContent());
        HashMap<String, Object> path = generateProofPath(merklePathExternal);
        return path;
    }

    /**
     * Parses the "authentication" array and returns the id whose part after '#' equals "keys-"
     * plus sort, e.g. sort 2 matches "did:x:1#keys-2"; returns null when none match, and an id
     * with no '#' makes the [1] index throw.
     */
    public String getKeyIndex(int sort, JSONObject jsonObject ){
        String authenticationStr = jsonObject.getString("authentication");
        List<Authentication> authenticationList = JSON.parseObject(authenticationStr, new TypeReference<List<Authentication>>() {
        });
        for (int i = 0; i < authenticationList.size(); i++) {
            if(authenticationList.get(i).getId().split("#")[1].equals("keys-"+ sort)){
                return authenticationList.get(i).getId();
            }
        }
        return null;
    }


    //根据全部内容重建merkle树，并为选中的数据生成证明路径
    public static HashMap<String, Object> generateProofPath(MerklePathExternal merklePathExternal) {

        //将传入的数据春初生成merkle树对象
        MerkleTree merkleTree = new MerkleTree(merklePathExternal.getContent(), merklePathExternal.getSeed());
        //校验生成的数据
        if(!merklePathExternal.getMerkleRoot().equals(merkleTree.getRoot().getHash())) {
            System.out.println(String.format("生成的merkleRoot和传入的merkleRoot不一致，可能数据有问题（顺序，或者数据缺失等）。生成的数据：{%s},传入的数据：{%s}", merkleTree.getRoot().getHash(), merklePathExternal.getMerkleRoot()));
        }
        // The cast succeeds for the LinkedHashMap built in generatePublishVc, since LinkedHashMap
        // extends HashMap.
        HashMap<String, Object> map = merkleTree.getMerkleTreePath((HashMap<String, String>) merklePathExternal.getChooseContent());

        return map;
    }

    /**
     * Returns false on empty data or siblings or on a blank root or salt. The siblings list is
     * consumed, each level removing its head, so the caller's list is empty afterwards.
     */
    public static boolean verifyProofPath(HashMap<String, String> data, int dataIndex, List<String> merklesibling, String merkleRoot, String salt){

        if(CollectionUtil.isEmpty(data) || CollectionUtil.isEmpty(merklesibling) || StrUtil.isBlank(merkleRoot) || StrUtil.isBlank(salt)){
            return  false;
        }

        // Switches to a 1-based position; a path with n sibling levels covers at most 2^n leaves,
        // so index 4 (position 5) with 2 siblings is rejected.
        int dataTempIndex = dataIndex+1;
        if(dataTempIndex > Math.pow(2, merklesibling.size())){
            return false;
        }

        // Takes the last key in iteration order; data is meant to hold one entry.
        String dataKey = "";
        for(String key : data.keySet()){
            dataKey = key;
        }

        // The leaf hash is the SM3 hex digest of salt, key and value concatenated.
        String dataHash = SmUtil.sm3().digestHex(salt+dataKey+data.get(dataKey));
        while(!merklesibling.isEmpty()){
            // An even position is a right child, so the sibling goes on the left; an odd one is a
            // left child, and incrementing before halving rounds up to the parent. Trace for
            // dataIndex 2 with siblings [s0,s1]: position 3 is odd, giving hash(h+s0) and 4/2=2;
            // position 2 is even, giving hash(s1+h) and 2/2=1; the result is then compared with
            // the root.
            if(dataTempIndex%2 == 0){
                dataHash = SmUtil.sm3().digestHex(merklesibling.get(0)+dataHash);
            }else {
                dataHash = SmUtil.sm3().digestHex(dataHash+merklesibling.get(0));
                dataTempIndex++;

            }
            dataTempIndex = dataTempIndex/2;
            merklesibling.remove(0);
        }
        if(!merkleRoot.equals(dataHash)){
            return false;
        }
        return true;
    }

}
