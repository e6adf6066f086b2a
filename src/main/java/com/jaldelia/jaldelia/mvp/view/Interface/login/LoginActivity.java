/*
 * A single activity drives two login chains through the presenter, and every reply arrives in
 * refreshView, which dispatches on the entity type and starts the next step. In password mode, the
 * reply to code 1 gives the key r and the encrypted salt. The password is BCrypt-hashed with that
 * salt, AES-encrypted with r and sent with code 3, and the company list that comes back leads to a
 * token request with code 4. In phone mode, a checked picture code triggers the SMS, and the SMS
 * code gives r and the company list. Both chains end in TokenEntity, which stores the user fields
 * in SpUtils and opens the main activity. rKey is shared between steps, and a Timer counts down
 * the 60-second wait before another SMS can be requested.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.entity.login.LoginEntity;
import com.jaldelia.jaldelia.entity.login.LoginImgCodeEntity;
import com.jaldelia.jaldelia.entity.login.MbEntity;
import com.jaldelia.jaldelia.entity.login.PhoneCodeEntity;
import com.jaldelia.jaldelia.entity.login.PhoneLoginMbEntity;
import com.jaldelia.jaldelia.entity.login.TenantListEntity;
import com.jaldelia.jaldelia.entity.login.TokenEntity;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.di.DaggerLoginComponent;
import com.jaldelia.jaldelia.mvp.di.LoginModels;
import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.main.FragmentActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.BCrypt;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页：账号密码登录（1 取密钥，3 校验密码得到公司列表，4 选公司取 token），
 * 或手机验证码登录（92 图片验证码，93 发短信，98 校验得到公司列表，97 选公司取 token）。
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.ILoginView {
    /**
     * Its bytes are the IV for both the salt decryption and the password encryption in
     * refreshView.
     */
    private String AES_IV_STRING = "Lh20180109rimNTu";
    /**
     * The transformation passed to EncryptUtils in both directions, so decryption and encryption
     * use the same mode and padding.
     */
    private String cipherModeEn = "AES/CBC/PKCS7Padding";

    private EditText loginPhone;
    private EditText loginPwd;
    private ImageView pwdCheck;
    private LinearLayout pwdLl;
    private LinearLayout codeLl;
    private EditText imgCodeEd;
    private ImageView imgCode;
    private EditText loginCode;
    private TextView getcode;
    private TextView switchTv;
    private Button loginBtn;

    /** true：手机验证码登录 */
    private boolean phoneMode;
    private boolean pwdShow;
    /**
     * Holds r from the latest MbEntity or PhoneLoginMbEntity. In password mode it is also the AES
     * key, and both chains send it back with the company choice, so it must be set before a
     * company is picked.
     */
    private String rKey;
    /**
     * Replaced on each successful SMS send and cancelled in onDestroy.
     */
    private Timer timer;
    /** 再次获取短信验证码前剩余的秒数 */
    private int codeI = 60;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        loginPhone = f(R.id.login_phone);
        loginPwd = f(R.id.login_pwd);
        pwdCheck = f(R.id.pwd_check);
        pwdLl = f(R.id.pwd_ll);
        codeLl = f(R.id.code_ll);
        imgCodeEd = f(R.id.img_code_ed);
        imgCode = f(R.id.img_code);
        loginCode = f(R.id.login_code);
        getcode = f(R.id.getcode);
        switchTv = f(R.id.switch_tv);
        loginBtn = f(R.id.login_btn);

        // Prefills the phone field with the number saved when the last TokenEntity arrived.
        loginPhone.setText(SpUtils.readData(JaldeLiaSPKey.LASTLOGINNUM));
        // Starts in password mode, which matches phoneMode being false.
        codeLl.setVisibility(View.GONE);

        pwdCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwdShow = !pwdShow;
                pwdCheck.setImageResource(pwdShow ? R.drawable.check : R.drawable.notcheck);
                loginPwd.setInputType(pwdShow ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Moves the cursor back to the end of the text after the input type changes.
                loginPwd.setSelection(loginPwd.getText().length());
            }
        });
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneMode = !phoneMode;
                pwdLl.setVisibility(phoneMode ? View.GONE : View.VISIBLE);
                codeLl.setVisibility(phoneMode ? View.VISIBLE : View.GONE);
                switchTv.setText(phoneMode ? "账号密码登录" : "手机验证码登录");
                if (phoneMode) {
                    // A new captcha image is loaded each time phone mode is entered, but not when
                    // switching back to password mode.
                    GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
                }
            }
        });
        imgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
            }
        });
        getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text holds the countdown state: only the exact text 获取验证码 means the
                // wait is over, and any other text makes the toast quote the current codeI.
                if (!getcode.getText().toString().equals("获取验证码")) {
                    ToastUtils.showMsg("请在" + codeI + "s后重新获取");
                } else if (loginPhone.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("请输入手机号");
                } else if (imgCodeEd.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("请输入图片验证码");
                } else {
                    // Only the picture code is checked here; the SMS is requested with code 93
                    // once that check comes back as a success.
                    p.requestImgCode(imgCodeEd.getText().toString());
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = loginPhone.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.showMsg("请输入手机号");
                } else if (phoneMode) {
                    if (loginCode.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入验证码");
                        return;
                    }
                    showDialog();
                    // In phone mode the SMS code goes straight to code 98, which returns r
                    // together with the companies.
                    p.requestPhoneLoginMb(phone, loginCode.getText().toString());
                } else {
                    if (loginPwd.getText().toString().isEmpty()) {
                        ToastUtils.showMsg("请输入密码");
                        return;
                    }
                    showDialog();
                    // In password mode only the phone is sent first; the password leaves the
                    // device only after the MbEntity reply, in its encrypted form.
                    p.requestMb(phone);
                }
            }
        });
        f(R.id.reg_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("userPhone", loginPhone.getText().toString());
                // Registration reads the number under "userPhone", while password recovery below
                // uses "phone".
                startPage(bundle, RegUserActivity.class);
            }
        });
        f(R.id.forget_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", loginPhone.getText().toString());
                startPage(bundle, ForGetPwdActivity.class);
            }
        });
    }

    @Override
    public void inject() {
        DaggerLoginComponent.builder()
                .loginModels(new LoginModels(this))
                .build()
                .injectLogin(this);
    }

    @Override
    public void initData() {
    }

    /**
     * Every presenter result ends here. Each success type starts the next step of a chain, for
     * example MbEntity to requestLogin, then LoginEntity to requesttoken, then TokenEntity to the
     * main page.
     */
    @Override
    public void refreshView(BaseEntity entity) {
        // Any reply whose msg is not exactly "Success" is treated as a failure and its msg is
        // shown. A failed picture-code check also clears the input and reloads the captcha.
        if (!"Success".equals(entity.msg)) {
            hideDialog();
            ToastUtils.showMsg(entity.msg);
            if (entity instanceof LoginImgCodeEntity) {
                imgCodeEd.setText("");
                GlideUtils.loadCodeImg(HttpImpl.WebUrl + "api/user/captcha?code=", imgCode);
            }
            return;
        }
        if (entity instanceof MbEntity) {
            // 用 r 解出盐 k，BCrypt 后再用 r 加密，与 WorkFragment 切换公司时相同
            MbEntity mbEntity = (MbEntity) entity;
            rKey = mbEntity.getData().getR();
            // k is Base64 AES text; decrypting it with the bytes of r as the key and the IV above
            // gives the salt used for BCrypt.
            byte[] salt = EncryptUtils.decryptBase64AES(mbEntity.getData().getK().getBytes(), rKey.getBytes(), cipherModeEn, AES_IV_STRING.getBytes());
            // The hashpw result for the typed password and that salt is AES-encrypted with the
            // same key and IV, then Base64-encoded and sent as pwd.
            byte[] pwd = EncryptUtils.encryptAES2Base64(BCrypt.hashpw(loginPwd.getText().toString(), new String(salt)).getBytes(), rKey.getBytes(), cipherModeEn, AES_IV_STRING.getBytes());
            // On this path imgCode is empty and type is 1.
            p.requestLogin(rKey, loginPhone.getText().toString(), "", new String(pwd), 1);
        } else if (entity instanceof LoginEntity) {
            // Names are copied in list order, so the index chosen in the dialog maps straight back
            // into tenants.
            final List<TenantListEntity.DataBean> tenants = ((LoginEntity) entity).getData().getTenants();
            String[] names = new String[tenants.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = tenants.get(i).getCompanyName();
            }
            chooseTenant(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TenantListEntity.DataBean tenant = tenants.get(which);
                    // con_id is saved before the token request is sent, so it holds the chosen
                    // tenant even if that request fails.
                    SpUtils.saveData("con_id", tenant.getTenantId());
                    p.requesttoken(rKey, tenant.getTenantId(), tenant.getUserId(), tenant.getCompanyName());
                }
            });
        } else if (entity instanceof PhoneLoginMbEntity) {
            // In phone mode r is taken from this reply and only sent back; it is not used as a
            // key.
            rKey = ((PhoneLoginMbEntity) entity).getData().getR();
            final List<PhoneLoginMbEntity.DataBean.TenantsBean> tenants = ((PhoneLoginMbEntity) entity).getData().getTenants();
            String[] names = new String[tenants.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = tenants.get(i).getCompanyName();
            }
            chooseTenant(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PhoneLoginMbEntity.DataBean.TenantsBean tenant = tenants.get(which);
                    SpUtils.saveData("con_id", tenant.getTenantId());
                    // tenant_key is saved only in the phone chain, and it is also sent with code
                    // 97.
                    SpUtils.saveData("tenant_key", tenant.getTenantKey());
                    p.requestPhoneLogin(rKey, tenant.getTenantId(), tenant.getUserId(), tenant.getTenantKey());
                }
            });
        } else if (entity instanceof TokenEntity) {
            // The login chains end here: the user fields are saved, the phone becomes next time's
            // prefill, and this page is replaced by FragmentActivity.
            hideDialog();
            TokenEntity.DataBean data = ((TokenEntity) entity).getData();
            SpUtils.saveData("user_fid", data.getPhoto());
            SpUtils.saveData("token_key", data.getToken());
            SpUtils.saveData("companyName", data.getCompanyName());
            SpUtils.saveData("username", data.getUserName());
            SpUtils.saveData("userId", data.getUserId());
            SpUtils.saveData("user_nickname", data.getNickName());
            SpUtils.saveData("userphone", data.getPhone());
            // Only the first organisation's name is saved; with no organisations, user_org is not
            // written.
            if (data.getOrgs() != null && !data.getOrgs().isEmpty()) {
                SpUtils.saveData("user_org", data.getOrgs().get(0).getOrgName());
            }
            SpUtils.saveData(JaldeLiaSPKey.LASTLOGINNUM, loginPhone.getText().toString());
            // JaldeLiaApp.init runs after every key above has been saved.
            JaldeLiaApp.init();
            startActivity(new Intent(this, FragmentActivity.class));
            finish();
        } else if (entity instanceof LoginImgCodeEntity) {
            // The picture code was accepted, so code 93 asks for the SMS to this phone.
            p.requestPhoneCode(loginPhone.getText().toString(), 93);
        } else if (entity instanceof PhoneCodeEntity) {
            // The countdown restarts at 60 on each successful send. Any running timer is cancelled
            // first, so two timers never decrement codeI at once.
            codeI = 60;
            ToastUtils.showMsg("发送成功");
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // The first tick comes after 1 ms and then one every 1000 ms; codeI is lowered on the
            // timer thread and read on the UI thread. After 60 ticks codeI is 0 and the label
            // returns to 获取验证码; the timer keeps running, codeI falls below 0, and the <= 0 test
            // keeps that label.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    codeI--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (codeI <= 0) {
                                getcode.setTextColor(getResources().getColor(R.color.myui_blue));
                                getcode.setText("获取验证码");
                            } else {
                                getcode.setTextColor(getResources().getColor(R.color.text_gray_color));
                                getcode.setText(codeI + "s后可重新获");
                            }
                        }
                    });
                }
            }, 1, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here ends the ticks that post label updates to this activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 只有一个公司时直接进入，多个时让用户选择
     */
    private void chooseTenant(String[] names, final DialogInterface.OnClickListener listener) {
        // With no companies the dialog is hidden and nothing is requested.
        if (names.length == 0) {
            hideDialog();
            ToastUtils.showMsg("该账号未加入任何公司");
        } else if (names.length == 1) {
            // With one company the listener is called with a null dialog and index 0, so the
            // loading dialog stays up through the token request.
            listener.onClick(null, 0);
        } else {
            // With several companies the loading dialog is hidden while the user chooses, and
            // shown again once a name is tapped.
            hideDialog();
            new AlertDialog.Builder(this)
                    .setTitle("选择公司")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                            listener.onClick(dialog, which);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void outLogin() {
    }

    @Override
    public void netWorkError(Context context) {
    }
}
