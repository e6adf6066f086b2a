/*
 * Declares endpoints for cards, navigation destinations and uploads, user profile and password,
 * and file upload and lookup. Three methods in these interfaces post to api/custom/uploadFile: two
 * here, which differ only in the entity Gson decodes the reply into, and one in ChatApi.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.mine.AllCardEntity;
import com.jaldelia.jaldelia.entity.mine.FileEntity;
import com.jaldelia.jaldelia.entity.mine.FileUrlEntity;
import com.jaldelia.jaldelia.entity.mine.GsEntity;
import com.jaldelia.jaldelia.entity.mine.NaviEntity;
import com.jaldelia.jaldelia.entity.mine.PositionEntity;
import com.jaldelia.jaldelia.entity.mine.SetPwdEntity;
import com.jaldelia.jaldelia.entity.mine.UpDateEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.web.DestListEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 我的：用户信息、密码、卡、导航与文件
 */
public interface MineApi {
    @POST("api/card/list")
    Observable<AllCardEntity> getAllCard(@Body RequestBody body);

    /**
     * Adding a card replies with the same AllCardEntity type as listing cards.
     */
    @POST("api/card/add")
    Observable<AllCardEntity> addCard(@Body RequestBody body);

    @GET("api/navi/destList")
    Observable<DestListEntity> getDestList();

    @POST("api/navi/position")
    Observable<PositionEntity> getPosition(@Body RequestBody body);

    @POST("api/user/update")
    Observable<UpDateEntity> updateUser(@Body RequestBody body);

    @POST("api/user/setPwd")
    Observable<SetPwdEntity> setPwd(@Body RequestBody body);

    @POST("api/user/gs")
    Observable<GsEntity> getGs(@Body RequestBody body);

    /**
     * A null id is omitted from the query.
     */
    @GET("api/custom/fileUrl")
    Observable<FileUrlEntity> requestFileUrl(@Query("id") String id);

    @POST("api/navi/upload")
    Observable<NaviEntity> uploadNavi(@Body RequestBody body);

    @Multipart
    @POST("api/custom/uploadFile")
    Observable<UpLoadFileEntity> requestUploadHead(@Part List<MultipartBody.Part> parts);

    /**
     * Sends the same request as requestUploadHead; only the reply is parsed as FileEntity.
     */
    @Multipart
    @POST("api/custom/uploadFile")
    Observable<FileEntity> updaFile(@Part List<MultipartBody.Part> parts);
}
