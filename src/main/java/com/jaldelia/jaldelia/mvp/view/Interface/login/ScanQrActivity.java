/*
 * Screen that asks the signed-in user, shown by their avatar, to approve or reject a login
 * identified by the "data" extra. Each of the three clickable views sends confirmLogin with the
 * uuid and a status: 1 to log in, 2 for the cancel link or the back arrow. The status sent is kept
 * in sentStatus so refreshView knows which reply it handles. Network errors open NetErrorDiaLog.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.login.ConfirmLoginEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.GlideUtils;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ScanQrActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private ImageView scanUserHead;
    private Button scanLogin;
    private TextView scanCancelLog;
    /**
     * The uuid string from the "data" extra; null when the intent carries no extras.
     */
    private String data;
    /**
     * The status of the last request sent, 0 until the first click.
     */
    private int sentStatus;

    @Override
    public void refreshView(BaseEntity data) {
        // Any Success reply closes the page; the login toast is shown only when status 1 was
        // sent.
        if(data instanceof ConfirmLoginEntity){
            // A reply other than "Success" keeps the page open with the message as a toast, so the
            // user can tap again.
            ConfirmLoginEntity entity=(ConfirmLoginEntity)data;
            if(entity.msg.equals("Success")){
                if(sentStatus==1){
                    ToastUtils.showMsg("登录成功");
                }
                finish();
            }else {
                ToastUtils.showMsg(entity.msg);
            }
        }
    }

    @Override
    public void initView() {
        toolbarBack=(ImageView) f(R.id.toolbar_back);
        toolbarTitle=(TextView) f(R.id.toolbar_title);
        scanUserHead=(ImageView) f(R.id.scan_user_head);
        scanLogin=(Button) f(R.id.scan_login);
        scanCancelLog=(TextView) f(R.id.scan_cancel_log);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText("确认登录");
        // The avatar URL is the file base in HttpImpl.FileUrl followed by the user_fid read from
        // SpUtils.
        GlideUtils.loadImg(HttpImpl.FileUrl+ SpUtils.readData("user_fid"),scanUserHead);
        scanLogin.setOnClickListener(this);
        scanCancelLog.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder()
                .chatModels(new ChatModels(this))
                .build()
                .injectChat(this);
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        try{
            // If getExtras returned null, the NullPointerException is swallowed and data stays
            // null.
            data=bundle.getString("data");
        }catch (NullPointerException ignored){
        }
    }
    @Override
    public void netWorkError(Context mContext) {
        NetErrorDiaLog.Dialog(mContext);
    }

    @Override
    public void onClick(View v) {
        // A fresh map is built for each click. When data is null the uuid key is simply left out.
        Map<String, Object> params = new HashMap<>();
        if(data!=null){
            params.put("uuid",data);
        }
        switch (v.getId()){
            case R.id.scan_cancel_log:
                params.put("status",2);
                sentStatus=2;
                p.confirmLogin(params);
                break;
            case R.id.scan_login:
                params.put("status",1);
                sentStatus=1;
                p.confirmLogin(params);
                break;
            // The back arrow does not just finish; it sends a cancel (status 2), and the page
            // closes only after a Success reply.
            case R.id.toolbar_back:
                params.put("status",2);
                sentStatus=2;
                p.confirmLogin(params);
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan_qr;
    }

    @Override
    public void outLogin() {

    }
}
