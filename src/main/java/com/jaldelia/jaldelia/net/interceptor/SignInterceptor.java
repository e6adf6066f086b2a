/*
 * OkHttp interceptor that rebuilds each request with an escaped User-Agent, a Referer set to the
 * request URL and a Lang header from the locale. It reads the body as JSON, joins every top-level
 * value into one string, adds an MD5-based "sign" field, and sends the result as an
 * application/json POST.
 */
package com.jaldelia.jaldelia.net.interceptor;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.utils.MD5Utils;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加公共请求头并为请求参数签名的拦截器
 *
 */
public class SignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //请求参数截取
        Request request = chain.request();
        // Only the URL and headers are copied; post() later sets the method, so every request
        // leaves as a POST whatever its original method.
        Request.Builder builder = new Request.Builder();
        builder.url(request.url());
        builder.headers(request.headers());
        // Removing before adding leaves exactly one User-Agent, the escaped value from
        // getUserAgent.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", getUserAgent(JaldeLiaApp.getContext()));
        builder.addHeader("Referer", request.url().toString());
        builder.addHeader("Lang", JaldeLiaApp.getContext().getResources().getConfiguration().locale.getLanguage());


        RequestBody oldBody = request.body();
        //创建一个Buffer
        Buffer oldBuffer = new Buffer();
        //将oldBody写入到oldBuffer
        oldBody.writeTo(oldBuffer);
        //读取oldBuffer中的全部数据
        String jsonStr = oldBuffer.readUtf8();
        //关闭缓冲区
        oldBuffer.close();

        //去除空格
        jsonStr.trim();

        //解析为JSON对象
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);

            // 拼接所有参数值用于签名
            String sign = "";
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values are joined with no separator in the order keys() yields them, so
                // {"a":"1","b":23} gives "123"; numbers are turned into text.
                sign = sign + json.getString(key);
            }

            json.put("sign", MD5Utils.createSign(sign));
            jsonStr = json.toString();
        } catch (JSONException e) {
            // jsonStr is only reassigned after the sign is added, so on a parse failure the
            // original body text is sent unsigned.
            e.printStackTrace();
        }

        // 修改参数
        RequestBody newBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        builder.post(newBody);

        return chain.proceed(builder.build());
    }

    // 将User-Agent中不可打印的ASCII及非ASCII字符转义为\\uXXXX
    private static String getUserAgent(Context pContext) {
        String user_agent = null;
        // WebView's default agent needs API 17; older devices, or a failure in WebSettings, fall
        // back to the http.agent system property.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                user_agent = WebSettings.getDefaultUserAgent(pContext);
            } catch (Exception e) {
                user_agent = System.getProperty("http.agent");
            }
        } else {
            user_agent = System.getProperty("http.agent");
        }

        StringBuffer sb = new StringBuffer();
        int length = user_agent.length();
        for (int i = 0; i < length; i++) {
            char c = user_agent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
