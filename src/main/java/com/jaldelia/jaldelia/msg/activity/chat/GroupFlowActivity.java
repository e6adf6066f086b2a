/*
 * Lets a user create a task in a chat group with a title, rich-text content, a category, a
 * deadline and the members who must carry it out. initData reads the group id and member list from
 * the intent and asks the presenter for the task categories. Those come back through refreshView
 * and fill the spinner. Members are picked on DeletePersonActivity and content is edited on
 * RichTextActivity, and both answers arrive in onActivityResult. The finish button checks the
 * fields and sends the task through the presenter; on a Success reply the screen returns the
 * created task as JSON with result code 6545.
 */
package com.jaldelia.jaldelia.msg.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.fileshow.sprinner.NiceSpinner;
import com.jaldelia.fileshow.sprinner.OnSpinnerItemSelectedListener;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.AddGroupAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowGroupEntity;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.DeletePersonActivity;
import com.jaldelia.jaldelia.mvp.view.ui.richEditor.wmview.WMTextEditor;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.DateUtil;
import com.jaldelia.jaldelia.utils.KeybordUtil;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupFlowActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, View.OnClickListener {


    /**
     * Category id sent with the task. It is set to the first category when the list arrives, then
     * to the spinner's pick, and stays 0 if no categories came back.
     */
    private int classify;
    private int groupId;
    //任务结束时间
    private long flowTimeLong;
    private RecyclerView flowUserRv;
    /**
     * Members chosen to carry out the task. The adapter is built on this list, and changes reach
     * the screen through notifyDataSetChanged.
     */
    private List<AddGroupEntity.GroupUsersBean> groupUsersBeans = new ArrayList<>();
    private AddGroupAdapter addGroupAdapter;
    /**
     * Every group member with a choice flag, parsed from the intent's groupUser JSON. It is sent
     * to the picker and replaced by what the picker returns.
     */
    private List<GrideBean> grideBeans;
    private EditText flowTitle;
    private LinearLayout flowTimeLl;
    private TextView flowTime;
    private TextView flowUserBt;
    private TextView finishChange;
    private WMTextEditor groupTv;
    private RelativeLayout editLl;
    private ImageView fileBtn;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    /**
     * Last category reply. Spinner positions index its data list because both are filled in the
     * same order.
     */
    private GroupFlowGroupEntity groupFlowGroupEntity;
    /**
     * Receiver ids, rebuilt from groupUsersBeans on each submit and reused on success to fill the
     * reply's receiverIds.
     */
    private List<Integer> userIds=new ArrayList<>();
    private NiceSpinner createGroupFlowSp;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_flow;
    }

    @Override
    public void initView() {
        fileBtn = (ImageView) findViewById(R.id.fill_btn);
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        finishChange = (TextView) findViewById(R.id.finish_change);
        flowTitle = (EditText) findViewById(R.id.flow_title);
        flowTimeLl = (LinearLayout) findViewById(R.id.flow_time_ll);
        flowTime = (TextView) findViewById(R.id.flow_time);
        flowUserBt = (TextView) findViewById(R.id.flow_user_bt);
        flowUserRv = (RecyclerView) findViewById(R.id.flow_user_rv);
        groupTv = (WMTextEditor) findViewById(R.id.group_tv);
        editLl = (RelativeLayout) findViewById(R.id.edit_ll);
        toolbarBack.setVisibility(View.VISIBLE);
        finishChange.setVisibility(View.VISIBLE);
        toolbarTitle.setText("发起群任务");
        flowTimeLl.setOnClickListener(this);
        toolbarBack.setOnClickListener(this);
        finishChange.setOnClickListener(this);
        flowUserBt.setOnClickListener(this);
        fileBtn.setOnClickListener(this);

        addGroupAdapter = new AddGroupAdapter(groupUsersBeans, false);

        // A one-column vertical staggered grid, so chosen members show as a single list.
        flowUserRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        flowUserRv.setAdapter(addGroupAdapter);
        groupTv.setText(true);
        addGroupAdapter.setItemOnClickListener(new AddGroupAdapter.MyItemOnClickListener() {
            @Override
            public void OnClickListener(AddGroupEntity.GroupUsersBean groupUsersBean, int type) {
                // Type 1 is the remove action: the user is dropped from the chosen list and
                // unchecked in grideBeans, so reopening the picker shows them unchecked. The loop
                // returns after the first id match, so a duplicate id would leave a second entry.
                if (type == 1) {
                    for (int i = 0; i < groupUsersBeans.size(); i++) {
                        if (groupUsersBean.getId() == groupUsersBeans.get(i).getId()) {
                            if (grideBeans != null) {
                                for (GrideBean grideBean : grideBeans) {
                                    if (grideBean.getUserId() == groupUsersBean.getId()) {
                                        grideBean.setChoice(false);
                                    }
                                }
                            }
                            groupUsersBeans.remove(i);
                            addGroupAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        });
        // Tapping anywhere in the edit area moves focus into the editor's text field.
        editLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupTv.getEditText().requestFocus();
            }
        });
        groupTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        createGroupFlowSp = findViewById(R.id.create_group_flow_sp);
        createGroupFlowSp.setOnSpinnerItemSelectedListener(
                new OnSpinnerItemSelectedListener() {
                    @Override
                    public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                        // Nothing happens before categories arrive, and a position past the data
                        // list leaves classify unchanged.
                        if (groupFlowGroupEntity!=null) {
                            try {
                                GroupFlowGroupEntity.DataBean dataBean = groupFlowGroupEntity.getData().get(position);
                                classify=dataBean.getId();
                            } catch (IndexOutOfBoundsException ignored) {
                            }
                        }
                    }
                });
    }

    @Override
    public void inject() {
        // Builds the chat component with this screen as its view and injects the presenter; this
        // must happen before p is used.
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        // groupId and groupUser are read from the extras, and groupUser is a JSON array of
        // GrideBean.
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getInt("groupId");
        String stringUser = bundle.getString("groupUser");
        Gson gson = new Gson();
        grideBeans = gson.fromJson(stringUser, new TypeToken<List<GrideBean>>() {
        }.getType());
        Map<String, String> stringMap = new HashMap<>();
        // The owner value is the group id with a -0 suffix; for example, group 12 gives "12-0".
        stringMap.put("owner", groupId + "" + "-0");
        // The reply arrives in refreshView as a GroupFlowGroupEntity.
        p.requestFlowGroup(stringMap);

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.flow_time_ll:
                // setType enables year, month, day, hour and minute, but not seconds. On confirm
                // the text field shows the formatted date, and flowTimeLong keeps its epoch
                // milliseconds, which are later sent as endTime.
                TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String time = DateUtil.dateToString(date);
                        flowTimeLong = date.getTime();
                        flowTime.setText(time);

                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setTitleSize(20)
                        .setTitleText("选择时间")
                        .setOutSideCancelable(false)
                        .isCyclic(true)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .build();
                pvCustomTime.show();
                // Closes the soft keyboard so it does not cover the picker.
                KeybordUtil.closeKeybord(this);
                break;
            case R.id.flow_user_bt:
                // The full member list with its choice flags goes to the picker. Its answer comes
                // back under request 1020 with result 1010.
                Intent intent = new Intent(this, DeletePersonActivity.class);
                Gson gson = new Gson();
                String users = gson.toJson(grideBeans);
                LogUtils.json(users);
                intent.putExtra("users", users);
                startActivityForResult(intent, 1020);
                break;
            case R.id.finish_change:
                // Checks run in the order title, deadline, executors. The first one that fails
                // shows a toast and nothing is sent. The deadline check reads the text field,
                // which only the picker sets.
                if (flowTitle.getText().toString().trim().isEmpty()) {
                    ToastUtils.showMsg("请先填写任务标题");
                    return;
                }
                if (flowTime.getText().toString().isEmpty()) {
                    ToastUtils.showMsg("请先选择任务最后执行时间");
                    return;
                }
                if (groupUsersBeans.size() == 0) {
                    ToastUtils.showMsg("请选择任务执行人");
                    return;
                }
                Map<String, Object> stringMap = new HashMap<>();
                // groupId is sent as a string, while type and classify go as ints; the deadline in ms.
                stringMap.put("groupId", groupId + "");
                stringMap.put("taskName", flowTitle.getText().toString().trim());
                stringMap.put("taskContent", groupTv.getHtml());
                stringMap.put("type", 1);
                stringMap.put("classify", classify);
                stringMap.put("endTime", flowTimeLong);
                // Cleared first so that a second submit after a failed reply does not repeat ids.
                userIds.clear();
                for (int i = 0; i < groupUsersBeans.size(); i++) {
                    userIds.add(groupUsersBeans.get(i).getId());
                }
                stringMap.put("receiverIds", userIds);
                p.requestCreateFlow(stringMap);
                // The dialog is hidden in refreshView when the GroupFlowEntity reply arrives.
                showDialog();
                break;
            case R.id.fill_btn:
                // The current content is passed as HTML for full-screen editing. The edited HTML
                // returns under request 5755 with result 6565.
                Intent intent2 = new Intent(this, RichTextActivity.class);
                intent2.putExtra("edtext", groupTv.getHtml());
                startActivityForResult(intent2, 5755);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request and result pair leaves the screen unchanged.
        if (requestCode == 5755 && resultCode == 6565) {
            String html = data.getStringExtra("html");
            groupTv.fromHtml(html);
        } else if (requestCode == 1020 && resultCode == 1010) {
            //勾选的人
            String json = data.getStringExtra("checkUser");
            // The chosen list is rebuilt from scratch. Each checked member is looked up by user id
            // and turned into an entry for the adapter.
            groupUsersBeans.clear();
            Gson gson = new Gson();
            grideBeans = gson.fromJson(json, new TypeToken<List<GrideBean>>() {
            }.getType());
            LogUtils.json(grideBeans);
            for (int i = 0; i < grideBeans.size(); i++) {

                if (grideBeans.get(i).isChoice()) {

                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(grideBeans.get(i).getUserId());

                    AddGroupEntity.GroupUsersBean groupUsersBean = new AddGroupEntity.GroupUsersBean();
                    groupUsersBean.setId(userInfoBean.getUserId());
                    // A stored photo path is prefixed with HttpImpl.FileUrl; when there is none,
                    // the initial head value is used. The nickname falls back to cnName in the
                    // same way.
                    if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                        groupUsersBean.setUserHead(HttpImpl.FileUrl + userInfoBean.getPhoto());
                    } else {
                        groupUsersBean.setUserHead(userInfoBean.getInitialHead());
                    }
                    if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                        groupUsersBean.setNickName(userInfoBean.getNickName());
                    } else {
                        groupUsersBean.setNickName(userInfoBean.getCnName());
                    }
                    groupUsersBeans.add(groupUsersBean);
                }
            }
            addGroupAdapter.setNewData(groupUsersBeans);
            addGroupAdapter.notifyDataSetChanged();

        }

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        if (baseEntity instanceof UpLoadFileEntity) {
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseEntity;

        } else if (baseEntity instanceof GroupFlowEntity) {
            GroupFlowEntity groupFlowEntity = (GroupFlowEntity) baseEntity;
            // The dialog is hidden whatever the reply. A non-Success reply leaves the screen open
            // with the form intact.
            hideDialog();
            // Only a Success reply closes the screen with result 6545. Local fields are filled in
            // before the entity is serialized. receiverIds becomes a JSON array string, for
            // example ids 3 and 7 give "[3,7]". Status stays as the server sent it.
            if (baseEntity.msg.equals("Success")) {
                groupFlowEntity.getData().setTaskName(flowTitle.getText().toString().trim());
                groupFlowEntity.getData().setCreatedBy(SpUtils.readIntData("userId"));
                groupFlowEntity.getData().setReceiverIds(new Gson().toJson(userIds));
                groupFlowEntity.getData().setGroupId(groupId);
                Intent intent = new Intent();
                intent.putExtra("groupFlowEntity", new Gson().toJson(groupFlowEntity));
                setResult(6545, intent);
                finish();
            }
        }else if (baseEntity instanceof GroupFlowGroupEntity) {
            if (baseEntity.msg.equals("Success")) {
                groupFlowGroupEntity = (GroupFlowGroupEntity) baseEntity;
                // Names go to the spinner in data order, so spinner position i is data index i.
                // With no data the spinner gets an empty list and classify keeps its value.
                List<String> listDate=new LinkedList<>();

                if (groupFlowGroupEntity.getData()!=null){
                    for (int i = 0; i < groupFlowGroupEntity.getData().size(); i++) {
                        // The first category becomes the default classify before the user picks
                        // one.
                        if (i==0){
                            classify=groupFlowGroupEntity.getData().get(i).getId();
                        }
                        listDate.add(groupFlowGroupEntity.getData().get(i).getName());
                    }
                }
                createGroupFlowSp.attachDataSource(listDate);
            }
        }
    }

    @Override
    public void outLogin() {

    }
}
