package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in server: OA approval flows. Flow definitions (flowDefs, in the categories of
 * flowCategories) give the tree of templates, the flow types and their nodes. Flows keep their
 * definition (flowId), status, initiator, current node and assignees, who handled them, copies and
 * dates (seeded as days before the server started). Each user's flow groups (oaGroups) belong to
 * one list kind (owner) and gather flows by definition (flowId) or by a move (items); group 0 is
 * the whole list.
 *
 * List kinds (type): -2 created, -1 waiting to be sent (the user's own, not yet sent), 1 waiting
 * for the user, 2 handled by the user, 3 started by the user, 4 copied to the user, 5 and 20 all
 * the user takes part in, 8 all the company's (shown to managers), 21 as 1 (narrowed by initiator).
 */
final class OaEndpoints {
    private static final long DAY = 24 * 3600 * 1000L;
    private static final long START = startOfToday();

    private OaEndpoints() {
    }

    static void register() {
        StubServer.route("api/oa/tree", OaEndpoints::tree);
        StubServer.route("api/oa/runList", c -> defs(c, null));
        StubServer.route("api/flow/run", c -> defs(c, c.query("keyword")));
        StubServer.route("api/flow/groups", OaEndpoints::categories);
        StubServer.route("api/flow/nodes", OaEndpoints::nodes);
        StubServer.route("api/flow/dataList", OaEndpoints::dataList);
        StubServer.route("api/flow/taskAudit", OaEndpoints::audit);
        StubServer.route("api/oa/showPost", c -> isManager(c.session));
        StubServer.route("api/oa/groups", OaEndpoints::groups);
        StubServer.route("api/oa/addGroup", OaEndpoints::addGroup);
        StubServer.route("api/oa/deleteGroup", OaEndpoints::deleteGroup);
        StubServer.route("api/oa/move", OaEndpoints::move);
        StubServer.route("api/oa/delete", OaEndpoints::delete);
    }

    /** The categories with their definitions (all=false: only those in use). */
    private static synchronized Object tree(StubServer.Call c) {
        JsonArray tree = new JsonArray();
        for (JsonObject cat : rows("flowCategories", c.session.tenantId)) {
            JsonArray children = new JsonArray();
            for (JsonObject def : rows("flowDefs", c.session.tenantId)) {
                if (def.get("flowGroup").getAsString().equals(cat.get("value").getAsString())
                        && (!"false".equals(c.query("all")) || def.get("isUsed").getAsInt() == 1)) {
                    JsonObject app = new JsonObject();
                    app.add("id", def.get("id"));
                    app.add("formId", def.get("formId"));
                    app.add("name", def.get("formName"));
                    app.addProperty("system", false);
                    app.add("isUsed", def.get("isUsed"));
                    app.add("icon", def.get("icon"));
                    app.add("backcolor", def.get("backcolor"));
                    children.add(app);
                }
            }
            JsonObject node = new JsonObject();
            node.add("formId", cat.get("value"));
            node.add("name", cat.get("label"));
            node.add("children", children);
            tree.add(node);
        }
        return tree;
    }

    /** The flow definitions, all or those of one category (keyword = its value). */
    private static synchronized Object defs(StubServer.Call c, String category) {
        JsonArray list = new JsonArray();
        for (JsonObject def : rows("flowDefs", c.session.tenantId)) {
            if (category == null || category.isEmpty() || category.equals(def.get("flowGroup").getAsString())) {
                JsonObject d = def.deepCopy();
                d.remove("nodes");
                list.add(d);
            }
        }
        return list;
    }

    private static synchronized Object categories(StubServer.Call c) {
        return rows("flowCategories", c.session.tenantId);
    }

    /** The nodes of the definition whose procKey is given ("0": none). */
    private static synchronized Object nodes(StubServer.Call c) {
        for (JsonObject def : rows("flowDefs", c.session.tenantId)) {
            if (def.get("procKey").getAsString().equals(c.query("id"))) {
                return def.get("nodes");
            }
        }
        return new JsonArray();
    }

    /** One page of a list kind, by the filters sent; data: {data: [items], totalPage}. */
    private static synchronized Object dataList(StubServer.Call c) {
        JsonObject q = c.json();
        int type = num(q, "type", 1);
        int kind = type == 21 ? 1 : type;
        int user = c.session.userId;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : flows(c.session.tenantId)) {
            if (inList(f, kind, c.session) && matches(f, q, kind, user)) {
                found.add(f);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
        int page = Math.max(1, num(q, "page", 1));
        int size = Math.max(1, num(q, "size", 50));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            items.add(item(found.get(i), user));
        }
        JsonObject d = new JsonObject();
        d.add("data", items);
        d.addProperty("totalPage", (found.size() + size - 1) / size);
        return d;
    }

    private static boolean inList(JsonObject f, int kind, Store.Session s) {
        int user = s.userId;
        int status = f.get("status").getAsInt();
        boolean mine = f.get("initiator").getAsInt() == user;
        switch (kind) {
            case -2:
            case -1:
                return mine && status == kind;
            case 1:
                return status == 1 && AppEndpoints.has(f.getAsJsonArray("assignees"), user);
            case 2:
                return has(f, "handled", user);
            case 3:
                return mine && status > 0;
            case 4:
                return has(f, "copyTo", user);
            case 8:
                return status > 0 && isManager(s);
            default:
                return status > 0 && (mine || has(f, "assignees", user) || has(f, "handled", user) || has(f, "copyTo", user));
        }
    }

    static boolean matches(JsonObject f, JsonObject q, int kind, int user) {
        JsonObject def = StubServer.store().find("flowDefs", "id", f.get("flowId"));
        String status = text(q, "status");
        String keyword = text(q, "keyword");
        String globalId = text(q, "globalId");
        String category = text(q, "flowGroup");
        String nodeId = text(q, "nodeId");
        String groupId = text(q, "groupId");
        long created = f.get("createdTime").getAsLong();
        long done = f.has("endTime") ? f.get("endTime").getAsLong() : 0;
        return (status == null || status.equals(f.get("status").getAsString()))
                && (keyword == null || f.get("title").getAsString().contains(keyword) || f.get("code").getAsString().contains(keyword))
                && (globalId == null || globalId.equals(def.get("globalId").getAsString()))
                && (category == null || category.equals(def.get("flowGroup").getAsString()))
                && (nodeId == null || atNode(f, def, nodeId, text(q, "isBefore")))
                && (num(q, "initiator", 0) == 0 || num(q, "initiator", 0) == f.get("initiator").getAsInt())
                && within(created, q, "submitStartTime", "submitEndTime")
                && (text(q, "completeStartTime") == null && text(q, "completeEndTime") == null
                    || done > 0 && within(done, q, "completeStartTime", "completeEndTime"))
                && (groupId == null || Integer.parseInt(groupId) <= 0 || groupOf(f, kind, user) == Integer.parseInt(groupId));
    }

    /** The flow's current node against the given one of its definition: at it, before it ("true") or after it ("false"). */
    private static boolean atNode(JsonObject f, JsonObject def, String nodeId, String before) {
        int at = -1;
        int node = -1;
        JsonArray nodes = def.getAsJsonArray("nodes");
        for (int i = 0; i < nodes.size(); i++) {
            String id = nodes.get(i).getAsJsonObject().get("nodeId").getAsString();
            at = id.equals(f.get("nodeId").getAsString()) ? i : at;
            node = id.equals(nodeId) ? i : node;
        }
        if (node < 0) {
            return false;
        }
        return "true".equals(before) ? at < node : "false".equals(before) ? at > node : at == node;
    }

    /** A date range as the app sends it: from the start of the first day to the end of the last. */
    private static boolean within(long time, JsonObject q, String from, String to) {
        String start = text(q, from);
        String end = text(q, to);
        return (start == null || time >= Long.parseLong(start)) && (end == null || time < Long.parseLong(end) + DAY);
    }

    /** The user's group of the list kind that holds the flow: the one it was moved to, else the first holding its definition. */
    private static int groupOf(JsonObject f, int owner, int user) {
        JsonObject byDef = null;
        for (JsonObject g : groups(user, owner)) {
            if (has(g, "items", f.get("id").getAsInt())) {
                return g.get("id").getAsInt();
            }
            if (byDef == null && has(g, "flowId", f.get("flowId").getAsInt())) {
                byDef = g;
            }
        }
        return byDef == null ? 0 : byDef.get("id").getAsInt();
    }

    private static JsonObject item(JsonObject f, int user) {
        JsonObject i = new JsonObject();
        i.addProperty("id", f.get("id").getAsString());
        if (f.has("taskId") && AppEndpoints.has(f.getAsJsonArray("assignees"), user)) {
            i.add("taskId", f.get("taskId"));
        }
        for (String key : new String[]{"title", "code", "status", "updatedTime", "endTime", "quickApproval", "digest"}) {
            if (f.has(key)) {
                i.add(key, f.get(key));
            }
        }
        i.add("startTime", f.get("createdTime"));
        JsonArray assignees = new JsonArray();
        for (JsonElement id : f.getAsJsonArray("assignees")) {
            JsonObject a = new JsonObject();
            a.add("name", name(id.getAsInt()));
            assignees.add(a);
        }
        i.add("currAssignee", assignees);
        JsonObject initiator = new JsonObject();
        initiator.add("id", f.get("initiator"));
        initiator.add("cnName", name(f.get("initiator").getAsInt()));
        i.add("initiator", initiator);
        return i;
    }

    /** Approves (result 1) or rejects (2) the task the user is assignee of; the flow ends so. */
    private static synchronized Object audit(StubServer.Call c) {
        JsonObject q = c.json();
        JsonObject f = flowBy(c.session.tenantId, "taskId", text(q, "taskId"));
        int result = num(q, "result", 0);
        if (f == null || !AppEndpoints.has(f.getAsJsonArray("assignees"), c.session.userId)) {
            throw new StubServer.Fail(403, "不是该流程的当前审批人");
        }
        if (result != 1 && result != 2) {
            throw new StubServer.Fail(400, "审批结果无效");
        }
        f.addProperty("status", result == 1 ? 2 : 3);
        f.add("assignees", new JsonArray());
        f.add("handled", add(f.has("handled") ? f.getAsJsonArray("handled") : new JsonArray(), c.session.userId));
        f.addProperty("endTime", System.currentTimeMillis());
        f.addProperty("updatedTime", System.currentTimeMillis());
        JsonObject d = new JsonObject();
        d.addProperty("id", f.get("id").getAsString());
        d.add("status", f.get("status"));
        d.add("taskId", f.remove("taskId"));
        return d;
    }

    private static synchronized boolean isManager(Store.Session s) {
        JsonObject user = StubServer.store().find("users", "id", s.userId);
        for (JsonElement id : user.getAsJsonArray("roles")) {
            JsonObject role = StubServer.store().find("roles", "id", id.getAsInt());
            if (role != null && "manager".equals(role.get("value").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Group 0 (the whole list) and the user's groups of the list kind, each with its count. */
    private static synchronized Object groups(StubServer.Call c) {
        int owner = Integer.parseInt(c.query("owner"));
        int user = c.session.userId;
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", 0);
        all.addProperty("name", "全部");
        all.add("flowId", new JsonArray());
        list.add(all);
        for (JsonObject g : groups(user, owner)) {
            JsonObject group = new JsonObject();
            group.add("id", g.get("id"));
            group.add("name", g.get("name"));
            group.add("flowId", g.get("flowId"));
            list.add(group);
        }
        int[] num = new int[list.size()];
        for (JsonObject f : flows(c.session.tenantId)) {
            if (inList(f, owner, c.session)) {
                num[0]++;
                int g = groupOf(f, owner, user);
                for (int i = 1; i < list.size(); i++) {
                    num[i] += list.get(i).getAsJsonObject().get("id").getAsInt() == g ? 1 : 0;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getAsJsonObject().addProperty("num", num[i]);
        }
        return list;
    }

    /** Creates a group {name, flowId, owner} or, with id, renames and refills one; data: its id. */
    private static synchronized Object addGroup(StubServer.Call c) {
        JsonObject q = c.json();
        String name = text(q, "name");
        if (name == null) {
            throw new StubServer.Fail(400, "分组名称不能为空");
        }
        JsonObject g;
        if (num(q, "id", 0) > 0) {
            g = group(c, num(q, "id", 0));
        } else {
            g = new JsonObject();
            int id = 0;
            for (JsonElement e : StubServer.store().table("oaGroups")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            g.addProperty("id", id + 1);
            g.addProperty("userId", c.session.userId);
            g.addProperty("owner", num(q, "owner", 0));
            g.add("items", new JsonArray());
            StubServer.store().table("oaGroups").add(g);
        }
        g.addProperty("name", name);
        g.add("flowId", q.has("flowId") ? q.getAsJsonArray("flowId") : new JsonArray());
        return g.get("id");
    }

    /** Deletes the user's groups whose ids the body (a JSON array) lists. */
    private static synchronized Object deleteGroup(StubServer.Call c) {
        JsonArray ids = JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement id : ids) {
            StubServer.store().table("oaGroups").remove(group(c, id.getAsInt()));
        }
        return true;
    }

    /** Moves flows (by task id or flow id) from group oldId to group id of the same list kind; 0: out of the groups moved to. */
    private static synchronized Object move(StubServer.Call c) {
        JsonObject q = c.json();
        JsonObject to = num(q, "id", 0) > 0 ? group(c, num(q, "id", 0)) : null;
        JsonObject from = num(q, "oldId", 0) > 0 ? group(c, num(q, "oldId", 0)) : null;
        JsonObject any = to != null ? to : from;
        if (any == null) {
            return true;
        }
        for (JsonElement key : q.getAsJsonArray("taskIds")) {
            JsonObject f = flowBy(c.session.tenantId, "taskId", key.getAsString());
            f = f != null ? f : flowBy(c.session.tenantId, "id", key.getAsString());
            if (f == null) {
                throw new StubServer.Fail(404, "流程不存在");
            }
            for (JsonObject g : groups(c.session.userId, any.get("owner").getAsInt())) {
                g.getAsJsonArray("items").remove(f.get("id"));
            }
            if (to != null) {
                to.getAsJsonArray("items").add(f.get("id"));
            }
        }
        return true;
    }

    /** Deletes the user's own flows that were not sent yet (lists -1 and -2). */
    private static synchronized Object delete(StubServer.Call c) {
        JsonObject q = c.json();
        for (JsonElement id : q.getAsJsonArray("ids")) {
            JsonObject f = flowBy(c.session.tenantId, "id", id.getAsString());
            if (f == null || f.get("initiator").getAsInt() != c.session.userId || f.get("status").getAsInt() >= 0) {
                throw new StubServer.Fail(403, "只能删除自己未发出的流程");
            }
            StubServer.store().table("flows").remove(f);
        }
        return true;
    }

    /** The tenant's flows; seeded days (daysAgo, doneDaysAgo) become times on first use. */
    static List<JsonObject> flows(int tenantId) {
        List<JsonObject> flows = rows("flows", tenantId);
        for (JsonObject f : flows) {
            if (!f.has("createdTime")) {
                long created = START - (f.has("daysAgo") ? f.get("daysAgo").getAsLong() : 0) * DAY + 9 * 3600 * 1000L;
                f.addProperty("createdTime", created);
                f.addProperty("updatedTime", created);
                if (f.has("doneDaysAgo")) {
                    f.addProperty("endTime", START - f.get("doneDaysAgo").getAsLong() * DAY + 17 * 3600 * 1000L);
                    f.add("updatedTime", f.get("endTime"));
                }
            }
        }
        return flows;
    }

    private static JsonObject flowBy(int tenantId, String field, String value) {
        for (JsonObject f : flows(tenantId)) {
            if (f.has(field) && f.get(field).getAsString().equals(value)) {
                return f;
            }
        }
        return null;
    }

    private static List<JsonObject> groups(int user, int owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("oaGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("userId").getAsInt() == user && g.get("owner").getAsInt() == owner) {
                list.add(g);
            }
        }
        return list;
    }

    /** One of the user's groups, or 404. */
    private static JsonObject group(StubServer.Call c, int id) {
        JsonObject g = StubServer.store().find("oaGroups", "id", id);
        if (g == null || g.get("userId").getAsInt() != c.session.userId) {
            throw new StubServer.Fail(404, "分组不存在");
        }
        return g;
    }

    private static List<JsonObject> rows(String table, int tenantId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : StubServer.store().table(table)) {
            if (e.getAsJsonObject().get("tenantId").getAsInt() == tenantId) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonElement name(int userId) {
        JsonObject u = StubServer.store().find("users", "id", userId);
        return u == null ? null : u.get("cnName");
    }

    private static boolean has(JsonObject row, String field, int id) {
        return row.has(field) && AppEndpoints.has(row.getAsJsonArray(field), id);
    }

    private static JsonArray add(JsonArray ids, int id) {
        if (!AppEndpoints.has(ids, id)) {
            ids.add(id);
        }
        return ids;
    }

    /** A value the app sent; missing, empty and the text "null" all mean none. */
    private static String text(JsonObject q, String key) {
        JsonElement e = q.get(key);
        String s = e == null || e.isJsonNull() ? null : e.getAsString();
        return s == null || s.isEmpty() || s.equals("null") ? null : s;
    }

    private static int num(JsonObject q, String key, int none) {
        String s = text(q, key);
        return s == null ? none : Integer.parseInt(s);
    }

    private static long startOfToday() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }
}
