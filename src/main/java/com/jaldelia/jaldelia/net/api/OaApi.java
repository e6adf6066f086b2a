/*
 * Declares endpoints for the approval tree and run list, flow grouping, moving and deleting flows,
 * group-task create, finish and delete, and the latest app version. Most POST methods take a
 * prebuilt RequestBody. deleteFlowGroup instead hands Retrofit a raw List, which the Gson
 * converter registered on the net builders serialises element by element, using each element's
 * runtime type.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.messga.VersionDetailEntity;
import com.jaldelia.jaldelia.entity.messga.group.DeleteGroupListEntity;
import com.jaldelia.jaldelia.entity.messga.group.FinishGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.entity.oa.AddFlowGroupEntity;
import com.jaldelia.jaldelia.entity.oa.DeleteFlowEntity;
import com.jaldelia.jaldelia.entity.oa.DeleteFlowGroupEntity;
import com.jaldelia.jaldelia.entity.oa.FlowEntity;
import com.jaldelia.jaldelia.entity.oa.MoveFlowEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.oa.OaGroupListEntity;
import com.jaldelia.jaldelia.entity.oa.OaTreeEntity;
import com.jaldelia.jaldelia.entity.oa.ShowPostEntity;
import com.jaldelia.jaldelia.entity.oa.UnReadEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 审批流程、流程分组、群任务与版本
 */
public interface OaApi {
    /**
     * all is a primitive boolean, so it is always sent, as "true" or "false".
     */
    @GET("api/oa/tree")
    Observable<OaTreeEntity> getOaTree(@Query("all") boolean all);

    @GET("api/oa/runList")
    Observable<FlowEntity> getRunList();

    /**
     * Same path and reply type as ChatApi.getDataList, so either interface can serve the call.
     */
    @POST("api/flow/dataList")
    Observable<OAItemEntity> getDataList(@Body RequestBody body);

    /**
     * owner is an int here, so it is always sent, 0 included; ChatApi.groupFlowGroup takes owner
     * as a String.
     */
    @GET("api/oa/groups")
    Observable<OaGroupListEntity> getOaGroup(@Query("owner") int owner);

    @GET("api/oa/unread")
    Observable<UnReadEntity> getUnReadNum();

    @POST("api/oa/move")
    Observable<MoveFlowEntity> moveFlow(@Body RequestBody body);

    @GET("api/oa/showPost")
    Observable<ShowPostEntity> getShowPost();

    @POST("api/oa/addGroup")
    Observable<AddFlowGroupEntity> addFlowGroup(@Body RequestBody body);

    /**
     * 请求体是分组 id 的 JSON 数组
     */
    @POST("api/oa/deleteGroup")
    Observable<DeleteFlowGroupEntity> deleteFlowGroup(@Body List ids);

    @POST("api/oa/delete")
    Observable<DeleteFlowEntity> deleteFlow(@Body RequestBody body);

    /**
     * These group-task calls use the same groupTask path family as ChatApi's editGroupFlow and
     * getGroupFlowList.
     */
    @POST("api/groupTask/create")
    Observable<GroupFlowEntity> createGroupFlow(@Body RequestBody body);

    @POST("api/groupTask/finish")
    Observable<FinishGroupFlowEntity> finishGroupFlow(@Body RequestBody body);

    @POST("api/groupTask/delete")
    Observable<DeleteGroupListEntity> deleteGroupList(@Body RequestBody body);

    @GET("api/app/lastVersion")
    Observable<VersionDetailEntity> getLastVersion();
}
