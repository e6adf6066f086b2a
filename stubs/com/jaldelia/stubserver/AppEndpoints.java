package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in server: what the main screen asks on start: the unread counts on the OA tab (from the
 * flows and drafts kept) and the newest app version with its package.
 */
final class AppEndpoints {

    private AppEndpoints() {
    }

    static void register() {
        StubServer.route("api/oa/unread", AppEndpoints::unread);
        StubServer.route("api/app/lastVersion", AppEndpoints::lastVersion);
    }

    /** Flows waiting for the user, copies the user hasn't read, the user's drafts. */
    private static Object unread(StubServer.Call c) {
        int waiting = 0;
        int copies = 0;
        for (JsonElement e : StubServer.store().table("flows")) {
            JsonObject flow = e.getAsJsonObject();
            if (flow.get("tenantId").getAsInt() != c.session.tenantId) {
                continue;
            }
            if (flow.get("status").getAsInt() == 1 && has(flow.getAsJsonArray("assignees"), c.session.userId)) {
                waiting++;
            }
            if (has(flow.getAsJsonArray("copyTo"), c.session.userId) && !has(flow.getAsJsonArray("copyRead"), c.session.userId)) {
                copies++;
            }
        }
        int drafts = 0;
        for (JsonElement e : StubServer.store().table("drafts")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == c.session.userId) {
                drafts++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("unreadMsgNum", 0);
        d.addProperty("unDisFlowNum", waiting);
        d.addProperty("unreadCopyNum", copies);
        d.addProperty("draftNum", drafts);
        return d;
    }

    /** The last version row; its package is kept as a file on first ask. */
    private static synchronized Object lastVersion(StubServer.Call c) {
        JsonArray versions = StubServer.store().table("versions");
        if (versions.size() == 0) {
            return null;
        }
        JsonObject v = versions.get(versions.size() - 1).getAsJsonObject();
        if (!v.has("fid")) {
            byte[] pkg = ("stand-in package of version " + v.get("versionId").getAsString()).getBytes(StandardCharsets.UTF_8);
            v.addProperty("fid", StubServer.store().putFile(v.get("name").getAsString(), "application/vnd.android.package-archive", pkg));
        }
        return v;
    }

    static boolean has(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
