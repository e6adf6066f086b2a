/*
 * Declares the Retrofit endpoints for workflow forms, drafts and user navigation. Some lists are
 * fetched by POSTing a RequestBody the caller builds and others by query parameters. Every call
 * returns an Observable that sends the request when it is subscribed to.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.mine.UserNavigationEntity;
import com.jaldelia.jaldelia.entity.web.DefinedEntity;
import com.jaldelia.jaldelia.entity.web.DeleteDraftsEntity;
import com.jaldelia.jaldelia.entity.web.DraftsInfoEntity;
import com.jaldelia.jaldelia.entity.web.DraftsListEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowGroupEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowRunEntity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.NodeListEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 流程、草稿箱与导航轨迹
 */
public interface WebApi {
    @POST("api/flow/list")
    Observable<DefinedEntity> getFlowList(@Body RequestBody body);

    @GET("api/flow/groups")
    Observable<FlowGroupEntity> getFlowGroup();

    @GET("api/flow/nodes")
    Observable<NodeListEntity> getNodeList(@Query("id") String id);

    @GET("api/flow/run")
    Observable<FlowRunEntity> getFlowRun(@Query("keyword") String keyword);

    /**
     * Paged draft list. page, size and type are primitives, so they are always sent, while a null
     * formId is left out of the query.
     */
    @GET("api/drafts/list")
    Observable<DraftsListEntity> getDraftsList(@Query("formId") String formId, @Query("page") int page, @Query("size") int size, @Query("type") int type);

    /**
     * Deletion takes a body the caller builds, so the caller decides the JSON shape of the ids to
     * delete.
     */
    @POST("api/drafts/delete")
    Observable<DeleteDraftsEntity> deleteDraftsList(@Body RequestBody body);

    @GET("api/drafts/info")
    Observable<DraftsInfoEntity> getDraftsInfo(@Query("id") int id);

    @GET("api/navi/userNavigation")
    Observable<UserNavigationEntity> getUserNavigation(@Query("pathCode") String pathCode);
}
