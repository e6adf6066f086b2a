/*
 * Declares the Retrofit endpoints for chat messages, groups, group tasks, approval flows, ding
 * items, QR scanning, verification codes and file upload. Every method returns an RxJava 2
 * Observable. With RxJava2CallAdapterFactory.create(), as used by the builders in net, each
 * subscription sends one request on the subscribing thread and emits either the Gson-converted
 * body or an error. Paths have no leading slash, so Retrofit resolves them under the base URL's
 * path. GET methods send their arguments as URL-encoded query parameters and drop any null object
 * value.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.login.ConfirmLoginEntity;
import com.jaldelia.jaldelia.entity.login.LoginImgCodeEntity;
import com.jaldelia.jaldelia.entity.login.PhoneCodeEntity;
import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.entity.login.ResetPwdEntity;
import com.jaldelia.jaldelia.entity.login.ScanQrEntity;
import com.jaldelia.jaldelia.entity.login.ValidationEntity;
import com.jaldelia.jaldelia.entity.messga.ConfirmAddEntity;
import com.jaldelia.jaldelia.entity.messga.CreateGroupEntity;
import com.jaldelia.jaldelia.entity.messga.CreateGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.DelGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.DeleteDingEntity;
import com.jaldelia.jaldelia.entity.messga.DingCommentEntity;
import com.jaldelia.jaldelia.entity.messga.DingCommentListEntity;
import com.jaldelia.jaldelia.entity.messga.DingInfoEntity;
import com.jaldelia.jaldelia.entity.messga.DingListEntity;
import com.jaldelia.jaldelia.entity.messga.DingNumEntity;
import com.jaldelia.jaldelia.entity.messga.EditGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.GroupTaskDetailEntity;
import com.jaldelia.jaldelia.entity.messga.KeyWordEntity;
import com.jaldelia.jaldelia.entity.messga.MoveGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MsgListEntity;
import com.jaldelia.jaldelia.entity.messga.OfflineGroupEntity;
import com.jaldelia.jaldelia.entity.messga.OneFlowEntity;
import com.jaldelia.jaldelia.entity.messga.OneGroupEntity;
import com.jaldelia.jaldelia.entity.messga.QrExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.ScanCodeEntity;
import com.jaldelia.jaldelia.entity.messga.SearchGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SelGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SysGroupListEntity;
import com.jaldelia.jaldelia.entity.messga.TaskAuditEntity;
import com.jaldelia.jaldelia.entity.messga.UploadPositionEntity;
import com.jaldelia.jaldelia.entity.messga.UserEntity;
import com.jaldelia.jaldelia.entity.messga.WithdrawEntity;
import com.jaldelia.jaldelia.entity.messga.group.AddGroupUserEntity;
import com.jaldelia.jaldelia.entity.messga.group.DeleteGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.DissolveEntity;
import com.jaldelia.jaldelia.entity.messga.group.EditGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.entity.messga.group.OutGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.UpdateAfficheEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.oa.TaskDetailEntity;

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
 * 消息、群组、群任务、叮、扫码、验证码与文件上传
 */
public interface ChatApi {
    /**
     * Takes no arguments, so the request carries only what the client's interceptors add.
     */
    @GET("api/user/search")
    Observable<UserEntity> seach();

    @GET("api/flow/one")
    Observable<OneFlowEntity> getoneFlow(@Query("id") String id);

    /**
     * Retrofit URL-encodes the code, so scanned text containing spaces or '&' reaches the server
     * intact.
     */
    @GET("api/scan/code")
    Observable<ScanCodeEntity> getCode(@Query("code") String code);

    /**
     * Like the other POST methods here, the RequestBody goes out as the caller built it, media
     * type included; Retrofit applies no converter to it.
     */
    @POST("api/flow/taskAudit")
    Observable<TaskAuditEntity> taskAudit(@Body RequestBody body);

    @POST("api/group/create")
    Observable<CreateGroupEntity> createGroup(@Body RequestBody body);

    @POST("api/chat/offlineList")
    Observable<OfflineGroupEntity> offlineList(@Body RequestBody body);

    @POST("api/group/deleteUser")
    Observable<DeleteGroupEntity> groupDeleteUser(@Body RequestBody body);

    /**
     * updatedTime is a boxed Long; passing null makes Retrofit drop it and send only groupId.
     */
    @GET("api/group/one")
    Observable<OneGroupEntity> getOneGroup(@Query("groupId") String groupId, @Query("updatedTime") Long updatedTime);

    @POST("api/group/addUser")
    Observable<AddGroupUserEntity> groupAddUser(@Body RequestBody body);

    @POST("api/group/edit")
    Observable<EditGroupEntity> editGroup(@Body RequestBody body);

    @POST("api/groupTask/edit")
    Observable<EditGroupFlowEntity> editGroupFlow(@Body RequestBody body);

    @POST("api/group/out")
    Observable<OutGroupEntity> outGroup(@Body RequestBody body);

    @POST("api/group/dissolve")
    Observable<DissolveEntity> dissolveGroup(@Body RequestBody body);

    @POST("api/flow/processDetail")
    Observable<ExamineDetailsEntity> processDetail(@Body RequestBody body);

    @POST("api/chat/searchKey")
    Observable<KeyWordEntity> searchKey(@Body RequestBody body);

    @POST("api/chat/withdraw")
    Observable<WithdrawEntity> withdrawMsg(@Body RequestBody body);

    @GET("api/scan/qr")
    Observable<ScanQrEntity> getScanQr(@Query("uuid") String uuid);

    /**
     * status is a boxed Integer, so null leaves it out while uuid is still sent; this uses the
     * same uuid parameter name as getScanQr.
     */
    @GET("api/scan/confirmLogin")
    Observable<ConfirmLoginEntity> confirmLogin(@Query("uuid") String uuid, @Query("status") Integer status);

    @POST("api/group/confirmAdd")
    Observable<ConfirmAddEntity> confirmadd(@Body RequestBody body);

    /**
     * Same path and reply type as OaApi.getDataList.
     */
    @POST("api/flow/dataList")
    Observable<OAItemEntity> getDataList(@Body RequestBody body);

    @POST("api/group/search")
    Observable<SearchGroupEntity> searchGroup(@Body RequestBody body);

    /**
     * Overloaded by parameter list: an int id calls groupTask/detail, while the five-string form
     * below calls flow/taskDetail.
     */
    @GET("api/groupTask/detail")
    Observable<GroupTaskDetailEntity> getTaskDetail(@Query("id") int id);

    /**
     * Each null string is left out of the query, so callers can pass only the ids they have.
     */
    @GET("api/flow/taskDetail")
    Observable<TaskDetailEntity> getTaskDetail(@Query("id") String id, @Query("taskId") String taskId, @Query("nodeId") String nodeId,
                                               @Query("formHisId") String formHisId, @Query("icode") String icode);

    /**
     * searchType 0 不带 searchType 参数
     */
    @GET("api/groupTask/list")
    Observable<GroupFlowListEntity> getGroupFlowList(@Query("groupId") String groupId, @Query("page") int page, @Query("size") int size,
                                                     @Query("classify") String classify);

    /**
     * Same path as the overload above; page, size and searchType are primitives and always sent.
     * For example, ("g1", 1, 20, 2, null) gives ?groupId=g1&page=1&size=20&searchType=2, with
     * classify dropped.
     */
    @GET("api/groupTask/list")
    Observable<GroupFlowListEntity> getGroupFlowList(@Query("groupId") String groupId, @Query("page") int page, @Query("size") int size,
                                                     @Query("searchType") int searchType, @Query("classify") String classify);

    @POST("api/groupTask/update")
    Observable<UpdateAfficheEntity> editGroupTask(@Body RequestBody body);

    @POST("api/user/uploadPosition")
    Observable<UploadPositionEntity> uploadPosition(@Body RequestBody body);

    @GET("api/chat/sysGroup")
    Observable<SysGroupListEntity> getSysGroupId();

    /**
     * A null lastMsgId is omitted, leaving groupId and size; size is an int, so it is always sent.
     */
    @GET("api/chat/msgList")
    Observable<MsgListEntity> getMsgList(@Query("groupId") String groupId, @Query("lastMsgId") String lastMsgId, @Query("size") int size);

    @POST("api/group/setting")
    Observable<SelGroupEntity> requestSelGroup(@Body RequestBody body);

    /**
     * owner is a String here, so null omits it; OaApi.getOaGroup sends an int owner instead.
     */
    @GET("api/groupTask/groups")
    Observable<GroupFlowGroupEntity> groupFlowGroup(@Query("owner") String owner);

    @POST("api/groupTask/deleteGroup")
    Observable<DelGroupFlowEntity> requestDelGroupFlow(@Body RequestBody body);

    @POST("api/groupTask/createGroup")
    Observable<CreateGroupFlowEntity> requestCreateGroupFlow(@Body RequestBody body);

    @POST("api/groupTask/move")
    Observable<MoveGroupFlowEntity> moveGroupFlow(@Body RequestBody body);

    /**
     * 用过期的 token 换新的 token（data）；会话已失效时 code 1028
     */
    @POST("api/chat/refreshToken")
    Observable<RefreshTokenEntity> refreshToken(@Body RequestBody body);

    /**
     * The int id is always sent, 0 included.
     */
    @GET("api/ding/info")
    Observable<DingInfoEntity> getDingInfo(@Query("id") int id);

    @POST("api/ding/comment")
    Observable<DingCommentEntity> requestComment(@Body RequestBody body);

    /**
     * All four are primitives, so searchType is always present here, unlike in one
     * getGroupFlowList overload; for example, (1, 2, 20, 0) gives
     * ?page=1&type=2&size=20&searchType=0.
     */
    @GET("api/ding/list")
    Observable<DingListEntity> getDingList(@Query("page") int page, @Query("type") int type, @Query("size") int size,
                                           @Query("searchType") int searchType);

    @POST("api/ding/delete")
    Observable<DeleteDingEntity> deleteDing(@Body RequestBody body);

    /**
     * taskId, page and size are ints, so all three are always sent.
     */
    @GET("api/ding/commentList")
    Observable<DingCommentListEntity> getCommentList(@Query("taskId") int taskId, @Query("page") int page, @Query("size") int size);

    @GET("api/ding/num")
    Observable<DingNumEntity> getDingNum();

    /**
     * Retrofit turns the Object into text with toString(), so any type works as long as its
     * toString gives the code; null omits the parameter.
     */
    @GET("api/flow/qrDetail")
    Observable<QrExamineDetailsEntity> processDetailQr(@Query("qrcode") Object qrCode);

    /**
     * 校验图形验证码，与找回密码页直接请求的是同一个地址
     */
    @POST("api/user/verify")
    Observable<LoginImgCodeEntity> requestImgCode(@Body RequestBody body, @Query("code") String imgCode);

    @GET("api/user/phoneCode")
    Observable<PhoneCodeEntity> getPhoneCode(@Query("phone") String phone);

    /**
     * Sends the same phone and phoneCode pair as LoginApi.validation, with the same
     * ValidationEntity reply, but to user/checkPhoneCode.
     */
    @GET("api/user/checkPhoneCode")
    Observable<ValidationEntity> changePwdCode(@Query("phone") String phone, @Query("phoneCode") String phoneCode);

    @POST("api/user/resetPwd")
    Observable<ResetPwdEntity> resetPwd(@Body RequestBody body);

    /**
     * 上传文件：file、uploadType、uuid；返回的 data.uuid 与上传时的相同
     */
    @Multipart
    @POST("api/custom/uploadFile")
    Observable<UpLoadFileEntity> requestUploadHead(@Part List<MultipartBody.Part> parts);
}
