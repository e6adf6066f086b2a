/*
 * Sends process-list, draft-box and file-upload requests to the model, and receives every result
 * in this presenter's onNext on the main thread. There are two ways in: the public request(Map)
 * sends a copy of a map that already holds its own code, while the draft methods put a fixed code
 * into the caller's map. Uploads go through requestFile with a progress listener but end in the
 * same onNext. That handler treats 1028 as logout and 401 as a signal to refresh the token with
 * code 72. A successful token result is saved, the socket client is started and the model's
 * refreshQuest stream is subscribed; any other result first calls the model's clearQuest and then
 * reaches the view.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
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
 * 流程列表、草稿箱与网页上传
 */
public class WebPresenter extends BasePresenter<WebContract.IWebModel, WebContract.IWebView> {
    private static final String TAG = "WebPresenter";

    @Inject
    public WebPresenter(WebContract.IWebModel model, WebContract.IWebView view) {
        super(model, view);
    }

    /**
     * 调用方给出 code；传副本，调用方的 map 保留 code 以便翻页时再次请求
     */
    public void request(Map<String, Object> map) {
        // The HashMap copy is shallow: values are shared with the caller's map, but entries added
        // to the copy do not appear in the caller's map.
        m.request(new HashMap<>(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 草稿箱列表 {formId, page, size}
     */
    public void gerDraftsList(Map<String, Object> map) {
        // Puts 78 into the caller's map itself, so a map reused for the next page already holds
        // the code.
        request(map, 78);
    }

    /**
     * 草稿箱内容 {id}
     */
    public void getDraftsInfo(Map<String, Object> map) {
        request(map, 80);
    }

    /**
     * 删除草稿 {draftIds}
     */
    public void draftsDelete(Map<String, Object> map) {
        request(map, 79);
    }

    /**
     * 上传文件，map 里已带 code 15 和 uuid
     */
    public void requestUpLoadFile(Map<String, Object> map, ProgressListener listener) {
        // No code is added here and the map is not copied; the model receives the caller's map as
        // is.
        m.requestFile(map, listener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Unlike the public request(Map), this overload writes the code into the caller's map before
     * sending it.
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
            // Successful token results take their own path, with the token save, socket start and
            // refreshQuest subscription.
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                if (data.code == 1028) {
                    // 1028 on a token result logs out without a toast.
                    v.outLogin();
                } else if (data.code == 401) {
                    refreshToken();
                } else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // The token is saved after refreshView has run, and initSocketClient runs
                    // after the save.
                    SpUtils.saveData("token_key", ((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    // A null returned by refreshQuest makes subscribeOn throw the
                    // NullPointerException that is caught here, and nothing else is sent.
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
        // A 401 reply to this refresh leads back here through onNext.
        request(map, 72);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Log.i(TAG, "onError: " + e);
        v.hideDialog();
    }
}
