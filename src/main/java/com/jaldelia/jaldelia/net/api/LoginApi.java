/*
 * Declares the login-flow endpoints: tenant listing and switching, token retrieval, phone-code
 * validation and login, and user registration. POST methods take a caller-built RequestBody that
 * Retrofit forwards without a converter. GET methods send their arguments as query parameters and
 * omit any that are null.
 */
package com.jaldelia.jaldelia.net.api;

import com.jaldelia.jaldelia.entity.login.ChaneLgTenantEntity;
import com.jaldelia.jaldelia.entity.login.LoginEntity;
import com.jaldelia.jaldelia.entity.login.MbEntity;
import com.jaldelia.jaldelia.entity.login.PhoneLoginMbEntity;
import com.jaldelia.jaldelia.entity.login.RegUserEntity;
import com.jaldelia.jaldelia.entity.login.TenantListEntity;
import com.jaldelia.jaldelia.entity.login.TokenEntity;
import com.jaldelia.jaldelia.entity.login.ValidationEntity;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 登录、公司与注册
 */
public interface LoginApi {
    @POST("api/login/getMb")
    Observable<MbEntity> getMb(@Body RequestBody body);

    /**
     * Takes no arguments, so the request carries only what the client's interceptors add.
     */
    @GET("api/login/tenantList")
    Observable<TenantListEntity> getTenantList();

    @POST("api/login/getToken")
    Observable<TokenEntity> getToken(@Body RequestBody body);

    @POST("api/login/changeTenant")
    Observable<ChaneLgTenantEntity> getChangeLg(@Body RequestBody body);

    /**
     * Replies with the shared BaseEntity from another package, not an endpoint-specific entity.
     */
    @POST("api/login/gt")
    Observable<BaseEntity> gt(@Body RequestBody body);

    @POST("api/login/loginMb")
    Observable<LoginEntity> loginMb(@Body RequestBody body);

    /**
     * Same phone and phoneCode query pair and reply type as ChatApi.changePwdCode, but sent to
     * login/validation.
     */
    @GET("api/login/validation")
    Observable<ValidationEntity> validation(@Query("phone") String phone, @Query("phoneCode") String phoneCode);

    @POST("api/login/phoneLogin")
    Observable<TokenEntity> phoneLogin(@Body RequestBody body);

    @POST("api/login/phoneLoginMb")
    Observable<PhoneLoginMbEntity> phoneLoginMb(@Body RequestBody body);

    @POST("api/login/regUser")
    Observable<RegUserEntity> regUser(@Body RequestBody body);
}
