/*
 * Handlers registered through StubServer.route read the call's JSON body or query and check the
 * caller's tenant and group role through the shared helpers. They change rows of
 * StubServer.store() in place and throw StubServer.Fail to turn a request down. Every registered
 * handler is static synchronized, so all of them share the class lock with each other. sendDing
 * runs on the single daemon timer thread and takes that same lock only while it reads a ding's
 * recipients. New ids are one more than the largest id in their table, so if the row holding the
 * largest id is removed, that id is handed out again. Socket notices are built by frame and party
 * and passed to StubServer.relay() for the listed users.
 */
package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in server: group chats (create, members, name, picture, join approval, leave, dissolve),
 * a group's tasks and notices with their categories, and dings (urgent notices) with their
 * comments, read marks and monthly quota. Members hear of changes through the chat socket with
 * the sub-codes the app reads: 3003 a new group, 3005 someone joined, 3006 a join waiting for
 * approval (a work notice to the managers), 3007 removed from the group, 3012 a ding.
 *
 * Tables: groups {groupId, tenantId, name, owner, photo, groupUsers [{id, role}], groupConf},
 * groupTasks {id, groupId, taskName, taskContent, type 1 task / 3 notice, status 1 going on /
 * 2 ended, creator, receiverIds, classify, endTime, otherConfig}, taskGroups {id, groupId, name},
 * dings, dingComments.
 */
final class GroupsEndpoints {

    /** Dings a user may send in a calendar month. */
    static final int DING_QUOTA = 10;
    /** The category that stands for all of a group's tasks. */
    private static final int ALL = -1;
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-ding-timer");
        t.setDaemon(true);
        return t;
    });

    private GroupsEndpoints() {
    }

    static void register() {
        StubServer.route("api/group/create", GroupsEndpoints::create);
        StubServer.route("api/group/addUser", GroupsEndpoints::addUser);
        StubServer.route("api/group/deleteUser", GroupsEndpoints::deleteUser);
        StubServer.route("api/group/edit", GroupsEndpoints::edit);
        StubServer.route("api/group/out", GroupsEndpoints::out);
        StubServer.route("api/group/dissolve", GroupsEndpoints::dissolve);
        StubServer.route("api/groupTask/create", GroupsEndpoints::createTask);
        StubServer.route("api/groupTask/detail", GroupsEndpoints::detail);
        StubServer.route("api/groupTask/edit", GroupsEndpoints::editTask);
        StubServer.route("api/groupTask/finish", GroupsEndpoints::finish);
        StubServer.route("api/groupTask/delete", GroupsEndpoints::deleteTasks);
        StubServer.route("api/groupTask/groups", GroupsEndpoints::categories);
        StubServer.route("api/groupTask/createGroup", GroupsEndpoints::createCategory);
        StubServer.route("api/groupTask/deleteGroup", GroupsEndpoints::deleteCategories);
        StubServer.route("api/groupTask/move", GroupsEndpoints::move);
        StubServer.route("api/ding/num", GroupsEndpoints::dingNum);
        StubServer.route("api/ding/info", GroupsEndpoints::dingInfo);
        StubServer.route("api/ding/comment", GroupsEndpoints::comment);
        StubServer.route("api/ding/commentList", GroupsEndpoints::comments);
        StubServer.route("api/ding/list", GroupsEndpoints::dings);
        StubServer.route("api/ding/delete", GroupsEndpoints::deleteDing);
    }

    // ---------------------------------------------------------------- groups

    /**
     * {name, groupType, photo, groupUsers [{id}]}: the caller and the people picked; the caller
     * owns it. A group without a name is named after its members.
     */
    private static synchronized Object create(StubServer.Call c) {
        JsonObject body = c.json();
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : array(body, "groupUsers")) {
            ids.add(colleague(c, e.getAsJsonObject().get("id").getAsInt()));
        }
        ids.add(c.session.userId);
        String name = text(body, "name");
        if (name.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (int id : ids) {
                names.add(name(id));
            }
            name = String.join("、", names);
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", nextId("groups", "groupId"));
        group.addProperty("tenantId", c.session.tenantId);
        group.addProperty("name", name);
        group.addProperty("owner", c.session.userId);
        group.add("photo", body.get("photo"));
        group.addProperty("groupType", body.has("groupType") ? body.get("groupType").getAsInt() : 0);
        group.addProperty("updatedTime", System.currentTimeMillis());
        JsonArray users = new JsonArray();
        for (int id : ids) {
            users.add(user(id, id == c.session.userId ? 2 : 0));
        }
        group.add("groupUsers", users);
        JsonObject conf = new JsonObject();
        conf.addProperty("needAllow", false);
        group.add("groupConf", conf);
        StubServer.store().table("groups").add(group);
        List<Integer> others = new ArrayList<>(ids);
        others.remove((Integer) c.session.userId);
        tell(others, 3003, 7, c, group, joined(group, others));
        JsonObject d = summary(group);
        d.add("groupUsers", users.deepCopy());
        return d;
    }

    /**
     * {groupId, users [{id, nickName}]}: members invite colleagues. In a group that asks for
     * approval an ordinary member's invitation goes to the owner and admins (3006) instead.
     */
    private static synchronized Object addUser(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject group = group(c, body.get("groupId").getAsString());
        int myRole = role(group, c.session.userId);
        if (myRole < 0) {
            throw new StubServer.Fail(403, "不是群成员");
        }
        List<Integer> added = new ArrayList<>();
        for (JsonElement e : array(body, "users")) {
            int id = colleague(c, e.getAsJsonObject().get("id").getAsInt());
            if (role(group, id) < 0 && !added.contains(id)) {
                added.add(id);
            }
        }
        boolean approval = group.getAsJsonObject("groupConf").get("needAllow").getAsBoolean() && myRole == 0;
        for (int id : added) {
            if (approval) {
                JsonObject request = new JsonObject();
                request.addProperty("groupId", group.get("groupId").getAsString());
                request.add("user", person(id));
                request.add("inviter", person(c.session.userId));
                List<Integer> managers = new ArrayList<>();
                for (int member : members(group)) {
                    if (role(group, member) > 0) {
                        managers.add(member);
                    }
                }
                // a work notice to the managers, from the company's work notices, as the app keeps them
                JsonObject notices = StubServer.store().find("sysGroups", "tenantId", c.session.tenantId);
                int from = notices == null ? 0 : notices.get("groupId").getAsInt();
                StubServer.relay().tell(managers, frame(3006, 11, party(from, c.session.tenantId, 2),
                        party(from, c.session.tenantId, 2), request));
            } else {
                group.getAsJsonArray("groupUsers").add(user(id, 0));
            }
        }
        if (!approval && !added.isEmpty()) {
            group.addProperty("updatedTime", System.currentTimeMillis());
            List<Integer> others = members(group);
            others.remove((Integer) c.session.userId);
            tell(others, 3005, 7, c, group, joined(group, added));
        }
        return summary(group);
    }

    /** {groupId, users [{id}]}: the owner or an admin removes members; they are told (3007). */
    private static synchronized Object deleteUser(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject group = group(c, body.get("groupId").getAsString());
        if (role(group, c.session.userId) < 1) {
            throw new StubServer.Fail(403, "只有群主或管理员可以移除成员");
        }
        List<Integer> removed = new ArrayList<>();
        for (JsonElement e : array(body, "users")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            if (role(group, id) == 2) {
                throw new StubServer.Fail(400, "不能移出群主");
            }
            if (role(group, id) >= 0) {
                removed.add(id);
            }
        }
        for (int id : removed) {
            leave(group, id);
        }
        tell(removed, 3007, 7, c, group, groupIdOnly(group));
        return null;
    }

    /**
     * {groupId, name} or {groupId, photo}: the owner or an admin renames the group or changes its
     * picture; {groupId, groupConf {needAllow}}: the owner asks for approval of new members.
     */
    private static synchronized Object edit(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject group = group(c, body.get("groupId").getAsString());
        int myRole = role(group, c.session.userId);
        if (myRole < (body.has("groupConf") ? 2 : 1)) {
            throw new StubServer.Fail(403, "没有修改权限");
        }
        if (body.has("name")) {
            if (text(body, "name").isEmpty()) {
                throw new StubServer.Fail(400, "群名称不能为空");
            }
            group.addProperty("name", text(body, "name"));
        }
        if (body.has("photo")) {
            group.addProperty("photo", text(body, "photo"));
        }
        if (body.has("groupConf")) {
            group.getAsJsonObject("groupConf").add("needAllow", body.getAsJsonObject("groupConf").get("needAllow"));
        }
        group.addProperty("updatedTime", System.currentTimeMillis());
        return null;
    }

    /** {groupId}: a member leaves; the owner dissolves instead. */
    private static synchronized Object out(StubServer.Call c) {
        JsonObject group = group(c, c.json().get("groupId").getAsString());
        int myRole = role(group, c.session.userId);
        if (myRole < 0) {
            throw new StubServer.Fail(403, "不是群成员");
        }
        if (myRole == 2) {
            throw new StubServer.Fail(400, "群主不能退出，请解散群聊");
        }
        leave(group, c.session.userId);
        return null;
    }

    /** {groupId}: the owner ends the group; the other members are told as if removed (3007). */
    private static synchronized Object dissolve(StubServer.Call c) {
        JsonObject group = group(c, c.json().get("groupId").getAsString());
        if (role(group, c.session.userId) != 2) {
            throw new StubServer.Fail(403, "只有群主可以解散群聊");
        }
        StubServer.store().table("groups").remove(group);
        List<Integer> others = members(group);
        others.remove((Integer) c.session.userId);
        tell(others, 3007, 7, c, group, groupIdOnly(group));
        return null;
    }

    // ---------------------------------------------------------------- tasks and notices

    /**
     * A group task {groupId, taskName, taskContent, type 1, classify, receiverIds, endTime}, a
     * notice {groupId, taskName, taskContent, type 3, otherConfig, receiverIds} or a ding (type 4).
     */
    private static synchronized Object createTask(StubServer.Call c) {
        JsonObject body = c.json();
        int type = body.get("type").getAsInt();
        if (type == 4) {
            return createDing(c, body);
        }
        JsonObject group = group(c, body.get("groupId").getAsString());
        if (role(group, c.session.userId) < 0) {
            throw new StubServer.Fail(403, "不是群成员");
        }
        if (text(body, "taskName").isEmpty()) {
            throw new StubServer.Fail(400, "标题不能为空");
        }
        if (type == 1) {
            for (JsonElement id : array(body, "receiverIds")) {
                if (role(group, id.getAsInt()) < 0) {
                    throw new StubServer.Fail(400, "执行人不在群内");
                }
            }
        }
        JsonObject task = new JsonObject();
        task.addProperty("id", nextId("groupTasks", "id"));
        task.add("groupId", group.get("groupId"));
        task.addProperty("taskName", text(body, "taskName"));
        task.addProperty("taskContent", text(body, "taskContent"));
        task.addProperty("type", type);
        task.addProperty("status", 1);
        task.addProperty("creator", c.session.userId);
        task.add("receiverIds", array(body, "receiverIds"));
        task.addProperty("createdTime", System.currentTimeMillis());
        for (String field : new String[]{"classify", "endTime", "otherConfig"}) {
            if (body.has(field)) {
                task.add(field, body.get(field));
            }
        }
        StubServer.store().table("groupTasks").add(task);
        JsonObject d = new JsonObject();
        d.add("id", task.get("id"));
        d.add("groupId", task.get("groupId"));
        d.addProperty("createdBy", c.session.userId);
        d.add("taskName", task.get("taskName"));
        d.addProperty("status", 1);
        d.add("createdTime", task.get("createdTime"));
        return d;
    }

    /** ?id: a task or notice with its discussion (the group's text messages that name it). */
    private static synchronized Object detail(StubServer.Call c) {
        JsonObject task = task(c, Integer.parseInt(c.query("id")));
        JsonObject d = task.deepCopy();
        JsonArray msgs = new JsonArray();
        for (JsonObject f : StubServer.relay().history()) {
            JsonObject receiver = f.getAsJsonObject("receiver");
            if (receiver.get("type").getAsInt() == 1 && receiver.get("id").getAsString().equals(task.get("groupId").getAsString())
                    && f.get("dataType").getAsInt() == 0 && f.get("msg").isJsonObject()
                    && f.getAsJsonObject("msg").has("taskId") && f.getAsJsonObject("msg").get("taskId").getAsInt() == task.get("id").getAsInt()) {
                msgs.add(f);
            }
        }
        d.add("msgs", msgs);
        return d;
    }

    /** {id, taskContent}: the creator rewrites the task. */
    private static synchronized Object editTask(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject task = own(c, task(c, body.get("id").getAsInt()));
        task.addProperty("taskContent", text(body, "taskContent"));
        return true;
    }

    /** {id, groupId}: the creator ends the task. */
    private static synchronized Object finish(StubServer.Call c) {
        JsonObject task = own(c, task(c, c.json().get("id").getAsInt()));
        task.addProperty("status", 2);
        JsonObject d = new JsonObject();
        d.add("id", task.get("id"));
        return d;
    }

    /** {ids}: the creator deletes tasks. */
    private static synchronized Object deleteTasks(StubServer.Call c) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement id : array(c.json(), "ids")) {
            tasks.add(own(c, task(c, id.getAsInt())));
        }
        for (JsonObject task : tasks) {
            StubServer.store().table("groupTasks").remove(task);
        }
        return true;
    }

    /** ?owner "<groupId>-<tab>": the group's task categories, after the one for all tasks. */
    private static synchronized Object categories(StubServer.Call c) {
        JsonObject group = memberOf(c, owner(c.query("owner")));
        JsonArray list = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("id", ALL);
        all.addProperty("name", "全部");
        list.add(all);
        for (JsonElement e : StubServer.store().table("taskGroups")) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(group.get("groupId").getAsString())) {
                JsonObject category = new JsonObject();
                category.add("id", e.getAsJsonObject().get("id"));
                category.add("name", e.getAsJsonObject().get("name"));
                list.add(category);
            }
        }
        return list;
    }

    /** {name, owner "<groupId>-<tab>", type 2}: a new category; returns its id. */
    private static synchronized Object createCategory(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject group = memberOf(c, owner(text(body, "owner")));
        String name = text(body, "name");
        if (name.isEmpty()) {
            throw new StubServer.Fail(400, "分组名不能为空");
        }
        for (JsonElement e : StubServer.store().table("taskGroups")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("groupId").getAsString().equals(group.get("groupId").getAsString()) && row.get("name").getAsString().equals(name)) {
                throw new StubServer.Fail(400, "分组已存在");
            }
        }
        JsonObject category = new JsonObject();
        int id = nextId("taskGroups", "id");
        category.addProperty("id", id);
        category.add("groupId", group.get("groupId"));
        category.addProperty("name", name);
        StubServer.store().table("taskGroups").add(category);
        return id;
    }

    /** {ids}: deletes categories; their tasks stay, in no category. */
    private static synchronized Object deleteCategories(StubServer.Call c) {
        for (JsonElement id : array(c.json(), "ids")) {
            JsonObject category = category(c, id.getAsInt());
            StubServer.store().table("taskGroups").remove(category);
            for (JsonElement e : StubServer.store().table("groupTasks")) {
                if (e.getAsJsonObject().has("classify") && e.getAsJsonObject().get("classify").getAsInt() == id.getAsInt()) {
                    e.getAsJsonObject().remove("classify");
                }
            }
        }
        return true;
    }

    /** {id (category), taskIds, oldId}: moves tasks of the category's group into it. */
    private static synchronized Object move(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject category = category(c, body.get("id").getAsInt());
        for (JsonElement id : array(body, "taskIds")) {
            JsonObject task = task(c, id.getAsInt());
            if (!task.get("groupId").getAsString().equals(category.get("groupId").getAsString())) {
                throw new StubServer.Fail(400, "任务不在该群");
            }
            task.add("classify", category.get("id"));
        }
        return true;
    }

    // ---------------------------------------------------------------- dings

    /**
     * {remark, receiverIds, attachment, otherConfig {notifyTime, againNotifyTime}, msgQuote,
     * groupId}: a ding, sent (3012) at notifyTime (now when 0) and again againNotifyTime minutes
     * later to those who have not read it. Each user sends DING_QUOTA a month.
     */
    private static Object createDing(StubServer.Call c, JsonObject body) {
        if (text(body, "remark").isEmpty()) {
            throw new StubServer.Fail(400, "请输入强消息内容");
        }
        JsonArray receivers = new JsonArray();
        for (JsonElement id : array(body, "receiverIds")) {
            receivers.add(colleague(c, id.getAsInt()));
        }
        if (receivers.size() == 0) {
            throw new StubServer.Fail(400, "请选择接收人");
        }
        if (usedThisMonth(c.session.userId) >= DING_QUOTA) {
            throw new StubServer.Fail(400, "本月强消息已用完");
        }
        JsonObject ding = new JsonObject();
        ding.addProperty("id", nextId("dings", "id"));
        ding.addProperty("tenantId", c.session.tenantId);
        ding.addProperty("creator", c.session.userId);
        ding.addProperty("remark", text(body, "remark"));
        ding.add("receiverIds", receivers);
        ding.add("notHandleUsers", receivers.deepCopy());
        ding.add("attachment", array(body, "attachment"));
        for (String field : new String[]{"otherConfig", "msgQuote", "groupId"}) {
            if (body.has(field)) {
                ding.add(field, body.get(field));
            }
        }
        ding.addProperty("createdTime", System.currentTimeMillis());
        ding.addProperty("deleted", false);
        StubServer.store().table("dings").add(ding);
        JsonObject config = body.has("otherConfig") ? body.getAsJsonObject("otherConfig") : new JsonObject();
        long delay = Math.max(0, (config.has("notifyTime") ? config.get("notifyTime").getAsLong() : 0) - System.currentTimeMillis());
        long again = config.has("againNotifyTime") ? config.get("againNotifyTime").getAsLong() : 0;
        timer.schedule(() -> sendDing(ding, false), delay, TimeUnit.MILLISECONDS);
        if (again > 0) {
            timer.schedule(() -> sendDing(ding, true), delay + TimeUnit.MINUTES.toMillis(again), TimeUnit.MILLISECONDS);
        }
        JsonObject d = new JsonObject();
        d.add("id", ding.get("id"));
        d.addProperty("createdBy", c.session.userId);
        d.addProperty("status", 1);
        d.add("createdTime", ding.get("createdTime"));
        return d;
    }

    /** Tells the receivers (or, as a reminder, those who have not read it) of a ding. */
    private static void sendDing(JsonObject ding, boolean reminder) {
        List<Integer> to = new ArrayList<>();
        synchronized (GroupsEndpoints.class) {
            if (ding.get("deleted").getAsBoolean()) {
                return;
            }
            for (JsonElement id : ding.getAsJsonArray(reminder ? "notHandleUsers" : "receiverIds")) {
                to.add(id.getAsInt());
            }
        }
        JsonObject msg = new JsonObject();
        msg.add("receiverIds", ding.get("receiverIds"));
        msg.add("taskId", ding.get("id"));
        msg.add("remark", ding.get("remark"));
        msg.add("attachment", ding.get("attachment"));
        int creator = ding.get("creator").getAsInt();
        int tenant = ding.get("tenantId").getAsInt();
        for (int user : to) {
            StubServer.relay().tell(List.of(user), frame(3012, 20, party(user, tenant, 0), party(creator, tenant, 0), msg));
        }
    }

    /** The caller's dings left this month (maxNum) and those sent (usedNum). */
    private static synchronized Object dingNum(StubServer.Call c) {
        int used = usedThisMonth(c.session.userId);
        JsonObject d = new JsonObject();
        d.addProperty("maxNum", Math.max(0, DING_QUOTA - used));
        d.addProperty("usedNum", used);
        return d;
    }

    /** ?id: a ding the caller sent or received; a receiver's look marks it read. */
    private static synchronized Object dingInfo(StubServer.Call c) {
        JsonObject ding = ding(c, Integer.parseInt(c.query("id")));
        JsonArray notHandled = ding.getAsJsonArray("notHandleUsers");
        for (int i = notHandled.size() - 1; i >= 0; i--) {
            if (notHandled.get(i).getAsInt() == c.session.userId) {
                notHandled.remove(i);
            }
        }
        return ding;
    }

    /** {taskId, content} or {taskId, attachment}: a comment on a ding. */
    private static synchronized Object comment(StubServer.Call c) {
        JsonObject body = c.json();
        JsonObject ding = ding(c, body.get("taskId").getAsInt());
        if (text(body, "content").trim().isEmpty() && array(body, "attachment").size() == 0) {
            throw new StubServer.Fail(400, "评论不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.add("taskId", ding.get("id"));
        comment.addProperty("userId", c.session.userId);
        comment.addProperty("userName", name(c.session.userId));
        comment.addProperty("dateTime", System.currentTimeMillis());
        comment.addProperty("content", text(body, "content"));
        comment.add("attachment", array(body, "attachment"));
        StubServer.store().table("dingComments").add(comment);
        return null;
    }

    /** ?taskId, page, size: a ding's comments, oldest first. */
    private static synchronized Object comments(StubServer.Call c) {
        JsonObject ding = ding(c, Integer.parseInt(c.query("taskId")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("dingComments")) {
            if (e.getAsJsonObject().get("taskId").getAsInt() == ding.get("id").getAsInt()) {
                found.add(e.getAsJsonObject());
            }
        }
        return page(found, Integer.parseInt(c.query("page")), Integer.parseInt(c.query("size")));
    }

    /** ?page, size: the dings the caller sent or received, newest first, with the sender shown. */
    private static synchronized Object dings(StubServer.Call c) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("dings")) {
            JsonObject ding = e.getAsJsonObject();
            if (takesPart(ding, c.session)) {
                JsonObject row = new JsonObject();
                int creator = ding.get("creator").getAsInt();
                row.add("id", ding.get("id"));
                row.addProperty("groupName", name(creator));
                row.add("groupPhoto", StubServer.store().find("users", "id", creator).get("photo"));
                for (String field : new String[]{"creator", "deleted", "createdTime", "remark", "attachment"}) {
                    row.add(field, ding.get(field));
                }
                found.add(0, row);
            }
        }
        return page(found, Integer.parseInt(c.query("page")), Integer.parseInt(c.query("size")));
    }

    /** {id}: the sender takes a ding back; it stays listed as deleted. */
    private static synchronized Object deleteDing(StubServer.Call c) {
        JsonObject ding = ding(c, c.json().get("id").getAsInt());
        if (ding.get("creator").getAsInt() != c.session.userId) {
            throw new StubServer.Fail(403, "只有发送人可以删除");
        }
        ding.addProperty("deleted", true);
        return true;
    }

    // ---------------------------------------------------------------- helpers

    /** A group of the caller's company. */
    static JsonObject group(StubServer.Call c, String groupId) {
        JsonObject group = StubServer.store().find("groups", "groupId", groupId);
        if (group == null || group.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(400, "群组不存在");
        }
        return group;
    }

    private static JsonObject memberOf(StubServer.Call c, String groupId) {
        JsonObject group = group(c, groupId);
        if (role(group, c.session.userId) < 0) {
            throw new StubServer.Fail(403, "不是群成员");
        }
        return group;
    }

    /** The member's role: 2 owner, 1 admin, 0 member; -1 not a member. */
    static int role(JsonObject group, int userId) {
        for (JsonElement e : group.getAsJsonArray("groupUsers")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsInt() == userId) {
                return group.has("owner") && group.get("owner").getAsInt() == userId ? 2 : u.has("role") ? u.get("role").getAsInt() : 0;
            }
        }
        return -1;
    }

    private static List<Integer> members(JsonObject group) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : group.getAsJsonArray("groupUsers")) {
            ids.add(e.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    private static void leave(JsonObject group, int userId) {
        JsonArray users = group.getAsJsonArray("groupUsers");
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getAsJsonObject().get("id").getAsInt() == userId) {
                users.remove(i);
            }
        }
        group.addProperty("updatedTime", System.currentTimeMillis());
    }

    private static JsonObject summary(JsonObject group) {
        JsonObject d = new JsonObject();
        d.addProperty("groupId", group.get("groupId").getAsString());
        for (String field : new String[]{"name", "photo", "groupType", "updatedTime"}) {
            d.add(field, group.get(field));
        }
        return d;
    }

    /** The 3003/3005 payload: the group and who joined. */
    private static JsonObject joined(JsonObject group, List<Integer> invitees) {
        JsonObject msg = new JsonObject();
        msg.add("name", group.get("name"));
        msg.add("photo", group.get("photo"));
        JsonArray invitee = new JsonArray();
        for (int id : invitees) {
            invitee.add(person(id));
        }
        msg.add("invitee", invitee);
        return msg;
    }

    private static JsonObject groupIdOnly(JsonObject group) {
        JsonObject msg = new JsonObject();
        msg.addProperty("groupId", group.get("groupId").getAsString());
        return msg;
    }

    /** A task or notice of a group the caller belongs to. */
    private static JsonObject task(StubServer.Call c, int id) {
        JsonObject task = StubServer.store().find("groupTasks", "id", id);
        if (task == null) {
            throw new StubServer.Fail(400, "该任务不存在");
        }
        memberOf(c, task.get("groupId").getAsString());
        return task;
    }

    private static JsonObject own(StubServer.Call c, JsonObject task) {
        if (task.get("creator").getAsInt() != c.session.userId) {
            throw new StubServer.Fail(403, "只有创建人可以操作");
        }
        return task;
    }

    private static JsonObject category(StubServer.Call c, int id) {
        JsonObject category = StubServer.store().find("taskGroups", "id", id);
        if (category == null) {
            throw new StubServer.Fail(400, "分组不存在");
        }
        memberOf(c, category.get("groupId").getAsString());
        return category;
    }

    /** The group id in a category owner "<groupId>-<tab>". */
    private static String owner(String owner) {
        return owner == null ? "" : owner.split("-")[0];
    }

    /** A ding the caller sent or received. */
    private static JsonObject ding(StubServer.Call c, int id) {
        JsonObject ding = StubServer.store().find("dings", "id", id);
        if (ding == null || !takesPart(ding, c.session)) {
            throw new StubServer.Fail(400, "该强消息不存在");
        }
        return ding;
    }

    private static boolean takesPart(JsonObject ding, Store.Session session) {
        return ding.get("tenantId").getAsInt() == session.tenantId && (ding.get("creator").getAsInt() == session.userId
                || AppEndpoints.has(ding.getAsJsonArray("receiverIds"), session.userId));
    }

    private static int usedThisMonth(int userId) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        int used = 0;
        for (JsonElement e : StubServer.store().table("dings")) {
            JsonObject ding = e.getAsJsonObject();
            if (ding.get("creator").getAsInt() == userId && ding.get("createdTime").getAsLong() >= month.getTimeInMillis()) {
                used++;
            }
        }
        return used;
    }

    /** Checks that the user is in the caller's company; returns the id. */
    private static int colleague(StubServer.Call c, int id) {
        JsonObject user = StubServer.store().find("users", "id", id);
        if (user == null || user.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(400, "用户不存在");
        }
        return id;
    }

    private static String name(int userId) {
        JsonObject user = StubServer.store().find("users", "id", userId);
        return user.has("nickName") && !user.get("nickName").isJsonNull() ? user.get("nickName").getAsString() : user.get("cnName").getAsString();
    }

    private static JsonObject person(int userId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", userId);
        p.addProperty("nickName", name(userId));
        return p;
    }

    private static JsonObject user(int id, int role) {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("role", role);
        return u;
    }

    /** A group notice from the caller to the users, as a chat frame to the group. */
    private static void tell(List<Integer> users, int subCode, int dataType, StubServer.Call c, JsonObject group, JsonObject msg) {
        if (!users.isEmpty()) {
            StubServer.relay().tell(users, frame(subCode, dataType, party(group.get("groupId").getAsInt(), c.session.tenantId, 1),
                    party(c.session.userId, c.session.tenantId, 0), msg));
        }
    }

    private static JsonObject frame(int subCode, int dataType, JsonObject receiver, JsonObject sender, JsonObject msg) {
        JsonObject f = new JsonObject();
        f.addProperty("msgCode", 300);
        f.addProperty("msgType", 0);
        f.addProperty("msgSubCode", subCode);
        f.addProperty("time", System.currentTimeMillis());
        f.addProperty("dataType", dataType);
        f.addProperty("uid", UUID.randomUUID().toString());
        f.add("receiver", receiver);
        f.add("sender", sender);
        f.add("msg", msg);
        return f;
    }

    private static JsonObject party(int id, int tenantId, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("tenantId", tenantId);
        p.addProperty("type", type);
        return p;
    }

    private static int nextId(String table, String field) {
        int max = 0;
        for (JsonElement e : StubServer.store().table(table)) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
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

    private static JsonArray array(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonArray() ? body.getAsJsonArray(field) : new JsonArray();
    }

    private static String text(JsonObject body, String field) {
        return body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
    }
}
