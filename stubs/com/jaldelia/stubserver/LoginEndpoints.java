package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.mindrot.jbcrypt.BCrypt;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in server: sign-in, registration and password reset. getMb hands out a one-time key r and
 * the user's BCrypt salt k, AES-encrypted with r; the app hashes the password with the salt,
 * encrypts the hash with r and sends it to loginMb, which compares it with the stored hash and
 * answers the companies of that phone; getToken then opens a session in the chosen company.
 * phoneLoginMb does the same for an SMS code (phoneLogin opens the session).
 *
 * No SMS goes out: phoneCode writes the code it sent to the server's log (smsCode reads it). The
 * picture code (captcha, checked by verify) is drawn into a PNG. A phone whose SMS code passed
 * validation / checkPhoneCode may then register once (into the company marked "signUp") or reset
 * its password once; passwords are kept as BCrypt hashes.
 */
public final class LoginEndpoints {
    private static final String IV = "Lh20180109rimNTu";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();
    /** 5x7 dot digits 0-9, two hex digits per row (bit 4 is the left column). */
    private static final String[] DIGITS = {"0E11131519110E", "040C040404040E", "0E11010204081F",
            "1F02040201110E", "02060A121F0202", "1F101E0101110E",
            "0608101E11110E", "1F010204080808", "0E11110E11110E", "0E11110F01020C"};

    /** One sign-in attempt under a key r: the phone it was asked for, and whether it passed. */
    private static class Attempt {
        final String phone;
        volatile boolean passed;

        Attempt(String phone) {
            this.phone = phone;
        }
    }

    private static final Map<String, Attempt> attempts = new ConcurrentHashMap<>();
    /** phone -> the SMS code last sent to it. */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Phones whose SMS code passed validation or checkPhoneCode, not yet used to register or reset. */
    private static final Set<String> verified = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Codes of the pictures served and not yet verified. */
    private static final Set<String> pictureCodes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static volatile String lastPicture;

    private LoginEndpoints() {
    }

    static void register() {
        StubServer.open("api/login/getMb", LoginEndpoints::getMb);
        StubServer.open("api/login/loginMb", LoginEndpoints::loginMb);
        StubServer.open("api/login/getToken", LoginEndpoints::getToken);
        StubServer.open("api/login/phoneLoginMb", LoginEndpoints::phoneLoginMb);
        StubServer.open("api/login/phoneLogin", LoginEndpoints::getToken);
        StubServer.open("api/user/captcha", LoginEndpoints::captcha);
        StubServer.open("api/user/verify", LoginEndpoints::verify);
        StubServer.open("api/user/phoneCode", LoginEndpoints::phoneCode);
        StubServer.open("api/login/validation", LoginEndpoints::checkPhoneCode);
        StubServer.open("api/user/checkPhoneCode", LoginEndpoints::checkPhoneCode);
        StubServer.open("api/login/regUser", LoginEndpoints::regUser);
        StubServer.open("api/user/resetPwd", LoginEndpoints::resetPwd);
    }

    /** The SMS code last sent to the phone (what its owner reads on it), or null. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The code drawn on the last picture served, or null. */
    public static String pictureCode() {
        return lastPicture;
    }

    private static Object getMb(StubServer.Call c) throws Exception {
        JsonObject user = user(c.json().get("phone").getAsString());
        String r = key();
        attempts.put(r, new Attempt(user.get("phone").getAsString()));
        String salt = user.get("password").getAsString().substring(0, 29);
        JsonObject d = new JsonObject();
        d.addProperty("r", r);
        d.addProperty("k", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, r, salt.getBytes(StandardCharsets.UTF_8))));
        return d;
    }

    private static Object loginMb(StubServer.Call c) throws Exception {
        JsonObject body = c.json();
        Attempt attempt = attempts.get(body.get("r").getAsString());
        if (attempt == null || !attempt.phone.equals(body.get("phone").getAsString())) {
            throw new StubServer.Fail(1001, "登录已过期，请重新登录");
        }
        String hash;
        try {
            hash = new String(aes(Cipher.DECRYPT_MODE, body.get("r").getAsString(),
                    Base64.getDecoder().decode(body.get("pwd").getAsString())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            hash = "";
        }
        if (!hash.equals(user(attempt.phone).get("password").getAsString())) {
            throw new StubServer.Fail(1002, "账号或密码错误");
        }
        attempt.passed = true;
        JsonObject d = new JsonObject();
        d.add("tenants", tenants(attempt.phone));
        return d;
    }

    private static Object getToken(StubServer.Call c) {
        JsonObject body = c.json();
        Attempt attempt = attempts.get(body.get("r").getAsString());
        JsonObject user = StubServer.store().find("users", "id", body.get("userId").getAsInt());
        if (attempt == null || !attempt.passed || user == null || !attempt.phone.equals(user.get("phone").getAsString())
                || user.get("tenantId").getAsInt() != body.get("tenantId").getAsInt()) {
            throw new StubServer.Fail(1001, "登录已过期，请重新登录");
        }
        attempts.remove(body.get("r").getAsString());
        return token(user);
    }

    /** {phone, phoneCode}: a new key r, already passed, and the companies of the phone. */
    private static Object phoneLoginMb(StubServer.Call c) {
        JsonObject body = c.json();
        String phone = body.get("phone").getAsString();
        JsonArray tenants = tenants(phone);
        if (tenants.size() == 0) {
            throw new StubServer.Fail(1002, "该手机号未注册");
        }
        if (!checkSms(phone, body.get("phoneCode").getAsString())) {
            throw new StubServer.Fail(1003, "验证码错误");
        }
        String r = key();
        Attempt attempt = new Attempt(phone);
        attempt.passed = true;
        attempts.put(r, attempt);
        JsonObject d = new JsonObject();
        d.addProperty("r", r);
        d.add("tenants", tenants);
        return d;
    }

    /** A PNG of a new four-digit code. */
    private static Object captcha(StubServer.Call c) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        int dot = 4;
        BufferedImage image = new BufferedImage(25 * dot, 9 * dot, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int col = x / dot % 6 - 1;
                int row = y / dot - 1;
                int digit = x / dot / 6;
                boolean on = digit < 4 && col >= 0 && row >= 0 && row < 7
                        && (Integer.parseInt(DIGITS[code.charAt(digit) - '0'].substring(row * 2, row * 2 + 2), 16) >> (4 - col) & 1) == 1;
                image.setRGB(x, y, on ? 0x1E5EC8 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        pictureCodes.add(code.toString());
        lastPicture = code.toString();
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }

    /** ?code=: right once for the code of a picture served. */
    private static Object verify(StubServer.Call c) {
        String code = c.query("code");
        if (code == null || !pictureCodes.remove(code)) {
            throw new StubServer.Fail(1003, "图形验证码错误");
        }
        return null;
    }

    /** ?phone=: sends a new six-digit code (to the log). */
    private static Object phoneCode(StubServer.Call c) {
        String phone = c.query("phone");
        if (phone == null || !phone.matches("\\d+")) {
            throw new StubServer.Fail(1004, "请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stub server] SMS to " + phone + ": 验证码 " + code);
        return null;
    }

    /** ?phone=&phoneCode=: the phone may then register or reset its password once. */
    private static Object checkPhoneCode(StubServer.Call c) {
        String phone = c.query("phone");
        if (!checkSms(phone, c.query("phoneCode"))) {
            throw new StubServer.Fail(1003, "验证码错误");
        }
        verified.add(phone);
        return null;
    }

    /**
     * {cnName, userPassword, areaCode, phone}: a new user in the company open to sign-ups. The app
     * joins the area code to the number ("+852" and "91234567" give "+85291234567"); the user's
     * phone is the number that the SMS code was checked for.
     */
    private static Object regUser(StubServer.Call c) {
        JsonObject body = c.json();
        String phone = body.get("phone").getAsString().substring(body.get("areaCode").getAsString().length());
        Store store = StubServer.store();
        synchronized (store) {
            if (store.find("users", "phone", phone) != null) {
                throw new StubServer.Fail(1005, "该手机号已注册");
            }
            if (!verified.remove(phone)) {
                throw new StubServer.Fail(1003, "请先验证手机号");
            }
            JsonObject tenant = store.find("tenants", "signUp", true);
            if (tenant == null) {
                throw new StubServer.Fail(1006, "暂不开放注册");
            }
            int id = 0;
            JsonArray orgs = new JsonArray();
            for (JsonElement e : store.table("users")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            for (JsonElement e : store.table("orgs")) {
                JsonObject org = e.getAsJsonObject();
                if (org.get("tenantId").equals(tenant.get("tenantId")) && org.get("parentId").getAsInt() == 0) {
                    orgs.add(org.get("id"));
                }
            }
            JsonObject user = new JsonObject();
            user.addProperty("id", id + 1);
            user.add("tenantId", tenant.get("tenantId"));
            user.addProperty("userName", phone);
            user.add("cnName", body.get("cnName"));
            user.add("nickName", body.get("cnName"));
            user.addProperty("phone", phone);
            user.add("areaCode", body.get("areaCode"));
            user.addProperty("password", BCrypt.hashpw(body.get("userPassword").getAsString(), BCrypt.gensalt()));
            user.add("orgs", orgs);
            user.add("roles", new JsonArray());
            store.table("users").add(user);
        }
        return true;
    }

    /** {phone, pwd}: the new password of the phone (in each of its companies). */
    private static Object resetPwd(StubServer.Call c) {
        JsonObject body = c.json();
        String phone = body.get("phone").getAsString();
        if (!verified.remove(phone)) {
            throw new StubServer.Fail(1003, "请先验证手机号");
        }
        String hash = BCrypt.hashpw(body.get("pwd").getAsString(), BCrypt.gensalt());
        Store store = StubServer.store();
        synchronized (store) {
            for (JsonElement e : store.table("users")) {
                if (phone.equals(e.getAsJsonObject().get("phone").getAsString())) {
                    e.getAsJsonObject().addProperty("password", hash);
                }
            }
        }
        return true;
    }

    /** True once for the code last sent to the phone. */
    private static boolean checkSms(String phone, String code) {
        return phone != null && code != null && smsCodes.remove(phone, code);
    }

    /** The reply of a sign-in: the new session's token and the user as TokenEntity reads it. */
    static JsonObject token(JsonObject user) {
        Store store = StubServer.store();
        int tenantId = user.get("tenantId").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("token", store.login(user.get("id").getAsInt(), tenantId));
        d.addProperty("companyName", store.find("tenants", "tenantId", tenantId).get("companyName").getAsString());
        d.addProperty("userId", user.get("id").getAsInt());
        for (String field : new String[]{"userName", "nickName", "photo", "phone"}) {
            d.add(field, user.get(field));
        }
        JsonArray orgs = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("orgs")) {
            JsonObject org = store.find("orgs", "id", id.getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("id", org.get("id").getAsInt());
            // the department's path, as org/list sends it: 研发部-前端组
            o.add("orgName", ContactsEndpoints.org(org).get("path"));
            orgs.add(o);
        }
        d.add("orgs", orgs);
        return d;
    }

    /** The companies of a phone, as TenantListEntity.DataBean reads them. */
    static JsonArray tenants(String phone) {
        Store store = StubServer.store();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("phone").getAsString())) {
                JsonObject t = new JsonObject();
                t.addProperty("tenantId", u.get("tenantId").getAsInt());
                t.addProperty("userId", u.get("id").getAsInt());
                t.addProperty("companyName", store.find("tenants", "tenantId", u.get("tenantId")).get("companyName").getAsString());
                list.add(t);
            }
        }
        return list;
    }

    /** The first user row of the phone; an unknown phone fails as a wrong password does. */
    static JsonObject user(String phone) {
        JsonObject user = StubServer.store().find("users", "phone", phone);
        if (user == null) {
            throw new StubServer.Fail(1002, "账号或密码错误");
        }
        return user;
    }

    /** A new one-time key of 16 letters and digits (an AES-128 key as the app uses it). */
    static String key() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }
}
