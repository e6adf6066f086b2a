/*
 * Sends this screen's requests and hands every reply to v. Each request method fills a parameter
 * map and sets a numeric "code" entry in it. It then subscribes this presenter to the stream from
 * m, doing the work on the io scheduler and delivering results on the Android main thread. onNext
 * branches on the reply's code: 1028 calls v.outLogin, 401 calls refreshToken, and any other code
 * goes to v.refreshView. A successful RefreshTokenEntity also stores the new token, restarts the
 * socket client and subscribes to m.refreshQuest, whose results pass through onNext again.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import android.util.Log;

import com.jaldelia.jaldelia.entity.login.RefreshTokenEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.ProgressListener;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MyWebSocketClientService;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.presenter.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class MinePresenter extends BasePresenter<MineContract.IMineModel,MineContract.IMineView> {

    private String path;
    private static final String TAG = "MinePresenter";
    @Inject
    public MinePresenter(MineContract.IMineModel iMineModel, MineContract.IMineView iMineView) {
        super(iMineModel, iMineView);
    }



    /**
     * 上传文件
     * @param map
     */
    public void requestUpLoadFile(Map<String,Object> map, ProgressListener listener) {
        // The listener is passed through with the map. No code entry is added here, unlike the
        // m.request calls below. The upload reply still arrives in this presenter's onNext.
        m.requestFile(map,listener)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 上传文件
     * @param map
     */
    public void requestUpLoadFile(Map<String,Object> map) {
        // The same upload without a progress listener. Its reply is handled by the same onNext
        // branches as every other request.
        m.requestFile(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 增加绑卡
     */
    public void requestAddCard(Map<String,Object> map) {
        // put changes the caller's own map and replaces any "code" already in it. Reusing this map
        // for another request therefore carries 101 along unless that entry is overwritten.
        map.put("code",101);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 获取所有绑卡
     */
    public void requestAllCard(Map<String,Object> map) {
        // The caller's map is changed in place, and code 100 replaces any earlier value.
        map.put("code",100);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 规划线路的接口定义
     * @param map
     */
    public void requestGetPosition(Map<String, Object> map) {
        // The caller's map is changed in place, and code 60 replaces any earlier value.
        map.put("code",60);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 上传导航返回信息
     * @param params
     */
    public void requestUpLoadNavi(Map<String, Object> params) {
        // params must map navigationCode to a String or to nothing. Any other type makes this cast
        // throw ClassCastException before the code is set or the request is sent.
        Log.i(TAG, "requestUpLoadNavi: "+(String)params.get("navigationCode"));
        params.put("code",56);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 获取目的地列表
     */
    public void getDestList() {
        Log.i(TAG, "getDestList: ");
        // A fresh map is used, so code 81 is the only entry sent.
        Map<String,Object> map = new HashMap<>();
        map.put("code",81);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 用户信息更新
     * @param params
     */
    public void requestUpdateUser(Map<String, Object> params) {
        params.put("code",73);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 用户信息获取请求
     * @param id
     * @param time
     */
    public void requestUserInfo(int id, Long time) {
        Map<String,Object> map = new HashMap<>();
        map.put("id", id);
        // time is stored boxed as given, so a null time goes into the map as a null value.
        map.put("time", time );
        map.put("code",47);
        m.request(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    public void selectPwd(Map<String, Object> params) {
        // The caller's map is changed in place, and code 74 replaces any earlier value.
        params.put("code",74);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    public void getGs(Map<String, Object> params) {
        params.put("code",75);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 获取用户请求
     * @param params
     */
    public void requestUser(Map<String, Object> params) {
        params.put("code",76);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    /**
     * 上传文件路径
     * @param params
     */
    public void requestFile(Map<String, Object> params) {
        // The caller's map is changed in place, and code 77 replaces any earlier value.
        params.put("code",77);
        m.request(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }


    @Override
    public void onComplete() {
        super.onComplete();
        // Together with onError, this hides the dialog whichever way a subscribed stream ends.
        v.hideDialog();
    }


    @Override
    public void onNext(BaseEntity data) {
        // A null reply is dropped without hiding the dialog. Hiding it is then left to onComplete
        // or onError.
        if (data!=null) {
            if (data instanceof RefreshTokenEntity) {
                v.hideDialog();
                // Worked path: a request answered with 401 calls refreshToken, which sends code
                // 72. If the reply to that arrives here as a RefreshTokenEntity with neither 1028
                // nor 401, the token is saved and refreshQuest is subscribed.
                if (data.code == 1028) {
                    v.outLogin();
                } else if (data.code == 401) {
                    refreshToken();
                }else {
                    /**
                     * 获取刷新接口，直接请求剩余接口
                     */
                    v.refreshView(data);
                    ToastUtils.canCelToast();
                    // The token is saved first, so initSocketClient and refreshQuest both run
                    // after the new value is stored under "token_key".
                    SpUtils.saveData("token_key",((RefreshTokenEntity) data).getData());
                    MyWebSocketClientService.initSocketClient();
                    // A NullPointerException raised while building or subscribing to refreshQuest
                    // is caught here. refreshView has already run by then.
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
                    // Unlike the RefreshTokenEntity branch, this branch shows the message for code
                    // 1028 before calling outLogin.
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
     * Sends a fresh map holding only code 72, with this presenter as observer. Its reply lands in
     * onNext, where another 401 calls refreshToken again.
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
        // The base class handles the error first, then the dialog is hidden so a failed request
        // does not leave it showing.
        super.onError(e);
        v.hideDialog();
    }

    /**
     * Forwards onSubscribe, onError and onComplete of an UpLoadFileEntity stream to the presenter
     * given at construction. Its onNext drops each item, so only the presenter's lifecycle
     * handling runs.
     */
    private static class UploadOb implements Observer<UpLoadFileEntity> {

        private MinePresenter presenter;

        public UploadOb (MinePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSubscribe(Disposable d) {
            presenter.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            presenter.onError(e);
        }

        @Override
        public void onComplete() {
            presenter.onComplete();
        }

        @Override
        public void onNext(UpLoadFileEntity upLoadFileEntity) {

        }


    }
}
