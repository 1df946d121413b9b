/*
 * Part of the replacement of the issuing server (see IssuingServer): plain stand-ins for the
 * sign-in services, which cannot be had here.
 * - Slider captcha (stand-in): getAsync makes a puzzle on the fly (a 310x155 PNG with a 40x40
 *   hole and the 47-pixel-wide piece that fills it, both Base64) with a token and a 16-character
 *   secret key; checkAsync decrypts the point (AES/ECB/PKCS5Padding, the key's UTF-8 bytes, Base64,
 *   as utils.AESUtil encrypts) and accepts an x within 5 pixels of the hole, once per puzzle. A
 *   pass is then AES(token + "---" + point JSON), the captcha string the app sends on.
 * - SMS (stand-in): sendSms takes a captcha pass and a number, makes a 6-digit code, prints it
 *   and keeps it (IssuingServer.lastSmsCode); verifySms checks the code sent with that pass and
 *   hands out a one-time ticket for the number and requestDid, which verifyPhone takes.
 * - Face and real-name checks (stand-ins) against the server's register of persons:
 *   identityVerify accepts a name and ID number on the register; authByFace accepts any non-empty
 *   picture for a person on the register and gives a token for that person; initFaceVerify gives
 *   a certifyId to a registered DID and getFaceVerifyStatus reports it passed with a token.
 *   checkIdentity takes either token once.
 */
package server;

import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.RandomUtil;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class SignInRoutes {

    static final int WIDTH = 310;
    static final int HEIGHT = 155;
    static final int PIECE = 47;
    static final int HOLE = 40;
    static final int INSET = 3;
    static final int TOLERANCE = 5;

    private final Ledger ledger;
    private final Random random = new Random();

    SignInRoutes(Ledger ledger) {
        this.ledger = ledger;
    }

    private static void captchaReply(Exchange ex, boolean success, String msg, Object data) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("repCode", success ? "0000" : "6111");
        answer.put("repMsg", msg);
        if (data != null) {
            answer.put("repData", data);
        }
        answer.put("success", success);
        ex.json(answer);
    }

    /** POST api/v1/captcha/get {"captchaType":"blockPuzzle"}. */
    void getAsync(Exchange ex) throws Exception {
        int answer = 60 + random.nextInt(WIDTH - PIECE - 70);
        int top = 10 + random.nextInt(HEIGHT - HOLE - 20);
        int[] cover = new int[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int r = 40 + x * 120 / WIDTH;
                int g = 110 + y * 100 / HEIGHT;
                int b = ((x / 20 + y / 20) % 2 == 0) ? 200 : 170;
                cover[y * WIDTH + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        int[] piece = new int[PIECE * HEIGHT];
        for (int y = top; y < top + HOLE; y++) {
            for (int x = 0; x < HOLE; x++) {
                int at = y * WIDTH + answer + INSET + x;
                boolean edge = x == 0 || y == top || x == HOLE - 1 || y == top + HOLE - 1;
                piece[y * PIECE + INSET + x] = edge ? 0xffffffff : cover[at];
                cover[at] = edge ? 0xffffffff : (cover[at] >> 1 & 0x7f7f7f) | 0xff000000;
            }
        }
        String token = IdUtil.simpleUUID();
        String secretKey = RandomUtil.randomString(16);
        ledger.puzzles.put(token, new String[]{secretKey, String.valueOf(answer)});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("secretKey", secretKey);
        data.put("originalImageBase64", Base64.getEncoder().encodeToString(Png.encode(WIDTH, HEIGHT, cover)));
        data.put("jigsawImageBase64", Base64.getEncoder().encodeToString(Png.encode(PIECE, HEIGHT, piece)));
        captchaReply(ex, true, null, data);
    }

    /** POST api/v1/captcha/check {captchaType, token, pointJson}. */
    void checkAsync(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String token = Exchange.str(body, "token");
        String[] puzzle = token == null ? null : ledger.puzzles.remove(token);
        if (puzzle == null) {
            captchaReply(ex, false, "验证码已失效，请重新获取", null);
            return;
        }
        String point;
        double x;
        try {
            point = aes(Cipher.DECRYPT_MODE, Exchange.str(body, "pointJson"), puzzle[0]);
            x = Exchange.GSON.fromJson(point, JsonObject.class).get("x").getAsDouble();
        } catch (RuntimeException e) {
            captchaReply(ex, false, "验证失败", null);
            return;
        }
        if (Math.abs(x - Integer.parseInt(puzzle[1])) > TOLERANCE) {
            captchaReply(ex, false, "验证失败", null);
            return;
        }
        ledger.captchaPasses.add(aes(Cipher.ENCRYPT_MODE, token + "---" + point, puzzle[0]));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("result", true);
        captchaReply(ex, true, null, data);
    }

    /** POST api/v1/sms/send {captcha, mobile}. */
    void sendSms(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String captcha = Exchange.str(body, "captcha");
        String mobile = Exchange.str(body, "mobile");
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            captchaReply(ex, false, "手机号格式不正确", null);
            return;
        }
        if (captcha == null || !ledger.captchaPasses.remove(captcha)) {
            captchaReply(ex, false, "请先完成滑块验证", null);
            return;
        }
        String code = Ledger.digits(6);
        ledger.smsByCaptcha.put(captcha, new String[]{mobile, code});
        ledger.lastSms.put(mobile, code);
        System.out.println("[issuing-server] SMS stand-in: code " + code + " for " + mobile);
        captchaReply(ex, true, "发送成功", null);
    }

    /** POST api/v1/sms/verify {captcha, mobileCaptcha, requestDid}: repData {code: ticket, applicantDid}. */
    void verifySms(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String captcha = Exchange.str(body, "captcha");
        String did = Exchange.str(body, "requestDid");
        String[] sent = captcha == null ? null : ledger.smsByCaptcha.get(captcha);
        if (sent == null || did == null || !sent[1].equals(Exchange.str(body, "mobileCaptcha"))) {
            captchaReply(ex, false, "短信验证码错误", null);
            return;
        }
        ledger.smsByCaptcha.remove(captcha);
        String ticket = IdUtil.simpleUUID();
        ledger.tickets.put(ticket, new String[]{sent[0], did});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("code", ticket);
        data.put("applicantDid", did);
        captchaReply(ex, true, null, data);
    }

    /** POST api/v1/identity/verify {name, idCard}. */
    void identityVerify(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        if (ledger.person(Exchange.str(body, "idCard"), Exchange.str(body, "name")) == null) {
            ex.refuse(400, "身份信息核验未通过");
            return;
        }
        ex.ok(new LinkedHashMap<String, Object>());
    }

    /** POST ctidAuth/auth (multipart name, idCode, file): {token}. */
    void authByFace(Exchange ex) throws Exception {
        Exchange.Multipart form = ex.multipart();
        String name = form.text.get("name");
        String idCode = form.text.get("idCode");
        byte[] picture = form.files.get("file");
        if (ledger.person(idCode, name) == null || picture == null || picture.length == 0) {
            ex.refuse(400, "人脸认证未通过");
            return;
        }
        String token = IdUtil.simpleUUID();
        ledger.faceTokens.put(token, new String[]{idCode, name});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        ex.ok(data);
    }

    /** POST api/v1/face/init {metaInfo, userId}: data is the certifyId. */
    void initFaceVerify(Exchange ex) throws Exception {
        JsonObject body = ex.jsonObject();
        String did = Exchange.str(body, "userId");
        if (ledger.document(did) == null) {
            ex.refuse(404, "DID未注册");
            return;
        }
        String certifyId = IdUtil.simpleUUID();
        ledger.certifyIds.put(certifyId, did);
        ex.ok(certifyId);
    }

    /** GET api/v1/face/status/{certifyId}: {certifyId, passed, token}. */
    void getFaceVerifyStatus(Exchange ex) throws Exception {
        String certifyId = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        if (ledger.certifyIds.remove(certifyId) == null) {
            ex.refuse(404, "认证记录不存在");
            return;
        }
        String token = IdUtil.simpleUUID();
        ledger.faceTokens.put(token, new String[]{null, null});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("certifyId", certifyId);
        data.put("passed", true);
        data.put("token", token);
        ex.ok(data);
    }

    private static String aes(int mode, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
