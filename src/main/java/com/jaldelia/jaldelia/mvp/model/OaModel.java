/*
 * Dispatches workflow-area requests to OaApi, ChatApi or WebApi built by HttpFactory, keyed by the
 * integer "code" in the map. request keeps a copy of each map whose code is not 72 in requestList
 * before stripping "code". refreshQuest logs the queue and replays its oldest entry, and
 * clearQuest empties it. Responses pass through ChangeFuncation, and unknown codes return null.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.OaApi;
import com.jaldelia.jaldelia.net.api.WebApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

public class OaModel extends BaseModel implements OaConteract.IOaModel {


    /**
     * Replay queue in call order. Each entry is a separate map that still holds its "code", so
     * refreshQuest can route it down the original branch.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public OaModel() {
    }

    @Override
    public Observable<BaseEntity> request(Map<String, Object> map) {
        // The value must be a boxed Integer. If it is absent, the unboxing throws
        // NullPointerException before anything is queued.
        int code = (int) map.get("code");
        // The token-refresh code is never recorded, so replaying the queue cannot replay a
        // refresh.
        if (code != 72) {
            Map<String, Object> copy = new HashMap<>();
            copy.putAll(map);
            requestList.add(copy);
        }

        map.remove("code");
        // Code 5 ignores the rest of the map and always calls getOaTree with true.
        if (code == 5) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class)
                    .getOaTree(true)
                    .map(new ChangeFuncation<>());
        } else if (code == 12) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class).getRunList()
                    .map(new ChangeFuncation<>());
        } else if (code == 13) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class).getDataList(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 36) {
            // owner must be stored as a boxed Integer, or the cast throws.
            int owner = (int) map.get("owner");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class).getOaGroup(owner)
                    .map(new ChangeFuncation<>());
        } else if (code == 41) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class)
                    .getUnReadNum()
                    .map(new ChangeFuncation<>());
        } else if (code == 57) {
            // Code 57 sends no body. Its five values are read as Strings and passed as separate
            // arguments, and a non-String value throws ClassCastException.
            String id = (String) map.get("id");
            String taskId = (String) map.get("taskId");
            String nodeId = (String) map.get("nodeId");
            String formHisId = (String) map.get("formHisId");
            String icode = (String) map.get("icode");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).
                    getTaskDetail(id, taskId, nodeId, formHisId, icode)
                    .map(new ChangeFuncation<>());
        } else if (code == 58) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class)
                    .moveFlow(body).map(new ChangeFuncation<>());
        } else if (code == 29) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).taskAudit(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 23) {
            String id = (String) map.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class)
                    .getNodeList(id).map(new ChangeFuncation<>());
        } else if (code == 22) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class).getFlowGroup()
                    .map(new ChangeFuncation<>());
        } else if (code == 24) {
            String keyword = (String) map.get("keyword");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(WebApi.class)
                    .getFlowRun(keyword).map(new ChangeFuncation<>());
        } else if (code == 72) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 84) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class)
                    .getShowPost()
                    .map(new ChangeFuncation<>());
        }  else if (code == 82) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class)
                    .addFlowGroup(body).map(new ChangeFuncation<>());
        }  else if (code == 83) {
            // ids is handed to deleteFlowGroup as a raw List, and its element types are not
            // checked here.
            List ids = (List) map.get("ids");
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class)
                    .deleteFlowGroup(ids).map(new ChangeFuncation<>());
        } else if (code == 103) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class)
                    .deleteFlow(body).map(new ChangeFuncation<>());
        }
        // Codes without a branch end here, but their map copies were already added to requestList.
        return null;
    }

    /**
     * Logs the whole queue as JSON before replaying its oldest entry, and returns null when the
     * queue is empty.
     */
    @Override
    public Observable<BaseEntity> refreshQuest() {
        LogUtils.json(requestList);
        // request() re-records the replayed entry at the end and strips its "code". The entry is
        // taken off the front first and its re-recorded copy dropped afterwards, so the queue
        // shrinks by one.
        if (requestList.size() > 0) {
            Map<String, Object> clone = requestList.remove(0);
            Observable<BaseEntity> request = request(clone);
            requestList.remove(requestList.size() - 1);
            return request;
        }
        return null;
    }

    /**
     * Empties the replay queue and always returns null.
     */
    @Override
    public Observable<BaseEntity> clearQuest() {
        if (requestList != null) {
            requestList.clear();
        }
        return null;
    }
}
