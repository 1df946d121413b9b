/*
 * The replacement of the issuing server (the real one cannot be had): an HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver, in-memory state) that answers every request of the
 * app's net.ApiService and view.captcha.network.ServerApi, absolute URLs included (the app's Api
 * sends them all here when the system property dc.api.base holds the base URL start() returns).
 * It registers DIDs, hands out challenge codes and checks SM2 signatures against the DID
 * documents, issues credentials signed by its own issuer DID and encrypted for the holder, keeps
 * their status, plays a relying party that receives presentations and a welfare service that
 * redeems coupons, serves templates and agreement files, and holds plain stand-ins for the
 * slider captcha, SMS and face verification. stubs/SERVER.md describes its use.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IssuingServer {

    interface Route {
        void handle(Exchange ex) throws Exception;
    }

    private final Ledger ledger = new Ledger();
    private final DidRoutes dids = new DidRoutes(ledger);
    private final WelfareRoutes welfare = new WelfareRoutes(ledger);
    private final CredentialRoutes credentials = new CredentialRoutes(ledger, welfare);
    private final AuthRoutes auth = new AuthRoutes(ledger);
    private final FileRoutes files = new FileRoutes();
    private final SignInRoutes signIn = new SignInRoutes(ledger);
    /** "METHOD /path" → route. */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** {"METHOD", "/path/prefix/"} → route, for paths that end in an id. */
    private final Map<String[], Route> prefixRoutes = new LinkedHashMap<>();

    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    public IssuingServer() {
        routes.put("GET /api/v1/credential/code", dids::getVcCode);
        routes.put("POST /api/v1/did/register", dids::insertDid);
        routes.put("GET /api/v1/did/document", dids::getDidDocByDid);
        routes.put("GET /api/v1/did/search", dids::searchDidByKey);

        routes.put("GET /api/v1/credential/list", credentials::getVcListByDid);
        routes.put("POST /api/v1/credential/status", credentials::saveStatus);
        routes.put("POST /api/v1/credential/phone", credentials::verifyPhone);
        routes.put("POST /api/v1/identity/check", credentials::checkIdentity);
        routes.put("POST /openfeign/unionIdentity/v1/union-Verify", credentials::publishCredential);
        routes.put("POST /unit-identity/v1/unit-Verify", credentials::publishCredential);
        routes.put("POST /api/v1/credential/new-forms-workers", credentials::applyNewFormsCredential);
        routes.put("GET /api/v1/template/version", credentials::getTemplateVersion);
        prefixRoutes.put(new String[]{"GET", "/api/v1/credential/vc/"}, credentials::getVcData);
        prefixRoutes.put(new String[]{"GET", "/status/v1/"}, credentials::getVcStatus);

        routes.put("POST /api/v1/auth/upload", auth::uploadAuth);
        routes.put("POST /rp/v1/auth/status", auth::uploadAuthByOtherUrl);
        routes.put("POST /rp/v1/scan/sign", auth::uploadScanDataByOtherUrl);
        routes.put("GET /api/v1/authorisation/version", auth::getAuthInfo);
        routes.put("POST /api/v1/reverse-auth", auth::reverseAuthorization);
        routes.put("POST /api/v1/reverse-auth/union-member", auth::unionMemberReverseAuthorization);

        routes.put("GET /credential/welfare/v1/getVerifierDid", welfare::getVerifierDid);
        routes.put("POST /credential/welfare/v1/checkWorkCredentials", welfare::checkWorkCredentials);
        routes.put("POST /credential/welfare/v1/tradeCoupon", welfare::tradeCoupon);

        routes.put("POST /api/v1/captcha/get", signIn::getAsync);
        routes.put("POST /api/v1/captcha/check", signIn::checkAsync);
        routes.put("POST /api/v1/sms/send", signIn::sendSms);
        routes.put("POST /api/v1/sms/verify", signIn::verifySms);
        routes.put("POST /api/v1/identity/verify", signIn::identityVerify);
        routes.put("POST /ctidAuth/auth", signIn::authByFace);
        routes.put("POST /api/v1/face/init", signIn::initFaceVerify);
        prefixRoutes.put(new String[]{"GET", "/api/v1/face/status/"}, signIn::getFaceVerifyStatus);

        Map<String, String> zhang = new LinkedHashMap<>();
        zhang.put("unionName", "示例市总工会");
        zhang.put("unitName", "示例科技有限公司");
        zhang.put("politicalLandscape", "群众");
        zhang.put("joinUnionDate", "2020-05-01");
        zhang.put("registrationArea", "示例市");
        zhang.put("occupationType", "网约配送员");
        zhang.put("platformCompany", "示例配送平台");
        ledger.addPerson("110101199003074514", "张三", true, zhang);
        Map<String, String> li = new LinkedHashMap<>();
        li.put("occupationType", "网约车司机");
        li.put("platformCompany", "示例出行平台");
        ledger.addPerson("110101198805126326", "李四", false, li);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "issuing-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        System.out.println("[issuing-server] listening on " + baseUrl);
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    private void serve(HttpExchange http) {
        Exchange ex = new Exchange(http);
        try {
            synchronized (ledger) {
                route(ex).handle(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            System.out.println("[issuing-server] " + ex.method + " " + ex.path + " -> " + ex.status);
            http.close();
        }
    }

    private Route route(Exchange ex) {
        Route route = routes.get(ex.method + " " + ex.path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String[], Route> entry : prefixRoutes.entrySet()) {
            if (entry.getKey()[0].equals(ex.method) && ex.path.startsWith(entry.getKey()[1])) {
                return entry.getValue();
            }
        }
        if (ex.method.equals("GET") && ex.path.matches("/credential/[^/]+/[^/]+/dist\\.zip")) {
            return files::downloadTemplate;
        }
        if (ex.method.equals("GET") || ex.method.equals("HEAD")) {
            return files::file;
        }
        return Exchange::notFound;
    }

    // ---- admin methods (for tests and the start command) ----

    /** The server's issuer DID (signs every credential). */
    public String issuerDid() {
        return ledger.issuer.did;
    }

    /** The DID of the relying party and welfare service the server plays. */
    public String relyingPartyDid() {
        return ledger.relyingParty.did;
    }

    /** The DID of the default welfare site (the union station of coupons and verifiers). */
    public String siteDid() {
        return ledger.siteDid;
    }

    /** The last SMS code sent to phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (ledger) {
            return ledger.lastSms.get(phone);
        }
    }

    /** Puts a person on the register the real-name and face stand-ins check (member: on the union roster). */
    public void addPerson(String idNumber, String name, boolean member) {
        synchronized (ledger) {
            ledger.addPerson(idNumber, name, member, null);
        }
    }

    /**
     * Issues a credential of any type the server has a template for (see getTemplateVersion) to
     * did with the given content; validUntil may be null. Returns its vcId.
     */
    public String grantCredential(String did, String type, Map<String, String> content, Date validFrom, Date validUntil) {
        synchronized (ledger) {
            return ledger.issue(did, type, content, validFrom, validUntil).vcId;
        }
    }

    /** Grants did a welfare coupon (ChengduBenefit01, valid 30 days) for the default site. */
    public String grantCoupon(String did) {
        return grantCoupon(did, ledger.siteDid, "示例工会驿站");
    }

    /** Grants did a welfare coupon (ChengduBenefit01, valid 30 days) to be redeemed at a site. */
    public String grantCoupon(String did, String siteDid, String siteName) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("BenefitId", Ledger.digits(12));
        content.put("BenefitType", "实物");
        content.put("SiteDid", siteDid);
        content.put("SiteName", siteName);
        content.put("ActivityId", "ACT" + Ledger.digits(6));
        content.put("ActivityName", "夏季送清凉");
        content.put("BenefitNo", Ledger.digits(8));
        content.put("BenefitName", "清凉礼包");
        content.put("BenefitDesc", "凭此券到驿站领取清凉礼包一份");
        content.put("BenefitNum", "1");
        return grantCredential(did, "ChengduBenefit01", content, new Date(), Ledger.daysFromNow(30));
    }

    /** Grants did the work credential of a coupon verifier (ChengduErifier) at the default site. */
    public String grantVerifier(String did, String name, String phone) {
        return grantVerifier(did, name, phone, ledger.siteDid, "示例工会驿站");
    }

    public String grantVerifier(String did, String name, String phone, String siteDid, String siteName) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("Name", name);
        content.put("Phone", phone);
        content.put("SiteDid", siteDid);
        content.put("SiteName", siteName);
        return grantCredential(did, "ChengduErifier", content, new Date(), Ledger.daysFromNow(365));
    }

    /** Grants did an honour credential (DonationCertificate) dated today. */
    public String grantHonour(String did, String name, String amount) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("Name", name);
        content.put("Amount", amount);
        content.put("Date", Ledger.day(new Date()));
        return grantCredential(did, "DonationCertificate", content, new Date(), null);
    }

    /** Sets a credential's status (1, 2, 3 deleted, 4, 5 used). */
    public void setStatus(String vcId, int status) {
        synchronized (ledger) {
            ledger.credentials.get(vcId).status = status;
        }
    }

    /** A credential's status, or -1 when unknown. */
    public int status(String vcId) {
        synchronized (ledger) {
            Ledger.Credential credential = ledger.credentials.get(vcId);
            return credential == null ? -1 : credential.status;
        }
    }

    /** The vcIds of did's credentials of type (null: all), oldest first. */
    public List<String> credentialsOf(String did, String type) {
        synchronized (ledger) {
            List<String> ids = new ArrayList<>();
            for (Ledger.Credential credential : ledger.held(did, type)) {
                ids.add(credential.vcId);
            }
            return ids;
        }
    }

    /**
     * A new authorization code of the relying party, e.g. newAuthCode(2, "PhoneNumberCredential",
     * "登录示例应用"); qrType 1, 2 or 3 as DA1/DA2/DA3.
     */
    public String newAuthCode(int qrType, String typeExpr, String info) {
        synchronized (ledger) {
            return auth.newAuthCode(qrType, typeExpr, info);
        }
    }

    /** A new "SIGN//..." scan-to-sign code. */
    public String newSignCode() {
        synchronized (ledger) {
            return auth.newSignCode();
        }
    }

    /** The decrypted presentation (VP JSON) received for a request uuid, or null. */
    public String presentation(String uuid) {
        synchronized (ledger) {
            Ledger.Presentation presentation = ledger.presentations.get(uuid);
            return presentation == null ? null : presentation.json;
        }
    }

    /** Every status callback received, in order, as {path, uuid, status}. */
    public List<String[]> statusReports() {
        synchronized (ledger) {
            return new ArrayList<>(ledger.statusReports);
        }
    }

    /** Every accepted scan-to-sign signature, as {did, hash}. */
    public List<String[]> scanSignatures() {
        synchronized (ledger) {
            return new ArrayList<>(ledger.scanSignatures);
        }
    }
}
