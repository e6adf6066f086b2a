package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in server: the Mine tab. A user's profile (read with its version updatedTime, so an
 * unchanged one answers no data; nickname and photo updated by the user himself), the password
 * change (gs hands out a one-time key r and the salt as getMb does; setPwd checks the old hash
 * and keeps the new one), the user's bank cards (table "cards") and the agreement pages.
 */
final class MineEndpoints {

    /** One-time keys handed out by gs, with the user each was asked for. */
    private static final Map<String, Integer> keys = new ConcurrentHashMap<>();

    private MineEndpoints() {
    }

    static void register() {
        StubServer.route("api/user/update", MineEndpoints::update);
        StubServer.route("api/user/gs", MineEndpoints::gs);
        StubServer.route("api/user/setPwd", MineEndpoints::setPwd);
        StubServer.route("api/card/list", MineEndpoints::cards);
        StubServer.route("api/card/add", MineEndpoints::addCard);
        StubServer.open("userAgree", MineEndpoints::page);
        StubServer.open("privacyAgree", MineEndpoints::page);
    }

    /** The agreement pages the settings open (table "pages": path, html); static, so GET only. */
    private static Object page(StubServer.Call c) {
        if (!"GET".equals(c.exchange.getRequestMethod())) {
            return new StubServer.Raw(405, "text/plain", new byte[0]);
        }
        JsonObject page = StubServer.store().find("pages", "path", c.path);
        return new StubServer.Raw(200, "text/html;charset=utf-8", page.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /** {id, nickName?, photo?}: a user changes his own nickname and picture ("" drops it). */
    private static Object update(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject user = self(c, body.get("id").getAsInt());
        if (body.has("nickName")) {
            String nick = body.get("nickName").isJsonNull() ? "" : body.get("nickName").getAsString().trim();
            if (nick.isEmpty()) {
                throw new StubServer.Fail(400, "昵称不能为空");
            }
            user.addProperty("nickName", nick);
        }
        if (body.has("photo")) {
            String photo = body.get("photo").getAsString();
            if (!photo.isEmpty() && StubServer.store().file(photo) == null) {
                throw new StubServer.Fail(400, "文件不存在");
            }
            user.addProperty("photo", photo);
        }
        user.addProperty("updatedTime", Math.max(System.currentTimeMillis(), updated(user) + 1));
        return null;
    }

    /** {users:[{id}]}: per user a new key r and his salt k, AES-encrypted with r. */
    private static Object gs(StubServer.Call c) throws Exception {
        JsonObject d = new JsonObject();
        for (JsonElement e : c.json().getAsJsonArray("users")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            String salt = self(c, id).get("password").getAsString().substring(0, 29);
            String r = LoginEndpoints.key();
            keys.put(r, id);
            JsonObject x = new JsonObject();
            x.addProperty("r", r);
            x.addProperty("k", Base64.getEncoder().encodeToString(LoginEndpoints.aes(Cipher.ENCRYPT_MODE, r, salt.getBytes(StandardCharsets.UTF_8))));
            d.add(String.valueOf(id), x);
        }
        return d;
    }

    /** {id, oldPwd, newPwd, r}: both hashes AES-encrypted with r; the old one must match. */
    private static Object setPwd(StubServer.Call c) {
        JsonObject body = c.json();
        int id = body.get("id").getAsInt();
        JsonObject user = self(c, id);
        Integer asked = keys.remove(body.get("r").getAsString());
        if (asked == null || asked != id) {
            throw new StubServer.Fail(1001, "请求已过期，请重试");
        }
        String oldHash = decrypt(body.get("r").getAsString(), body.get("oldPwd").getAsString());
        if (!oldHash.equals(user.get("password").getAsString())) {
            throw new StubServer.Fail(1003, "原密码错误");
        }
        String newHash = decrypt(body.get("r").getAsString(), body.get("newPwd").getAsString());
        if (!newHash.matches("\\$2a\\$\\d\\d\\$[./A-Za-z0-9]{53}")) {
            throw new StubServer.Fail(400, "新密码格式错误");
        }
        user.addProperty("password", newHash);
        return true;
    }

    /** The signed-in user's cards in his company. */
    private static Object cards(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.store().table("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("userId").getAsInt() == c.session.userId && card.get("tenantId").getAsInt() == c.session.tenantId) {
                list.add(card);
            }
        }
        return list;
    }

    /**
     * A new card of the signed-in user: the fields the form requires, a card number that passes
     * the Luhn check and isn't bound yet. Answers his cards, the new one with them.
     */
    private static Object addCard(StubServer.Call c) {
        JsonObject card = c.json();
        for (String field : new String[]{"name", "idCard", "bankMainName", "bankNum", "bankType", "bankName", "uid", "sm4key", "bankpubkey", "privkey"}) {
            if (!card.has(field) || card.get(field).getAsString().trim().isEmpty()) {
                throw new StubServer.Fail(400, field + " 不能为空");
            }
        }
        String num = card.get("bankNum").getAsString().replace(" ", "");
        if (!luhn(num)) {
            throw new StubServer.Fail(400, "银行卡号有误");
        }
        card.addProperty("bankNum", num);
        JsonArray cards = StubServer.store().table("cards");
        synchronized (StubServer.store()) {
            for (JsonElement e : cards) {
                if (e.getAsJsonObject().get("bankNum").getAsString().equals(num)) {
                    throw new StubServer.Fail(400, "该卡已绑定");
                }
            }
            card.addProperty("id", cards.size() == 0 ? 1 : cards.get(cards.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
            card.addProperty("userId", c.session.userId);
            card.addProperty("tenantId", c.session.tenantId);
            cards.add(card);
        }
        return cards(c);
    }

    static boolean luhn(String num) {
        if (!num.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = num.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = num.charAt(i) - '0';
            if (j % 2 == 1) {
                k *= 2;
                k = k / 10 + k % 10;
            }
            sum += k;
        }
        return sum % 10 == 0;
    }

    /** A user of the caller's company. */
    private static JsonObject user(StubServer.Call c, int id) {
        JsonObject user = StubServer.store().find("users", "id", id);
        if (user == null || user.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(404, "用户不存在");
        }
        return user;
    }

    /** The caller himself: no one changes another user's profile or password. */
    private static JsonObject self(StubServer.Call c, int id) {
        if (id != c.session.userId) {
            throw new StubServer.Fail(403, "无权操作");
        }
        return user(c, id);
    }

    /** The row's version; seeded rows without one count as older than any the app keeps (1). */
    private static long updated(JsonObject user) {
        return user.has("updatedTime") ? user.get("updatedTime").getAsLong() : 1L;
    }

    private static String decrypt(String r, String base64) {
        try {
            return new String(LoginEndpoints.aes(Cipher.DECRYPT_MODE, r, Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
