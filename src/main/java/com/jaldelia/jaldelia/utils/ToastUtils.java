/*
 * Shows short or long toasts through the application context and maps numeric error codes to
 * localized text. The error table is read from errorCode.json and parsed with Gson once, when the
 * class loads, together with the device language, so a later language change is not picked up.
 */
package com.jaldelia.jaldelia.utils;

import android.widget.Toast;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.app.JaldeLiaApp;

import java.util.List;
import java.util.Locale;

public class ToastUtils {

    private static Toast toast;
    static Locale locale = JaldeLiaApp.getContext().getResources().getConfiguration().locale;;
    static String language = locale.getLanguage();//获取本地语言包
    static String JsonData = new GetJsonDataUtil().getJson(JaldeLiaApp.getContext().getApplicationContext(), "errorCode.json");
    static List<ErrorCodeEntity> errorCodeEntities = new Gson().fromJson(JsonData,new TypeToken<List<ErrorCodeEntity>>(){}.getType());

    public static void showMsg(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        toast = Toast.makeText(JaldeLiaApp.getInstance().getApplicationContext(), "" + msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public  static void showMsg(int code) {
        if (errorCodeEntities!=null&&errorCodeEntities.size()>0){
           for (int i = 0; i < errorCodeEntities.size(); i++) {
              if (code == errorCodeEntities.get(i).getCode()){
                   // Every entry with a matching code shows a toast, since the loop does not stop
                   // at the first match; an unknown code, or a language other than zh and en,
                   // shows nothing.
                   if (language.equals("zh")){
                       //中文
                       showMsg(errorCodeEntities.get(i).getZh());
                   }else if (language.equals("en")){
                       //英语
                       showMsg(errorCodeEntities.get(i).getEn());
                   }
              }
           }
        }
    }

    public static void showMsgLongTime(String msg) {
        Toast.makeText(JaldeLiaApp.getInstance().getApplicationContext(), "" + msg, Toast.LENGTH_LONG).show();
    }

    public static void canCelToast() {
    }
}
