/*
 * Drives the workbench: business apps, menus, the user's company list, switching company, and
 * re-login calls whose code is chosen by the caller. Each request tags a parameter map with a
 * code, runs on the IO scheduler and reports to this presenter on the main thread. onNext handles
 * token results apart from all others. A successful token result saves "token_key", starts the
 * socket client and subscribes this presenter to the model's refreshQuest stream; any other
 * successful result first calls clearQuest and then reaches the view. Code 1028 triggers outLogin
 * and 401 sends a refresh with code 72, so any request can lead to a refresh.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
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
 * 工作台：业务应用、菜单与切换公司
 */
public class WorkPresenter extends BasePresenter<WorkConterct.IWorkModel, WorkConterct.IWorkView> {
    private static final String TAG = "WorkPresenter";

    @Inject
    public WorkPresenter(WorkConterct.IWorkModel model, WorkConterct.IWorkView view) {
        super(model, view);
    }

    /**
     * 业务应用
     */
    public void requestBusiness() {
        // Only the code, 6, is sent.
        request(new HashMap<>(), 6);
    }

    /**
     * 所在的公司列表
     */
    public void requestCom() {
        request(new HashMap<>(), 27);
    }

    /**
     * 切换公司
     */
    public void requestChangeLgTenant(int tenantId, int userId, String companyName) {
        // Sends the same three tenant fields that the login page sends when getting a token, but
        // without r and under code 25.
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", tenantId);
        map.put("userId", userId);
        map.put("companyName", companyName);
        request(map, 25);
    }

    /**
     * 帐号登录，pwd 为加密后的密码
     */
    public void requestLogin(String r, String phone, String imgCode, String pwd, int type, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("r", r);
        map.put("phone", phone);
        map.put("imgCode", imgCode);
        map.put("pwd", pwd);
        map.put("type", type);
        // The caller chooses the code, whereas LoginPresenter's login always sends 3.
        request(map, code);
    }

    /**
     * 取得所选公司的 token
     */
    public void requesttoken(String r, int tenantId, int userId, String companyName, int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("r", r);
        map.put("tenantId", tenantId);
        map.put("userId", userId);
        map.put("companyName", companyName);
        // The code is chosen by the caller here too, whereas LoginPresenter's token request always
        // uses 4.
        request(map, code);
    }

    /**
     * 应用菜单
     */
    public void requestMenu(String keyword, boolean isFilter, String appid) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        // isFilter is boxed to a Boolean in the map, and keyword and appid may be null.
        map.put("isFilter", isFilter);
        map.put("appid", appid);
        request(map, 14);
    }

    /**
     * 上传文件，map 里已带 code 15 和 uuid
     */
    public void requestUpLoadFile(Map<String, Object> map, ProgressListener listener) {
        // The map must already hold code 15 and a uuid; it is sent uncopied, and its progress goes
        // to the listener.
        m.requestFile(map, listener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    private void request(Map<String, Object> map, int code) {
        // The code is written into the caller's map before sending, which matters for maps built
        // by the caller.
        map.put("code", code);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onNext(BaseEntity data) {
        if (data != null) {
            // Token results are tested first so that a successful refresh can start the follow-up
            // stream.
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                if (data.code == 1028) {
                    // 1028 on a token result calls outLogin without the toast shown in the other
                    // branch.
                    v.outLogin();
                } else if (data.code == 401) {
                    refreshToken();
                } else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // The token is stored after refreshView, and initSocketClient follows the
                    // save.
                    SpUtils.saveData("token_key", ((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    // If refreshQuest returns null, subscribeOn throws the caught
                    // NullPointerException and nothing is sent.
                    try {
                        m.refreshQuest()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this);
                    } catch (NullPointerException E) {
                    }
                }
            } else {
                v.hideDialog();
                if (data.code == 1028) {
                    ToastUtils.showMsg(data.code);
                    v.outLogin();
                } else if (data.code == 401) {
                    refreshToken();
                } else {
                    /**
                     * 清除剩余请求
                     */
                    m.clearQuest();
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                }
            }
        }
    }

    /**
     * 刷新 token，结果同样回到 onNext
     */
    public void refreshToken() {
        Map<String, Object> map = new HashMap<>();
        // A 401 reply to this request calls refreshToken again through onNext.
        request(map, 72);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Log.i(TAG, "onError: " + e);
        // On any error the dialog is hidden after the base handling and the log line.
        v.hideDialog();
    }
}
