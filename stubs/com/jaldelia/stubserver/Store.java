package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's state, kept in memory: the tables seeded from the data file (tenants,
 * users, orgs, roles, groups, apps, menus, flows), the sessions with their tokens, and the
 * uploaded files.
 */
public class Store {

    /** One sign-in of one user in one tenant. A revoked session is logged out (code 1028). */
    public static class Session {
        public final int userId;
        public final int tenantId;
        volatile boolean revoked;

        Session(int userId, int tenantId) {
            this.userId = userId;
            this.tenantId = tenantId;
        }
    }

    public static class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] data;

        StoredFile(String name, String contentType, byte[] data) {
            this.name = name;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static class Token {
        final Session session;
        final long expires;

        Token(Session session, long expires) {
            this.session = session;
            this.expires = expires;
        }
    }

    /** Lifetime of a token in ms (system property jaldelia.stub.tokenTtl, in seconds). */
    public volatile long tokenTtl = Long.getLong("jaldelia.stub.tokenTtl", 7200L) * 1000;

    private final JsonObject tables;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store(Reader seed) {
        tables = JsonParser.parseReader(seed).getAsJsonObject();
    }

    /** Adds the rows of another seed file to the tables. */
    synchronized void add(Reader seed) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(seed).getAsJsonObject().entrySet()) {
            table(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
    }

    /** A seeded table, e.g. "users"; an unknown name gives a new empty table. */
    public synchronized JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(field) && !row.get(field).isJsonNull()
                    && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** Opens a session for the user in the tenant and returns its first token. */
    public String login(int userId, int tenantId) {
        return newToken(new Session(userId, tenantId));
    }

    /** The session of a valid token. Unknown or expired: 401 (the app refreshes); revoked: 1028. */
    public Session check(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || System.currentTimeMillis() >= t.expires) {
            throw new StubServer.Fail(401, "Token expired");
        }
        if (t.session.revoked) {
            throw new StubServer.Fail(1028, "Logged out");
        }
        return t.session;
    }

    /**
     * A new token for the session of the given one, even when that one has expired. Tokens the
     * server never issued and revoked sessions get 1028, so the app logs out instead of asking
     * again.
     */
    public String refresh(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.session.revoked) {
            throw new StubServer.Fail(1028, "Logged out");
        }
        return newToken(t.session);
    }

    /** Ends the session; its tokens then get 1028. */
    public void revoke(Session session) {
        session.revoked = true;
    }

    private String newToken(Session session) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), new Token(session, System.currentTimeMillis() + tokenTtl));
        return sb.toString();
    }

    /** Keeps an uploaded file and returns its id. */
    public String putFile(String name, String contentType, byte[] data) {
        String fid = UUID.randomUUID().toString().replace("-", "");
        files.put(fid, new StoredFile(name, contentType, data));
        return fid;
    }

    public StoredFile file(String fid) {
        return files.get(fid);
    }
}
