/*
 * Handles the "auth" bridge calls from page JavaScript; each static method takes the calling page,
 * its WebView, the JSON arguments and a Callback, and answers through that Callback. getToken
 * answers from local preferences, config checks on a worker thread that each requested API name
 * maps to a loadable class, and getUserInfo returns its arguments unchanged.
 */
package com.quick.jsbridge.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.quick.core.util.jsbridge.QuickModulesUtil;
import com.quick.jsbridge.bridge.Callback;
import com.quick.jsbridge.bridge.IBridgeImpl;
import com.quick.jsbridge.view.IQuickFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSAPI框架注册示例
 */
public class AuthApi implements IBridgeImpl {
    /**
     * RegisterName是注册名字；映射js和android；config代表api的方法名字；
     */
    public static String RegisterName= "auth";

    /**
     * 获取本地保存的token，wv是 webview， param是js传递过来的参数，
     * 通过Callback 回调js，正常回调 applySuccess
     */
    public static void getToken(IQuickFragment webLoader, WebView wv,JSONObject param, Callback callback){
        // Reads the private "netcatch" preferences; a missing "token_key" yields an empty string,
        // so JS always receives a token field.
        SharedPreferences sharedPreferences = wv.getContext().getSharedPreferences("netcatch", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token_key", "");
        Map<String,Object> resultdata = new HashMap<>();
        resultdata.put("token",token);
        callback.applySuccess(resultdata);
    }

    /**
     * 配置原生接口
     * @param webLoader
     * @param wv
     * @param param
     * @param callback
     */
    public static void config(IQuickFragment webLoader, WebView wv,JSONObject param, Callback callback){
        // Class lookups run off the calling thread, so the callback fires from this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before any check, so it stays true even when validation fails.
                webLoader.getWebloaderControl().setHasConfig(true);
                boolean success=true;
                try {
                    JSONArray jsApiList=param.optJSONArray("jsApiList");
                    if(jsApiList!=null){
                        for(int i=0;i<jsApiList.length();i++){
                            String func=jsApiList.optString(i);
                            String serviceClassName= QuickModulesUtil.getProperties(wv.getContext(),func);
                            // Names with no mapped class are skipped rather than failed; e.g. for
                            // ["a","b"] where only "b" maps to a class that cannot load, one
                            // failure is reported and the loop stops.
                            if(serviceClassName!=null && !serviceClassName.isEmpty()) {
                                try {
                                    Class.forName(serviceClassName);
                                } catch (ClassNotFoundException e) {
                                    success = false;
                                    e.printStackTrace();
                                    callback.applyFail(e.toString());
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    success=false;
                    e.printStackTrace();
                    callback.applyFail(e.toString());
                }
                // success keeps a success reply from following an already reported failure; an
                // absent jsApiList ends here as a success.
                if(success){
                    callback.applySuccess();
                }
            }
        }).start();


    }

    public static void getUserInfo(IQuickFragment webLoader, WebView wv,JSONObject param, Callback callback){
        System.out.println("");
        // Echoes the JS arguments back as the result.
        callback.applySuccess(param);
    }
}
