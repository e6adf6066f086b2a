/*
 * Turns request maps into network calls. request reads the Integer stored under "code", picks one
 * ChatApi, PresonApi or OaApi endpoint, and returns its Observable<BaseEntity>, while uploadImg
 * builds a multipart upload for code 15. Before dispatching, request keeps a copy of every map
 * whose code is not 72 in requestList, so refreshQuest can later resend the oldest one and
 * clearQuest can drop them all. The caller's map is changed in place, because "code" is removed
 * before the remaining entries are read as parameters.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.OaApi;
import com.jaldelia.jaldelia.net.api.PresonApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Each instance owns its own replay queue. The map handed to request loses its "code" entry, so a
 * caller that reuses the same map object must put "code" back before calling again.
 */
public class ChatModel extends BaseModel implements ChatContract.IChatModel {
    /**
     * Oldest request first. Every request except code 72 is appended; a replay's copy is dropped
     * again. Entries leave only through refreshQuest or clearQuest.
     */
    List<Map<String, Object>> requestList = new ArrayList<>();

    @Inject
    public ChatModel() {
    }

    /**
     * Precondition: the map holds an Integer under "code"; a missing key or another boxed type
     * fails the unboxing cast before anything is stored. Each branch then casts its own keys, so a
     * value of the wrong boxed type, such as a Long where an int is cast, throws
     * ClassCastException inside this call rather than in the subscriber.
     */
    @Override
    public Observable<BaseEntity> request(Map<String, Object> map) {
        Map<String, Object> maps;
        // keep a copy of every request except the token refresh, so it can be replayed later
        if ((int) map.get("code") != 72) {
            // A separate HashMap copy is stored because the caller's map loses "code" a few lines
            // below. The stored copy keeps it, so refreshQuest can route the replay through the
            // same branch.
            maps = new HashMap<>();
            maps.putAll(map);
            requestList.add(maps);
        }
        int code = (int) map.get("code");
        // Removed so the code is not part of what the branches read. The remaining entries are
        // what createBody turns into a body, or what a branch reads as single parameters.
        map.remove("code");
        // dispatch on the request code
        if (code == 11) {
            // The branches split two ways. Every branch that passes createBody(map) uses the
            // TOKENSIGNTYPE client, and every branch that reads single values or takes no argument
            // uses TOKEN. Each one applies map(new ChangeFuncation<>()) so that the result is an
            // Observable<BaseEntity>.
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).seach().map(new ChangeFuncation<>());
        } else if (code == 28) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getoneFlow((String) map.get("id")).map(new ChangeFuncation<>());
        } else if (code == 67) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getCode((String) map.get("code")).map(new ChangeFuncation<>());
        } else if (code == 29) {//审批
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).taskAudit(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 30) {//新建工作栈
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).createGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 31) {//离线消息
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).offlineList(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 32) {//删除任务组成员
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).groupDeleteUser(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 33) {//获取单个工作栈
            // updatedTime must be stored as a Long, not an Integer. An absent key casts to null,
            // and that null is what gets passed on.
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getOneGroup((String) map.get("groupId"), (Long) map.get("updatedTime")).map(new ChangeFuncation<>());
        } else if (code == 34) {//添加工作栈成员
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).groupAddUser(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 35) {//编辑组名
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).editGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 65) {//编辑小工作流
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).editGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 37) {//批准退出群
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).outGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 38) {    //解散大工作流
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).dissolveGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 39) {    //获取工作详情
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).processDetail(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 40) {    //关键字搜索
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).searchKey(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 42) {    //撤回消息
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).withdrawMsg(createBody(map)).map(new ChangeFuncation<>());

        } else if (code == 43) {    //扫码登陆
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getScanQr((String) map.get("uuid")).map(new ChangeFuncation<>());
        } else if (code == 44) {    //确认登陆
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).confirmLogin((String) map.get("uuid"), (Integer) map.get("status")).map(new ChangeFuncation<>());
        } else if (code == 45) {    //确认加入组
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).confirmadd(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 10) {            //查询单个用户
            // id must be stored as an Integer; a Long or an absent value makes the unboxing cast
            // throw.
            int id = (int) map.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).getOne(id, (Long) map.get("updatedTime")).map(new ChangeFuncation<>());
        } else if (code == 50) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).getDataList(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 49) {
            String keyword = (String) map.get("keyword");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(PresonApi.class).seachUser(keyword).map(new ChangeFuncation<>());
        } else if (code == 64) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).searchGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 41) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class).getUnReadNum().map(new ChangeFuncation<>());
        } else if (code == 51) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class).createGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 52) {
            int id = (int) map.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getTaskDetail(id).map(new ChangeFuncation<>());
        } else if (code == 53) {
            String groupId = (String) map.get("groupId");
            int page = (int) map.get("page");
            int size = (int) map.get("size");
            int searchType = (int) map.get("searchType");
            String classify = (String) map.get("classify");
            // A searchType of 0 selects the overload without a searchType parameter. For example,
            // page 1, size 20 and searchType 2 send all five values, while searchType 0 sends only
            // groupId, page, size and classify.
            if (searchType == 0) {
                return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getGroupFlowList(groupId, page, size, classify).map(new ChangeFuncation<>());
            } else {
                return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getGroupFlowList(groupId, page, size, searchType, classify).map(new ChangeFuncation<>());
            }
        } else if (code == 54) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).editGroupTask(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 55) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).uploadPosition(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 59) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getSysGroupId().map(new ChangeFuncation<>());
        } else if (code == 61) {
            String groupId = (String) map.get("groupId");
            String lastMsgId = (String) map.get("lastMsgId");
            int size = (int) map.get("size");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getMsgList(groupId, lastMsgId, size).map(new ChangeFuncation<>());
        } else if (code == 62) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class).finishGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 66) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(OaApi.class).deleteGroupList(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 63) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).requestSelGroup(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 68) {
            String owner = (String) map.get("owner");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).groupFlowGroup(owner).map(new ChangeFuncation<>());
        } else if (code == 69) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).requestDelGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 70) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).requestCreateGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 71) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).moveGroupFlow(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 72) {
            // Code 72 is the only request skipped by the copy at the top, so running it never
            // grows the replay queue.
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 85) {
            int id = (int) map.get("id");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getDingInfo(id).map(new ChangeFuncation<>());
        } else if (code == 86) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).requestComment(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 87) {
            // All four values are unboxed from Integer entries, so any missing one throws before
            // the call is built.
            int page = (int) map.get("page");
            int type = (int) map.get("type");
            int size = (int) map.get("size");
            int searchType = (int) map.get("searchType");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getDingList(page, type, size, searchType).map(new ChangeFuncation<>());
        } else if (code == 88) {
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).deleteDing(createBody(map)).map(new ChangeFuncation<>());
        } else if (code == 89) {
            int taskId = (int) map.get("taskId");
            int page = (int) map.get("page");
            int size = (int) map.get("size");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getCommentList(taskId, page, size).map(new ChangeFuncation<>());
        } else if (code == 91) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).getDingNum().map(new ChangeFuncation<>());
        } else if (code == 99) {
            // Qrcode is passed on as an Object without any cast, so whatever type the caller
            // stored reaches processDetailQr unchanged.
            Object qrCode = map.get("Qrcode");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class).processDetailQr(qrCode).map(new ChangeFuncation<>());
        } else if (code == 101) {
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(OaApi.class).getLastVersion().map(new ChangeFuncation<>());
        }
        // Codes with no branch return null, so callers must check for it. The copy stored at the
        // top stays in requestList in that case too.
        return null;
    }

    /**
     * Only code 15 is handled. It uploads the file at the path under "file" together with
     * uploadType 1 and the caller's uuid; any other code returns null. Unlike request, nothing is
     * stored in requestList, so uploads are never replayed by refreshQuest.
     */
    @Override
    public Observable<UpLoadFileEntity> uploadImg(Map<String, Object> map) {
        int code = (int) map.get("code");
        map.remove("code");
        if (code == 15) {
            String filePath = (String) map.get("file");
            File file = new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            // The form file name is the text after the last '/': "/sdcard/pic/a.jpg" gives
            // "a.jpg". A path with no '/' has lastIndexOf of -1, and adding 1 gives 0, so the
            // whole path is used.
            builder.addFormDataPart("file", filePath.substring(filePath.lastIndexOf("/") + 1), fileBody);
            builder.addFormDataPart("uploadType", String.valueOf(1));
            builder.addFormDataPart("uuid", (String) map.get("uuid"));
            // Only the list of built parts is handed to requestUploadHead. Unlike request, the
            // result is returned without being mapped through ChangeFuncation.
            return HttpFactory.getInstance().factory(HttpType.UPLOADTYPE).getRetrofit().create(ChatApi.class).requestUploadHead(builder.build().parts());
        }
        return null;
    }

    /**
     * Replays the oldest stored request and drops it from the queue. With [A, B] queued, A is
     * removed, request(A) appends a copy A' to give [B, A'], and then A' is removed, leaving [B]
     * and returning A's Observable. An empty queue returns null.
     */
    @Override
    public Observable<BaseEntity> refreshQuest() {
        if (requestList.size() > 0) {
            // request() appends a new copy of this entry at the tail and strips "code" from the
            // map taken off the front; that copy is dropped, so the entry is not queued again.
            Observable<BaseEntity> observable = request(requestList.remove(0));
            requestList.remove(requestList.size() - 1);
            return observable;
        }
        return null;
    }

    /**
     * Empties the replay queue so refreshQuest has nothing left to send. It always returns null,
     * so callers get no Observable to subscribe to.
     */
    @Override
    public Observable<BaseEntity> clearQuest() {
        if (requestList != null)
            requestList.clear();
        return null;
    }
}
