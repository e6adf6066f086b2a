/*
 * Composes a reminder message of type 4 for a set of recipients, with optional send time, repeat
 * reminder and file attachments, and submits it through the presenter. initData seeds recipients
 * and text from intent extras, and onActivityResult replaces the recipients after the pickers
 * return. Picked files go into fileBeanList and are uploaded one by one under random UUIDs.
 * refreshView matches each upload response by UUID and moves that file into allFileCheck, the list
 * the adapter shows. On submit, the text, recipients, timing and displayed files are packed into a
 * map for p.requestCreateFlow, and the activity finishes once the flow response reports "Success".
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.DingFileAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.DingNumEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.DingUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.DateUtil;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.KeybordUtil;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class StartDingActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private RelativeLayout commonToolbar;
    private TextView finishChange;
    private TextView contactsTv;
    private ImageView addPer;
    private EditText forEd;
    private LinearLayout changeCom;
    private TextView comName;
    private LinearLayout flowTimeLl;
    private TextView sendTime;
    private LinearLayout flowAfterTimeLl;
    private TextView afterTime;
    private ImageView zxingBotton;
    private RelativeLayout selectFile;
    private ImageView showMenu;
    private TextView draftsNum;

    private LinearLayout draftsLl;
    private RelativeLayout commonToolbarBack;
    private TextView toolbarTitleLite;
    private LinearLayout netWorkTip;
    /**
     * Current recipients, shown on contactsTv through contextSetText; submit is refused while this
     * is empty, and each picker result replaces its whole content.
     */
    private List<GrideBean> checkUsers = new ArrayList<>();
    private RecyclerView selectFileRv;
    private DingFileAdapter dingFileAdapter;
    private static final int CAMERA_REQUESTCODE = 101;
    private TextView selectCamer;
    private TextView selcteFile;
    private TextView selectCancel;
    /**
     * Every file handed to the upload, kept so upload responses can be matched back by UUID;
     * entries are added but never removed here.
     */
    List<FileBean> fileBeanList = new ArrayList<>();
    /**
     * Attachment descriptors for the request, rebuilt from allFileCheck on each submit.
     */
    List<DingFileEntity> attachment = new ArrayList<>();
    /**
     * Files whose upload has come back, in response order; this is the list the adapter renders
     * and the delete button removes from.
     */
    List<FileBean> allFileCheck = new ArrayList<>();
    private TextView time5;
    private TextView time10;
    private TextView time15;
    private TextView timeCancel;
    private String userIds1;
    private String groupId;
    private String messageDaoEntity;
    /**
     * Chosen send time in epoch milliseconds from the time picker; it stays 0 when no time was
     * picked.
     */
    private long sendTimeLong = 0;
    /**
     * Repeat-reminder delay taken from the popup: 5, 10 or 15, or 0 after cancel or when nothing
     * was picked.
     */
    private int afterTimeInt = 0;
    /**
     * Quoted message parsed from the "messageDaoEntity" extra; it is sent as "msgQuote" only when
     * non-null.
     */
    private MessageDaoEntity msgEntity;
    private TextView selectContactsTv;
    private TextView dingNum;

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_start_ding;
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {
        // Runs for every response type, so it also closes the dialog shown when the message is
        // submitted.
        hideDialog();
        if (baseEntity instanceof GroupFlowEntity) {
            GroupFlowEntity flowEntity = (GroupFlowEntity) baseEntity;
            // Only a "Success" message closes the screen; any other message leaves the form open
            // with its content intact.
            if (baseEntity.msg.equals("Success")) {
                finish();
            }
        }else if(baseEntity instanceof UpLoadFileEntity){
            UpLoadFileEntity entity=(UpLoadFileEntity)baseEntity;

            // The UUID set before upload links this response to its local FileBean, which gets the
            // server fid and ectype flag before it becomes visible in allFileCheck.
            for (int j = 0; j < fileBeanList.size(); j++) {
                if (fileBeanList.get(j).getUuid().equals(entity.getData().getUuid())) {
                    fileBeanList.get(j).setEctype(entity.getData().isEctype());
                    fileBeanList.get(j).setFileFid(entity.getData().getFid());
                    allFileCheck.add(fileBeanList.get(j));
                }
            }

            // allFileCheck is the adapter's list, so a full refresh is enough to show the new
            // file.
            dingFileAdapter.notifyDataSetChanged();
        }else if(baseEntity instanceof DingNumEntity){
            DingNumEntity numEntity = (DingNumEntity) baseEntity;
            // The remaining count requested in inject is shown in dingNum as a monthly allowance
            // message.
            int maxNum = numEntity.getData().getMaxNum();
            dingNum.setText("本月剩余可发送条数："+maxNum+" 条");
        }

    }

    @Override
    public void outLogin() {

    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        finishChange = findViewById(R.id.finish_change);
        contactsTv = findViewById(R.id.contacts_tv);
        forEd = findViewById(R.id.for_ed);
        flowTimeLl = findViewById(R.id.flow_time_ll);
        sendTime = findViewById(R.id.send_time);
        flowAfterTimeLl = findViewById(R.id.flow_after_time_ll);
        afterTime = findViewById(R.id.after_time);
        addPer = findViewById(R.id.add_per);
        selectFile = findViewById(R.id.select_file);
        selectFileRv = findViewById(R.id.select_file_rv);
        selectFileRv.setLayoutManager(
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The adapter shares the allFileCheck list object, so adding to or removing from that list
        // changes what is shown once notifyDataSetChanged runs.
        dingFileAdapter = new DingFileAdapter(allFileCheck);
        selectFileRv.setAdapter(dingFileAdapter);
        dingFileAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's data is allFileCheck, so position indexes that same list.
                FileBean bean = (FileBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.delete_file:
                        // Removal is by UUID, not by position, and stops at the first match; the
                        // file stays in fileBeanList.
                        for (int i = 0; i < allFileCheck.size(); i++) {
                            if (allFileCheck.get(i).getUuid().equals(bean.getUuid())) {
                                allFileCheck.remove(i);
                                break;
                            }
                        }
                        dingFileAdapter.notifyDataSetChanged();
                        break;
                    case R.id.file_itme_rl:
                        // Opens the uploaded file through OtherFileUtils using its server fid as
                        // the URL.
                        com.jaldelia.jaldelia.db.FileBean fileBean1=new com.jaldelia.jaldelia.db.FileBean();
                        fileBean1.setFileUrl(bean.getFileFid());
                        fileBean1.setFileName(bean.getFileName());
                        // The type is the part of the name after the last dot, with quotes
                        // removed, e.g. "a.pdf" gives "pdf"; a name with no dot gives "".
                        String plainName = bean.getFileName().replace("\"", "");
                        int typeDot = plainName.lastIndexOf(".");
                        fileBean1.setFileType(typeDot < 0 ? "" : plainName.substring(typeDot + 1));
                        OtherFileUtils.openFile(fileBean1,view.getContext());
                        break;

                }
            }
        });

        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        selectFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before the bottom popup appears so it does not cover the
                // menu.
                KeybordUtil.closeKeybord(StartDingActivity.this);
                View view1 = LayoutInflater.from(StartDingActivity.this).inflate(R.layout.select_file_pop, null);
                selectCamer = view1.findViewById(R.id.select_camer);
                selcteFile = view1.findViewById(R.id.selcte_file);
                selectCancel = view1.findViewById(R.id.select_cancel);
                PopupWindow popupWindow = new PopupWindow(view1,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A background drawable is set together with outside-touchable so a tap outside
                // the popup dismisses it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style); //设置加载动画
                popupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
                selectCamer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();

                    }
                });

                selcteFile.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestFile();
                        popupWindow.dismiss();
                    }
                });

                selectCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });

            }
        });
        toolbarTitle.setText("新建强消息");

        finishChange.setVisibility(View.VISIBLE);
        finishChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass before anything is built: non-empty text first, then at
                // least one recipient.
                if (forEd.getText().toString().equals("")) {
                    ToastUtils.showMsg("请输入强消息内容");
                    return;
                }
                if (checkUsers.size() <= 0) {
                    ToastUtils.showMsg("请选择接收人");
                    return;
                }

                // Request body: remark text, optional msgQuote, otherConfig timing, type 4,
                // attachment list, receiverIds and optional groupId.
                Map<String, Object> entityMap = new HashMap<>();

                entityMap.put("remark", forEd.getText().toString());
                if (msgEntity != null) {
                    entityMap.put("msgQuote", msgEntity);
                }

                // With no choices made this carries againNotifyTime 0 and notifyTime 0.
                OtherConfig otherConfig = new OtherConfig();
                otherConfig.setAgainNotifyTime(afterTimeInt);
                otherConfig.setNotifyTime(sendTimeLong);
                entityMap.put("otherConfig", otherConfig);
                entityMap.put("type", 4);

                // Only the numeric user ids of the recipients are sent, not their names or images.
                List<Integer> userIds = new ArrayList<>();
                for (int i = 0; i < checkUsers.size(); i++) {
                    userIds.add(checkUsers.get(i).getUserId());
                }

                // only the uploaded files still shown in the list are sent
                attachment.clear();
                // Each entry maps a displayed file to label = file name, value = server fid and
                // the ectype flag; the id field is left at 0.
                for (int r = 0; r < allFileCheck.size(); r++) {
                    DingFileEntity entity = new DingFileEntity();
                    entity.setEctype(allFileCheck.get(r).isEctype());
                    entity.setLabel(allFileCheck.get(r).getFileName());
                    entity.setValue(allFileCheck.get(r).getFileFid());
                    attachment.add(entity);
                }
                entityMap.put("attachment", attachment);
                entityMap.put("receiverIds", userIds);

                // groupId comes only from the launching intent and is omitted when it was absent.
                if (groupId != null) {
                    entityMap.put("groupId", groupId);
                }

                // The dialog stays up until refreshView receives a response and calls hideDialog.
                showDialog();
                p.requestCreateFlow(entityMap);

            }
        });
        contactsTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text decides the action: the placeholder set by contextSetText for an
                // empty list opens the person picker, while any recipient summary opens
                // DingUserActivity to edit the current list.
                if (contactsTv.getText().toString().equals("请选择联系人")) {
                    // The current recipients are passed as a CheckBean JSON under "selectedUser"
                    // so the picker can start with them selected; the result returns with request
                    // code 5457.
                    Intent intent = new Intent(view.getContext(), AddPersonActivity.class);
                    CheckBean bean1 = new CheckBean();
                    List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                    for (int r = 0; r < checkUsers.size(); r++) {
                        checkUserLists.add(new CheckBean.CheckUserList(checkUsers.get(r).getUserId(), checkUsers.get(r).getName()));
                    }
                    bean1.setCheckUserList(checkUserLists);
                    intent.putExtra("selectedUser", new Gson().toJson(bean1));
                    intent.putExtra("addUser", 1);
                    intent.putExtra("showGroup", false);
                    intent.putExtra("selectGroup", false);
                    intent.putExtra("showCon", false);
                    startActivityForResult(intent, 5457);
                } else {
                    // The whole recipient list goes over as JSON, and the edited list comes back
                    // with request code 9429.
                    Intent intent = new Intent(StartDingActivity.this, DingUserActivity.class);
                    intent.putExtra("allUser", new Gson().toJson(checkUsers));
                    startActivityForResult(intent, 9429);


                }
            }
        });

        addPer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same person picker as the empty-label case of contactsTv, always, with
                // the current recipients preselected.
                Intent intent = new Intent(view.getContext(), AddPersonActivity.class);
                CheckBean bean1 = new CheckBean();
                List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                for (int r = 0; r < checkUsers.size(); r++) {
                    checkUserLists.add(new CheckBean.CheckUserList(checkUsers.get(r).getUserId(), checkUsers.get(r).getName()));
                }
                bean1.setCheckUserList(checkUserLists);
                intent.putExtra("selectedUser", new Gson().toJson(bean1));
                intent.putExtra("addUser", 1);
                intent.putExtra("showGroup", false);
                intent.putExtra("selectGroup", false);
                intent.putExtra("showCon", false);
                startActivityForResult(intent, 5457);
            }
        });
        // Opens a date-time picker; its type array shows year, month, day, hour and minute and
        // hides seconds.
        sendTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                //时间选择器
                TimePickerView pvTime = new TimePickerBuilder(StartDingActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String timeText = DateUtil.dateToString(date);
                        // Stores the exact epoch milliseconds of the chosen date, while the label
                        // shows the DateUtil text form.
                        sendTimeLong = date.getTime();
                        sendTime.setText(timeText);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("选择时间")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .build();
                // The keyboard is closed after the picker is shown.
                pvTime.show();
                KeybordUtil.closeKeybord(StartDingActivity.this);
            }
        });

        afterTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeybordUtil.closeKeybord(StartDingActivity.this);
                View view2 = LayoutInflater.from(StartDingActivity.this).inflate(R.layout.after_time_pop, null);
                time5 = view2.findViewById(R.id.time_5);
                time10 = view2.findViewById(R.id.time_10);
                time15 = view2.findViewById(R.id.time_15);
                timeCancel = view2.findViewById(R.id.time_cancel);
                PopupWindow popupWindow1 = new PopupWindow(view2,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the file popup, this one is focusable as well.
                popupWindow1.setFocusable(true);
                popupWindow1.setBackgroundDrawable(new BitmapDrawable());
                popupWindow1.setOutsideTouchable(true);
                popupWindow1.setTouchable(true);
                popupWindow1.setAnimationStyle(R.style.mypopwindow_anim_style); //设置加载动画
                popupWindow1.showAtLocation(view2, Gravity.BOTTOM, 0, 0);

                time5.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each option sets the minute value and the label together; for example
                        // picking the middle option stores 10.
                        afterTimeInt = 5;
                        afterTime.setText("5分钟后提醒");
                        popupWindow1.dismiss();
                    }
                });

                time10.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        afterTimeInt = 10;
                        afterTime.setText("10分钟后提醒");

                        popupWindow1.dismiss();
                    }
                });

                time15.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        afterTimeInt = 15;
                        afterTime.setText("15分钟后提醒");

                        popupWindow1.dismiss();
                    }
                });
                timeCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel resets the delay to 0 and restores the prompt text rather than
                        // keeping the previous choice.
                        afterTimeInt = 0;
                        afterTime.setText("选择提醒时间");
                        popupWindow1.dismiss();
                    }
                });


            }
        });
        // Looked up last in initView, after all the listeners are set, and filled later by the
        // DingNumEntity response.
        dingNum=findViewById(R.id.ding_num);

    }


    /**
     * Opens the file picker with a 100 MB size limit when storage read permission is already
     * granted, with results on request code 2455; otherwise it only asks for the permission
     * through EasyPermissions under CAMERA_REQUESTCODE and does not open the picker in this call.
     */
    public void requestFile() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {//已经获得权限
            Intent intent = new Intent(this, FilePickerActivity.class);
            intent.putExtra("fileSize", 100);
            intent.putExtra("sizeUnit", "MB");
            startActivityForResult(intent, 2455);
        } else {
            EasyPermissions.requestPermissions(this,
                    "请求访问内存权限", CAMERA_REQUESTCODE, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Person picker result: the "addgroup" JSON is parsed as AddGroupEntity and its users
        // replace the recipients completely, so earlier picks not in the result are dropped.
        if (requestCode == 5457 && resultCode == 1040) {
            checkUsers.clear();
            Bundle bundle = data.getExtras();
            String name = bundle.getString("addgroup");
            AddGroupEntity addGroupEntity = new Gson().fromJson(name, AddGroupEntity.class);
            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                // Each user is looked up locally to get an image: a non-empty photo path is
                // prefixed with HttpImpl.FileUrl, otherwise the initial-head value is used as is.
                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(addGroupEntity.getGroupUsers().get(i).getId());
                String imageUrl;
                if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                    imageUrl = HttpImpl.FileUrl + userInfoBean.getPhoto();
                } else {
                    imageUrl = (userInfoBean.getInitialHead());
                }
                checkUsers.add(new GrideBean(addGroupEntity.getGroupUsers().get(i).getNickName(), addGroupEntity.getGroupUsers().get(i).getId(), imageUrl));
            }
            contextSetText();
        } else if (requestCode == 9429 && resultCode == 2132) {
            Bundle bundle = data.getExtras();
            String name = bundle.getString("allUser");
            Type type = new TypeToken<List<GrideBean>>() {
            }.getType();
            List<GrideBean> allBeans = new Gson().fromJson(name, type);
            checkUsers.clear();
            checkUsers.addAll(allBeans);
            contextSetText();


        } else if (requestCode == 188 && resultCode != 0) {

        } else if (requestCode == 2455) {
            // The picked files are read from the shared PickerManager instance, not from the
            // result intent.
            ArrayList<FileEntity> fileEntityList = PickerManager.getInstance().files;
            for (int i = 0; i < fileEntityList.size(); i++) {
                // A fresh random UUID ties the local FileBean to its upload request and later
                // response.
                String uuid = UUID.randomUUID().toString();
                String mmm;

                // Without a MIME type, the lowercased extension including its dot is used instead,
                // e.g. "Report.PDF" gives ".pdf".
                if (fileEntityList.get(i).getMimeType() == null) {
                    int dotIndex = fileEntityList.get(i).getName().lastIndexOf(".");
                    // A name without a dot shows a toast and returns, which also skips every later
                    // file in the list; earlier files in the same pick are already uploading.
                    if (dotIndex < 0) {
                        ToastUtils.showMsg("文件异常,请重新选择");
                        return;
                    }

                    mmm = fileEntityList.get(i).getName().substring(dotIndex, fileEntityList.get(i).getName().length()).toLowerCase();
                } else {
                    mmm = fileEntityList.get(i).getMimeType();
                }
                FileBean fileBean = new com.jaldelia.jaldelia.entity.messga.msgClass.FileBean("", fileEntityList.get(i).getPath(), mmm, fileEntityList.get(i).getSize(), fileEntityList.get(i).getName(), "", "");

                Map<String, Object> map11 = new HashMap<>();
                String fileUrl = fileEntityList.get(i).getPath();
                // Upload parameters: type 1, local path as "file", empty fileId, code 15 and the
                // UUID that refreshView matches on.
                map11.put("uploadType", 1);
                map11.put("file", fileUrl);
                map11.put("fileId", "");
                map11.put("code", 15);
                map11.put("uuid", uuid);
                // The bean is stored in fileBeanList before the upload is requested, so a response
                // always finds its match.
                fileBean.setUuid(uuid);
                fileBeanList.add(fileBean);
                p.
                        requestUpLoadFile(map11);
            }

        }
    }

    /**
     * Builds the Dagger component and injects this activity, then requests the remaining send
     * count; the count arrives in refreshView as a DingNumEntity.
     */
    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
        p.requestDingNum();
    }

    /**
     * Reads the optional "userIds", "groupId" and "messageDaoEntity" extras to prefill recipients
     * and the quoted text.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            userIds1 = bundle.getString("userIds");
            groupId = bundle.getString("groupId");
            messageDaoEntity = bundle.getString("messageDaoEntity");
        } catch (NullPointerException e) {
            userIds1 = null;
            groupId = null;
            messageDaoEntity = null;
        }

        // "userIds" is a JSON array of integer user ids, each resolved through the local user
        // lookup.
        if (userIds1 != null) {

            List<Integer> users = new Gson().fromJson(userIds1, new TypeToken<List<Integer>>() {

            }.getType());


            for (int i = 0; i < users.size(); i++) {

                GrideBean g = new GrideBean();
                UserInfoBean bean = CallBackUtils.loadOneUser(users.get(i));

                // The display name prefers a non-empty nickname and otherwise falls back to
                // cnName.
                if (bean.getNickName() != null && !bean.getNickName().equals("")) {
                    g.setName(bean.getNickName());
                } else {
                    g.setName(bean.getCnName());
                }

                // Same image rule as the person picker result: a non-empty photo gets the
                // HttpImpl.FileUrl prefix, otherwise the initial-head value is used.
                if (bean.getPhoto() != null && !bean.getPhoto().equals("")) {

                    g.setUsl(HttpImpl.FileUrl + bean.getPhoto());
                } else {
                    g.setUsl((bean.getInitialHead()));
                }
                g.setUserId(users.get(i));
                checkUsers.add(g);
                contextSetText();

            }
        }
        // The quoted message is kept for submit whatever its type, but only text data fills the
        // input box.
        if (messageDaoEntity != null) {
            msgEntity = new Gson().fromJson(messageDaoEntity, MessageDaoEntity.class);
            // data type 0 carries a TextBean
            if (msgEntity.getDataType() == 0) {
                TextBean textBean = new Gson().fromJson(msgEntity.getMsg(), TextBean.class);
                forEd.setText(textBean.getMsgContent());
            }

        }

    }

    /**
     * Summarises the recipients on contactsTv: one user shows that name, several show the first
     * name plus a count of the rest, e.g. 3 users show the first name followed by 2, and none
     * restores the placeholder that the contactsTv click checks.
     */
    public void contextSetText() {
        if (checkUsers.size() > 0) {
            if (checkUsers.size() < 2) {
                contactsTv.setText(checkUsers.get(0).getName());
            } else {
                contactsTv.setText(checkUsers.get(0).getName() + "等" + (checkUsers.size() - 1) + "人");
            }
        } else {

            contactsTv.setText("请选择联系人");
        }
    }

    /**
     * Timing block sent under "otherConfig" in the submit map.
     */
    public class OtherConfig {
        /**
         * Repeat-reminder delay copied from afterTimeInt: 5, 10, 15 or 0.
         */
        private int againNotifyTime;
        /**
         * Send time in epoch milliseconds copied from sendTimeLong, or 0 when no time was picked.
         */
        private long notifyTime;

        public int getAgainNotifyTime() {
            return againNotifyTime;
        }

        public void setAgainNotifyTime(int againNotifyTime) {
            this.againNotifyTime = againNotifyTime;
        }

        public long getNotifyTime() {
            return notifyTime;
        }

        public void setNotifyTime(long notifyTime) {
            this.notifyTime = notifyTime;
        }
    }

    /**
     * One entry in the "attachment" list of the submit map, built from an uploaded FileBean.
     */
    public static class DingFileEntity {
        private int id;
        /**
         * File name shown to users.
         */
        private String label;
        /**
         * Server fid returned by the upload.
         */
        private String value;
        /**
         * Flag copied from the upload response's ectype value.
         */
        private boolean ectype;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isEctype() {
            return ectype;
        }

        public void setEctype(boolean ectype) {
            this.ectype = ectype;
        }
    }
}
