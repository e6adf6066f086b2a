/*
 * Password reset screen for the phone number passed as the "phone" extra of the launching intent.
 * initView wires the back arrow, two show/hide toggles and a submit handler that checks the input
 * before sending phone and pwd through p.resetPwd. The reply comes back through refreshView. On
 * "Success" it saves the phone under last_login_num and opens ResetPwdSuccessActivity; on any
 * other message it shows that message as a toast.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.login.ResetPwdEntity;
import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.di.DaggerLoginComponent;
import com.jaldelia.jaldelia.mvp.di.LoginModels;
import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.SelectPwdActivity;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity<LoginPresenter> implements LoginContract.ILoginView {
    private ImageView toolbarBack;
    private EditText newPwd;
    private ImageView newCheck;
    /**
     * Whether the new-password field currently shows plain text; false means masked, matching the
     * initial notcheck state.
     */
    public boolean newPwdCheck=false;
    private EditText againPwd;
    private ImageView againCheck;
    /**
     * Same flag for the confirm field, flipped only by the againCheck listener.
     */
    public boolean againCheckEd=false;
    private TextView newTip;
    private TextView againTip;
    private Button subBtn;
    private String phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, getExtras returns null and getString throws; the catch swallows that, so
        // phone stays null and is later saved and sent as null.
        try{
            Bundle bundle= getIntent().getExtras();
            phone=bundle.getString("phone");
        }catch (NullPointerException ignored){

        }
    }



    @Override
    public void refreshView(BaseEntity data) {
        // Replies of any other entity type are ignored here.
        if(data instanceof ResetPwdEntity){
            if(data.msg.equals("Success")){
                Bundle bundle=new Bundle();
                Log.i("LastLoginPhone", "refreshView: "+phone);
                SpUtils.saveData("last_login_num",phone);
                // The bundle is empty; the success page needs no data.
                startPage(bundle,ResetPwdSuccessActivity.class);
            }else {
                ToastUtils.showMsg(data.msg);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void netWorkError(Context mContext) {

    }

    @Override
    public void initView() {
        toolbarBack=findViewById(R.id.toolbar_back);
        newPwd=findViewById(R.id.new_pwd);
        newCheck=findViewById(R.id.new_check);
        againPwd=findViewById(R.id.again_pwd);
        againCheck=findViewById(R.id.again_check);
        subBtn=findViewById(R.id.sub_btn);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap on the newCheck icon flips newPwdCheck, switches between plain and masked
        // text, and swaps the icon to match.
        newCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!newPwdCheck){
                    newCheck.setImageResource(R.drawable.check);
                    //设置明文属性
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //获取光标位置
                    int index=newPwd.getText().length();
                    // Changing the input type can move the caret, so it is put back after the last
                    // character, e.g. (6,6) for six typed characters.
                    newPwd.setSelection(index,index);
                    newPwdCheck=true;
                }else{
                    newCheck.setImageResource(R.drawable.notcheck);
                    //设置密文属性
                    newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //获取光标位置
                    int index=newPwd.getText().length();
                    newPwd.setSelection(index,index);
                    newPwdCheck=false;
                }
            }
        });
        // Mirrors the newCheck toggle for the confirm field, keeping its own flag so the two
        // fields switch independently.
        againCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!againCheckEd){
                    againCheck.setImageResource(R.drawable.check);
                    //设置明文属性
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //获取光标位置
                    int index=againPwd.getText().length();
                    againPwd.setSelection(index,index);
                    againCheckEd=true;
                }else{
                    againCheck.setImageResource(R.drawable.notcheck);
                    //设置密文属性
                    againPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //获取光标位置
                    int index=againPwd.getText().length();
                    againPwd.setSelection(index,index);
                    againCheckEd=false;
                }
            }
        });
        newTip=findViewById(R.id.new_tip);
        againTip=findViewById(R.id.again_tip);
        subBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Checks run in a fixed order and stop at the first failure: empty new, empty
               // confirm, format, then mismatch. With both fields empty only newTip appears; the
               // confirm field is not looked at.
               if(newPwd.getText().toString()==null||newPwd.getText().toString().equals("")){
                 newTip.setText("新密码不能为空,请输入新密码!");
                 newTip.setVisibility(View.VISIBLE);
               }else {
                   // Each passed check hides its tip, so a message left from an earlier tap
                   // disappears.
                   newTip.setVisibility(View.GONE);
                   if(againPwd.getText().toString()==null||againPwd.getText().toString().equals("")){
                       againTip.setText("确认密码不能为空,请输入确认密码!");
                       againTip.setVisibility(View.VISIBLE);
                   }else {
                       againTip.setVisibility(View.GONE);
                       //验证密码格式
                       boolean pwdFormate = SelectPwdActivity.validatePassword(newPwd.getText().toString());
                       // The format rule lives in SelectPwdActivity.validatePassword; the tip text
                       // below describes it to the user.
                       if(!pwdFormate){
                           newTip.setText("密码为数字，小写字母，大写字母，特殊符号 至少包含三种，长度为 8 -20位!");
                           // The smaller size is never reset, so the empty-field message shown
                           // after it also appears at 13sp.
                           newTip.setTextSize(13f);
                           newTip.setVisibility(View.VISIBLE);
                           // Returning keeps the mismatch check from overwriting the visible
                           // format tip.
                           return;
                       }
                       newTip.setVisibility(View.GONE);
                       if(!newPwd.getText().toString().equals(againPwd.getText().toString())){
                           againTip.setText("两次输入的密码不一致!");
                           againTip.setVisibility(View.VISIBLE);
                       }else {
                           againTip.setVisibility(View.GONE);
                           Map<String,Object> map=new HashMap<>();
                           map.put("phone",phone);
                           // By this point the two fields are equal, so the confirm text is the
                           // new password.
                           map.put("pwd",againPwd.getText().toString());
                           p.resetPwd(map);
                       }
                   }
               }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    public void inject() {
        // Builds a Dagger login component around this view and lets it fill this activity's
        // injected members.
        DaggerLoginComponent.builder().loginModels(new LoginModels(this)).build().injectLogin(this);
    }

    @Override
    public void outLogin() {

    }
}
