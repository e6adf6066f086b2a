/*
 * Loads contact-directory data (organisations, roles, users, history contacts and self-made
 * groups) by tagging a parameter map with a numeric code. The map goes through the model on the IO
 * scheduler, and the results come back to this presenter on the main thread. onNext first splits
 * on whether the result is a RefreshTokenEntity. A token result with an ordinary code saves the
 * new token, starts the web-socket client and subscribes this presenter to the model's
 * refreshQuest stream. Any other ordinary result calls the model's clearQuest before reaching the
 * view. In both branches 1028 logs the user out and 401 calls refreshToken with code 72.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.contract.PresonContract;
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
 * 通讯录：组织、角色、用户与分组
 */
public class PresonPresenter extends BasePresenter<PresonContract.IPresonModel, PresonContract.IPresonView> {
    private static final String TAG = "PresonPresenter";

    @Inject
    public PresonPresenter(PresonContract.IPresonModel model, PresonContract.IPresonView view) {
        super(model, view);
    }

    /**
     * 组织与用户列表
     */
    public void requestOrgList() {
        request(new HashMap<>(), 8);
    }

    /**
     * 角色列表
     */
    public void requestRoleList() {
        request(new HashMap<>(), 17);
    }

    /**
     * 下级组织与用户
     */
    public void requestGetOrg(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        request(map, 9);
    }

    /**
     * 下级角色
     */
    public void requestRoleList(String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("group", value);
        request(map, 19);
    }

    /**
     * 角色下的用户
     */
    public void requestRoleAndUserList(int id) {
        Map<String, Object> map = new HashMap<>();
        // The int id is sent under the key "group", the same key requestRoleList(String) uses for
        // its string value.
        map.put("group", id);
        request(map, 18);
    }

    /**
     * 单个用户，updateTime 之后没有变化时 data 为空
     */
    public void requestGetOne(int userId, Long updateTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        // The key sent is "updatedTime" and the value is the Long as given; a null Long is stored
        // in the map unchanged.
        map.put("updatedTime", updateTime);
        request(map, 10);
    }

    /**
     * 查找历史联系人
     */
    public void reqeustSearchUser(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        request(map, 49);
    }

    /**
     * 全部用户
     */
    public void requestAllUser(String keyword) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        request(map, 11);
    }

    /**
     * 自建分组 {param}
     */
    public void requestAllGroup(Map<String, Object> map) {
        // The caller's own map is sent and gains a "code" entry of 48.
        request(map, 48);
    }

    /**
     * Puts the code into the map it is given, then subscribes this presenter, so each result
     * reaches onNext below.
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
        if (data != null) {
            // Token results are tested first because a successful one follows a different path
            // from every other entity.
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                // In this branch 1028 logs out without the toast that the other branch shows.
                if (data.code == 1028) {
                    v.outLogin();
                } else if (data.code == 401) {
                    refreshToken();
                } else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // Here the token is saved after refreshView has run, and the socket client is
                    // started after the save.
                    SpUtils.saveData("token_key", ((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    // If refreshQuest returns null, calling subscribeOn on it throws the
                    // NullPointerException caught here, and no further request is made.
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
        // A 401 reply to this request leads back here through onNext.
        request(map, 72);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Log.i(TAG, "onError: " + e);
        // The dialog is hidden after the base handling and the log line, on every error.
        v.hideDialog();
    }
}
