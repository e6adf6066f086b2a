/*
 * Issues a set of requests, each built as a map with a numeric "code" entry and sent through
 * m.request. The work runs on the io scheduler, and this presenter is subscribed on the Android
 * main thread. requestDataList is the one method that turns an AddFlowEntity filter into
 * parameters, leaving out or defaulting fields that are unset. onNext follows the same code rules
 * as MinePresenter: 1028 calls v.outLogin, 401 calls refreshToken, a successful RefreshTokenEntity
 * saves the token and subscribes to m.refreshQuest, and other replies reach v.refreshView. Unlike
 * MinePresenter, onComplete does not hide the dialog.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowEntity;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.presenter.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class OaPresenter extends BasePresenter<OaConteract.IOaModel, OaConteract.IOaView> {
    @Inject
    public OaPresenter(OaConteract.IOaModel iOaModel, OaConteract.IOaView iOaView) {
        super(iOaModel, iOaView);
    }

    /**
     * Request task audit.
     */
    public void requestTaskAudit(Map<String,Object> map) {
        // The caller's map is changed in place, and code 29 replaces any code already there.
        map.put("code",29);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
    /**
     * Request tree.
     */
    public void requestTree() {
        Map<String,Object> map = new HashMap<>();
        map.put("code",5);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Request show post.
     */
    public void requestShowPost() {
        Map<String, Object> map = new HashMap<>();
        map.put("code",84);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
    /**
     * 获取表单类型的列表
     */
    public void requestGetRunList() {
        Map<String, Object> map = new HashMap<>();
        map.put("code",12);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
    /**
     * 获取流程分组
     */
    public void requestGroupList(int owner) {
        Map<String, Object> map = new HashMap<>();
        // owner is sent alongside code 36.
        map.put("owner",owner);
        map.put("code",36);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
    /**
     * 获取流程节点分组
     */
    public void requestNodeList(String id) {
        Map<String, Object> map = new HashMap<>();
        // id is stored as given, so a null id goes out as a null value.
        map.put("id",id);
        map.put("code",23);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 获取流程分组
     */
    public void requestFlowGroup() {
        Map<String, Object> map = new HashMap<>();
        map.put("code",22);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void requestFlowRun(String name) {
        Map<String, Object> map = new HashMap<>();
        // The name argument is sent under the key "keyword".
        map.put("keyword",name);
        map.put("code",24);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 添加流程分组
     * @param params
     */
    public void requestAddFlowGroup(Map<String, Object> params) {
        // The caller's map is changed in place, and code 82 replaces any earlier value.
        params.put("code",82);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 流程分组删除请求
     * @param params
     */
    public void requestDeleteGroup(Map<String, Object> params) {
        params.put("code", 83);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 删除移动流程
     * @param params
     */
    public void requestDeleteFlow(Map<String, Object> params) {
        // The caller's map is changed in place, and code 103 replaces any earlier value.
        params.put("code", 103);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 列表数据请求
     * @param entity
     */
    public void requestDataList(AddFlowEntity entity) {
        // Builds the list query from the filter entity. Fields holding 0, null or -1 are either
        // left out or replaced by a default, as traced below.
        Map<String,Object> map = new HashMap<>();
        map.put("id",entity.getId());
        // An initiator of 0 is treated as unset and is not sent.
        if (entity.getInitiator() != 0)
            map.put("initiator",entity.getInitiator());
        map.put("keyword",entity.getKeyword());
        // Status is sent only when it is present and not "-1". A status of "-1" or null leaves the
        // key out of the map.
        if (entity.getStatus() != null && !entity.getStatus().equals("-1"))
            map.put("status",entity.getStatus());
        map.put("globalId",entity.getGlobalIdl());
        // Worked example: a groupId of null or -1 sends an empty string, while a groupId of 7
        // sends 7. intValue means getGroupId returns a boxed number.
        if (entity.getGroupId() != null) {
            if (entity.getGroupId().intValue() == -1)
                map.put("groupId","");
            else
                map.put("groupId",entity.getGroupId());

        }else
            map.put("groupId","");
        map.put("flowGroup",entity.getFlowGroup());
        map.put("nodeId",entity.getNodeId());
        map.put("isBefore",entity.isBefore());
        // A time of 0 is treated as unset, but each field handles it differently. submitStartTime
        // is left out, submitEndTime is put with a null value, and both complete times get the
        // string "null".
        if (entity.getSubmitStartTime() != 0)
            map.put("submitStartTime",entity.getSubmitStartTime());
        if (entity.getSubmitEndTime() != 0)
            map.put("submitEndTime",entity.getSubmitEndTime());
        else
            map.put("submitEndTime",null);
        if (entity.getCompleteStartTime() != 0 )
            map.put("completeStartTime",entity.getCompleteStartTime());
        else
            map.put("completeStartTime","null");
        if (entity.getCompleteEndTime() != 0)
            map.put("completeEndTime",entity.getCompleteEndTime());
        else
            map.put("completeEndTime","null");
        map.put("type",entity.getType());
        // Page 0 is sent as 1, and any other page passes through unchanged. For example, page 3
        // sends 3.
        if (entity.getPage() == 0)
            map.put("page",1);
        else
            map.put("page",entity.getPage());
        // The page size is fixed at 50, whatever the entity holds.
        map.put("size",50);
        map.put("code",13);

        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Request unread num.
     */
    public void requestUnreadNum() {
        Map<String,Object> params = new HashMap<>();
        params.put("code",41);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void requestMoveFile(Map<String,Object> params) {
        params.put("code",58);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Request task detail.
     * @param params taskDetail that is Info which has some Flow informations
     */
    public void requestTaskDetail(Map<String,Object> params) {
        // No code is added here, so params must already hold the code entry the caller wants.
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    @Override
    public void onComplete() {
        super.onComplete();
        // This only logs after the base handling. The dialog is hidden in onNext or onError, not
        // here.
        Log.i(TAG, "onComplete: ");

    }

    private static final String TAG = "OaPresenter";

    @Override
    public void onNext(BaseEntity data) {
        // A null reply is dropped without hiding the dialog or updating v.
        if (data!=null) {
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                if (data.code == 1028) {
                    v.outLogin();
                } else if (data.code == 401) {
                    // A 401 inside the refresh reply itself calls refreshToken again.
                    refreshToken();
                }else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // The token is saved first, so the socket restart and refreshQuest both see
                    // the new value under "token_key".
                    SpUtils.saveData("token_key",((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    // A NullPointerException raised while building or subscribing to refreshQuest
                    // is caught here, after refreshView has already run.
                    try {
                        m.refreshQuest()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this);
                    } catch(NullPointerException E) {
                    }

                }
            } else {
                v.hideDialog();
                if (data.code == 1028) {
                    // Only this non-refresh branch shows the message for code 1028 before calling
                    // outLogin.
                    ToastUtils.showMsg(data.code);
                    v.outLogin();
                }else if (data.code == 401) {
                    refreshToken();
                }else {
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
     * Sends a fresh map holding only code 72. Its reply returns to onNext, where it goes through
     * the RefreshTokenEntity branch if it has that type.
     */
    public void refreshToken() {
        Map<String,Object> map = new HashMap<>();
        map.put("code",72);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // The throwable is logged after the base handling, then the dialog is hidden.
        Log.i(TAG, "onError: "+e);
        v.hideDialog();
    }

}
