/*
 * Turns each login, registration and password-recovery action into a parameter map and tags it
 * with a numeric code under the "code" key. It passes the map to the model's request, which runs
 * on the IO scheduler and delivers results on the Android main thread. The presenter is itself the
 * subscriber, so every reply, whatever the action, lands in the single onNext. onNext branches on
 * the reply's code: 1028 toasts and logs out, 401 sends a token refresh with code 72, and any
 * other code goes to the view's refreshView.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 登录、注册与找回密码。LoginModel 不保存请求，所以刷新 token 后不重发
 */
public class LoginPresenter extends BasePresenter<LoginContract.ILoginModel, LoginContract.ILoginView> {
    private static final String TAG = "LoginPresenter";

    @Inject
    public LoginPresenter(LoginContract.ILoginModel model, LoginContract.ILoginView view) {
        super(model, view);
    }

    /**
     * 获取登录密钥 r 与加密的盐 k
     */
    public void requestMb(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Code 1 only asks for r and k; the password is sent later, by requestLogin, once the view
        // has used them.
        request(map, 1);
    }

    /**
     * 账号密码登录，返回可选公司
     */
    public void requestLogin(String r, String phone, String imgCode, String pwd, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("r", r);
        map.put("phone", phone);
        map.put("imgCode", imgCode);
        map.put("pwd", pwd);
        map.put("type", type);
        // type is passed through unchanged; the login page calls this with an empty imgCode and
        // type 1.
        request(map, 3);
    }

    /**
     * 选定公司后获取 token
     */
    public void requesttoken(String r, int tenantId, int userId, String companyName) {
        Map<String, Object> map = new HashMap<>();
        map.put("r", r);
        map.put("tenantId", tenantId);
        map.put("userId", userId);
        map.put("companyName", companyName);
        request(map, 4);
    }

    /**
     * 校验图片验证码
     */
    public void requestImgCode(String imgCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("imgCode", imgCode);
        request(map, 92);
    }

    /**
     * 手机验证码登录，返回 r 与可选公司
     */
    public void requestPhoneLoginMb(String phone, String phoneCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        request(map, 98);
    }

    /**
     * 手机验证码登录选定公司后获取 token
     */
    public void requestPhoneLogin(String r, int tenantId, int userId, String tenantKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("r", r);
        map.put("tenantId", tenantId);
        map.put("userId", userId);
        map.put("tenantKey", tenantKey);
        request(map, 97);
    }

    /**
     * 获取手机验证码
     */
    public void requestPhoneCode(String phone, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The code comes from the caller rather than being fixed here; the login page passes 93
        // after the picture code has been accepted.
        request(map, code);
    }

    /**
     * 校验找回密码的手机验证码
     */
    public void requestChangePwd(String phone, String phoneCode, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        request(map, code);
    }

    /**
     * 校验注册的手机验证码
     */
    public void validation(String phone, String phoneCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        request(map, 96);
    }

    /**
     * 注册 {cnName, userPassword, areaCode, phone}
     */
    public void requestReg(Map<String, String> params) {
        // Copied into a Map<String, Object> because request has to put an Integer code in it,
        // which a Map<String, String> cannot hold; the caller's map is left without a "code"
        // entry.
        request(new HashMap<String, Object>(params), 102);
    }

    /**
     * 重置密码 {phone, pwd}
     */
    public void resetPwd(Map<String, Object> map) {
        // Unlike requestReg, this passes the caller's own map, so it comes back holding code 95.
        request(map, 95);
    }

    /**
     * Shared by every public method here. It writes the code into the given map before sending,
     * and subscribing this presenter routes all replies to onNext and onError below.
     */
    private void request(Map<String, Object> map, int code) {
        map.put("code", code);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onNext(BaseEntity data) {
        // A null item is dropped with no call to the view, so the loading dialog stays as it was.
        if (data != null) {
            v.hideDialog();
            // 1028 shows the toast for that code and then calls the view's outLogin.
            if (data.code == 1028) {
                ToastUtils.showMsg(data.code);
                v.outLogin();
            } else if (data.code == 401) {
                refreshToken();
            } else {
                // Only a RefreshTokenEntity carries a new token, and it is saved as "token_key"
                // before refreshView runs.
                if (data instanceof RefreshTokenEntity) {
                    SpUtils.saveData("token_key", ((RefreshTokenEntity) data).getData());
                }
                v.refreshView(data);
                ToastUtils.canCelToast();
            }
        }
    }

    /**
     * 刷新 token，结果同样回到 onNext
     */
    public void refreshToken() {
        // If the reply to this refresh itself has code 401, onNext calls refreshToken again, so
        // refreshes repeat until another code comes back.
        request(new HashMap<>(), 72);
    }

    @Override
    public void onError(Throwable e) {
        // Hides the dialog after the base handling, so a failed request does not leave the loading
        // indicator showing.
        super.onError(e);
        Log.i(TAG, "onError: " + e);
        v.hideDialog();
    }
}
