/*
 * Shows a forwarded chat history as a read-only list. onCreate decodes the TransmitBean JSON from
 * the intent extra and copies its messages into a local list. It puts the bean's title in the
 * toolbar and hands the messages to MsgAdapter. A missing extra gives an empty list and a blank
 * title instead of a crash.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TransmitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并转发的聊天记录：extra "msgEntity" 为 TransmitBean 的 JSON
 */
public class MessageActivityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_activity);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        // Gson returns null for a missing extra, which is why both the bean and its message list
        // are null-checked below.
        TransmitBean transmitBean = new Gson().fromJson(getIntent().getStringExtra("msgEntity"), TransmitBean.class);
        List<MessageDaoEntity> messageList = new ArrayList<>();
        if (transmitBean != null && transmitBean.getMessageDaoEntities() != null) {
            messageList.addAll(transmitBean.getMessageDaoEntities());
        }
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(transmitBean == null ? "" : transmitBean.getTitle());
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView msgRv = findViewById(R.id.msg_rv);
        msgRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the local list built above, not the bean's own list.
        msgRv.setAdapter(new MsgAdapter(messageList, 1));
    }
}
