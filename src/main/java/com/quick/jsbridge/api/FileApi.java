/*
 * Handles the "file" bridge calls from page JavaScript. openOnlineFile passes a URL to an
 * app-level service looked up through AppJoint, which opens it in the calling page's fragment.
 * uploadImage sends a local file as a multipart POST authorized with a token from another AppJoint
 * service, and reports the parsed reply or the error back to JS through the Callback.
 */
package com.quick.jsbridge.api;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.jaldelia.jointmodel.PublicOpenFileOnlineInterface;
import com.jaldelia.jointmodel.PublicTokenInterface;
import com.quick.jsbridge.bean.FileUploadBean;
import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;
import com.xuexiang.rxutil2.exception.RxException;
import com.xuexiang.rxutil2.lifecycle.RxLifecycle;
import com.xuexiang.rxutil2.subsciber.SimpleSubscriber;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.impl.IProgressResponseCallBack;
import com.xuexiang.xutil.file.FileUtils;

import io.github.prototypez.appjoint.AppJoint;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSAPI框架注册示例
 */
public class FileApi implements IBridgeImpl {
    /**
     * RegisterName是注册名字；映射js和android；config代表api的方法名字；
     */
    public static String RegisterName= "file";

    /**
     * 在线打开文件
     * @param webLoader
     * @param wv
     * @param param
     * @param callback
     */
    public static void openOnlineFile(final IQuickFragment webLoader, WebView wv,JSONObject param, Callback callback){
        PublicOpenFileOnlineInterface uploadFileInterface = AppJoint.service(PublicOpenFileOnlineInterface.class);
        // optString gives an empty string when fileUrl is absent.
        String fileUrl=param.optString("fileUrl");
        // The page fragment is cast to androidx Fragment; any other type throws
        // ClassCastException.
        uploadFileInterface.openFileOnline((Fragment) webLoader.getPageControl().getFragment(), fileUrl);
    }

    /**
     * 图片上传
     *
     * @param webLoader
     * @param wv
     * @param param
     * @param callback
     */
    public static void uploadImage(final IQuickFragment webLoader, WebView wv,JSONObject param, final Callback callback){
        String path=param.optString("path");
        // The token goes unchanged into the Authorization header.
        String token = AppJoint.service(PublicTokenInterface.class).getPublicToekn();
        XHttp.post("/api/custom/uploadFile")
                .params("uploadType", 2)
                .headers("Authorization", token)
                .headers("Content-Type","application/json")
                .headers("Accept","application/json")
                .uploadFile( "file", FileUtils.getFileByPath(path), new IProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesWritten, long contentLength, boolean done) {
                        // 上传进度
                    }
                })
                .execute(FileUploadBean.class)
                .compose(RxLifecycle.with(webLoader.getPageControl().getActivity()).bindToLifecycle())
                .subscribeWith(new SimpleSubscriber<FileUploadBean>() {
                    @Override
                    public void onSuccess(FileUploadBean imgR) {
                        Map<String,Object> data = new HashMap<>();
                        // The parsed reply is re-serialized with Gson, so JS receives imageInfo as
                        // a JSON string, not an object.
                        data.put("imageInfo",new Gson().toJson(imgR));
                        callback.applySuccess(data);
                    }

                    @Override
                    public void onError(RxException e) {
                        // The library's default error handling runs first; JS then gets the
                        // exception text as the failure message.
                        super.onError(e);
                        callback.applyFail(e.toString());
                    }

                });

    }

}
