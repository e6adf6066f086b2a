package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: what the Messages tab and the chat screen ask besides the socket: a group's
 * details (only when changed since the updatedTime given), search of groups, the system groups
 * that greet a new sign-in, the per-user conversation settings (pin), the answer to a join
 * request, the approval cards' details and a group's tasks and notices for the side panel. The
 * chat history (api/chat/msgList) comes from the relay, which keeps the frames; users, and the
 * approving and flow lists, are the contacts' and the OA area's endpoints.
 */
final class MessagesEndpoints {

    private MessagesEndpoints() {
    }

    static void register() {
        StubServer.route("api/group/one", MessagesEndpoints::oneGroup);
        StubServer.route("api/group/search", MessagesEndpoints::searchGroup);
        StubServer.route("api/group/setting", MessagesEndpoints::setting);
        StubServer.route("api/group/confirmAdd", MessagesEndpoints::confirmAdd);
        StubServer.route("api/chat/sysGroup", MessagesEndpoints::sysGroup);
        StubServer.route("api/chat/msgList", c -> StubServer.relay().msgList(c));
        StubServer.route("api/flow/processDetail", MessagesEndpoints::processDetail);
        StubServer.route("api/groupTask/list", MessagesEndpoints::groupTasks);
        StubServer.route("api/groupTask/update", MessagesEndpoints::confirmNotice);
    }

    /** A group of the caller's company; data null when it has not changed since updatedTime. */
    private static Object oneGroup(StubServer.Call c) {
        JsonObject group = GroupsEndpoints.group(c, c.query("groupId"));
        long since = c.query("updatedTime") == null ? 0 : Long.parseLong(c.query("updatedTime"));
        if (since > 0 && group.has("updatedTime") && since >= group.get("updatedTime").getAsLong()) {
            return null;
        }
        JsonObject d = new JsonObject();
        d.addProperty("groupId", group.get("groupId").getAsString());
        for (String field : new String[]{"name", "photo", "groupType", "updatedTime"}) {
            d.add(field, group.get(field));
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("groupUsers")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            JsonObject row = StubServer.store().find("users", "id", u.get("id").getAsInt());
            u.add("nickName", row != null ? row.get("nickName") : null);
            users.add(u);
        }
        d.add("groupUsers", users);
        // the app reads the group's settings from a JSON string
        d.addProperty("groupConf", group.has("groupConf") ? group.get("groupConf").toString() : "{}");
        return d;
    }

    /** The caller's groups whose name contains the keyword. */
    private static Object searchGroup(StubServer.Call c) {
        String keyword = c.json().has("keyword") ? c.json().get("keyword").getAsString() : "";
        JsonArray hits = new JsonArray();
        for (JsonElement e : StubServer.store().table("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!keyword.isEmpty() && member(g, c.session.userId) != null && contains(g, "name", keyword)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("groupId", g.get("groupId").getAsString());
                hit.add("name", g.get("name"));
                hit.add("photo", g.get("photo"));
                hits.add(hit);
            }
        }
        return hits;
    }

    /**
     * {groupId: "a-b" or "<group id>", singleConf: {stick, opId, opType}}: the caller's own setting
     * of a conversation the caller takes part in; the offline list reports it back.
     */
    private static synchronized Object setting(StubServer.Call c) {
        JsonObject body = c.json();
        String groupId = body.get("groupId").getAsString();
        conversation(c, groupId);
        JsonObject conf = body.getAsJsonObject("singleConf");
        JsonObject row = null;
        for (JsonElement e : StubServer.store().table("chatSettings")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() == c.session.userId && s.get("groupId").getAsString().equals(groupId)) {
                row = s;
            }
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", c.session.userId);
            row.addProperty("groupId", groupId);
            StubServer.store().table("chatSettings").add(row);
        }
        row.add("singleConf", conf);
        JsonObject d = new JsonObject();
        d.add("singleConf", conf);
        return d;
    }

    /** Whether the user has pinned the conversation (the offline list's conf.stick). */
    static synchronized boolean stick(int userId, String groupId) {
        for (JsonElement e : StubServer.store().table("chatSettings")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() == userId && s.get("groupId").getAsString().equals(groupId)) {
                return s.getAsJsonObject("singleConf").get("stick").getAsBoolean();
            }
        }
        return false;
    }

    /**
     * {groupId, msgId, user, status 1|2}: the group's owner or an admin answers a join request
     * (the 3006 frame msgId); accepted, the user becomes a member. A request is answered once.
     */
    private static synchronized Object confirmAdd(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject group = GroupsEndpoints.group(c, body.get("groupId").getAsString());
        JsonObject me = member(group, c.session.userId);
        if (me == null || me.get("role").getAsInt() == 0) {
            throw new StubServer.Fail(403, "只有群主或管理员可以审核");
        }
        JsonObject request = StubServer.relay().find(body.get("msgId").getAsString());
        if (request == null || request.get("msgSubCode").getAsInt() != 3006
                || !request.getAsJsonObject("msg").get("groupId").getAsString().equals(group.get("groupId").getAsString())) {
            throw new StubServer.Fail(400, "没有这条申请");
        }
        if (request.has("status")) {
            throw new StubServer.Fail(400, "该申请已处理");
        }
        int status = body.get("status").getAsInt();
        request.addProperty("status", status);
        int user = request.getAsJsonObject("msg").getAsJsonObject("user").get("id").getAsInt();
        if (status == 1 && member(group, user) == null) {
            JsonObject u = new JsonObject();
            u.addProperty("id", user);
            u.addProperty("role", 0);
            group.getAsJsonArray("groupUsers").add(u);
            group.addProperty("updatedTime", System.currentTimeMillis());
        }
        JsonObject d = new JsonObject();
        d.addProperty("msgId", body.get("msgId").getAsString());
        d.addProperty("status", status);
        return d;
    }

    /** The system groups of the caller's company (work notices). */
    private static Object sysGroup(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.store().table("sysGroups")) {
            if (e.getAsJsonObject().get("tenantId").getAsInt() == c.session.tenantId) {
                list.add(e);
            }
        }
        return list;
    }

    /** {data: [{id}]}: the approvals asked for, as the caller sees them. */
    private static Object processDetail(StubServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.json().getAsJsonArray("data")) {
            JsonObject flow = StubServer.store().find("flows", "id", e.getAsJsonObject().get("id").getAsString());
            if (flow != null && flow.get("tenantId").getAsInt() == c.session.tenantId) {
                list.add(flow(flow, c.session.userId));
            }
        }
        return list;
    }

    /**
     * A group's tasks (type 1) and notices (type 3), newest first: searchType 1 and 3 those going
     * on, 2 those ended, none all; classify a category (-1, or -3 before the categories are
     * known: all of them).
     */
    private static Object groupTasks(StubServer.Call c) {
        JsonObject group = GroupsEndpoints.group(c, c.query("groupId"));
        if (member(group, c.session.userId) == null) {
            throw new StubServer.Fail(403, "不是群成员");
        }
        String searchType = c.query("searchType");
        String classify = "-1".equals(c.query("classify")) || "-3".equals(c.query("classify")) ? null : c.query("classify");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("groupTasks")) {
            JsonObject task = e.getAsJsonObject();
            int status = task.get("status").getAsInt();
            if (task.get("groupId").getAsString().equals(group.get("groupId").getAsString())
                    && (searchType == null || (searchType.equals("2") ? status == 2 : status == 1))
                    && (classify == null || (task.has("classify") && task.get("classify").getAsString().equals(classify)))) {
                found.add(0, task);
            }
        }
        return page(found, Integer.parseInt(c.query("page")), Integer.parseInt(c.query("size")));
    }

    /** {id, otherConfig}: a receiver confirms a notice; only the caller's own mark is taken. */
    private static synchronized Object confirmNotice(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject task = StubServer.store().find("groupTasks", "id", body.get("id").getAsInt());
        if (task == null || member(GroupsEndpoints.group(c, task.get("groupId").getAsString()), c.session.userId) == null) {
            throw new StubServer.Fail(400, "没有这条公告");
        }
        boolean checked = false;
        for (JsonElement e : body.getAsJsonObject("otherConfig").getAsJsonArray("grideBeans")) {
            JsonObject mark = e.getAsJsonObject();
            if (mark.get("userId").getAsInt() == c.session.userId) {
                checked = mark.has("checkEd") && mark.get("checkEd").getAsBoolean();
            }
        }
        for (JsonElement e : task.getAsJsonObject("otherConfig").getAsJsonArray("grideBeans")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == c.session.userId) {
                e.getAsJsonObject().addProperty("checkEd", checked);
                return true;
            }
        }
        throw new StubServer.Fail(403, "不是该公告的接收人");
    }

    /** A flow as the approval card and the side panel read it. */
    private static JsonObject flow(JsonObject flow, int userId) {
        JsonObject d = new JsonObject();
        d.addProperty("id", flow.get("id").getAsString());
        d.addProperty("examineId", flow.get("id").getAsString());
        d.add("title", flow.get("title"));
        d.add("code", flow.get("code"));
        d.add("status", flow.get("status"));
        // the task the user may act on: a waiting flow's, when the user is its assignee
        d.add("taskId", AppEndpoints.has(flow.getAsJsonArray("assignees"), userId) ? flow.get("taskId") : null);
        d.add("quickApproval", flow.get("quickApproval"));
        d.add("digest", flow.has("digest") ? flow.get("digest") : new JsonArray());
        d.add("startTime", flow.get("createdTime"));
        d.add("updatedTime", flow.get("updatedTime"));
        JsonArray assignees = new JsonArray();
        for (JsonElement id : flow.getAsJsonArray("assignees")) {
            JsonObject a = new JsonObject();
            a.add("name", StubServer.store().find("users", "id", id.getAsInt()).get("cnName"));
            assignees.add(a);
        }
        d.add("currAssignee", assignees);
        JsonObject initiator = new JsonObject();
        initiator.add("cnName", StubServer.store().find("users", "id", flow.get("initiator").getAsInt()).get("cnName"));
        d.add("initiator", initiator);
        return d;
    }

    /** Checks that the caller takes part in the conversation "a-b" (two users) or "<group id>". */
    static void conversation(StubServer.Call c, String groupId) {
        String[] ids = groupId.split("-");
        if (ids.length == 2 ? !ids[0].equals(c.session.userId + "") && !ids[1].equals(c.session.userId + "")
                : member(GroupsEndpoints.group(c, groupId), c.session.userId) == null) {
            throw new StubServer.Fail(403, "不在该会话中");
        }
    }

    /** The member entry {id, role} of the user in the group, or null. */
    static JsonObject member(JsonObject group, int userId) {
        for (JsonElement e : group.getAsJsonArray("groupUsers")) {
            if (e.getAsJsonObject().get("id").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("totalPage", (rows.size() + size - 1) / size);
        return d;
    }

    private static boolean contains(JsonObject row, String field, String keyword) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().contains(keyword);
    }
}
