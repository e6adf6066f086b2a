/*
 * Lets the signed-in user change their password. initView wires the show/hide toggles and the
 * submit button, whose handler validates the three fields and, if they pass, asks the presenter
 * for salt data for the stored user id and shows a dialog. The presenter answers through
 * refreshView: a successful GsEntity goes to decryptBase64AES, which hashes and encrypts both
 * passwords and sends them via selectPwd. The later SetPwdEntity closes the dialog and ends the
 * screen on success. The pwd field, read in initData, decides whether a successful change returns
 * the new password to the caller or clears a cached value.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.mine.GsEntity;
import com.jaldelia.jaldelia.entity.mine.SetPwdEntity;
import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.di.DaggerMineComponent;
import com.jaldelia.jaldelia.mvp.di.MineModels;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.utils.BCrypt;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SelectPwdActivity extends BaseActivity<MinePresenter> implements MineContract.IMineView {

    private ImageView toolbarBack;
    private TextView toolbarTitle, olgTip, newTip, againTip;
    private EditText oldPwd, newPwd, againPwd;
    private ImageView oldCheck, newCheck, againCheck;
    private Button commitBtn;
    /**
     * Track whether each field currently shows its text in plain form; each toggle listener flips
     * only its own flag.
     */
    private boolean oldCheckEd = false, newCheckEd = false, againCheckEd = false;
    /**
     * Password from the launching intent's pwd extra; it stays null when the intent has no extras,
     * and on success that null selects clearing acachepwd instead of returning a result.
     */
    private String pwd;

    /**
     * Both values feed every AES call in decryptBase64AES: the string's bytes are the IV and
     * cipherModeEn names the transformation, so the k value can only be decrypted if it was
     * produced with the same pair.
     */
    private String AES_IV_STRING = "Lh20180109rimNTu", cipherModeEn = "AES/CBC/PKCS7Padding";

    @Override
    public void inject() {
        // Builds the Dagger component around this view and injects it, which supplies the
        // presenter p used by the submit handler and decryptBase64AES.
        DaggerMineComponent.builder().mineModels(new MineModels(this)).build().inject(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sel_pwd;
    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);

        oldPwd = findViewById(R.id.old_pwd);
        oldCheck = findViewById(R.id.old_check);
        olgTip = findViewById(R.id.olg_tip);

        newPwd = findViewById(R.id.new_pwd);
        newCheck = findViewById(R.id.new_check);
        newTip = findViewById(R.id.new_tip);

        againPwd = findViewById(R.id.again_pwd);
        againCheck = findViewById(R.id.again_check);
        againTip = findViewById(R.id.again_tip);

        commitBtn = findViewById(R.id.commit_btn);

        toolbarBack.setVisibility(View.VISIBLE);

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbarTitle.setText("修改密码");

        // Each toggle swaps the eye icon and switches between visible and masked text input; after
        // the input type changes, the selection is set to the text length so the cursor sits after
        // the last character.
        oldCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!oldCheckEd) {
                    oldCheck.setImageResource(R.drawable.check);
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int long2 = oldPwd.getText().length();
                    oldPwd.setSelection(long2, long2);
                    oldCheckEd = true;
                } else {
                    oldCheck.setImageResource(R.drawable.notcheck);
                    oldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int long2 = oldPwd.getText().length();
                    oldPwd.setSelection(long2, long2);
                    oldCheckEd = false;
                }
            }
        });

        newCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!newCheckEd) {
                    newCheck.setImageResource(R.drawable.check);
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int long2 = newPwd.getText().length();
                    newPwd.setSelection(long2, long2);
                    newCheckEd = true;
                } else {
                    newCheck.setImageResource(R.drawable.notcheck);
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int long2 = newPwd.getText().length();
                    newPwd.setSelection(long2, long2);
                    newCheckEd = false;
                }

            }
        });

        againCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!againCheckEd) {
                    againCheck.setImageResource(R.drawable.check);
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    int long2 = againPwd.getText().length();
                    againPwd.setSelection(long2, long2);
                    againCheckEd = true;
                } else {
                    againCheck.setImageResource(R.drawable.notcheck);
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    int long2 = againPwd.getText().length();
                    againPwd.setSelection(long2, long2);
                    againCheckEd = false;
                }
            }
        });

        // Checks run in a fixed order and stop at the first failure: empty old, empty new, empty
        // confirm, strength of the new password, then equality of new and confirm; each check that
        // passes hides its tip.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oldPwd.getText().toString() == null || oldPwd.getText().toString().equals("")) {
                    olgTip.setText("旧密码不能为空,请输入旧密码!");
                    olgTip.setVisibility(View.VISIBLE);
                    return;
                } else {
                    olgTip.setVisibility(View.GONE);
                }
                if (newPwd.getText().toString() == null || newPwd.getText().toString().equals("")) {
                    newTip.setText("新密码不能为空,请输入新密码!");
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
                if (!validatePassword(newPwd.getText().toString())) {
                    newTip.setText("密码为数字，小写字母，大写字母，特殊符号 至少包含三种，长度为 8 -20位!");
                    newTip.setTextSize(13);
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
                // request the encrypted salt for the current user
                Map<String, Object> map = new HashMap<>();
                // The request body holds a one-element list under users; the int user id becomes a
                // string by concatenating an empty string, so 42 becomes "42".
                List<UserIds> users = new ArrayList<>();
                users.add(new UserIds(SpUtils.readIntData("userId") + ""));
                map.put("users", users);
                p.getGs(map);
                // The dialog stays up across both requests; the shown code hides it only in
                // refreshView.
                showDialog();
            }
        });

    }

    /**
     * Holds one user id as a string in the field id; instances go into the users list of the salt
     * request.
     */
    public class UserIds {

        private String id;

        public UserIds(String userId) {
            this.id = userId;
        }
    }

    /**
     * Accepts 8 to 20 characters from letters, digits, underscore and non-word symbols, while each
     * lookahead rejects a string drawn from only two of the four groups, so at least three groups
     * are needed: "Abcdefg1" passes, "abcdefg1" fails on (?![a-z0-9]+$), and "Abc1" fails on
     * length.
     */
    public static boolean validatePassword(String password) {
        String regex = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,20}$";
        return Pattern.matches(regex, password);
    }

    @Override
    public void outLogin() {

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Responses are told apart by type: a GsEntity is the salt reply, and a SetPwdEntity is
        // the result of the change.
        if (baseEntity instanceof GsEntity) {
            GsEntity gsEntity = (GsEntity) baseEntity;
            if (gsEntity.msg.equals("Success")) {
                // On success the dialog is left open because decryptBase64AES sends the second
                // request; on failure the dialog closes and the code is shown.
                decryptBase64AES(gsEntity);
            } else {
                hideDialog();
                ToastUtils.showMsg(gsEntity.code);
            }
        } else if (baseEntity instanceof SetPwdEntity) {
            hideDialog();
            SetPwdEntity setPwdEntity = (SetPwdEntity) baseEntity;
            if (setPwdEntity.msg.equals("Success")) {
                ToastUtils.showMsg("修改成功");
                // A null pwd means no password was passed in, so the cached acachepwd value is
                // cleared; otherwise the new password goes back to the caller with result code
                // 1002.
                if (pwd == null) {
                    SpUtils.saveData("acachepwd", null);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("newPwd", newPwd.getText().toString());
                    setResult(1002, intent);
                }
                finish();
            } else {
                ToastUtils.showMsg(setPwdEntity.msg);
            }
        }
    }

    private void decryptBase64AES(GsEntity gsEntity) {
        // decrypt the salt with key r, hash both passwords with it and send them AES-encrypted
        Map<String, GsEntity.Datax> gsMap = gsEntity.getData();
        // Every entry of the data map triggers its own selectPwd call with the same user id.
        for (Map.Entry<String, GsEntity.Datax> entry1 : gsMap.entrySet()) {
            GsEntity.Datax datax = gsMap.get(entry1.getKey());
            // The k value is Base64-decoded and AES-decrypted with r's bytes as the key; the
            // resulting bytes, read as a string, are the BCrypt salt for both hashes.
            byte[] salt = EncryptUtils.decryptBase64AES(datax.getK().getBytes(), datax.getR().getBytes(),
                    cipherModeEn, AES_IV_STRING.getBytes());
            // Each password is trimmed, then hashed with that salt, and the hash is AES-encrypted
            // with the same key and IV and Base64-encoded; r is sent along with both.
            byte[] oldPwdsa256 = BCrypt.hashpw(oldPwd.getText().toString().trim(), new String(salt)).getBytes();
            byte[] oldPwds = EncryptUtils.encryptAES2Base64(oldPwdsa256, datax.getR().getBytes(),
                    cipherModeEn, AES_IV_STRING.getBytes());
            byte[] newPwdsa256 = BCrypt.hashpw(newPwd.getText().toString().trim(), new String(salt)).getBytes();
            byte[] newPwds = EncryptUtils.encryptAES2Base64(newPwdsa256, datax.getR().getBytes(),
                    cipherModeEn, AES_IV_STRING.getBytes());
            Map map = new HashMap<>();
            map.put("id", SpUtils.readIntData("userId") + "");
            map.put("newPwd", new String(newPwds));
            map.put("oldPwd", new String(oldPwds));
            map.put("r", datax.getR());
            p.selectPwd(map);
        }
    }

    @Override
    public void initData() {
        try {
            // getExtras returns null when the intent carries no extras; the resulting
            // NullPointerException is caught, so pwd stays null and the old password field is left
            // empty.
            pwd = getIntent().getExtras().getString("pwd", null);
            oldPwd.setText(pwd);
        } catch (NullPointerException e) {

        }
    }
}
