package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server: the contacts (PresonApi), all within the signed-in user's company. The org tree
 * (table "orgs": parentId, 0 for the company's own node) level by level with its users (a user's
 * "orgs" holds org ids); users in full with their orgs and roles, one by id with a "changed since"
 * check, and found by name, user name or phone; roles as a tree of role groups (table
 * "roleGroups", a group's "value" names it) and the roles in them (a role's "roleGroup"), then a
 * role's users; and the groups the user is a member of (table "groups"), sent again only when
 * changed since the time the app holds, with those the user no longer belongs to in exitList.
 */
final class ContactsEndpoints {

    private ContactsEndpoints() {
    }

    static void register() {
        StubServer.route("api/org/list", c -> level(c, root(c).get("id").getAsInt()));
        StubServer.route("api/org/children", c -> level(c, Integer.parseInt(required(c, "id"))));
        StubServer.route("api/user/one", ContactsEndpoints::one);
        StubServer.route("api/user/all", c -> users(c, true));
        StubServer.route("api/user/searchUser", c -> users(c, false));
        StubServer.route("api/role/list", ContactsEndpoints::roles);
        StubServer.route("api/role/users", ContactsEndpoints::roleUsers);
        StubServer.route("api/group/all", ContactsEndpoints::groups);
    }

    /** The suborganisations of an org with their user counts, and the users directly in it. */
    private static Object level(StubServer.Call c, int orgId) {
        JsonObject org = StubServer.store().find("orgs", "id", orgId);
        if (org == null || org.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(1004, "组织不存在");
        }
        JsonArray organization = new JsonArray();
        for (JsonObject o : rows("orgs", c)) {
            if (o.get("parentId").getAsInt() == orgId) {
                organization.add(org(o));
            }
        }
        JsonArray user = new JsonArray();
        for (JsonObject u : rows("users", c)) {
            if (AppEndpoints.has(ids(u, "orgs"), orgId)) {
                user.add(user(u, false));
            }
        }
        JsonObject d = new JsonObject();
        d.add("organization", organization);
        d.add("user", user);
        return d;
    }

    /** id, updatedTime: the user with orgs and roles, or no data when unchanged since updatedTime. */
    private static Object one(StubServer.Call c) {
        JsonObject u = StubServer.store().find("users", "id", Integer.parseInt(required(c, "id")));
        if (u == null || u.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(1005, "用户不存在");
        }
        long since = c.query("updatedTime") == null ? 0 : Long.parseLong(c.query("updatedTime"));
        long updated = u.has("updatedTime") ? u.get("updatedTime").getAsLong() : 0;
        if (since > 0 && updated <= since) {
            return null;
        }
        JsonObject d = user(u, true);
        d.addProperty("updatedTime", updated);
        if (u.has("positionConfig")) {
            d.add("positionConfig", u.get("positionConfig"));
        }
        return d;
    }

    /** keyword: the users whose name, nickname, user name or phone holds it ("" all of them). */
    private static Object users(StubServer.Call c, boolean withOrgsAndRoles) {
        String keyword = c.query("keyword") == null ? "" : c.query("keyword").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonObject u : rows("users", c)) {
            for (String field : new String[]{"cnName", "nickName", "userName", "phone"}) {
                if (u.has(field) && !u.get(field).isJsonNull()
                        && u.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    list.add(user(u, withOrgsAndRoles));
                    break;
                }
            }
        }
        return list;
    }

    /** group: the roles of the role group with that value; none: the role groups and ungrouped roles. */
    private static Object roles(StubServer.Call c) {
        String group = c.query("group");
        JsonArray list = new JsonArray();
        Integer groupId = null;
        if (group != null && !group.isEmpty()) {
            for (JsonObject g : rows("roleGroups", c)) {
                if (group.equals(g.get("value").getAsString())) {
                    groupId = g.get("id").getAsInt();
                }
            }
            if (groupId == null) {
                throw new StubServer.Fail(1006, "角色组不存在");
            }
        } else {
            for (JsonObject g : rows("roleGroups", c)) {
                list.add(role(g, g.get("value").getAsString()));
            }
        }
        for (JsonObject r : rows("roles", c)) {
            JsonElement in = r.get("roleGroup");
            if (groupId == null ? in == null || in.isJsonNull() : in != null && !in.isJsonNull() && in.getAsInt() == groupId) {
                list.add(role(r, null));
            }
        }
        return list;
    }

    /** group: a role's id; its users. */
    private static Object roleUsers(StubServer.Call c) {
        int roleId = Integer.parseInt(required(c, "group"));
        JsonArray users = new JsonArray();
        for (JsonObject u : rows("users", c)) {
            if (AppEndpoints.has(ids(u, "roles"), roleId)) {
                users.add(user(u, false));
            }
        }
        JsonObject d = new JsonObject();
        d.add("users", users);
        return d;
    }

    /** {param:[{groupId, updateTime}]}: groups new or changed since, and exitList. */
    private static Object groups(StubServer.Call c) {
        JsonObject held = new JsonObject();
        JsonElement param = c.json().get("param");
        if (param != null && param.isJsonArray()) {
            for (JsonElement e : param.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonElement time = p.get("updateTime");
                held.addProperty(p.get("groupId").getAsString(), time == null || time.isJsonNull() ? 0 : time.getAsLong());
            }
        }
        JsonArray groupList = new JsonArray();
        Set<String> mine = new HashSet<>();
        for (JsonObject g : rows("groups", c)) {
            JsonArray members = g.has("groupUsers") ? g.getAsJsonArray("groupUsers") : new JsonArray();
            boolean member = false;
            for (JsonElement m : members) {
                member |= m.getAsJsonObject().get("id").getAsInt() == c.session.userId;
            }
            if (!member) {
                continue;
            }
            String id = g.get("groupId").getAsString();
            mine.add(id);
            long updated = g.has("updatedTime") ? g.get("updatedTime").getAsLong() : 0;
            if (held.has(id) && held.get(id).getAsLong() >= updated && updated > 0) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("groupId", id);
            item.add("name", g.get("name"));
            item.add("photo", g.get("photo"));
            item.add("owner", g.get("owner"));
            item.add("groupType", g.get("groupType"));
            item.addProperty("updatedTime", updated);
            item.addProperty("userNum", members.size());
            groupList.add(item);
        }
        JsonArray exitList = new JsonArray();
        for (String id : held.keySet()) {
            if (!mine.contains(id)) {
                exitList.add(id);
            }
        }
        JsonObject d = new JsonObject();
        d.add("groupList", groupList);
        d.add("exitList", exitList);
        return d;
    }

    /** A user as OrgUserEntity reads it; with its orgs and roles as UserInfoEntity.DataBean does. */
    private static JsonObject user(JsonObject u, boolean withOrgsAndRoles) {
        JsonObject d = new JsonObject();
        for (String field : new String[]{"id", "userName", "cnName", "nickName", "photo", "userStatus", "lastLoginTime",
                "badgeNo", "areaCode", "postName", "supName", "superiorId", "phone", "email", "remark", "createdTime"}) {
            if (u.has(field)) {
                d.add(field, u.get(field));
            }
        }
        d.add("post", u.has("postName") ? u.get("postName") : JsonNull.INSTANCE);
        d.addProperty("updateTime", u.has("updatedTime") ? u.get("updatedTime").getAsLong() : 0);
        if (withOrgsAndRoles) {
            JsonArray orgs = new JsonArray();
            for (JsonElement id : ids(u, "orgs")) {
                orgs.add(org(StubServer.store().find("orgs", "id", id.getAsInt())));
            }
            JsonArray roles = new JsonArray();
            for (JsonElement id : ids(u, "roles")) {
                JsonObject r = StubServer.store().find("roles", "id", id.getAsInt());
                JsonObject role = new JsonObject();
                role.addProperty("id", r.get("id").getAsInt());
                role.add("name", r.get("label"));
                role.add("roleGroup", r.get("roleGroup"));
                roles.add(role);
            }
            d.add("orgs", orgs);
            d.add("roles", roles);
        }
        return d;
    }

    /** An org as OrganizationEntity reads it: userNum counts its whole subtree, path its names from the top. */
    static JsonObject org(JsonObject o) {
        Store store = StubServer.store();
        Set<Integer> tree = new HashSet<>();
        tree.add(o.get("id").getAsInt());
        for (boolean grew = true; grew; ) {
            grew = false;
            for (JsonElement e : store.table("orgs")) {
                JsonObject x = e.getAsJsonObject();
                if (tree.contains(x.get("parentId").getAsInt())) {
                    grew |= tree.add(x.get("id").getAsInt());
                }
            }
        }
        int userNum = 0;
        for (JsonElement e : store.table("users")) {
            for (JsonElement id : ids(e.getAsJsonObject(), "orgs")) {
                if (tree.contains(id.getAsInt())) {
                    userNum++;
                    break;
                }
            }
        }
        String path = o.get("orgName").getAsString();
        for (JsonObject p = store.find("orgs", "id", o.get("parentId").getAsInt());
             p != null && p.get("parentId").getAsInt() != 0; p = store.find("orgs", "id", p.get("parentId").getAsInt())) {
            path = p.get("orgName").getAsString() + "-" + path;
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", o.get("id").getAsInt());
        d.add("orgName", o.get("orgName"));
        d.addProperty("userNum", userNum);
        d.addProperty("path", path);
        return d;
    }

    /** A role list row as PersonRoleEntity reads it; only role groups carry a value. */
    private static JsonObject role(JsonObject r, String value) {
        JsonObject d = new JsonObject();
        d.addProperty("id", r.get("id").getAsInt());
        d.add("label", r.get("label"));
        d.addProperty("value", value);
        return d;
    }

    /** The company's own org node (parentId 0). */
    private static JsonObject root(StubServer.Call c) {
        for (JsonObject o : rows("orgs", c)) {
            if (o.get("parentId").getAsInt() == 0) {
                return o;
            }
        }
        throw new StubServer.Fail(1004, "组织不存在");
    }

    /** The rows of a table that belong to the signed-in user's company. */
    private static List<JsonObject> rows(String table, StubServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : StubServer.store().table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("tenantId") && row.get("tenantId").getAsInt() == c.session.tenantId) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row's list of ids (orgs, roles), empty when it has none. */
    private static JsonArray ids(JsonObject row, String field) {
        return row.has(field) && row.get(field).isJsonArray() ? row.getAsJsonArray(field) : new JsonArray();
    }

    private static String required(StubServer.Call c, String name) {
        String v = c.query(name);
        if (v == null || v.isEmpty()) {
            throw new StubServer.Fail(400, "缺少参数 " + name);
        }
        return v;
    }
}
