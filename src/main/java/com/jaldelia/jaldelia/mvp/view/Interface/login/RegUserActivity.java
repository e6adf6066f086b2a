/*
 * Runs a two-step user registration on one screen. The phone panel collects a user name, an area
 * code from the spinner, a phone number and an SMS code; the next button sends phone and code to
 * the presenter's validation, and a successful ValidationEntity hides that panel and shows the
 * password panel. There the same button checks the two passwords and sends name, password, area
 * code and full phone number to requestReg, and a successful RegUserEntity closes the screen.
 * Every presenter answer arrives in refreshView, while the back icon and the back key step from
 * the password panel to the phone panel before closing. The SMS label runs the same 60-second
 * Timer countdown as the forgot-password screen.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.login.PhoneCodeEntity;
import com.jaldelia.jaldelia.entity.login.RegUserEntity;
import com.jaldelia.jaldelia.entity.login.ValidationEntity;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.di.DaggerLoginComponent;
import com.jaldelia.jaldelia.mvp.di.LoginModels;
import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.SelectPwdActivity;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegUserActivity extends BaseActivity<LoginPresenter> implements
        LoginContract.ILoginView {
    private Spinner spinnerSystem;
    private EditText loginPhone;
    private LinearLayout codeLl;
    private EditText loginCode;
    private TextView getcode;
    private Button loginLog;

    private LinearLayout setPwdLl;
    private EditText newPwd;
    private ImageView newCheck;
    private TextView newTip;
    private EditText againPwd;
    private ImageView againCheck;
    private TextView againTip;

    private LinearLayout regPhoneLl;
    private ImageView backIv;
    /**
     * Countdown timer for the SMS label; it is replaced on each successful send and cancelled in
     * onDestroy.
     */
    private Timer timer;

    private EditText userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * These flags track whether each password field currently shows plain text; the eye icons flip
     * them.
     */
    public boolean newPwdCheck = false;
    public boolean againCheckEd = false;
    /**
     * Seconds left before another SMS code may be requested; it is decremented on the Timer thread
     * and read on the UI thread.
     */
    int codeI = 60;

    @Override
    public void refreshView(BaseEntity entity) {
        // Any reply whose msg is not exactly "Success" is shown as a toast, whatever its type; a
        // success of an unlisted type does nothing.
        if (entity.msg.equals("Success")) {
            if (entity instanceof PhoneCodeEntity) {
                codeI = 60;
                ToastUtils.showMsg("发送成功");
                // stop a previous countdown so it does not keep decrementing the counter
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // The first tick comes after 1 ms, then one every second. The counter goes from 60
                // to 59 at once, the 60th tick reaches 0 and restores the idle label, and after
                // that the counter keeps going negative while the label stays unchanged.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        codeI--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (codeI <= 0) {
                                    getcode.setTextColor(getResources()
                                            .getColor(R.color.myui_blue));
                                    getcode.setText("获取验证码");
                                } else {
                                    getcode.setTextColor(getResources()
                                            .getColor(R.color.text_gray_color));
                                    getcode.setText(codeI + "s后可重新获");
                                }
                            }
                        });
                    }
                }, 1, 1000);
            } else if (entity instanceof ValidationEntity) {
                // Swapping panels is the only way to reach the password step; the button handler
                // picks the step from regPhoneLl's visibility.
                regPhoneLl.setVisibility(View.GONE);
                setPwdLl.setVisibility(View.VISIBLE);
            } else if (entity instanceof RegUserEntity) {
                ToastUtils.showMsg("注册成功");
                finish();
            }
        } else {
            ToastUtils.showMsg(entity.msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideDialog();
        // Cancelling stops further ticks from posting label updates after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void initView() {
        spinnerSystem = findViewById(R.id.spinner_system);
        loginPhone = findViewById(R.id.login_phone);
        codeLl = findViewById(R.id.code_ll);
        loginCode = findViewById(R.id.login_code);
        getcode = findViewById(R.id.getcode);
        loginLog = findViewById(R.id.login_log);

        // Area codes offered by the spinner; the selected one is both sent as areaCode and
        // prefixed to the phone number.
        List<String> list = new ArrayList<>();
        list.add("+86");
        list.add("+852");
        list.add("+853");
        list.add("+886");
        list.add("+1");
        list.add("+82");
        final ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<>(this, R.layout.item_for_custom_spinner, list);
        spinnerSystem.setAdapter(arrayAdapter);

        String phone = this.getIntent().getExtras().getString("userPhone", null);
        loginPhone.setText(phone);


        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text acts as the state flag: only the idle text sends a new request,
                // with the fixed argument 93, otherwise the remaining seconds are shown. No
                // captcha is checked before the request.
                if (getcode.getText().equals("获取验证码")) {
                    p.requestPhoneCode(loginPhone.getText().toString(), 93);
                } else {
                    ToastUtils.showMsg("请在" + codeI + "s后重新获取");
                }
            }
        });

        // The listeners read regPhoneLl, userName and the password views only when clicked, so
        // assigning those fields further down works, as long as they are set before initView
        // returns.
        loginLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regPhoneLl.getVisibility() == View.VISIBLE) {
                    //验证手机号 和 验证码
                    if (userName.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入用户名");
                        return;
                    }
                    if (loginPhone.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入手机号");
                        return;
                    }
                    if (loginCode.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入验证码");
                        return;
                    }
                    p.validation(loginPhone.getText().toString(),
                            loginCode.getText().toString());
                } else {
                    //验证密码
                    if (newPwd.getText().toString() == null || newPwd.getText().toString().equals("")) {
                        newTip.setText("密码不能为空,请输入密码!");
                        newTip.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        newTip.setVisibility(View.GONE);
                    }
                    if (againPwd.getText().toString() == null || againPwd.getText().toString().equals("")) {
                        againTip.setText("确认密码不能为空,请输入确认密码!");
                        againTip.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        againTip.setVisibility(View.GONE);
                    }

                    // The password checks run in order: empty new password, empty confirmation,
                    // strength via SelectPwdActivity.validatePassword, then equality. Each failure
                    // shows its message under the field and returns, and each pass hides that tip.
                    if (!SelectPwdActivity.validatePassword(newPwd.getText().toString())) {
                        newTip.setText("密码为数字，小写字母，大写字母，特殊符号 至少包含三种，长度为 8 -20位!");
                        // The rule message is longer, so it is shown at 13sp; the size is never
                        // reset, so later messages in newTip keep it.
                        newTip.setTextSize(13f);
                        newTip.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        newTip.setVisibility(View.GONE);
                    }

                    if (!newPwd.getText().toString().equals(againPwd.getText().toString())) {
                        againTip.setText("两次输入的密码不一致!");
                        againTip.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        againTip.setVisibility(View.GONE);
                    }
                    // Both fields match by now, so the confirmation text is sent as the password.
                    // The phone key gets the area code prepended, so "+852" and "12345678" give
                    // "+85212345678", while areaCode carries "+852" alone.
                    Map<String, String> map = new HashMap<>();
                    map.put("cnName" , userName.getText().toString());
                    map.put("userPassword", againPwd.getText().toString());
                    map.put("areaCode", spinnerSystem.getSelectedItem().toString());
                    map.put("phone", spinnerSystem.getSelectedItem().toString()
                            + loginPhone.getText().toString());
                    p.requestReg(map);
                }
            }
        });


        setPwdLl = findViewById(R.id.setPwd_ll);
        newPwd = findViewById(R.id.new_pwd);
        newCheck = findViewById(R.id.new_check);
        newTip = findViewById(R.id.new_tip);
        againPwd = findViewById(R.id.again_pwd);
        againCheck = findViewById(R.id.again_check);
        againTip = findViewById(R.id.again_tip);
        // The password panel starts hidden, so the phone step is shown first.
        setPwdLl.setVisibility(View.GONE);

        regPhoneLl = findViewById(R.id.reg_phone_ll);

        newCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newPwdCheck) {
                    newCheck.setImageResource(R.drawable.check);
                    // VISIBLE_PASSWORD shows the characters and PASSWORD masks them; each branch
                    // then puts the cursor after the last character and flips the flag that picks
                    // the next branch.
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int index = newPwd.getText().length();
                    newPwd.setSelection(index, index);
                    newPwdCheck = true;
                } else {
                    newCheck.setImageResource(R.drawable.notcheck);
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int index = newPwd.getText().length();
                    newPwd.setSelection(index, index);
                    newPwdCheck = false;
                }
            }
        });

        againCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as above for the confirmation field, tracked by againCheckEd.
                if (!againCheckEd) {
                    againCheck.setImageResource(R.drawable.check);
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int index = againPwd.getText().length();
                    againPwd.setSelection(index, index);
                    againCheckEd = true;
                } else {
                    againCheck.setImageResource(R.drawable.notcheck);
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int index = againPwd.getText().length();
                    againPwd.setSelection(index, index);
                    againCheckEd = false;
                }
            }
        });

        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the password panel the back icon returns to the phone panel, and the typed
                // entries stay in their fields; from the phone panel it closes the screen.
                if (setPwdLl.getVisibility() == View.VISIBLE) {
                    setPwdLl.setVisibility(View.GONE);
                    regPhoneLl.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        userName = findViewById(R.id.user_name);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key follows the same rule as the back icon. On the password
                // step it returns false without calling super.onKeyDown; on the phone step finish
                // is called and the key is still passed to super.
                if (setPwdLl.getVisibility() == View.VISIBLE) {
                    setPwdLl.setVisibility(View.GONE);
                    regPhoneLl.setVisibility(View.VISIBLE);
                    return false;
                } else {
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void outLogin() {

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

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_reg_user;
    }
}
