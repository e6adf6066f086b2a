/*
 * Turns a parameter map into a Retrofit Observable<BaseEntity>. The Integer under "code" picks the
 * API interface, the HttpType client and which other keys are read. Each call to request first
 * records a shallow copy of its map, code included, in requestList. refreshQuest can then replay
 * the oldest recorded request, and clearQuest drops them all. The returned Observable is only
 * built here; callers subscribe to it.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.blankj.utilcode.util.LogUtils;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.LoginApi;
import com.jaldelia.jaldelia.net.api.PresonApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

public class PresonModel extends BaseModel implements PresonContract.IPresonModel {
    /**
     * Recorded request maps, oldest first, each still holding its "code"; shared by request,
     * refreshQuest and clearQuest.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public PresonModel(){

    }


    @Override
    public Observable<BaseEntity> request(Map<String, Object> param) {
        // every request except the token refresh (72) is kept so it can be replayed by refreshQuest()
        if ((int) param.get("code") != 72) {
            Map<String, Object> temp = new HashMap<>();
            temp.putAll(param);
            requestList.add(temp);
        }
        // "code" must be present and an Integer, since the cast unboxes it. It is stripped before
        // createBody and the path arguments read the remaining keys, and the caller's map is
        // changed as well. Example: {code=9, id=5} is recorded whole, becomes {id=5}, and calls
        // getOrg(5).
        int code = (int) param.get("code");
        param.remove("code");
        if (code == 8) {
            createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOrgList()
                    .map(new ChangeFuncation<>());
        } else if (code == 9) {
            // "id" must hold an Integer; a missing key fails on unboxing and another boxed type
            // fails at the cast.
            int id = (int) param.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOrg(id)
                    .map(new ChangeFuncation<>());
        } else if (code == 10) {
            int id = (int) param.get("id");
            // "updatedTime" is cast to Long, so it must be boxed as a Long, not an Integer; a null
            // value is passed on to getOne as is.
            Long updateTime = (Long) param.get("updatedTime");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOne(id, updateTime)
                    .map(new ChangeFuncation<>());
        } else if (code == 11) {
            String s = (String) param.get("keyword");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).seach(s)
                    .map(new ChangeFuncation<>());
        } else if (code == 49) {
            String s = (String) param.get("keyword");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).seachUser(s)
                    .map(new ChangeFuncation<>());
        } else if (code == 17) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getRoleList()
                    .map(new ChangeFuncation<>());
        }else if (code == 18) {
            int group=(int)param.get("group");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getRoleAndUser(group)
                    .map(new ChangeFuncation<>());
        }else if (code == 19) {
            // Unlike code 18, "group" is read as a String here and goes to the one-argument
            // getRoleList overload.
            String group=(String)param.get("group");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getRoleList(group)
                    .map(new ChangeFuncation<>());
        } else if (code == 27) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(LoginApi.class).getTenantList()
                    .map(new ChangeFuncation<>());
        } else if (code == 1) {
            // Codes 1, 3 and 4 go through the SIGNTYPE client with a body from createBody, while
            // 48 and 72 use TOKENSIGNTYPE.
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).getMb(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 3) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).loginMb(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 48) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(PresonApi.class).getAllGroup(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 4) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).getToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 72) {
            RequestBody body = createBody(param);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        }

        // An unmatched code still leaves its copy recorded in requestList and returns null, so
        // callers must check for null before subscribing.
        return null;
    }

    @Override
    public Observable<BaseEntity> refreshQuest() {
        // Logs the pending list as JSON before replaying.
        LogUtils.json(requestList);
        // Replays only the oldest entry per call. Example with [A, B]: A is removed, and
        // request(A) appends its copy to give [B, A']. Dropping the last entry leaves [B], and A's
        // Observable is returned. An empty list returns null.
        if (requestList.size() > 0) {
            Observable<BaseEntity> observable = request(requestList.remove(0));
            // request() recorded the replayed entry again at the end; drop that copy.
            requestList.remove(requestList.size() - 1);
            return observable;
        }
        return null;
    }

    @Override
    public Observable<BaseEntity> clearQuest() {
        // Always returns null; after this, refreshQuest returns null until request is called
        // again.
        if (requestList != null) {
            requestList.clear();
        }
        return null;
    }
}
