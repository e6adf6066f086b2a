package com.jaldelia.jaldelia.msg.activity.chat;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageBeanDao;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.ConfirmAddEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.GroupConfEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.MsgListEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.OneGroupEntity;
import com.jaldelia.jaldelia.entity.messga.TaskAuditEntity;
import com.jaldelia.jaldelia.entity.messga.WithdrawEntity;
import com.jaldelia.jaldelia.entity.messga.group.FinishGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.UpdateAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical.SlidingMenuVertical;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles presenter responses for one conversation, identified by targetId and oppositeType. It
 * keeps the shown message list, the side flow panel and the local message store in step.
 */
public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private int targetId;
    private int oppositeType;
    private MsgAdapter msgAdapter;
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private SlidingMenuVertical slidingMenu;
    private ImageView menuHandle;
    private int msgSubCode;
    private ChatEntity.SenderBean senderBean;
    private List<MsgId> msgIds = new ArrayList<>();
    private ChatFlowAdapter chatFlowAdapter;
    private File file;
    private Map<String, Object> videoMap;
    private String TAG = "ChatActivity";
    private Gson myGson = new Gson();
    private List<String> locationThm = new ArrayList<>();
    private List<ChatFlowEntity> chatFlowEntities = new ArrayList<>();
    private int insert = 0;
    private List<ImgBean> imgUids = new ArrayList<>();
    private List<FileBean> fileUids = new ArrayList<>();
    private AudioBean audioUids = new AudioBean();
    private VideoBean videoChat = new VideoBean();

    /**
     * Holds the id of a message collected as unread while a history page loads.
     */
    public static class MsgId {
        private String msgId;

        public MsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
    @Override
    public void refreshView(BaseEntity entity) {
        if (entity instanceof UpLoadFileEntity) {
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) entity;
            //文件上传回调
            if (upLoadFileEntity.getData() != null) {
                // An upload result is matched by uuid against every pending image, file, video,
                // audio and location-thumbnail entry, so one uuid can update more than one kind.
                for (int i = 0; i < imgUids.size(); i++) {
                    if (upLoadFileEntity.getData().getUuid().equals(imgUids.get(i).getUid())) {
                        CallBackUtils.updateImgFid(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode,senderBean);
                        // Only the first image with this uuid is updated. The file and location
                        // loops below have no break and act on every match.
                        break;
                    }
                }
                for (int i = 0; i < fileUids.size(); i++) {
                    if (upLoadFileEntity.getData().getUuid().equals(fileUids.get(i).getUuid())) {
                        CallBackUtils.updateFileFid(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode, senderBean);
                    }
                }
                // The video uuid and its thumbnail uuid are checked separately, and each gets its
                // own update call.
                if (videoChat != null && upLoadFileEntity.getData().getUuid().equals(videoChat.getUuid())) {
                    CallBackUtils.updateVideo(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), videoChat.getUuid(), oppositeType, msgSubCode, senderBean);
                }
                if (audioUids != null && upLoadFileEntity.getData().getUuid().equals(audioUids.getUuid())) {
                    CallBackUtils.updateAudio(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode,senderBean);
                }
                // A finished thumbnail upload starts the upload of the video itself from videoMap.
                // The thumbnail is therefore always uploaded before the video.
                if (videoChat != null && upLoadFileEntity.getData().getUuid().equals(videoChat.getThUid())) {
                    Log.i(TAG, "refreshView:是视频缩略图 ");
                    CallBackUtils.updatevideoThumb(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), videoChat.getUuid(), oppositeType, msgSubCode);
                    ((ChatPresenter) p).requestUpLoadFile(videoMap);
                }
                for (int i = 0; i < locationThm.size(); i++) {
                    if (locationThm.get(i).equals(upLoadFileEntity.getData().getUuid())) {
                        CallBackUtils.updateLocationThu(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode, senderBean);
                    }
                }
            }
        } else if (entity instanceof WithdrawEntity) {
            WithdrawEntity withdrawEntity = (WithdrawEntity) entity;
            // The check is an exact, case-sensitive match on "Success". Any other message text is
            // shown as a toast.
            if (withdrawEntity.msg.equals("Success")) {
                CallBackUtils.withdrawMsgId(withdrawEntity.getData().getMsgId(), targetId, oppositeType);
            } else {
                ToastUtils.showMsg(withdrawEntity.msg);
            }
        } else if (entity instanceof TaskAuditEntity) {
            //oa申请回调
            TaskAuditEntity o = (TaskAuditEntity) entity;
            if (o.msg.equals("Success")) {
                o.getData().setTaskId(null);
                CallBackUtils.updateStatus(o);
                // After a successful audit, the first 50 type-1 examine records started by this
                // conversation's target are requested again.
                Map<String, Object> map = new HashMap<>();
                map.put("type", 1);
                map.put("initiator", targetId);
                map.put("page", 1);
                map.put("size", 50);
                ((ChatPresenter) p).requestExamineList(map);

            } else {
                ToastUtils.showMsg(o.msg);
            }
        } else if (entity instanceof ExamineDetailsEntity) {
            ExamineDetailsEntity o = (ExamineDetailsEntity) entity;
            if (o.msg.equals("Success")) {
                // The examine list is merged only when it is non-empty, but the adapter is
                // refreshed on every successful response.
                if (o.getData() != null && o.getData().size() > 0) {
                    updateExamine(o.getData());
                }
                Log.i(TAG, "refreshView:ExamineDetailsEntity " );
                msgAdapter.notifyDataSetChanged();
            }
        }
        else if (entity instanceof ConfirmAddEntity) {
            ConfirmAddEntity confirmAddEntity = (ConfirmAddEntity) entity;
            CallBackUtils.updateConfirm(confirmAddEntity);
        } else if (entity instanceof OAItemEntity) {
            OAItemEntity o = (OAItemEntity) entity;
            if (o.getData() == null) {
                return;
            }
            if (o.getData().getData() == null) {
                return;
            }
            if (o.getData().getData().size() > 0) {
                // Only the first non-empty flow list shows and opens the sliding menu and sorts
                // with flowSoft. Later responses just replace the adapter data without reopening
                // or resorting.
                if (insert == 0) {
                    slidingMenu.setVisibility(View.VISIBLE);
                    chatFlowEntities.clear();
                    menuHandle.setVisibility(View.VISIBLE);
                    slidingMenu.open(true);
                    for (int i = 0; i < o.getData().getData().size(); i++) {
                        ChatFlowEntity chatFlowEntity = new ChatFlowEntity();
                        chatFlowEntity.setType(0);
                        chatFlowEntity.setItem(myGson.toJson(o.getData().getData().get(i)));
                        chatFlowEntity.setTime(o.getData().getData().get(i).getStartTime());
                        chatFlowEntities.add(chatFlowEntity);
                    }
                    chatFlowAdapter.setNewData(chatFlowEntities);
                    // chatFlowAdapter gets the list before flowSoft runs.
                    flowSoft();
                    insert++;
                } else {
                    chatFlowEntities.clear();
                    for (int i = 0; i < o.getData().getData().size(); i++) {
                        ChatFlowEntity chatFlowEntity = new ChatFlowEntity();
                        chatFlowEntity.setType(0);
                        chatFlowEntity.setItem(myGson.toJson(o.getData().getData().get(i)));
                        chatFlowEntity.setTime(o.getData().getData().get(i).getStartTime());
                        chatFlowEntities.add(chatFlowEntity);
                    }
                    chatFlowAdapter.setNewData(chatFlowEntities);
                    chatFlowAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty list hides only the handle. The menu keeps its current visibility and
                // contents.
                menuHandle.setVisibility(View.GONE);
            }
        } else if (entity instanceof OneGroupEntity) {
            List<String> stringList = new ArrayList<>();
            OneGroupEntity oneGroupEntity = (OneGroupEntity) entity;
            if (oneGroupEntity.getData() != null) {
                GroupBean groupBean = new GroupBean();
                groupBean.setName(oneGroupEntity.getData().getName());
                groupBean.setPhoto(oneGroupEntity.getData().getPhoto());
                groupBean.setGroupType(oneGroupEntity.getData().getGroupType());
                // The group id arrives as a string. A non-numeric value throws
                // NumberFormatException here.
                groupBean.setGroupId(Integer.parseInt(oneGroupEntity.getData().getGroupId()));
                groupBean.setUserNum(oneGroupEntity.getData().getGroupUsers().size());
                if (oneGroupEntity.getData().getGroupUsers() != null) {
                    for (int i = 0; i < oneGroupEntity.getData().getGroupUsers().size(); i++) {
                        GroupUserDaoEntity userDaoEntity = new GroupUserDaoEntity();
                        userDaoEntity.setId(oneGroupEntity.getData().getGroupUsers().get(i).getId());
                        userDaoEntity.setRole(oneGroupEntity.getData().getGroupUsers().get(i).getRole());
                        userDaoEntity.setCnName(oneGroupEntity.getData().getGroupUsers().get(i).getNickName());
                        stringList.add(new Gson().toJson(userDaoEntity));
                    }
                }
                // The group config is a JSON string. When Gson returns null for it, needAllow
                // keeps the GroupBean default.
                GroupConfEntity groupConfEntity = new Gson().fromJson(oneGroupEntity.getData().getGroupConf(), GroupConfEntity.class);
                if (groupConfEntity != null) {
                    groupBean.setNeedAllow(groupConfEntity.isNeedAllow());
                }
                groupBean.setUpdatedTime(oneGroupEntity.getData().getUpdatedTime());
                groupBean.setGroupUser(stringList);
                //插入群
                CallBackUtils.insertGroup(groupBean);
            }


        } else if (entity instanceof UserDetailEntity) {
            UserDetailEntity userDetail = (UserDetailEntity) entity;
            List<String> strings = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            if (userDetail.getData() == null) {
                return;
            }
            if (userDetail.getData().getOrgs() != null) {
                for (int i = 0; i < userDetail.getData().getOrgs().size(); i++) {
                    strings.add(new Gson().toJson(userDetail.getData().getOrgs().get(i)));
                }
            }
            if (userDetail.getData().getRoles() != null) {
                for (int i = 0; i < userDetail.getData().getRoles().size(); i++) {
                    stringList.add(new Gson().toJson(userDetail.getData().getRoles().get(i)));
                }
            }
            // The local refresh time is set to the current clock, and the company id is taken from
            // stored preferences, not from the response.
            UserInfoBean userInfoBean = new UserInfoBean(userDetail.getData().getId(),
                    userDetail.getData().getUserName(),
                    userDetail.getData().getCnName(),
                    userDetail.getData().getNickName(),
                    userDetail.getData().getPhoto(),
                    userDetail.getData().getUserStatus(),
                    userDetail.getData().getLastLoginTime(),
                    userDetail.getData().getBadgeNo(),
                    userDetail.getData().getAreaCode(),
                    userDetail.getData().getPostName(),
                    userDetail.getData().getSupName(),
                    userDetail.getData().getSuperiorId(),
                    userDetail.getData().getPhone(),
                    userDetail.getData().getEmail(),
                    userDetail.getData().getRemark(),
                    userDetail.getData().getCreatedTime(),
                    System.currentTimeMillis(),
                    strings,
                    stringList,
                    SpUtils.readIntData("con_id")

            );
            // The text avatar uses the nickname when present and falls back to the Chinese name.
            // The 180x180 image file is named after that same text in the app pictures directory.
            if (userInfoBean.getNickName() == null) {
                File rootFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userInfoBean.getCnName());
                File view = TextHeadUtils.createView(this, 180, 180, userInfoBean.getCnName(), rootFile);
                userInfoBean.setInitialHead(view.getAbsolutePath());
            } else {
                File rootFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), userInfoBean.getNickName());
                File view = TextHeadUtils.createView(this, 180, 180, userInfoBean.getNickName(), rootFile);
                userInfoBean.setInitialHead(view.getAbsolutePath());
            }
            CallBackUtils.insertUserInfo(userInfoBean);
        } else if (entity instanceof GroupFlowListEntity) {
            hideDialog();
            GroupFlowListEntity groupFlowListEntity = (GroupFlowListEntity) entity;
            // The list is cleared before the null checks, so a response with null data also ends
            // with the panel hidden below.
            chatFlowEntities.clear();
            if (groupFlowListEntity != null && groupFlowListEntity.getData() != null && groupFlowListEntity.getData().getData() != null) {
                if (groupFlowListEntity.getData().getData().size() > 0) {
                    slidingMenu.setVisibility(View.VISIBLE);
                    chatFlowEntities.clear();
                    menuHandle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < groupFlowListEntity.getData().getData().size(); i++) {
                        // Only flows with status 1 are shown in the side panel.
                        if (groupFlowListEntity.getData().getData().get(i).getStatus() == 1) {
                            ChatFlowEntity chatFlowEntity = new ChatFlowEntity();
                            chatFlowEntity.setType(groupFlowListEntity.getData().getData().get(i).getType());
                            chatFlowEntity.setItem(myGson.toJson(groupFlowListEntity.getData().getData().get(i)));
                            chatFlowEntity.setTime(groupFlowListEntity.getData().getData().get(i).getCreatedTime());
                            chatFlowEntities.add(chatFlowEntity);
                        }
                    }
                    flowSoft();
                } else {
                    menuHandle.setVisibility(View.GONE);
                }
            }
            // Visibility follows the filtered list, not the raw response. A non-empty response
            // with no status-1 items still hides the panel and its handle.
            if (chatFlowEntities.size() <= 0) {
                //没有群组流程隐藏左滑板
                slidingMenu.setVisibility(View.GONE);
                menuHandle.setVisibility(View.GONE);
            } else {
                menuHandle.setVisibility(View.VISIBLE);
                slidingMenu.setVisibility(View.VISIBLE);
            }

        } else if (entity instanceof UpdateAfficheEntity) {
            UpdateAfficheEntity updateAfficheEntity = (UpdateAfficheEntity) entity;
            if("Success".equals(updateAfficheEntity.msg)){
                Map<String, Object> map = new HashMap<>();
                // After a successful notice update, the group flow list is fetched again: group id
                // as a string, first page of 10, search type 3.
                map.put("groupId", targetId + "");
                map.put("page", 1);
                map.put("size", 10);
                map.put("searchType", 3);
                ((ChatPresenter) p).requestGroupFlowList(map);
            }

        } else if (entity instanceof MsgListEntity) {

            MsgListEntity o = (MsgListEntity) entity;
            List<String> msgStrings = new ArrayList<>();
            if (o.getData() != null) {
                for (int i = 0; i < o.getData().size(); i++) {
                    MsgListEntity.DataBean item = ((MsgListEntity.DataBean) o.getData().get(i));
                    MessageDaoEntity messageDaoEntity = new MessageDaoEntity(
                            item.getMsgType(),
                            false,
                            item.getDataType(),
                            item.getTime(),
                            item.getMsgId(),
                            item.getUid(),
                            myGson.toJson(item.getMsgX()),
                            item.getSender().getId(),
                            "",
                            SpUtils.readData("user_fid"),
                            item.getMsgSubCode()
                    );
                    if (messageDaoEntity.getDataType() == 5) {
                        //插入审批详情
                        OaBackEntity oabackEntity = new Gson().fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                        ExamineBean examineBean = new ExamineBean();
                        examineBean.setExamineId(oabackEntity.getId());
                        examineBean.setTitle(oabackEntity.getTitle());
                        CallBackUtils.insetExamine(examineBean);
                    }
                    // The sub-code remaps override the server data type. They run after the data
                    // type 5 check, so that check still sees the server value.
                    if (item.getMsgSubCode() == 3006) {
                        messageDaoEntity.setDataType(11);
                    }
                    if (item.getMsgSubCode() == 2003) {
                        messageDaoEntity.setDataType(17);
                    }
                    if (item.getMsgSubCode() == 2005) {
                        messageDaoEntity.setDataType(16);
                    }
                    if (item.getMsgSubCode() == 1016) {
                        LogUtils.json(item);
                        messageDaoEntity.setDataType(18);
                    }
                    if (item.getMsgSubCode() == 1017) {
                        messageDaoEntity.setDataType(19);
                    }
                    // Status 1 marks the message unread and 2 marks it read. Any other status
                    // keeps the false passed to the constructor.
                    if (item.getStatus() == 1) {
                        messageDaoEntity.setRead(false);
                    } else if (item.getStatus() == 2) {
                        messageDaoEntity.setRead(true);
                    }
                    messageDaoEntity.setSendSuc(1);
                    // The JSON is taken after the remaps and read flags, so the stored copy
                    // matches what is shown.
                    msgStrings.add(new Gson().toJson(messageDaoEntity));
                    // Each item is inserted at index 0, so a batch arrives reversed: server items
                    // A, B, C end up as C, B, A ahead of anything loaded earlier.
                    messageList.add(0, messageDaoEntity);
                    //存储未读消息
                    if (!messageDaoEntity.isRead() && messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId") && !messageDaoEntity.getMsgId().equals("")) {
                        msgIds.add(new MsgId(messageDaoEntity.getMsgId()));
                    }

                }
                // This is called once per batch, after all examine entries from this batch have
                // been inserted.
                updateExamine();

            }
            msgAdapter.setNewData(messageList);
            msgAdapter.notifyDataSetChanged();
            try {
                // The counts match only when messageList held nothing before this batch, so only
                // the first page scrolls to the bottom. A null data list throws here and the catch
                // skips the scroll.
                if (o.getData().size() == messageList.size()) {
                    //滚动到最下面
                    scrollToBottom();
                }
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {
            }
            try {
                // A conversation row is keyed by opposite id, from type, account id and company id
                // together. If more than one row matches, unique() throws, and the outer catch
                // only prints the trace.
                MessageBean unique = (MessageBean) MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.OppositeId.eq(targetId))
                        .where(MessageBeanDao.Properties.FromType.eq(oppositeType))
                        .where(MessageBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId")))
                        .where(MessageBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id")))
                        .unique();
                if (unique == null) {
                    MessageBean messageBean = new MessageBean();
                    messageBean.setAccountId(SpUtils.readIntData("userId"));
                    messageBean.setAppCode(0);
                    messageBean.setFromType(oppositeType);
                    try {
                        // The missing-key case is caught so the row is still inserted with the
                        // rest of its fields.
                        messageBean.setLastMsgKey(messageList.get(messageList.size()).getMsgId());
                    } catch (IndexOutOfBoundsException e) {
                    }
                    messageBean.setComId(SpUtils.readIntData("con_id"));
                    messageBean.setOppositeId(targetId);
                    messageBean.setMsg(msgStrings);
                    MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
                } else {
                    // Existing rows keep their stored messages, and the new batch is added to
                    // them.
                    List<String> msgs = unique.getMsg();
                    List<String> msgS = new ArrayList<>();
                    msgS.addAll(msgStrings);
                    // The new batch strings go before the stored ones, which matches the
                    // prepending of older pages into messageList.
                    msgS.addAll(msgs);
                    unique.setMsg(msgS);
                    MessageDaoManager.getInstance().getDaoSession().update(unique);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity instanceof FinishGroupFlowEntity) {
            if (entity.msg.equals("Success")) {
                FinishGroupFlowEntity finishGroupFlowEntity = (FinishGroupFlowEntity) entity;
                try {
                    MessageBean unique = (MessageBean) MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                            .where(MessageBeanDao.Properties.OppositeId.eq(targetId))
                            .where(MessageBeanDao.Properties.FromType.eq(oppositeType))
                            .where(MessageBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId")))
                            .where(MessageBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id")))
                            .unique();
                    if (unique != null) {
                        // The stored list holds one JSON object string per message, so
                        // List.toString() yields text like "[{...}, {...}]", which Gson reads back
                        // as a JSON array of MessageDaoEntity.
                        List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(unique.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                        }.getType());
                        for (int i = 0; i < messageDaoEntityList.size(); i++) {
                            if (messageDaoEntityList.get(i).getDataType() == 13) {
                                //完成事业群流程
                                GroupFlowBean groupFlowBean = myGson.fromJson(messageDaoEntityList.get(i).getMsg(), GroupFlowBean.class);
                                // The stored copy of the matching group flow is marked with status
                                // 1, and the in-memory copy below with status 2.
                                if (groupFlowBean.getFlowId() == (finishGroupFlowEntity.getData().getId())) {
                                    groupFlowBean.setStatus(1);
                                    messageDaoEntityList.get(i).setMsg(new Gson().toJson(groupFlowBean));
                                }
                            }
                        }
                        List<String> myMessage = new ArrayList<>();
                        for (int i = 0; i < messageDaoEntityList.size(); i++) {
                            myMessage.add(myGson.toJson(messageDaoEntityList.get(i)));
                        }
                        unique.setMsg(myMessage);
                        MessageDaoManager.getInstance().getDaoSession().update(unique);

                    }
                    // The in-memory list is updated even when no stored row exists, and the
                    // adapter is refreshed after the loop.
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).getDataType() == 13) {
                            //完成事业群流程
                            GroupFlowBean groupFlowBean = myGson.fromJson(messageList.get(i).getMsg(), GroupFlowBean.class);
                            if (groupFlowBean.getFlowId() == (finishGroupFlowEntity.getData().getId())) {
                                groupFlowBean.setStatus(2);
                                messageList.get(i).setMsg(new Gson().toJson(groupFlowBean));
                                // Setting i to the size ends the loop, so only the first in-memory
                                // flow message with a matching flow id gets the new status.
                                i = messageList.size();
                            }
                        }
                    }
                    msgAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.json(e);
                    e.printStackTrace();
                }

            }

        }

    }

}
