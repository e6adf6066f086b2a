/*
 * Turns a request map into one network call for the login flow. request reads the integer under
 * "code" and removes it from the map. It then builds a LoginApi or ChatApi service from
 * HttpFactory for the HttpType that branch uses. Branches that send a body pass the remaining
 * entries to createBody, and the others read single values such as "phone" as call arguments. Each
 * returned Observable is mapped through ChangeFuncation into a BaseEntity stream, and no request
 * is kept for later replay.
 */
package com.jaldelia.jaldelia.mvp.model;

import com.jaldelia.jaldelia.mvp.ChangeFuncation;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.net.HttpFactory;
import com.jaldelia.jaldelia.net.HttpType;
import com.jaldelia.jaldelia.net.api.ChatApi;
import com.jaldelia.jaldelia.net.api.LoginApi;
import com.jaldelia.mvp.model.BaseModel;
import com.jaldelia.mvp.model.entity.BaseEntity;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

public class LoginModel extends BaseModel implements LoginContract.ILoginModel {


    /**
     * The constructor takes no dependencies, so Dagger can build this model with this empty
     * injectable constructor.
     */
    @Inject
    public LoginModel() {

    }

    /**
     * The caller's map is modified, because "code" is gone after this call returns, so passing the
     * same map in again fails at the cast. An unknown code returns null rather than an Observable,
     * so the result must be null-checked before subscribing.
     */
    @Override
    public Observable<BaseEntity> request(Map<String, Object> map) {
        // The value must be a boxed Integer. A missing key makes the unboxing throw
        // NullPointerException, and another number type throws ClassCastException.
        int code = (int) map.get("code");
        // Removed before any body is built so that "code" never reaches createBody. For example,
        // {code=1, x=a} becomes {x=a} before the getMb body is created.
        map.remove("code");
        if (code == 1) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).getMb(body).map(new ChangeFuncation<>());
        } else if (code == 7) {
            // Code 7 sends no body, so any entries left in the map are ignored.
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(LoginApi.class)
                    .getTenantList()
                    .map(new ChangeFuncation<>());
        } else if (code == 4) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class)
                    .getToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 25) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENPOST).getRetrofit().create(LoginApi.class).getChangeLg(body).map(new ChangeFuncation<>());
        } else if (code == 2) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).gt(body).map(new ChangeFuncation<>());
        } else if (code == 3) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).loginMb(body).map(new ChangeFuncation<>());
        } else if (code == 72) {
            RequestBody body = createBody(map);
            // Token refresh goes through ChatApi rather than LoginApi and uses the TOKENSIGNTYPE
            // client.
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class).refreshToken(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 92) {
            RequestBody body = createBody(map);
            // imgCode is read but not removed, so it is also still in the map that createBody
            // turned into the body just above.
            String imgCode = (String) map.get("imgCode");
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class)
                    .requestImgCode(body, imgCode).map(new ChangeFuncation<>());
        } else if (code == 93) {
            // Code 93 sends only this value as an argument. A non-String value under "phone"
            // throws ClassCastException.
            String phone = (String) map.get("phone");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class)
                    .getPhoneCode(phone).map(new ChangeFuncation<>());
        } else if (code == 94) {
            String phone = (String) map.get("phone");
            String phoneCode = (String) map.get("phoneCode");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(ChatApi.class)
                    .changePwdCode(phone, phoneCode).map(new ChangeFuncation<>());
        } else if (code == 95) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(ChatApi.class)
                    .resetPwd(body).map(new ChangeFuncation<>());
        } else if (code == 96) {
            // Code 96 reads the same two values as code 94 but sends them to LoginApi.validation
            // instead of ChatApi.changePwdCode.
            String phone = (String) map.get("phone");
            String phoneCode = (String) map.get("phoneCode");
            return HttpFactory.getInstance().factory(HttpType.TOKEN).getRetrofit().create(LoginApi.class)
                    .validation(phone, phoneCode).map(new ChangeFuncation<>());
        } else if (code == 97) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(LoginApi.class).phoneLogin(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 98) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.SIGNTYPE).getRetrofit().create(LoginApi.class).phoneLoginMb(body)
                    .map(new ChangeFuncation<>());
        } else if (code == 102) {
            RequestBody body = createBody(map);
            return HttpFactory.getInstance().factory(HttpType.TOKENSIGNTYPE).getRetrofit().create(LoginApi.class).regUser(body)
                    .map(new ChangeFuncation<>());
        }
        // Reached for any code without a branch here, for example 5, which only OaModel handles.
        return null;
    }
}
