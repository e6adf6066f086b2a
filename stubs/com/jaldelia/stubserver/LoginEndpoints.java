package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: password sign-in. getMb hands out a one-time key r and the user's BCrypt salt
 * k, AES-encrypted with r; the app hashes the password with the salt, encrypts the hash with r and
 * sends it to loginMb, which compares it with the stored hash and answers the companies of that
 * phone; getToken then opens a session in the chosen company.
 */
final class LoginEndpoints {
    private static final String IV = "Lh20180109rimNTu";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /** One sign-in attempt under a key r: the phone it was asked for, and whether it passed. */
    private static class Attempt {
        final String phone;
        volatile boolean passed;

        Attempt(String phone) {
            this.phone = phone;
        }
    }

    private static final Map<String, Attempt> attempts = new ConcurrentHashMap<>();

    private LoginEndpoints() {
    }

    static void register() {
        StubServer.open("api/login/getMb", LoginEndpoints::getMb);
        StubServer.open("api/login/loginMb", LoginEndpoints::loginMb);
        StubServer.open("api/login/getToken", LoginEndpoints::getToken);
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
            o.addProperty("orgName", org.get("orgName").getAsString());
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
