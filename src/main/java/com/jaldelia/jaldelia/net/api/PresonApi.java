/*
 * Declares the Retrofit endpoints for the contacts screens: the organisation tree, user lookup and
 * search, roles and groups. Each method returns an RxJava Observable that sends the request when
 * it is subscribed to and emits the parsed entity.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.adapter.preson.AllGroupEntity;
import com.jaldelia.jaldelia.entity.preson.OrgAndUserListEntity;
import com.jaldelia.jaldelia.entity.preson.PersonRoleEntity;
import com.jaldelia.jaldelia.entity.preson.RoleUserEntity;
import com.jaldelia.jaldelia.entity.preson.SearchUserEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.entity.preson.UserInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 通讯录：组织、用户、角色与分组
 */
public interface PresonApi {
    @GET("api/org/list")
    Observable<OrgAndUserListEntity> getOrgList();

    /**
     * Fetches the direct children of the organisation node with this id, unlike getOrgList, which
     * takes no node.
     */
    @GET("api/org/children")
    Observable<OrgAndUserListEntity> getOrg(@Query("id") int id);

    /**
     * updatedTime 之后没有变化时 data 为空
     */
    @GET("api/user/one")
    Observable<UserDetailEntity> getOne(@Query("id") int id, @Query("updatedTime") Long updatedTime);

    @GET("api/user/all")
    Observable<UserInfoEntity> seach(@Query("keyword") String keyword);

    @GET("api/user/searchUser")
    Observable<SearchUserEntity> seachUser(@Query("keyword") String keyword);

    @GET("api/role/list")
    Observable<PersonRoleEntity> getRoleList();

    /**
     * Uses the same path as the no-argument getRoleList but adds the group query parameter, which
     * Retrofit leaves out of the URL when group is null.
     */
    @GET("api/role/list")
    Observable<PersonRoleEntity> getRoleList(@Query("group") String group);

    @GET("api/role/users")
    Observable<RoleUserEntity> getRoleAndUser(@Query("group") int group);

    @POST("api/group/all")
    Observable<AllGroupEntity> getAllGroup(@Body RequestBody body);
}
