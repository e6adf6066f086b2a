/*
 * Edits a piece of rich text as HTML and returns it to the caller. initData loads the "edtext"
 * extra into the WMTextEditor. The finish action returns the editor's HTML under "html" with
 * result code 6565, while back only closes. refreshView passes the file id of an uploaded file
 * from the presenter to the editor. inject builds the Dagger ChatComponent that supplies the
 * ChatPresenter.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

/**
 * 富文本编辑器
 */
public class RichTextActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {
    private WMTextEditor textEditor;
    private ImageView toolbarBack;
    private TextView toolbarTitle,finishChange;
    @Override
    public void outLogin() {

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Only upload results are handled; any other presenter response is ignored.
        if (baseEntity instanceof UpLoadFileEntity){
            UpLoadFileEntity uploadEntity=(UpLoadFileEntity)baseEntity;
            textEditor.onActivityResult(uploadEntity.getData().getFid());
        }
    }


    @Override
    public void initView() {
        toolbarBack=findViewById(R.id.toolbar_back);
        toolbarTitle=findViewById(R.id.toolbar_title);
        finishChange=findViewById(R.id.finish_change);
        textEditor=findViewById(R.id.textEditor);
        toolbarBack.setVisibility(View.VISIBLE);
        finishChange.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        finishChange.setOnClickListener(this);
        // The title is fixed text rather than a string resource.
        toolbarTitle.setText("富文本编辑器");
    }

    @Override
    public void inject() {
        DaggerChatComponent
                .builder()
                .chatModels(new ChatModels(this))
                .build()
                .injectChat(this);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        String edtext = extras.getString("edtext");
        // Extras must be present; the editor gets whatever HTML the caller sent.
        textEditor.fromHtml(edtext);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass; upload results reach the editor through refreshView.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_rich_text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_back:
                finish();
                break;
            //完成编辑
            case R.id.finish_change:
                // The caller tells a finished edit apart by result code 6565. Back sets no result,
                // which Android reports as RESULT_CANCELED.
                Intent intent=new Intent();
                intent.putExtra("html",textEditor.getHtml());
                setResult(6565,intent);
                finish();
                break;
        }
    }

}
