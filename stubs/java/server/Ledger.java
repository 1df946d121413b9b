/*
 * Part of the replacement of the issuing server (see IssuingServer): its in-memory state. Holds
 * the registered DID documents (also those of the issuer and the relying party the server plays),
 * the one-time challenge codes, the issued credentials with their status, the authorization
 * requests and the presentations received for them, the status reports of relying parties, and
 * the records of the sign-in stand-ins. Every request and admin call runs under this object's
 * lock.
 */
package server;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;

import com.did.sdk.build.CredentialBuilder;
import com.did.sdk.build.ServiceBuilder;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.enums.ServiceEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.CredentialStatus;
import com.did.sdk.protocol.CredentialSubject;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.Service;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.utils.DidUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Ledger {

    /** Hosts written into issued data; the app's Api setting sends them all to this server. */
    static final String VC_HOST = "https://did.example:38000";
    static final String STATUS_HOST = "https://did-status.example:38000";
    static final String RP_HOST = "https://rp.example:38000";
    static final String WELFARE_SERVICE = "https://service.example:38006/credential/welfare/v1";

    /** How long a challenge code may be used (a sync signs one code for every download). */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    static final String TEMPLATE_VERSION = "1.0";

    /** sort, type, name of each credential type this issuer has a template for. */
    static final String[][] CATALOG = {
            {"certificate", "PhoneNumberCredential", "手机号凭证"},
            {"certificate", "MembersCredential", "会员"},
            {"certificate", "WorkerMembersCredential", "注册用户"},
            {"certificate", "NewFormsWorkersCredential", "新就业形态劳动者"},
            {"certificate", "UnionCredential", "工会组织"},
            {"certificate", "UnitCredential", "单位"},
            {"certificate", "OrgMemberCredential", "组织员"},
            {"certificate", "ChengduErifier", "成都市工会驿站工作员"},
            {"honor", "DonationCertificate", "捐赠证书"},
            {"welfare", "ChengduBenefit01", "成都工会清凉礼包"},
    };

    static final class Identity {
        final String did;
        final String keyId;
        final String privateHex;
        final String publicHex;

        Identity(String did, String keyId, String privateHex, String publicHex) {
            this.did = did;
            this.keyId = keyId;
            this.privateHex = privateHex;
            this.publicHex = publicHex;
        }
    }

    static final class Credential {
        String vcId;
        String holder;
        String type;
        String sort;
        String json;
        long issueTime;
        int status;
        Map<String, String> content;
        String validFrom;
        String validUntil;
    }

    /** An authorization the relying party asked for; uuid is its service code. */
    static final class Request {
        String uuid;
        String purpose;
        String holder;
        String type;
        String siteDid;
        String info;
    }

    /** A verified presentation received for a request. */
    static final class Presentation {
        String uuid;
        String holder;
        String json;
        List<Proven> credentials = new ArrayList<>();
    }

    /** A credential of a received presentation whose proof or disclosure verified. */
    static final class Proven {
        String vcId;
        String type;
        String issuer;
        Map<String, String> claims;
    }

    static final class Person {
        String idNumber;
        String name;
        boolean member;
        /** Further claims: the member data, occupationType and platformCompany. */
        Map<String, String> fields = new LinkedHashMap<>();
    }

    static final String AUTH = "auth";
    static final String NEW_FORMS = "newForms";
    static final String ORG_MEMBER = "orgMember";
    static final String VERIFIER = "verifier";

    final Map<String, String> documents = new LinkedHashMap<>();
    final Map<String, Object[]> challenges = new HashMap<>();
    final Map<String, Credential> credentials = new LinkedHashMap<>();
    final Map<String, Request> requests = new HashMap<>();
    final Map<String, Presentation> presentations = new HashMap<>();
    /** {url, uuid, status} of each status callback. */
    final List<String[]> statusReports = new ArrayList<>();
    /** hash → the signature url of each SIGN code handed out. */
    final Map<String, String> signHashes = new HashMap<>();
    /** {did, hash} of each accepted scan signature. */
    final List<String[]> scanSignatures = new ArrayList<>();
    final Map<String, Person> people = new LinkedHashMap<>();
    /** captcha pass → {mobile, code}. */
    final Map<String, String[]> smsByCaptcha = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** SMS ticket → {mobile, did}. */
    final Map<String, String[]> tickets = new HashMap<>();
    /** captcha token → {secretKey, answer x}. */
    final Map<String, String[]> puzzles = new HashMap<>();
    final Set<String> captchaPasses = new HashSet<>();
    /** face token → {idNumber, name}, both null for a token of the certify flow. */
    final Map<String, String[]> faceTokens = new HashMap<>();
    /** certifyId → did. */
    final Map<String, String> certifyIds = new HashMap<>();
    /** "did|siteDid" of each verifier whose work credential was checked. */
    final Set<String> verifiers = new HashSet<>();

    final Identity issuer;
    final Identity relyingParty;
    final String siteDid;

    Ledger() {
        issuer = newIdentity();
        relyingParty = newIdentity();
        siteDid = new DidServer().generateDid(ChainEnum.RAY_UNION_CHAIN);
    }

    /** A DID with one fresh SM2 key pair, its document registered here. */
    private Identity newIdentity() {
        HashMap<String, String> pair = Crypto.SM2.generateKey();
        String did = new DidServer().generateDid(ChainEnum.RAY_UNION_CHAIN);
        Authentication authentication = new Authentication();
        authentication.setId(did);
        authentication.setPublicKey(pair.get("publicKey"));
        authentication.setType(EncryptionEnum.RAY_SM2.getType());
        List<Authentication> list = new ArrayList<>(Collections.singletonList(authentication));
        DidUtils.updateAuthentication(list);
        DidDocument document = new ServiceBuilder().buildId(did).buildAuthentication(list)
                .buildService(new Service(did + "#keys-0", ServiceEnum.getValueByKey("0"), ""))
                .build();
        documents.put(did, new DidServer().generateDidDocument(document));
        return new Identity(did, list.get(0).getId(), pair.get("privateKey"), pair.get("publicKey"));
    }

    DidDocument document(String did) {
        String json = did == null ? null : documents.get(did);
        return json == null ? null : Exchange.GSON.fromJson(json, DidDocument.class);
    }

    /** The public key of a key id "<did>#keys-<i>", or null. */
    String publicKey(String keyId) {
        if (keyId == null || keyId.indexOf('#') < 0) {
            return null;
        }
        DidDocument document = document(keyId.substring(0, keyId.indexOf('#')));
        if (document == null || document.getAuthentication() == null) {
            return null;
        }
        for (Authentication authentication : document.getAuthentication()) {
            if (keyId.equals(authentication.getId())) {
                return authentication.getPublicKey();
            }
        }
        return null;
    }

    String challenge(String did) {
        String code = IdUtil.simpleUUID();
        challenges.put(code, new Object[]{did, System.currentTimeMillis() + CODE_LIFETIME_MS});
        return code;
    }

    /** Whether code is a live challenge handed out for did. */
    boolean challengeOf(String did, String code) {
        Object[] entry = code == null ? null : challenges.get(code);
        if (entry == null) {
            return false;
        }
        if ((Long) entry[1] < System.currentTimeMillis()) {
            challenges.remove(code);
            return false;
        }
        return entry[0].equals(did);
    }

    /**
     * Whether signature is did's SM2 signature, by its key keyId, over a live challenge code
     * handed out for did.
     */
    boolean signedChallenge(String did, String code, String signature, String keyId) {
        return challengeOf(did, code) && Crypto.ownKey(did, keyId)
                && Crypto.verify(publicKey(keyId), code, signature);
    }

    static String sortOf(String type) {
        for (String[] entry : CATALOG) {
            if (entry[1].equals(type)) {
                return entry[0];
            }
        }
        return null;
    }

    static String vcGetUrl(String vcId) {
        return VC_HOST + "/api/v1/credential/vc/" + vcId;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    static Date daysFromNow(int days) {
        return new Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000);
    }

    /** Issues a credential of a catalog type to holder: signed, stored with status 1. */
    Credential issue(String holder, String type, Map<String, String> content, Date validFrom, Date validUntil) {
        String sort = sortOf(type);
        if (sort == null) {
            throw new IllegalArgumentException("no template for credential type " + type);
        }
        Credential credential = new Credential();
        credential.vcId = IdUtil.simpleUUID();
        credential.holder = holder;
        credential.type = type;
        credential.sort = sort;
        credential.issueTime = System.currentTimeMillis();
        credential.status = 1;
        credential.content = new TreeMap<>(content);
        credential.validFrom = format(validFrom);
        credential.validUntil = validUntil == null ? null : format(validUntil);

        CredentialSubject subject = new CredentialSubject();
        subject.setId(holder);
        subject.setContent(new TreeMap<>(content));
        CredentialStatus status = new CredentialStatus();
        status.setId(STATUS_HOST + "/status/v1/" + credential.vcId);
        status.setType("CredentialStatusList");
        VerifiableCredential vc = new CredentialBuilder()
                .buildType("VerifiableCredential," + type)
                .buildIssuer(issuer.did)
                .buildValidFrom(credential.validFrom)
                .buildValidUntil(credential.validUntil)
                .buildCredentialSubject(subject)
                .buildCredentialStatus(status)
                .build();
        vc.setId(credential.vcId);
        credential.json = Crypto.issue(vc, issuer.privateHex, issuer.keyId);
        credentials.put(credential.vcId, credential);
        System.out.println("[issuing-server] issued " + type + " " + credential.vcId + " to " + holder);
        return credential;
    }

    /** Sets status 3 on holder's live credentials of type (a newer one replaces them). */
    void replace(String holder, String type) {
        for (Credential credential : credentials.values()) {
            if (credential.holder.equals(holder) && credential.type.equals(type) && live(credential)) {
                credential.status = 3;
            }
        }
    }

    static boolean live(Credential credential) {
        return credential.status == 1 || credential.status == 2;
    }

    List<Credential> held(String holder, String type) {
        List<Credential> list = new ArrayList<>();
        for (Credential credential : credentials.values()) {
            if (credential.holder.equals(holder) && (type == null || credential.type.equals(type))) {
                list.add(credential);
            }
        }
        return list;
    }

    Request newRequest(String purpose, String holder, String type) {
        Request request = new Request();
        request.uuid = IdUtil.simpleUUID();
        request.purpose = purpose;
        request.holder = holder;
        request.type = type;
        requests.put(request.uuid, request);
        return request;
    }

    Person person(String idNumber, String name) {
        Person person = idNumber == null ? null : people.get(idNumber);
        return person != null && person.name.equals(name) ? person : null;
    }

    void addPerson(String idNumber, String name, boolean member, Map<String, String> fields) {
        Person person = new Person();
        person.idNumber = idNumber;
        person.name = name;
        person.member = member;
        if (fields != null) {
            person.fields.putAll(fields);
        }
        people.put(idNumber, person);
    }

    static String digits(int length) {
        return RandomUtil.randomNumbers(length);
    }
}
