/*
 * Lets a user compose a group announcement (a title plus a rich-text body) and submit it through
 * the injected ChatPresenter. initData reads the group id and a JSON member list from the
 * launching intent. The publish button checks both fields and sends a request map. refreshView
 * receives the GroupFlowEntity reply, adds local values to it and returns it to the caller as
 * JSON. The body can also be edited in RichTextActivity, whose HTML comes back through
 * onActivityResult.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.entity.messga.OtherConfigBean;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告 发布
 */
public class GroupAfficheActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {

    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView finishChange;
    private Switch needConfirm;
    private EditText afficheTitle;
    private WMTextEditor afficheTv;
    private ImageView fillBtn;
    /**
     * Filled from the "groupId" extra; sent as a string in the request and copied into the
     * returned entity.
     */
    private int groupId;
    /**
     * Group member list parsed from the "groupUser" JSON extra and forwarded unchanged inside
     * OtherConfigBean when publishing.
     */
    private List<GrideBean> grideBeans;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_affiche;
    }

    @Override
    public void initView() {
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        finishChange = (TextView) findViewById(R.id.finish_change);
        afficheTitle = (EditText) findViewById(R.id.affiche_title);
        afficheTv = (WMTextEditor) findViewById(R.id.affiche_tv);
        fillBtn = (ImageView) findViewById(R.id.fill_btn);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(this);
        finishChange.setVisibility(View.VISIBLE);
        finishChange.setOnClickListener(this);
        fillBtn.setOnClickListener(this);
        needConfirm = (Switch) findViewById(R.id.need_confirm);
        afficheTv.setText(true);
        // Confirmation is on by default; the switch state is read only when the announcement is
        // published.
        needConfirm.setChecked(true);

    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "groupId" key is absent, so a missing extra publishes
        // to group 0.
        groupId = extras.getInt("groupId");
        String groupUser = extras.getString("groupUser");
        // The TypeToken keeps the element type, so Gson builds GrideBean objects rather than
        // generic maps; a null "groupUser" string gives a null list.
        grideBeans = new Gson().fromJson(groupUser, new TypeToken<List<GrideBean>>() {
        }.getType());
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }


    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Only a GroupFlowEntity whose msg is "Success" closes the screen; any other reply leaves
        // it open for another try.
        if (baseEntity instanceof GroupFlowEntity) {
            GroupFlowEntity groupFlowEntity = (GroupFlowEntity) baseEntity;
            if (baseEntity.msg.equals("Success")) {
                Intent intent = new Intent();
                // The reply data gets the group id, the current user id from SpUtils and the
                // trimmed title before serialization, so the caller receives these fields along
                // with the server data.
                groupFlowEntity.getData().setGroupId(groupId);
                groupFlowEntity.getData().setCreatedBy(SpUtils.readIntData("userId"));
                groupFlowEntity.getData().setTaskName(afficheTitle.getText().toString().trim());
                intent.putExtra("GroupFlowEntity", new Gson().toJson(groupFlowEntity));
                // The launching screen receives result code 6546 with the JSON under the
                // "GroupFlowEntity" key.
                setResult(6546, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.finish_change:
                // The trimmed title is checked first, then the HTML body; if either is empty a
                // toast is shown and no request is sent.
                if (afficheTitle.getText().toString().trim().isEmpty()) {
                    ToastUtils.showMsg("标题不可为空");
                } else if (afficheTv.getHtml().isEmpty()) {
                    ToastUtils.showMsg("详情不可为空");
                } else {
                    // The map holds strings for groupId, title and body, and non-string values for
                    // type, otherConfig and receiverIds.
                    Map map = new HashMap();
                    map.put("groupId", groupId + "");
                    map.put("taskName", afficheTitle.getText().toString().trim());
                    map.put("taskContent", afficheTv.getHtml());
                    map.put("type", 3);//公告
                    OtherConfigBean otherConfigBean = new OtherConfigBean();
                    otherConfigBean.setNeedConfirm(needConfirm.isChecked());
                    otherConfigBean.setGrideBeans(grideBeans);
                    map.put("otherConfig", otherConfigBean);
                    List<Integer> receiverIds = new ArrayList<>();
                    // The receiver list always holds the single value 0 on this path.
                    receiverIds.add(0);
                    map.put("receiverIds", receiverIds);
                    // p is the presenter set during inject(); its reply arrives in refreshView.
                    p.requestCreateFlow(map);
                }
                break;
            case R.id.fill_btn:
                Intent intent = new Intent(this, RichTextActivity.class);
                // The current HTML is passed along, so the editor opens with the existing body.
                intent.putExtra("edtext", afficheTv.getHtml());
                startActivityForResult(intent, 5755);
                break;
        }
    }

    @Override
    public void outLogin() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5755 matches the one sent from fill_btn, and only result code 6565 replaces
        // the body, so any other result keeps the current text.
        if (requestCode == 5755) {
            if (resultCode == 6565) {
                String stringExtra = data.getStringExtra("html");
                afficheTv.fromHtml(stringExtra);
            }
        }
    }
}
