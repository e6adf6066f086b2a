/*
 * Runs the forgot-password screen: the user enters a phone number, solves an image captcha and
 * requests an SMS code, then submits that code to move on to ResetPwdActivity. Tapping the
 * get-code label first posts the typed captcha to the server's verify endpoint with OkHttp, and
 * only a "Success" reply makes the LoginPresenter request the SMS code. The presenter's answers
 * come back through refreshView. A successful SMS request starts a one-second Timer whose counter
 * is shared with the UI thread, and the label text it sets tells the click handler whether a new
 * code may be requested; onDestroy cancels that Timer.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.login.LoginImgCodeEntity;
import com.jaldelia.jaldelia.entity.login.PhoneCodeEntity;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.di.DaggerLoginComponent;
import com.jaldelia.jaldelia.mvp.di.LoginModels;
import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForGetPwdActivity extends BaseActivity<LoginPresenter> implements LoginContract.ILoginView {

    private ImageView toolbarBack;
    private Spinner spinnerSystem;
    private EditText loginPhone;
    private EditText phoneCode;
    private TextView getcode;
    private Button nextBtn;
    private EditText imgCodeEd;
    private ImageView imgCode;
    private Timer timer;
    private TextView olgTip;
    private TextView msgCodeTip;
    private TextView codeTip;
    /**
     * Seconds left before another SMS code may be requested; the Timer thread decrements it and
     * the UI thread reads it for the label and the wait message.
     */
    private int countdown;

    @Override
    public void outLogin() {

    }

    @Override
    public void refreshView(BaseEntity entity) {
        // A PhoneCodeEntity answers the SMS-code request; every other entity type is treated as
        // the answer to the change-password request sent by the next button.
        if (entity instanceof PhoneCodeEntity) {
            if (entity.msg.equals("Success")) {
                // Restarts the wait at 60 seconds on each successful send.
                countdown = 60;
                ToastUtils.showMsg("发送成功");
                // stop a previous countdown so it does not keep decrementing the counter
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first tick comes after 1 ms, then one every 1000 ms. From 60 the first tick
                // shows "59s后可重新获", and the 60th tick, about 59 seconds later, brings the counter
                // to 0 and restores the blue idle label. Later ticks keep pushing the counter
                // below zero, which leaves the idle label in place.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        countdown--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Zero or below means the wait is over; the label text set here is
                                // what the get-code click handler compares against.
                                if (countdown <= 0) {
                                    getcode.setTextColor(getResources().getColor(R.color.myui_blue));
                                    getcode.setText("获取验证码");
                                } else {
                                    getcode.setTextColor(getResources().getColor(R.color.text_gray_color));
                                    getcode.setText(countdown + "s后可重新获");
                                }
                            }
                        });
                    }
                }, 1, 1000);
            } else {
                ToastUtils.showMsg(entity.msg);
            }
        } else {
            // On success the typed phone number is passed under the key "phone" so the reset
            // screen receives it.
            if (entity.msg.equals("Success")) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", loginPhone.getText().toString());
                startPage(bundle, ResetPwdActivity.class);
            } else {
                ToastUtils.showMsg(entity.msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from posting label updates after the screen is gone.
        if (timer != null){
            timer.cancel();
        }
    }


    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        spinnerSystem = findViewById(R.id.spinner_system);
        loginPhone = findViewById(R.id.login_phone);
        phoneCode = findViewById(R.id.phone_code);
        getcode = findViewById(R.id.getcode);

        nextBtn = findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the SMS code field is checked here; the phone number is sent as typed,
                // together with the fixed argument 94.
                if (phoneCode.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("请输入手机验证码");
                } else {
                    p.requestChangePwd(loginPhone.getText().toString(),
                            phoneCode.getText().toString(), 94);
                }
            }
        });

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgCodeEd = findViewById(R.id.img_code_ed);
        imgCode = findViewById(R.id.img_code);
        // Loads the captcha image once when the view is built; tapping the image loads it again,
        // and so does every failed verification below.
        GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
            }
        });

        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the state flag: only the idle text allows a new
                // request, otherwise the remaining seconds are shown.
                if (getcode.getText().equals("获取验证码")) {
                    if (imgCodeEd.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入图形验证码");
                        return;
                    } else {
                        //判断验证码是否正确
                        String verifyUrl = HttpImpl.WebUrl + "api/user/verify?code=" + imgCodeEd.getText().toString();
                        // The captcha answer travels in the query string, so the POST carries an
                        // empty form body; a new OkHttpClient is built for each tap.
                        OkHttpClient okHttpClient = new OkHttpClient();
                        final FormBody formBody = new FormBody.Builder().build();
                        final Request request = new Request.Builder()
                                .url(verifyUrl)
                                .post(formBody)
                                .build();
                        final Call call = okHttpClient.newCall(request);
                        // OkHttp runs these callbacks on a background thread, so presenter and
                        // view work is posted back with runOnUiThread. On a network error
                        // onFailure shows a message and loads a new captcha.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showMsg("网络错误，请重试");
                                        imgCodeEd.setText("");
                                        GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                // The body is read whatever the HTTP status, so error responses
                                // are also handed to Gson.
                                String responseString = response.body().string();
                                LoginImgCodeEntity parsed = null;
                                // Malformed JSON is swallowed and leaves parsed null, which falls
                                // into the error branch below.
                                try {
                                    parsed = new Gson()
                                            .fromJson(responseString,
                                            LoginImgCodeEntity.class);
                                } catch (JsonParseException e) {
                                }
                                // The anonymous Runnables can only capture a variable that is
                                // never reassigned, so the parse result is copied into a final
                                // local.
                                final LoginImgCodeEntity imgCodeEntity = parsed;
                                // Putting the constant first avoids a NullPointerException when
                                // msg is missing.
                                if (imgCodeEntity != null && "Success".equals(imgCodeEntity.msg)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            p.requestPhoneCode(loginPhone.getText()
                                                    .toString(), 93);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows the server's message when there is one and a
                                            // generic network error otherwise; either way the
                                            // input is cleared and a new captcha is loaded, so the
                                            // user answers a fresh image.
                                            ToastUtils.showMsg(imgCodeEntity != null && imgCodeEntity.msg != null
                                                    ? imgCodeEntity.msg : "网络错误，请重试");
                                            imgCodeEd.setText("");
                                            GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    // Uses the current counter value; for example, after 18 ticks this reads
                    // "请在42s后重新获取".
                    ToastUtils.showMsg("请在" + countdown + "s后重新获取");
                }
            }
        });
    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void inject() {
        // Builds the login Dagger component around this view; injectLogin fills the presenter
        // field p that the click handlers call.
        DaggerLoginComponent.builder()
                .loginModels(new LoginModels(this))
                .build()
                .injectLogin(this);
    }

    @Override
    public void initData() {
        try {
            // Without extras, getExtras returns null and the NullPointerException is caught,
            // leaving the phone field as it was; otherwise the "phone" extra prefills it.
            String phone = this.getIntent().getExtras().getString("phone");
            loginPhone.setText(phone);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_for_get_pwd;
    }


}
