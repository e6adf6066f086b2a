package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server: maps and scanning. Navigation records (a planned trip, then its start, steps
 * and end) are kept by navigation code; the positions of people come from the kept positions and
 * the navigation records, filtered by people, departments and time; scanning takes a computer's
 * pending sign-in by its uuid, which the scanning user then confirms or cancels (approvals are
 * looked up by MessagesEndpoints' api/flow/processDetail).
 */
final class MapsEndpoints {

    private MapsEndpoints() {
    }

    static void register() {
        StubServer.route("api/navi/upload", MapsEndpoints::uploadNavi);
        StubServer.route("api/navi/position", MapsEndpoints::position);
        StubServer.route("api/user/uploadPosition", MapsEndpoints::uploadPosition);
        StubServer.route("api/navi/destList", MapsEndpoints::destList);
        StubServer.route("api/navi/userNavigation", MapsEndpoints::userNavigation);
        StubServer.route("api/scan/qr", MapsEndpoints::scanQr);
        StubServer.route("api/scan/confirmLogin", MapsEndpoints::confirmLogin);
    }

    /**
     * type 0 plans a trip under a new navigation code; otherwise the records are added to the
     * user's trip of that code, and finishType ends it. Answers the type of what was kept: 0 for
     * the plan, else that of the last record (2 start, 0 step, 3 end).
     */
    private static synchronized Object uploadNavi(StubServer.Call c) {
        JsonObject body = c.json();
        String code = body.has("navigationCode") ? body.get("navigationCode").getAsString() : "";
        JsonObject trip = StubServer.store().find("navigations", "navigationCode", code);
        int type;
        if (body.has("type") && body.get("type").getAsInt() == 0) {
            if (code.isEmpty() || trip != null || !body.has("startPosition") || !body.has("planDestPosition")) {
                throw new StubServer.Fail(1003, "参数错误");
            }
            trip = body.deepCopy();
            trip.remove("type");
            trip.addProperty("userId", c.session.userId);
            trip.addProperty("tenantId", c.session.tenantId);
            trip.add("record", new JsonArray());
            StubServer.store().table("navigations").add(trip);
            type = 0;
        } else {
            JsonArray records = body.has("record") ? body.getAsJsonArray("record") : new JsonArray();
            if (trip == null || trip.get("userId").getAsInt() != c.session.userId || trip.has("finishType")
                    || records.size() == 0 || (body.has("userId") && body.get("userId").getAsInt() != c.session.userId)) {
                throw new StubServer.Fail(1003, "参数错误");
            }
            trip.getAsJsonArray("record").addAll(records);
            if (body.has("finishType")) {
                trip.add("finishType", body.get("finishType"));
                trip.add("endPosition", body.get("endPosition"));
            }
            type = records.get(records.size() - 1).getAsJsonObject().get("type").getAsInt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("navigationCode", code);
        return d;
    }

    /** The caller's position as the app reports it (a PoiBean), kept with the positions of people. */
    private static synchronized Object uploadPosition(StubServer.Call c) {
        JsonObject position = c.json().getAsJsonObject("position");
        JsonObject p = new JsonObject();
        p.addProperty("userId", c.session.userId);
        p.add("lat", position.getAsJsonObject("point").get("lat"));
        p.add("lng", position.getAsJsonObject("point").get("lon"));
        p.add("time", position.get("time"));
        StubServer.store().table("positions").add(p);
        return true;
    }

    /**
     * The positions of the tenant's people in contacts (users and departments: both lists, where
     * given, must match), within startTime..endTime, oldest first; lastPosition keeps only each
     * one's newest. People without positions are left out.
     */
    private static Object position(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject contacts = body.has("contacts") ? body.getAsJsonObject("contacts") : new JsonObject();
        long from = body.has("startTime") ? body.get("startTime").getAsLong() : Long.MIN_VALUE;
        long to = body.has("endTime") ? body.get("endTime").getAsLong() : Long.MAX_VALUE;
        boolean last = body.has("lastPosition") && body.get("lastPosition").getAsBoolean();
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("positions")) {
            points.add(e.getAsJsonObject());
        }
        for (JsonElement e : StubServer.store().table("navigations")) {
            for (JsonElement r : e.getAsJsonObject().getAsJsonArray("record")) {
                JsonObject p = r.getAsJsonObject().deepCopy();
                p.add("userId", e.getAsJsonObject().get("userId"));
                points.add(p);
            }
        }
        Map<Integer, List<JsonObject>> byUser = new TreeMap<>();
        for (JsonObject p : points) {
            int userId = p.get("userId").getAsInt();
            long time = p.get("time").getAsLong();
            JsonObject user = StubServer.store().find("users", "id", userId);
            if (user == null || user.get("tenantId").getAsInt() != c.session.tenantId || time < from || time > to
                    || !matches(contacts, "users", ids(userId))
                    || !matches(contacts, "orgs", user.getAsJsonArray("orgs"))
                    || !matches(contacts, "roles", user.getAsJsonArray("roles"))) {
                continue;
            }
            byUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : byUser.entrySet()) {
            List<JsonObject> list = e.getValue();
            list.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
            if (last) {
                list = list.subList(list.size() - 1, list.size());
            }
            JsonArray positionList = new JsonArray();
            for (JsonObject p : list) {
                JsonObject point = new JsonObject();
                point.addProperty("a", p.get("lat").getAsDouble());
                point.addProperty("b", p.get("lng").getAsDouble());
                JsonObject position = new JsonObject();
                position.add("point", point);
                JsonObject item = new JsonObject();
                item.addProperty("dateTime", p.get("time").getAsString());
                item.add("position", position);
                positionList.add(item);
            }
            JsonObject user = StubServer.store().find("users", "id", e.getKey());
            JsonObject d = new JsonObject();
            d.addProperty("userId", e.getKey());
            d.add("userName", user.get("cnName"));
            if (user.has("photo")) {
                d.add("photo", user.get("photo"));
            }
            d.add("positionList", positionList);
            data.add(d);
        }
        return data;
    }

    /** A trip of the tenant by its navigation code, with its records (for the replay). */
    private static Object userNavigation(StubServer.Call c) {
        JsonObject trip = StubServer.store().find("navigations", "navigationCode", c.query("pathCode"));
        if (trip == null || trip.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(1003, "参数错误");
        }
        return trip;
    }

    /** The tenant's destination types. */
    private static Object destList(StubServer.Call c) {
        JsonArray data = new JsonArray();
        for (JsonElement e : StubServer.store().table("destinations")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("tenantId").getAsInt() == c.session.tenantId) {
                JsonObject d = new JsonObject();
                d.add("label", row.get("label"));
                d.addProperty("check", false);
                data.add(d);
            }
        }
        return data;
    }

    /** A computer's sign-in waiting for a scan is taken by the scanning user; answers its uuid. */
    private static synchronized Object scanQr(StubServer.Call c) {
        JsonObject login = StubServer.store().find("scanLogins", "uuid", c.query("uuid"));
        if (login == null || !"waiting".equals(login.get("status").getAsString())) {
            throw new StubServer.Fail(1003, "参数错误");
        }
        login.addProperty("status", "scanned");
        login.addProperty("userId", c.session.userId);
        return login.get("uuid").getAsString();
    }

    /**
     * The user who scanned it confirms (status 1: the computer gets a session of that user) or
     * cancels (2) the sign-in.
     */
    private static synchronized Object confirmLogin(StubServer.Call c) {
        JsonObject login = StubServer.store().find("scanLogins", "uuid", c.query("uuid"));
        String status = c.query("status");
        if (login == null || !"scanned".equals(login.get("status").getAsString())
                || login.get("userId").getAsInt() != c.session.userId || !("1".equals(status) || "2".equals(status))) {
            throw new StubServer.Fail(1003, "参数错误");
        }
        if ("1".equals(status)) {
            login.addProperty("status", "confirmed");
            login.addProperty("token", StubServer.store().login(c.session.userId, c.session.tenantId));
        } else {
            login.addProperty("status", "cancelled");
        }
        return true;
    }

    /** True when contacts gives no such list, or the list shares an id with the given ones. */
    private static boolean matches(JsonObject contacts, String list, JsonArray ids) {
        if (!contacts.has(list) || contacts.get(list).isJsonNull()) {
            return true;
        }
        for (JsonElement want : contacts.getAsJsonArray(list)) {
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                if (want.getAsInt() == id.getAsInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray ids(int id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }
}
