package com.jaldelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the Work tab and the web pages' own calls. The company's business apps
 * (apps, grouped by module) with their menus (menus, a tree by parentId), switching to another
 * company of the same phone (a new session there), the flows a page picks from (flows the user
 * takes part in) and the user's form drafts (drafts).
 */
final class WorkEndpoints {
    private static final long DAY = 24 * 3600 * 1000L;

    private WorkEndpoints() {
    }

    static void register() {
        StubServer.route("api/work/business", WorkEndpoints::business);
        StubServer.route("api/work/menu", WorkEndpoints::menu);
        StubServer.route("api/login/changeTenant", WorkEndpoints::changeTenant);
        StubServer.route("api/flow/list", WorkEndpoints::flowList);
        StubServer.route("api/drafts/list", WorkEndpoints::draftsList);
        StubServer.route("api/drafts/delete", WorkEndpoints::draftsDelete);
        StubServer.route("api/drafts/info", WorkEndpoints::draftsInfo);
    }

    /** The company's apps, one entry per module in seed order: {name, children:[app]}. */
    private static Object business(StubServer.Call c) {
        Map<String, JsonArray> modules = new LinkedHashMap<>();
        for (JsonElement e : StubServer.store().table("apps")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("tenantId").getAsInt() == c.session.tenantId) {
                modules.computeIfAbsent(app.get("module").getAsString(), k -> new JsonArray()).add(app);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> m : modules.entrySet()) {
            JsonObject module = new JsonObject();
            module.addProperty("name", m.getKey());
            module.add("children", m.getValue());
            list.add(module);
        }
        return list;
    }

    /** The menu tree of one of the company's apps; isFilter leaves hidden entries out, keyword narrows by title. */
    private static Object menu(StubServer.Call c) {
        JsonObject app = StubServer.store().find("apps", "id", c.query("appId"));
        if (app == null || app.get("tenantId").getAsInt() != c.session.tenantId) {
            throw new StubServer.Fail(404, "应用不存在");
        }
        String keyword = c.query("keyword") == null ? "" : c.query("keyword");
        return children(app.get("id").getAsString(), "", "true".equals(c.query("isFilter")), keyword);
    }

    private static JsonArray children(String appId, String parentId, boolean filter, String keyword) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.store().table("menus")) {
            JsonObject row = e.getAsJsonObject();
            if (!row.get("appId").getAsString().equals(appId) || !row.get("parentId").getAsString().equals(parentId)
                    || filter && row.get("visible").getAsInt() == 1) {
                continue;
            }
            JsonArray sub = children(appId, row.get("id").getAsString(), filter, keyword);
            if (row.get("title").getAsString().contains(keyword) || sub.size() > 0) {
                JsonObject item = row.deepCopy();
                item.add("children", sub);
                list.add(item);
            }
        }
        return list;
    }

    /** Signs the person in to another company of the same phone: a new session there. */
    private static Object changeTenant(StubServer.Call c) {
        JsonObject body = c.json();
        Store store = StubServer.store();
        JsonObject me = store.find("users", "id", c.session.userId);
        JsonObject user = body.has("userId") ? store.find("users", "id", body.get("userId").getAsInt()) : null;
        if (user == null || !body.has("tenantId") || user.get("tenantId").getAsInt() != body.get("tenantId").getAsInt()
                || !user.get("phone").getAsString().equals(me.get("phone").getAsString())) {
            throw new StubServer.Fail(403, "不能切换到该公司");
        }
        JsonObject d = LoginEndpoints.token(user);
        d.addProperty("tenantId", user.get("tenantId").getAsInt());
        d.add("cnName", user.get("cnName"));
        JsonArray roles = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("roles")) {
            JsonObject role = store.find("roles", "id", id.getAsInt());
            JsonObject r = new JsonObject();
            r.addProperty("id", role.get("id").getAsInt());
            r.add("name", role.get("label"));
            roles.add(r);
        }
        d.add("roles", roles);
        return d;
    }

    /** Flows of the company the user takes part in, narrowed by the filters sent (as the approval lists are); a page of them. */
    private static Object flowList(StubServer.Call c) {
        JsonObject body = c.json();
        int me = c.session.userId;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject flow : OaEndpoints.flows(c.session.tenantId)) {
            boolean mine = flow.get("initiator").getAsInt() == me || AppEndpoints.has(flow.getAsJsonArray("assignees"), me)
                    || AppEndpoints.has(flow.getAsJsonArray("copyTo"), me)
                    || flow.has("handled") && AppEndpoints.has(flow.getAsJsonArray("handled"), me);
            if (mine && OaEndpoints.matches(flow, body, body.get("type").getAsInt(), me)) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"code", "title", "digest", "status"}) {
                    item.add(field, flow.get(field));
                }
                long now = System.currentTimeMillis();
                if (flow.has("daysAgo")) {
                    item.addProperty("startTime", now - flow.get("daysAgo").getAsLong() * DAY);
                }
                if (flow.has("doneDaysAgo")) {
                    item.addProperty("endTime", now - flow.get("doneDaysAgo").getAsLong() * DAY);
                }
                found.add(item);
            }
        }
        return page(found, body.has("page") ? body.get("page").getAsInt() : 1, body.has("size") ? body.get("size").getAsInt() : 10);
    }

    /** The user's drafts, newest first, of one form when formId is given; a page of them. */
    private static Object draftsList(StubServer.Call c) {
        String formId = c.query("formId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : StubServer.store().table("drafts")) {
            JsonObject draft = e.getAsJsonObject();
            if (draft.get("userId").getAsInt() == c.session.userId && (formId == null || formId.equals(draft.get("formId").getAsString()))) {
                found.add(draft);
            }
        }
        found.sort((a, b) -> Long.compare(b.get("updatedTime").getAsLong(), a.get("updatedTime").getAsLong()));
        return page(found, Integer.parseInt(c.query("page")), Integer.parseInt(c.query("size")));
    }

    /** Deletes the user's drafts of the ids given; true when any was deleted. */
    private static Object draftsDelete(StubServer.Call c) {
        JsonArray ids = c.json().has("draftIds") ? c.json().getAsJsonArray("draftIds") : new JsonArray();
        boolean deleted = false;
        JsonArray drafts = StubServer.store().table("drafts");
        synchronized (StubServer.store()) {
            for (Iterator<JsonElement> it = drafts.iterator(); it.hasNext(); ) {
                JsonObject draft = it.next().getAsJsonObject();
                if (draft.get("userId").getAsInt() == c.session.userId && AppEndpoints.has(ids, draft.get("draftId").getAsInt())) {
                    it.remove();
                    deleted = true;
                }
            }
        }
        return deleted;
    }

    /** One of the user's drafts: its form and the data filled in. */
    private static Object draftsInfo(StubServer.Call c) {
        JsonObject draft = StubServer.store().find("drafts", "draftId", c.query("id"));
        if (draft == null || draft.get("userId").getAsInt() != c.session.userId) {
            throw new StubServer.Fail(404, "草稿不存在");
        }
        JsonObject d = new JsonObject();
        for (String field : new String[]{"draftId", "formId", "title", "formData"}) {
            d.add(field, draft.get(field));
        }
        return d;
    }

    /** {data: the rows of page n (from 1), totalPage}. */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject d = new JsonObject();
        d.add("data", data);
        d.addProperty("totalPage", (rows.size() + size - 1) / size);
        return d;
    }
}
