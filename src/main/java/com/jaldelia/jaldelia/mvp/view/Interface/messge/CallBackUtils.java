/*
 * Keeps the local message, contact, user, group, approval and "ding" tables in step with chat
 * traffic, and relays events to two listeners, a ContactsInterface and a ChatInterface. Every
 * query is scoped by the static accountId and comId, so reLoadId must run whenever the stored ids
 * change. Each conversation is one MessageBean row keyed by opposite id, from type, account and
 * company; its msg field is a list of JSON strings, each one MessageDaoEntity, and most updaters
 * decode that list, change matching entries, re-encode all of it and write the row back. Incoming
 * frames enter through insertGreenDao, which dispatches by msgSubCode to contact, message, group
 * and approval writers. Outgoing text goes through sendMessage, while media is stored by sendFile
 * and later patched and handed on by the upload handlers such as updateImgFid.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsBeanDao;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.DingBean;
import com.jaldelia.jaldelia.db.DingBeanDao;
import com.jaldelia.jaldelia.db.DingDaoManager;
import com.jaldelia.jaldelia.db.ExamineBeanDao;
import com.jaldelia.jaldelia.db.ExamineDaoManager;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.GroupBeanDao;
import com.jaldelia.jaldelia.db.GroupDaoManager;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageBeanDao;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.db.UserInfoBeanDao;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ConfirmAddEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.TaskAuditEntity;
import com.jaldelia.jaldelia.entity.messga.UserEntity;
import com.jaldelia.jaldelia.entity.messga.WithdrawEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.CardBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.EditGroupBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineCommentBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileOutBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupNewUserEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ServiceExamineEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TimerBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

//用来全局的调用观察者的方法
public class CallBackUtils {
    /**
     * Listener for the conversation-list side, set by setCallBack. Most methods call it with no
     * null check, so it must be registered before any frame is processed. sendLocation, read and
     * requestOneGroup catch the NullPointerException instead. requestOneUser and the end of
     * sendMessage test it for null.
     */
    private static ContactsInterface contactsInterface;
    private static final String TAG = "CallBackUtils";
    /**
     * Listener for the open chat screen, set by setChatInterface. reLoad tests it for null,
     * remindUser catches the NullPointerException, and clearMsg reaches it inside a catch-all
     * block.
     */
    private static ChatInterface chatInterface;
    private static boolean isNewChat;
    /**
     * Sender id of the last ChatEntity passed through insertMessage. It is -1 until the first call
     * and is overwritten on every call, so it reflects only the most recent message.
     */
    private static int whoSend = -1;
    /**
     * Result of the last existence scan in insertContactsGroup. It is shared static state, so it
     * is reset to false before each scan.
     */
    private static boolean isExist;
    /**
     * Current account and company ids, read once when the class loads. Every DAO query below
     * filters on them (loadOneUser and searchList filter on comId only), so reLoadId must refresh
     * both after a login or a company switch.
     */
    private static int accountId = SpUtils.readIntData("userId");
    private static int comId = SpUtils.readIntData("con_id");
    /**
     * User id of the contact row that insertContactsGroup's scan matched. The follow-up unique
     * query reads it.
     */
    private static int findId;
    /**
     * Raw text from the last CallBack call, which back forwards to UpdateContacts.
     */
    private static String lasemsg;
    /**
     * One Gson instance shared by all (de)serialisation here. A few spots build new Gson()
     * instead, which behaves the same with the default settings.
     */
    private static Gson myGson = new Gson();

    /**
     * Stores the frame in lasemsg and forwards it at once through back. Any exception from the
     * listener propagates to the caller.
     */
    public static void CallBack(String msg) throws Exception {
        lasemsg = msg;
        CallBackUtils.back();
    }

    /**
     * Relays a network-state change to the contacts listener. This throws if no listener is
     * registered.
     */
    public static void NetWorkStatusUpdate() {
        contactsInterface.netWorkStatus();
    }

    /**
     * Instance entry point that only delegates to the static update, so the listener's UpdateMsg
     * runs.
     */
    public void UpdateMsg() {
        CallBackUtils.update();
    }

    /**
     * An instance method that writes a static field: every CallBackUtils instance shares one chat
     * listener, and the last caller wins.
     */
    public void setChatInterface(ChatInterface callBack) {
        chatInterface = callBack;
    }

    /**
     * Asks the contacts listener to upload the current position. A missing listener is ignored by
     * catching the NullPointerException.
     */
    public static void sendLocation() {
        try {
            contactsInterface.uploadMyPosition();

        } catch (NullPointerException e) {

        }
    }

    /**
     * Re-reads both ids from SpUtils so later queries hit the rows of the now-active account and
     * company. insertUserInfo(UserInfoBean) calls it before its lookup.
     */
    public static void reLoadId() {
        accountId = SpUtils.readIntData("userId");
        comId = SpUtils.readIntData("con_id");
    }

    /**
     * Like setChatInterface, this stores the listener statically, so registering a new contacts
     * screen replaces the old one everywhere.
     */
    public void setCallBack(ContactsInterface callBack) {
        contactsInterface = callBack;
    }

    public static void update() {
        contactsInterface.UpdateMsg();
    }

    public static void back() throws Exception {
        // Empty strings and 0 fill UpdateContacts' first three arguments, and only the stored
        // frame text carries data.
        contactsInterface.UpdateContacts("", "", 0, lasemsg);
    }

    public static void loadOfflineMessage() {
        contactsInterface.loadOffline();
    }

    public static void outLogin() {
        contactsInterface.outLogin();
    }

    public static void refreshToken() {
        contactsInterface.refreshToken();
    }

    /**
     * The only relay to chatInterface that tests for null, so it is a no-op when no chat screen is
     * registered.
     */
    public static void reLoad() {
        if (chatInterface != null) {
            chatInterface.UpdateMsg();
        }
    }

    public static List<DingBean> getDingMsg() {
        try {
            // Loads every ding row for the current account and company, in query order.
            List<DingBean> dings = DingDaoManager.getInstance().getDaoSession().queryBuilder(DingBean.class)
                    .where(DingBeanDao.Properties.AccountId.eq(accountId))
                    .where(DingBeanDao.Properties.ComId.eq(comId))
                    .list();
            // Keeps only the first row for each msgId. Rows with msgIds A, B, A produce a list
            // holding the first A, then B. Each row is compared with all kept rows, so the cost
            // grows with the square of the row count.
            List<DingBean> newlist = new ArrayList<>();
            for (int i = 0; i < dings.size(); i++) {
                boolean change = false;
                for (int j = 0; j < newlist.size(); j++) {
                    if (newlist.get(j).getMsgId().equals(dings.get(i).getMsgId())) {
                        change = true;
                        break;
                    }
                }
                if (!change) {
                    newlist.add(dings.get(i));
                }
            }
            return newlist;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back only when the query or a msgId comparison throws, not when there are no
        // rows (that gives an empty list), so callers must handle both.
        return null;
    }

    public static void deleteDing(String id) {
        try {
            // Deletes every row with this msgId for the account and company, including duplicates
            // that getDingMsg hides from its result.
            List<DingBean> dings = DingDaoManager.getInstance().getDaoSession().queryBuilder(DingBean.class)
                    .where(DingBeanDao.Properties.MsgId.eq(id))
                    .where(DingBeanDao.Properties.AccountId.eq(accountId))
                    .where(DingBeanDao.Properties.ComId.eq(comId))
                    .list();
            if (dings != null) {
                for (int i = 0; i < dings.size(); i++) {
                    DingDaoManager.getInstance().getDaoSession().delete(dings.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertDing(ChatEntity msg, int taskId) {
        try {

            // One ding row per task: the lookup is by taskId, so a second call for the same task
            // inserts nothing, even with a different message.
            DingBean dings = DingDaoManager.getInstance().getDaoSession().queryBuilder(DingBean.class)
                    .where(DingBeanDao.Properties.TaskId.eq(taskId))
                    .where(DingBeanDao.Properties.AccountId.eq(accountId))
                    .where(DingBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (dings == null) {
                DingBean dingBean = new DingBean();
                // The whole ChatEntity is kept as JSON, so it can be rebuilt later; msgId is also
                // kept in its own column for getDingMsg and deleteDing.
                String ding = new Gson().toJson(msg);
                dingBean.setChatEntity(ding);
                dingBean.setMsgId(msg.getMsgId());
                dingBean.setAccountId(accountId);
                dingBean.setComId(comId);
                dingBean.setTaskId(taskId);
                DingDaoManager.getInstance().getDaoSession().insert(dingBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ackMsgId(ChatEntity msg) {
        try {
            // Matches an acknowledgement to its pending entry: the conversation is found by the
            // ack's sender id and type, and the entry by the client uid. msgId is copied into both
            // the contact row (as lastMsgKey) and the entry, and sendSuc is set to 1. The contact
            // row is saved before the message list is read, so that save stays even if decoding
            // the list later throws.
            int type = msg.getSender().getType();
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(msg.getSender().getId()))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.FromType.eq(type))
                    .where(ContactsBeanDao.Properties.UserId.eq(msg.getSender().getId()))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            contactsBean.setLastMsgKey(msg.getMsgId());
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBean);
            // The list's toString joins the stored JSON strings inside brackets with commas, which
            // Gson reads as one JSON array. Stored strings {"uid":"a"} and {"uid":"b"} become
            // [{"uid":"a"}, {"uid":"b"}].
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            // Null entries come from array elements that decode to nothing. They are dropped so
            // the uid loops below can call getters.
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            // The match is by uid because the entry was saved before any msgId existed. Every
            // entry with that uid gets the msgId and sendSuc 1.
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i).getUid() != null && msgIdDate.get(i).getUid().equals(msg.getUid())) {
                    msgIdDate.get(i).setMsgId(msg.getMsgId());
                    msgIdDate.get(i).setSendSuc(1);
                }
            }
            // Every surviving entry is re-encoded, and the list replaces the stored one, so
            // dropped nulls disappear from the row too.
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reSend(MessageDaoEntity message, int id, int type, ChatEntity.SenderBean senderBean) {
        try {
            // Resending removes the old entry and appends a new one. Entries u1, u2, u3 with u2
            // resent become u1, u3 and then u1, u3 plus the new entry at the end. The new entry
            // has a fresh random uid, so the ack for the resend matches it, not the removed one.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            int getPostion = 0;
            // No break here, so if several entries share the uid, the last one is removed.
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i).getUid() != null && msgIdDate.get(i).getUid().equals(message.getUid())) {
                    getPostion = i;
                }
            }
            msgIdDate.remove(getPostion);
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver's tenant is read fresh from SpUtils, not taken from the cached comId field.
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                SpUtils.readIntData("con_id"), type);
        // msgCode 300 and msgType 0 match the other outgoing frames built in this class. msgId is
        // empty until ackMsgId fills it in by uid, and the time is now. The last argument is an
        // empty-string payload that the switch below replaces.
        ChatEntity chatEntity = new ChatEntity(300, 0,
                message.getMsgSubCode(), System.currentTimeMillis(), message.getDataType(),
                "", UUID.randomUUID().toString(), receiverBean, senderBean, "");
        // Rebuilds the typed payload from the stored JSON by data type: 0 TextBean, 1 AudioBean, 2
        // ImgBean, 3 VideoBean, 4 FileBean, 5 OaBackEntity, 6 LocationBean. Any other data type
        // keeps the empty-string payload.
        switch (message.getDataType()) {
            case 0:
                TextBean textBean = myGson.fromJson(message.getMsg(), TextBean.class);
                chatEntity.setMsg(textBean);
                break;
            case 1:
                AudioBean audioBean = myGson.fromJson(message.getMsg(), AudioBean.class);
                chatEntity.setMsg(audioBean);
                break;
            case 2:
                ImgBean imgBean = myGson.fromJson(message.getMsg(), ImgBean.class);
                chatEntity.setMsg(imgBean);
                break;
            case 3:
                VideoBean videoBean = myGson.fromJson(message.getMsg(), VideoBean.class);
                chatEntity.setMsg(videoBean);
                break;
            case 4:
                FileBean fileBean = myGson.fromJson(message.getMsg(), FileBean.class);
                chatEntity.setMsg(fileBean);
                break;
            case 5:
                OaBackEntity oaBackEntity = myGson.fromJson(message.getMsg(), OaBackEntity.class);
                chatEntity.setMsg(oaBackEntity);
                break;
            case 6:
                LocationBean locationBean = myGson.fromJson(message.getMsg(), LocationBean.class);
                chatEntity.setMsg(locationBean);
                break;
        }
        // sendMessage updates the contact row, relays the frame through transmitMsg and appends
        // the new entry, so the resend is stored and sent by the same path as a first send.
        CallBackUtils.sendMessage(chatEntity);
    }

    public static void sendFail(String me2g) {
        // Handles a frame that failed to send. Sub-code 1001 frames are ignored entirely. For the
        // others, the conversation is found by receiver, because this account was the sender, and
        // every entry with the frame's uid gets sendSuc 2. Across this class, sendSuc is 1 after
        // an ack or for own messages, 2 after a failure and 3 after a withdrawal.
        ChatEntity msgEntity = myGson.fromJson(me2g, ChatEntity.class);
        if (msgEntity.getMsgSubCode() != 1001) {
            int type = msgEntity.getReceiver().getType();
            try {
                MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.OppositeId.eq(msgEntity.getReceiver().getId()))
                        .where(MessageBeanDao.Properties.FromType.eq(type))
                        .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                        .where(MessageBeanDao.Properties.ComId.eq(comId))
                        .unique();
                List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < msgIdDate.size(); i++) {
                    if (msgIdDate.get(i) == null) {
                        msgIdDate.remove(i);
                    }
                }
                List<String> msgDate = new ArrayList<>();
                for (int i = 0; i < msgIdDate.size(); i++) {
                    if (msgIdDate.get(i).getUid() != null && msgIdDate.get(i).getUid().equals(msgEntity.getUid())) {
                        msgIdDate.get(i).setSendSuc(2);
                    }
                }
                for (int i = 0; i < msgIdDate.size(); i++) {
                    msgDate.add(myGson.toJson(msgIdDate.get(i)));
                }
                messageBeans.setMsg(msgDate);
                MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
                // The UI is refreshed only after the row is saved, and only when no exception
                // occurred.
                contactsInterface.UpdateMsg();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public static void updatePath(String path, int id, int type, String uid, String time, int videoChat) {
        try {
            AudioBean audioBean = new AudioBean();
            // Sets a local file path on the entry whose msgId equals time. Every entry is decoded
            // as an AudioBean whatever its data type, and only the match is written back. No
            // listener is notified afterwards.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                AudioBean bean = myGson.fromJson(msgIdDate.get(i).getMsg(), AudioBean.class);
                // The comparison is against msgId, not uid, unlike the other upload handlers here.
                if (msgIdDate.get(i).getMsgId().equals(time)) {
                    bean.setPath(path);
                    msgIdDate.get(i).setMsg(myGson.toJson(bean));
                }
            }
            List<String> msgDate = new ArrayList<>();
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //转换图片消息体
    public static void updateImgFid(String img_fid, int id, String uuid, int type, int videoChat, ChatEntity.SenderBean senderBean) {
        // Holds the matched entry's uid. It ends up as the outgoing frame's uid, so a later
        // ackMsgId can find the entry again.
        String time = null;
        try {
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            ImgBean imgBean = new ImgBean();
            // Finds the first entry whose image payload carries this upload uuid and stores the
            // uploaded file id in it. imgBean is reused on each pass, so after the break it is the
            // updated bean that the frame below sends.
            for (int i = 0; i < msgIdDate.size(); i++) {
                imgBean = myGson.fromJson(msgIdDate.get(i).getMsg(), ImgBean.class);
                if (uuid.equals(imgBean.getUid())) {
                    imgBean.setImgFileId(img_fid);
                    msgIdDate.get(i).setMsg(myGson.toJson(imgBean));
                    time = msgIdDate.get(i).getUid();
                    break;
                }
            }

            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                    SpUtils.readIntData("con_id"), type);
            // Data type 2 and the entry's uid rebuild the frame for the already-stored image.
            // videoChat fills the sub-code position of the constructor.
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    videoChat, System.currentTimeMillis(), 2,
                    "", time, receiverBean, senderBean, imgBean);
            chatEntity.setNotmessage("【图片】");
            // The entry already exists, so it is handed to transmitMsg directly rather than
            // through sendMessage, which would append a duplicate entry.
            contactsInterface.transmitMsg(chatEntity);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //转换地理消息体
    public static void updateLocationThu(String img_fid, int id, String uuid, int type, int videoChat, ChatEntity.SenderBean senderBean) {
        try {
            LocationBean locationBean = null;
            // Patches the stored location entry once its snapshot image is uploaded, then sends
            // it.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();

            for (int i = 0; i < msgIdDate.size(); i++) {
                // Only data-type 6 entries are decoded, so other payload shapes cannot break the
                // LocationBean parse. The first entry whose uuid matches gets a full path of
                // HttpImpl.FileUrl followed by the file id.
                if (msgIdDate.get(i).getDataType() == 6) {
                    locationBean = myGson.fromJson(msgIdDate.get(i).getMsg(), LocationBean.class);
                    if (locationBean.getUuid().equals(uuid)) {
                        locationBean.setPath(HttpImpl.FileUrl + img_fid);
                        msgIdDate.get(i).setMsg(myGson.toJson(locationBean));
                        break;
                    }
                }
            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                    SpUtils.readIntData("con_id"), type);
            // Unlike the image, file and audio handlers, the frame's uid is the uuid parameter
            // itself, not the entry's stored uid.
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    videoChat, System.currentTimeMillis(), 6,
                    "", uuid, receiverBean, senderBean, locationBean);
            // The preview text is the location description, not a fixed label.
            chatEntity.setNotmessage(locationBean.getLocationDesc());
            contactsInterface.transmitMsg(chatEntity);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //转换文件消息体
    public static void updateFileFid(String img_fid, int id, String uuid, int type, int videoChat, ChatEntity.SenderBean senderBean) {
        // Runs after a file upload. The entry whose file uuid matches gets the file id and is
        // transmitted with its uid.
        try {
            FileBean fileBean = new FileBean();
            String time = null;
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            // Each entry is decoded as a FileBean whatever its data type, and matched by the
            // FileBean's own uuid field.
            for (int i = 0; i < msgIdDate.size(); i++) {
                fileBean = myGson.fromJson(msgIdDate.get(i).getMsg(), FileBean.class);
                if (uuid.equals(fileBean.getUuid())) {
                    fileBean.setFileFid(img_fid);
                    msgIdDate.get(i).setMsg(myGson.toJson(fileBean));
                    // time holds the entry's uid, not a timestamp; sending it as the frame uid
                    // lets ackMsgId match the stored entry.
                    time = msgIdDate.get(i).getUid();
                    break;
                }
            }

            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                    SpUtils.readIntData("con_id"), type);
            // Data type 4, with the file name as preview text via setNotmessage below.
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    videoChat, System.currentTimeMillis(), 4,
                    "", time, receiverBean, senderBean, fileBean);
            chatEntity.setNotmessage(fileBean.getFileName());
            contactsInterface.transmitMsg(chatEntity);
            contactsInterface.UpdateMsg();
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    //转换语音消息体
    public static void updateAudio(String img_fid, int id, String uuid, int type, int videoChat, ChatEntity.SenderBean senderBean) {
        // Works like updateFileFid for audio. The matching entry gets the file id and is sent with
        // dataType 1.
        try {
            AudioBean audioBean = new AudioBean();
            String time = null;
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            for (int i = 0; i < msgIdDate.size(); i++) {
                // The audio fid is set on the first entry whose AudioBean uuid matches; earlier
                // non-matching entries are decoded but left unchanged.
                audioBean = myGson.fromJson(msgIdDate.get(i).getMsg(), AudioBean.class);
                if (uuid.equals(audioBean.getUuid())) {
                    audioBean.setFid(img_fid);
                    msgIdDate.get(i).setMsg(myGson.toJson(audioBean));
                    time = msgIdDate.get(i).getUid();
                    break;
                }
            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                    SpUtils.readIntData("con_id"), type);
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    videoChat, System.currentTimeMillis(), 1,
                    "", time, receiverBean, senderBean, audioBean);
            // Fixed preview label for the audio frame, passed with the frame to transmitMsg.
            chatEntity.setNotmessage("【语言】");
            contactsInterface.transmitMsg(chatEntity);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //转换视频封面消息体
    public static void updatevideoThumb(String img_fid, int id, String uuid, String time, int type, int videoChat) {
        try {
            VideoBean videoBean = new VideoBean();
            // Stores the uploaded thumbnail id on the video entry whose uid equals time, then
            // refreshes the UI without sending anything. updateVideo reads the entry back from
            // storage, so the thumbnail id only travels in the sent VideoBean if this runs first.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            for (int i = 0; i < msgIdDate.size(); i++) {
                videoBean = myGson.fromJson(msgIdDate.get(i).getMsg(), VideoBean.class);
                // No break: every entry with this uid gets the thumbnail id.
                if (time.equals(msgIdDate.get(i).getUid())) {
                    videoBean.setVideoThumbFId(img_fid);
                    msgIdDate.get(i).setMsg(myGson.toJson(videoBean));
                }
            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //转换视频消息体
    public static void updateVideo(String imgFid, int id, String uuid, String time, int type, int videoChat, ChatEntity.SenderBean senderBean) {
        try {
            VideoBean videoBean = new VideoBean();
            // Finalises a video entry and sends it with data type 3.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            String videoUid = null;
            for (int i = 0; i < msgIdDate.size(); i++) {
                try {
                    // Entries whose payload is not a video object are skipped instead of aborting
                    // the whole update.
                    videoBean = myGson.fromJson(msgIdDate.get(i).getMsg(), VideoBean.class);
                } catch (JsonSyntaxException e) {
                    continue;
                }
                try {
                    // The entry is chosen by uid == time. The video fid is written only when uuid
                    // also equals that uid. With time "u7" and uuid "u7" the fid is set; with any
                    // other uuid the entry is sent with whatever fids it already holds.
                    if (time.equals(msgIdDate.get(i).getUid())) {
                        if (uuid.equals(msgIdDate.get(i).getUid())) {
                            videoBean.setVideoFid(imgFid);
                        }
                        msgIdDate.get(i).setMsg(myGson.toJson(videoBean));
                        videoUid = msgIdDate.get(i).getUid();
                        break;
                    }
                } catch (JsonSyntaxException e) {
                    continue;
                }

            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(id,
                    SpUtils.readIntData("con_id"), type);
            // videoUid stays null when no entry matched. The frame then carries a null uid, and
            // videoBean is the last bean parsed.
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    videoChat, System.currentTimeMillis(), 3,
                    "", videoUid, receiverBean, senderBean, videoBean);
            chatEntity.setNotmessage("【视频】");
            contactsInterface.transmitMsg(chatEntity);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    更新消息体到数据库
    public static void insertMessage(ChatEntity msgEntity) {
        // Turns one incoming ChatEntity into a stored entry and appends it to its conversation
        // row. The placeholder opposite id and empty avatar are replaced or used below.
        MessageBean messageBean = new MessageBean(msgEntity.getMsgCode(), 0, "", msgEntity.getMsgId());
        messageBean.setFromType(msgEntity.getReceiver().getType());
        // The opposite id is the other party for types 0 and 2: the receiver when this account
        // sent it, otherwise the sender. For type 1 it is always the receiver, which is the group
        // id. Account 5 receiving from 9 stores under 9, and account 5 sending to 9 also stores
        // under 9. Other receiver types keep 0.
        if (msgEntity.getReceiver().getType() == 0) {
            if (msgEntity.getSender().getId() == accountId) {
                messageBean.setOppositeId(msgEntity.getReceiver().getId());
            } else {
                messageBean.setOppositeId(msgEntity.getSender().getId());
            }
        } else if (msgEntity.getReceiver().getType() == 1) {
            messageBean.setOppositeId(msgEntity.getReceiver().getId());
        } else if (msgEntity.getReceiver().getType() == 2) {
            if (msgEntity.getSender().getId() == accountId) {
                messageBean.setOppositeId(msgEntity.getReceiver().getId());
            } else {
                messageBean.setOppositeId(msgEntity.getSender().getId());
            }
        }
        messageBean.setComId(comId);
        messageBean.setAccountId(accountId);
        try {
            whoSend = msgEntity.getSender().getId();
            // The entry starts unread (false), with the payload re-encoded as a JSON string and
            // this account's avatar fid read from SpUtils.
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(msgEntity.getMsgType(), false, msgEntity.getDataType()
                    , msgEntity.getTime(), msgEntity.getMsgId(), msgEntity.getUid(), myGson.toJson(msgEntity.getMsg()),
                    whoSend, messageBean.getOppositeHead(), SpUtils.readData("user_fid"), msgEntity.getMsgSubCode());
            messageDaoEntity.setFromType(messageBean.getFromType());
            messageDaoEntity.setOppositeName(messageBean.getOppositeName());
            // Messages this account sent are marked successful at once, since they arrive back
            // already delivered.
            if (whoSend == accountId) {
                messageDaoEntity.setSendSuc(1);
            }
            // Approval payloads also seed the approval table through insetExamine, which skips
            // existing ids. When insertGreenDao calls this, insertContacts has already changed the
            // data type to 17 or 16 for sub-codes 2003 and 2005. This branch therefore sees those
            // sub-codes only when insertMessage is called on its own.
            if (messageDaoEntity.getDataType() == 5) {
                OaBackEntity textBean = myGson.fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                ExamineBean examineBean = new ExamineBean();
                examineBean.setExamineId(textBean.getId());
                examineBean.setTitle(textBean.getTitle());
                insetExamine(examineBean);
                if (msgEntity.getMsgSubCode() == 2003) {
                    messageDaoEntity.setDataType(17);
                }
                if (msgEntity.getMsgSubCode() == 2005) {
                    messageDaoEntity.setDataType(16);
                }
            }

            List<String> msgDate = new ArrayList<>();
            // Sub-code 3006 is stored as data type 11, matching what insertGreenDao sets on the
            // frame.
            if (msgEntity.getMsgSubCode() == 3006) {
                messageDaoEntity.setDataType(11);
            }
            // Sub-code 1015 payloads are rewritten as a FileBean with fid, name and lowercase
            // extension, dot included: "Report.PDF" gives ".pdf". A name without a dot shows a
            // toast and returns before anything is stored.
            if (msgEntity.getMsgSubCode() == 1015) {
                messageDaoEntity.setDataType(4);
                FileBean fileBean = new FileBean();
                FileOutBean parse = myGson.fromJson(myGson.toJson(msgEntity.getMsg()), FileOutBean.class);
                fileBean.setFileFid(parse.getFid());
                fileBean.setFileName(parse.getFileName());
                String uid = UUID.randomUUID().toString();
                int index = fileBean.getFileName().lastIndexOf(".");
                if (index < 0) {
                    ToastUtils.showMsg("文件异常,请重新选择");
                    return;
                }
                fileBean.setFileFormat(fileBean.getFileName().substring(index,
                        fileBean.getFileName().length()).toLowerCase());
                messageDaoEntity.setMsg(myGson.toJson(fileBean));
            }
            String result = myGson.toJson(messageDaoEntity);
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(messageBean.getOppositeId()))
                    .where(MessageBeanDao.Properties.FromType.eq(messageBean.getFromType()))
                    .where(MessageBeanDao.Properties.AccountId.eq(messageBean.getAccountId()))
                    .where(MessageBeanDao.Properties.ComId.eq(messageBean.getComId()))
                    .unique();
            // First message with this party: a new row is created holding just this entry.
            if (messageBeans == null) {//为null时代表数据库不存在此id的聊天消息
                msgDate.add(result);
                messageBean.setMsg(msgDate);
                MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
            } else {
                // Duplicate guard: the entry is appended only when its msgId differs from the
                // row's lastMsgKey. If the key is "m2", a second "m2" is dropped, but a repeated
                // "m1" arriving after "m2" is appended again.
                if (messageBeans.getLastMsgKey() != null) {
                    if (!messageBeans.getLastMsgKey().equals(msgEntity.getMsgId())) {
                        msgDate.addAll(messageBeans.getMsg());
                        msgDate.add(result);
                        messageBeans.setMsg(msgDate);
                        messageBeans.setLastMsgKey(msgEntity.getMsgId());
                        MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
                    }
                } else {
                    msgDate.addAll(messageBeans.getMsg());
                    msgDate.add(result);
                    messageBeans.setMsg(msgDate);
                    messageBeans.setLastMsgKey(msgEntity.getMsgId());
                    MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    更新联系人信息到数据库
    public static void insertUserInfo(UserEntity userEntity) {
        // Inserts only users not yet cached for the current company; existing rows are left as
        // they are, so this cannot refresh stale profiles.
        for (int i = 0; i < userEntity.getData().size(); i++) {
            UserInfoBean one = loadOneUser(userEntity.getData().get(i).getId());
            if (one == null) {
                List<String> orgList = new ArrayList<>();
                List<String> roleList = new ArrayList<>();
                // Orgs and roles are stored as lists of JSON strings, one per item.
                for (int j = 0; j < userEntity.getData().get(i).getOrgs().size(); j++) {
                    orgList.add(myGson.toJson(userEntity.getData().get(i).getOrgs().get(j)));
                }
                for (int j = 0; j < userEntity.getData().get(i).getRoles().size(); j++) {
                    roleList.add(myGson.toJson(userEntity.getData().get(i).getRoles().get(j)));
                }
                UserEntity.DataBean dataBeam = userEntity.getData().get(i);
                try {
                    // The update time is stamped with the current clock. The company id comes
                    // straight from SpUtils. A failed insert is logged, and the loop goes on with
                    // the next user.
                    UserInfoBean userDao = new UserInfoBean(dataBeam.getId()
                            , dataBeam.getUserName(), dataBeam.getCnName(),
                            dataBeam.getNickName(), dataBeam.getPhoto(), dataBeam.getUserStatus(),
                            dataBeam.getLastLoginTime(), dataBeam.getBadgeNo()
                            , dataBeam.getAreaCode(), dataBeam.getPost(), dataBeam.getSupName(),
                            dataBeam.getSuperiorId(), dataBeam.getPhone(), dataBeam.getEmail(),
                            dataBeam.getRemark(), dataBeam.getCreatedTime(), System.currentTimeMillis(),
                            orgList, roleList,
                            SpUtils.readIntData("con_id"));
                    userDao.setInitialHead(dataBeam.getInitialHead());
                    UserDaoManager.getInstance().getDaoSession().insert(userDao);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void insertUserInfo(UserInfoBean bean) {
        // Refreshes the cached ids first, so the lookup and the comId stamped on a new row match
        // the active company.
        reLoadId();
        try {
            UserInfoBean dataBeam = loadOneUser(bean.getUserId());
            if (dataBeam == null) {
                bean.setComId(comId);
                UserDaoManager.getInstance().getDaoSession().insert(bean);
            } else {
                // For an existing user, the fields are copied onto the stored instance and saved.
                dataBeam.setInitialHead(bean.getInitialHead());
                dataBeam.setUserName(bean.getUserName());
                dataBeam.setNickName(bean.getNickName());
                dataBeam.setCnName(bean.getCnName());
                dataBeam.setPhoto(bean.getPhoto());
                dataBeam.setUserStatus(bean.getUserStatus());
                dataBeam.setLastLoginTime(bean.getLastLoginTime());
                dataBeam.setBadgeNo(bean.getBadgeNo());
                dataBeam.setAreaCode(bean.getAreaCode());
                dataBeam.setPost(bean.getPost());
                dataBeam.setSuperiorId(bean.getSuperiorId());
                dataBeam.setPhone(bean.getPhone());
                dataBeam.setEmail(bean.getEmail());
                dataBeam.setRemark(bean.getRemark());
                dataBeam.setUpdateTime(bean.getUpdateTime());
                dataBeam.setComId(bean.getComId());
                dataBeam.setInitialHead(bean.getInitialHead());
                // Null roles or orgs keep the stored ones, so a profile without those lists does
                // not erase them.
                if (bean.getRoles() != null) {
                    dataBeam.setRoles(bean.getRoles());
                }
                if (bean.getOrgs() != null) {
                    dataBeam.setOrgs(bean.getOrgs());
                }
                UserDaoManager.getInstance().getDaoSession().update(dataBeam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void read(ChatEntity msgEntity) {
        try {
            // Hands a read receipt to the listener, and a missing listener is ignored. The
            // listener is expected to call the static updateRead below.
            contactsInterface.updateRead(msgEntity);
        } catch (NullPointerException e) {

        }
    }

    //    更新数据库未读消息
    public static void updateRead(ChatEntity msgEntity) {
        try {
            // Looks first for the conversation keyed by the receipt's sender, then by its
            // receiver. Either way of keying the same chat finds its row.
            int type = msgEntity.getSender().getType();
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(msgEntity.getSender().getId()))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (messageBeans == null) {
                messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.OppositeId.eq(msgEntity.getReceiver().getId()))
                        .where(MessageBeanDao.Properties.FromType.eq(type))
                        .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                        .where(MessageBeanDao.Properties.ComId.eq(comId))
                        .unique();
            }
            if (messageBeans != null) {
                List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < msgIdDate.size(); i++) {
                    if (msgIdDate.get(i) == null) {
                        msgIdDate.remove(i);
                    }
                }
                // The generic payload is round-tripped through JSON to turn it into
                // ChatActivity.MsgIdDate and then into a typed list of MsgId.
                String json = myGson.toJson(msgEntity.getMsg());
                ChatActivity.MsgIdDate msgId = myGson.fromJson(json, ChatActivity.MsgIdDate.class);
                List<ChatActivity.MsgId> msgIds = myGson.fromJson(myGson.toJson(msgId.getMsgIds()), new TypeToken<List<ChatActivity.MsgId>>() {
                }.getType());
                // Each stored entry whose msgId is in the receipt is marked read. For entries m1,
                // m2 and m3 and a receipt listing m1 and m3, m1 and m3 become read.
                for (int i = 0; i < msgIds.size(); i++) {
                    for (int j = 0; j < msgIdDate.size(); j++) {
                        if (msgIdDate.get(j).getMsgId().equals(msgIds.get(i).getMsgId())) {
                            msgIdDate.get(j).setRead(true);
                        }
                    }
                }
                List<String> msg = new ArrayList<>();
                for (int i = 0; i < msgIdDate.size(); i++) {
                    msg.add(myGson.toJson(msgIdDate.get(i)));
                }
                messageBeans.setMsg(msg);
                MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
                contactsInterface.UpdateMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //    更新数据库加群确认状态
    public static void updateConfirm(ConfirmAddEntity msgEntity) {
        try {
            // Only one type-2 conversation is expected per account and company, since no opposite
            // id is given. If none exists, nothing happens.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(2))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (messageBeans != null) {
                List<MessageDaoEntity> msgDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                }.getType());
                for (int i = 0; i < msgDate.size(); i++) {
                    if (msgDate.get(i) == null) {
                        msgDate.remove(i);
                    }
                }
                // The first entry with the confirmed msgId is decoded as GroupNewUserEntity. Its
                // condition is set to the reported status, so the join-request entry shows the
                // outcome.
                for (int i = 0; i < msgDate.size(); i++) {
                    if (msgDate.get(i).getMsgId().equals(msgEntity.getData().getMsgId())) {
                        GroupNewUserEntity bean = myGson.fromJson(msgDate.get(i).getMsg(), GroupNewUserEntity.class);
                        bean.setCondition(msgEntity.getData().getStatus());
                        msgDate.get(i).setMsg(myGson.toJson(bean));
                        break;
                    }
                }
                List<String> msg = new ArrayList<>();
                for (int i = 0; i < msgDate.size(); i++) {
                    msg.add(myGson.toJson(msgDate.get(i)));
                }
                messageBeans.setMsg(msg);
                MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
                contactsInterface.UpdateMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送媒体文件
    public static void sendFile(ChatEntity chatEntity) {
        // Stores an outgoing media message before its upload finishes. It never calls transmitMsg;
        // the upload handlers such as updateImgFid patch this entry and hand it on.
        MessageBean messageBean = new MessageBean();
        // For a direct chat, the cached user's photo becomes the avatar. An uncached user gets an
        // empty avatar and a profile request. For a group, the row is built only if the group is
        // cached and has a photo; otherwise it stays default-constructed.
        if (chatEntity.getReceiver().getType() == 0) {
            UserInfoBean myGroup = loadOneUser(chatEntity.getReceiver().getId());
            if (myGroup != null) {
                messageBean = new MessageBean(chatEntity.getMsgCode(), chatEntity.getReceiver().getId(), myGroup.getPhoto(),
                        chatEntity.getMsgId());
            } else {
                messageBean = new MessageBean(chatEntity.getMsgCode(), chatEntity.getReceiver().getId(), "",
                        chatEntity.getMsgId());
                contactsInterface.requestOneUser(chatEntity.getReceiver().getId());
            }
        } else if (chatEntity.getReceiver().getType() == 1) {
            GroupBean bean = loadGroup(chatEntity.getReceiver().getId());
            if (bean != null) {
                if (bean.getPhoto() != null) {
                    messageBean = new MessageBean(chatEntity.getMsgCode(), chatEntity.getReceiver().getId(),
                            bean.getPhoto(), chatEntity.getMsgId());
                }
            }
        }
        messageBean.setFromType(chatEntity.getReceiver().getType());
        messageBean.setOppositeId(chatEntity.getReceiver().getId());
        try {
            // The contact row is updated first. If that throws, the catch below skips storing the
            // entry too.
            sendContacts(chatEntity);
            String json = myGson.toJson(chatEntity.getMsg());
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(chatEntity.getMsgType(), false, chatEntity.getDataType()
                    , chatEntity.getTime(), chatEntity.getMsgId(), chatEntity.getUid(), json,
                    chatEntity.getSender().getId(), messageBean.getOppositeHead(), SpUtils.readData("user_fid"), chatEntity.getMsgSubCode());
            messageDaoEntity.setWhoSend(chatEntity.getSender().getId());
            List<String> msgDate = new ArrayList<>();
            String result = myGson.toJson(messageDaoEntity);
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(messageBean.getOppositeId()))
                    .where(MessageBeanDao.Properties.FromType.eq(messageBean.getFromType()))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            // A new row gets the account and company stamped here. An existing row is appended to
            // with no duplicate check and no lastMsgKey change.
            if (messageBeans == null) {//为null时代表数据库不存在此id的聊天消息
                messageDaoEntity.setMsg(myGson.toJson(chatEntity.getMsg()));
                msgDate.add(myGson.toJson(messageDaoEntity));
                messageBean.setMsg(msgDate);
                messageBean.setAccountId(accountId);
                messageBean.setComId(comId);
                MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
            } else {
                msgDate.addAll(messageBeans.getMsg());
                msgDate.add(result);
                messageBeans.setMsg(msgDate);
                MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //保存审批信息，已存在时不重复写入
    public static void insetExamine(ExamineBean bean) {
        try {
            // The bean is stamped with the current ids before the lookup, so an insert stores it
            // under this account and company.
            bean.setComId(comId);
            bean.setAccountId(accountId);
            ExamineBean examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class)
                    .where(ExamineBeanDao.Properties.ExamineId.eq(bean.getExamineId()))
                    .where(ExamineBeanDao.Properties.AccountId.eq(accountId))
                    .where(ExamineBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (examineBean == null) {
                ExamineDaoManager.getInstance().getDaoSession().insert(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新数据库审批信息
    public static void updateExamine(List<ExamineDetailsEntity.DataBean> data) {
        try {
            // Upserts each approval from a details response, keyed by examine id, then notifies
            // insertFinish once. An exception stops the remaining items and skips that
            // notification.
            for (int i = 0; i < data.size(); i++) {
                ExamineDetailsEntity.DataBean dataBean = data.get(i);
                ExamineBean examineBean = CallBackUtils.loadOneExamine(dataBean.getExamineId());
                List<String> digest = new ArrayList<>();
                if (dataBean.getDigest() != null) {
                    for (int j = 0; j < dataBean.getDigest().size(); j++) {
                        digest.add(myGson.toJson(dataBean.getDigest().get(j)));
                    }
                }
                if (examineBean == null) {
                    ExamineBean bean = new ExamineBean();
                    bean.setComId(comId);
                    bean.setAccountId(accountId);
                    bean.setExamineId(dataBean.getId());
                    bean.setNodeId(dataBean.getNodeId());
                    bean.setCode(dataBean.getCodeX());
                    bean.setTitle(dataBean.getTitle());
                    bean.setFormHisId(dataBean.getFormHisId());
                    bean.setStatus(dataBean.getStatus());
                    bean.setUpdatedTime(dataBean.getUpdatedTime());
                    bean.setExamineId(dataBean.getId());
                    // quickApproval is normalised to the text "true" or "false".
                    // Boolean.parseBoolean gives "true" only for the text true in any case, so
                    // "TRUE" stays "true", while 1 or a null value gives "false".
                    if (dataBean.getQuickApproval() != null) {
                        bean.setQuickApproval(Boolean.parseBoolean(dataBean.getQuickApproval().toString()) + "");
                    } else {
                        bean.setQuickApproval("false");
                    }
                    // A task id is kept only when the status is 1; any other status clears it,
                    // both for new and existing rows.
                    if (dataBean.getStatus() == 1) {
                        bean.setTaskId(dataBean.getTaskId());
                    } else {
                        bean.setTaskId(null);
                    }
                    bean.setDigest(digest);
                    bean.setStartTime(dataBean.getStartTime());
                    ExamineDaoManager.getInstance().getDaoSession().insert(bean);
                } else {
                    if (dataBean.getStatus() == 1) {
                        examineBean.setTaskId(dataBean.getTaskId());
                    } else {
                        examineBean.setTaskId(null);
                    }
                    examineBean.setExamineId(dataBean.getId());
                    examineBean.setNodeId(dataBean.getNodeId());
                    examineBean.setCode(dataBean.getCodeX());
                    examineBean.setTitle(dataBean.getTitle());
                    examineBean.setFormHisId(dataBean.getFormHisId());
                    examineBean.setStatus(dataBean.getStatus());
                    examineBean.setDigest(digest);
                    examineBean.setStartTime(dataBean.getStartTime());
                    examineBean.setUpdatedTime(dataBean.getUpdatedTime());
                    ExamineDaoManager.getInstance().getDaoSession().update(examineBean);
                }
            }
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMessage(ChatEntity chatEntity) {
        // Sends one outgoing message: the contact row is updated, the frame is relayed, then the
        // entry is stored. Types 0 and 1 build the row from msgCode, receiver id and msgId; other
        // types keep a default row whose opposite id the lookup below uses.
        MessageBean messageBean = new MessageBean();
        if (chatEntity.getReceiver().getType() == 0) {
            messageBean = new MessageBean(chatEntity.getMsgCode(), chatEntity.getReceiver().getId(), "",
                    chatEntity.getMsgId());
        } else if (chatEntity.getReceiver().getType() == 1) {
            messageBean = new MessageBean(chatEntity.getMsgCode(), chatEntity.getReceiver().getId(), "",
                    chatEntity.getMsgId());
        }
        messageBean.setFromType(chatEntity.getReceiver().getType());
        try {
            sendContacts(chatEntity);
            // transmitMsg runs before persistence, so a storage failure below does not stop the
            // frame from going out. A failure in sendContacts does stop it.
            CallBackUtils.contactsInterface.transmitMsg(chatEntity);
            String json = myGson.toJson(chatEntity.getMsg());
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(chatEntity.getMsgType(), false, chatEntity.getDataType()
                    , chatEntity.getTime(), chatEntity.getMsgId(), chatEntity.getUid(), json,
                    chatEntity.getSender().getId(), messageBean.getOppositeHead(), SpUtils.readData("user_fid"), chatEntity.getMsgSubCode());
            List<String> msgDate = new ArrayList<>();
            String result = myGson.toJson(messageDaoEntity);
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(messageBean.getOppositeId()))
                    .where(MessageBeanDao.Properties.FromType.eq(messageBean.getFromType()))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            // A new conversation gets account and company stamped. An existing one is appended to
            // without the lastMsgKey check that insertMessage applies.
            if (messageBeans == null) {//为null时代表数据库不存在此id的聊天消息
                messageDaoEntity.setMsg(myGson.toJson(chatEntity.getMsg()));
                msgDate.add(myGson.toJson(messageDaoEntity));
                messageBean.setMsg(msgDate);
                messageBean.setAccountId(accountId);
                messageBean.setComId(comId);
                MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
            } else {
                msgDate.addAll(messageBeans.getMsg());
                msgDate.add(result);
                messageBeans.setMsg(msgDate);
                MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught exception, so the list screen refreshes either way.
        if (contactsInterface != null) {
            contactsInterface.insertFinish();
        }
    }

    //创建群聊
    public static void createGroup(ContactsBean bean) {
        try {
            // Adds a conversation-list row for a newly created group unless one with the same type
            // and id already exists, then notifies insertFinish.
            ContactsBean contactsBea = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.FromType.eq(bean.getFromType()))
                    .where(ContactsBeanDao.Properties.UserId.eq(bean.getUserId()))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (contactsBea != null) {
                if (bean.getUserId() != contactsBea.getUserId()) {
                    ContactsDaoManager.getInstance().getDaoSession().insert(bean);
                }
            } else {
                ContactsDaoManager.getInstance().getDaoSession().insert(bean);
            }
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    更新联系人信息到本地表数据库
    public static void insertContacts(ChatEntity msgEntity) throws Exception {
        // These sub-codes are remapped on the shared ChatEntity itself, so insertMessage, called
        // after this by insertGreenDao, sees data types 17 and 16.
        if (msgEntity.getMsgSubCode() == 2003) {
            msgEntity.setDataType(17);
        }
        if (msgEntity.getMsgSubCode() == 2005) {
            msgEntity.setDataType(16);
        }

        ContactsBean contactsBean = new ContactsBean();
        // For a direct chat, the row describes the sender: nickname or else Chinese name, photo or
        // else initial avatar. An uncached sender gets blank fields and a profile request.
        if (msgEntity.getReceiver().getType() == 0) {
            UserInfoBean myGroup = CallBackUtils.loadOneUser(msgEntity.getSender().getId());
            if (myGroup == null) {
                contactsBean.setUserNick("");
                contactsBean.setUserHead("");
                contactsBean.setUserPost("");
                contactsInterface.requestOneUser(msgEntity.getSender().getId());
            } else {
                if (myGroup.getNickName() != null && !myGroup.getNickName().equals("")) {
                    contactsBean.setUserNick(myGroup.getNickName());
                } else {
                    contactsBean.setUserNick(myGroup.getCnName());
                }
                if (myGroup.getPhoto() != null && !myGroup.getPhoto().equals("")) {
                    contactsBean.setUserHead(myGroup.getPhoto());
                } else {
                    contactsBean.setUserHead(myGroup.getInitialHead());
                }
                contactsBean.setUserPost(myGroup.getPost());
            }
            contactsBean.setUserId(msgEntity.getSender().getId());
            contactsBean.setFromType(msgEntity.getSender().getType());
            contactsBean.setLastDate(msgEntity.getTime());

        } else if (msgEntity.getReceiver().getType() == 1) {
            // For a group, the row describes the receiver group. An uncached group gets blank name
            // and photo and is requested through loadGroup.
            GroupBean currentGroup = loadGroup(msgEntity.getReceiver().getId());
            contactsBean.setUserId(msgEntity.getReceiver().getId());
            if (currentGroup != null) {
                contactsBean.setUserNick(currentGroup.getName());
                contactsBean.setLastDate(msgEntity.getTime());
                contactsBean.setUserHead(currentGroup.getPhoto());
                contactsBean.setUserPost("");
                contactsBean.setFromType(msgEntity.getReceiver().getType());
            } else {
                contactsInterface.loadGroup(msgEntity.getReceiver().getId());
                contactsBean.setUserNick("");
                contactsBean.setLastDate(msgEntity.getTime());
                contactsBean.setUserHead("");
                contactsBean.setUserPost("");
                contactsBean.setFromType(msgEntity.getReceiver().getType());
            }
        } else if (msgEntity.getReceiver().getType() == 2) {
            // A type-2 frame becomes the fixed notification contact, keyed by the sender id. Its
            // avatar value is the same constant sendContacts uses.
            contactsBean.setUserNick("智能工作通知：");
            contactsBean.setLastDate(msgEntity.getTime());
            contactsBean.setUserHead("eyJjb250ZW50VHlwZSI6ImltYWdlL3BuZyIsImZpZCI6Imh0dHA6Ly8xNzIuMTYuMTgzLjI1NTo5MDAwLzQsMDRhYTcwZGNkYWYxIiwiZmlsZUlkIjoxMTkwfQ==");
            contactsBean.setUserPost("工作通知");
            contactsBean.setFromType(2);
            contactsBean.setUserId(msgEntity.getSender().getId());
        }
        contactsBean.setLastMsgKey(msgEntity.getMsgId());
        // The payload is encoded once here and decoded into the type each case needs.
        String content = myGson.toJson(msgEntity.getMsg());
        if (msgEntity.getMsg() != null) {
            // Sub-code 1015 takes its preview from the FileOutBean module name, ahead of any
            // data-type case.
            switch (msgEntity.getMsgSubCode()) {
                case 1015:
                    FileOutBean fileLastMessage = new Gson().fromJson(content, FileOutBean.class);
                    contactsBean.setLastMessage(fileLastMessage.getModuleName());
                    break;
                default:
                    switch (msgEntity.getDataType()) {
                        case 0:
                            try {
                                // Text preview is the message body, unless a remind entry has type
                                // 1 or names this account. Then it becomes "<sender Chinese
                                // name>提到了你" ("mentioned you"), with an empty name for uncached
                                // senders. Malformed text JSON is swallowed, leaving the preview
                                // unset.
                                TextBean textBean = myGson.fromJson(content, TextBean.class);
                                contactsBean.setLastMessage(textBean.getMsgContent());
                                UserInfoBean oneUser = CallBackUtils.loadOneUser(msgEntity.getSender().getId());
                                String remindName = oneUser != null ? oneUser.getCnName() : "";
                                if (textBean.getRemindUsers() != null) {
                                    for (int i = 0; i < textBean.getRemindUsers().size(); i++) {
                                        if (textBean.getRemindUsers().get(i).getType() == 1) {
                                            contactsBean.setLastMessage(remindName + "提到了你");
                                            break;
                                        }
                                        if (textBean.getRemindUsers().get(i).getUserId() == (accountId)) {
                                            contactsBean.setLastMessage(remindName + "提到了你");
                                            break;
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {

                            }
                            break;
                        case 1:
                            contactsBean.setLastMessage("[语音]");
                            break;
                        case 2:
                            contactsBean.setLastMessage("[图片]");
                            break;
                        case 3:
                            contactsBean.setLastMessage("[视频]");
                            break;
                        case 4:
                            // This case decodes into the db package's FileBean, not the msgClass
                            // one used elsewhere.
                            com.jaldelia.jaldelia.db.FileBean fileBean = myGson.fromJson(content, com.jaldelia.jaldelia.db.FileBean.class);
                            contactsBean.setLastMessage(fileBean.getFileName());
                            break;
                        case 5:
                            // An approval frame deletes the cached approval row, so it is rebuilt
                            // from fresh data, and the title becomes the preview.
                            OaBackEntity oaBackEntity = myGson.fromJson(content, OaBackEntity.class);
                            ExamineBean exam = CallBackUtils.loadOneExamine(oaBackEntity.getId());
                            if (exam != null) {
                                ExamineDaoManager.getInstance().getDaoSession().delete(exam);
                            }
                            contactsBean.setLastMessage(oaBackEntity.getTitle());
                            break;
                        case 6:
                            LocationBean locationBean = myGson.fromJson(content, LocationBean.class);
                            contactsBean.setLastMessage(locationBean.getLocationDesc());
                            break;
                        case 7:
                            contactsBean.setLastMessage("您已加入新的群聊，快来打个招呼吧！");
                            break;
                        case 11:
                            GroupNewUserEntity newUserEntity = myGson.fromJson(content, GroupNewUserEntity.class);
                            contactsBean.setLastMessage(newUserEntity.getMsg());
                            break;
                        case 12:
                            contactsBean.setLastMessage("[转发消息]");
                            break;
                        case 18:
                            TimerBean timerBean = myGson.fromJson(content, TimerBean.class);
                            contactsBean.setLastMessage(timerBean.getTitle());
                            break;
                        case 19:
                            CardBean cardBean = myGson.fromJson(content, CardBean.class);
                            contactsBean.setLastMessage(cardBean.getTitle());
                            break;
                        case 15:
                            EditGroupBean editGroupBean = myGson.fromJson(content, EditGroupBean.class);
                            // For a group rename, the preview names the editor by nickname or else
                            // Chinese name. When this account made the change, it reads
                            // "您已将群名修改为:" ("you renamed the group to:"). An uncached editor leaves
                            // the preview unset.
                            if (msgEntity.getSender().getId() != accountId) {
                                UserInfoBean user = CallBackUtils.loadOneUser(msgEntity.getSender().getId());
                                if (user != null) {
                                    if (user.getNickName() == null || user.getNickName().equals("")) {
                                        contactsBean.setLastMessage(user.getCnName() + "已将群名修改为:" + editGroupBean.getNewGroupName());
                                    } else {
                                        contactsBean.setLastMessage(user.getNickName() + "已将群名修改为:" + editGroupBean.getNewGroupName());
                                    }
                                }
                            } else {
                                contactsBean.setLastMessage("您已将群名修改为:" + editGroupBean.getNewGroupName());
                            }
                            break;
                        case 20:
                            com.jaldelia.jaldelia.entity.messga.msgClass.DingBean testBean = myGson.fromJson(content,
                                    com.jaldelia.jaldelia.entity.messga.msgClass.DingBean.class);
                            contactsBean.setLastMessage("强消息:" + testBean.getRemark());
                            break;
                        case 17:
                            ExamineCommentBean commentBean = myGson.fromJson(content, ExamineCommentBean.class);
                            String comment = null;
                            // A result of 1.0 gives "经同意" ("approved") and 2.0 gives "被拒绝"
                            // ("rejected"); the preview is the title joined to that word.
                            if (commentBean.getResult() == 1.0) {//通过
                                comment = "经同意";
                            } else if (commentBean.getResult() == 2.0) {//驳回
                                comment = "被拒绝";
                            }
                            contactsBean.setLastMessage(commentBean.getTitle() + "已" + comment);
                            break;
                        case 16:
                            UserInfoBean oneUser = CallBackUtils.loadOneUser(msgEntity.getSender().getId());
                            if (oneUser != null) {
                                if (oneUser.getNickName() != null && !oneUser.getNickName().equals("")) {
                                    contactsBean.setLastMessage(oneUser.getNickName() + "对您的流程发布了评论");
                                } else {
                                    contactsBean.setLastMessage(oneUser.getCnName() + "对您的流程发布了评论");
                                }

                            } else {
                                contactsBean.setLastMessage("您的流程有新的评论");
                            }
                            break;
                    }
                    break;
            }

        }
        // Upsert by type and id. An existing row keeps its name and avatar and takes only the
        // preview, date and key. A new row is stamped with account and company and starts
        // unpinned. Both paths add one unread through addDog, which ignores id 0 and this
        // account's own id.
        ContactsBean contactsBea = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.FromType.eq(contactsBean.getFromType()))
                .where(ContactsBeanDao.Properties.UserId.eq(contactsBean.getUserId()))
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .unique();
        if (contactsBea != null) {
            contactsBea.setLastMessage(contactsBean.getLastMessage());
            contactsBea.setLastDate(contactsBean.getLastDate());
            contactsBea.setLastMsgKey(msgEntity.getMsgId());
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBea);
            addDog(contactsBean.getUserId(), contactsBean.getFromType());
        } else {
            contactsBean.setLastDate(msgEntity.getTime());
            contactsBean.setAccountId(accountId);
            contactsBean.setComId(comId);
            contactsBean.setTop(false);
            ContactsDaoManager.getInstance().getDaoSession().insert(contactsBean);
            addDog(contactsBean.getUserId(), contactsBean.getFromType());
        }
    }

    //更新群组列表聊天页面
    public static void insertContactsGroup(ChatEntity msgEntity) throws Exception {
        // Builds the group's conversation-list entry for group events that insertGreenDao sends
        // here (sub-codes 3003 and 3005).
        boolean isMe = false;
        ContactsBean contactsBean = new ContactsBean();
        contactsBean.setUserId(msgEntity.getReceiver().getId());
        contactsBean.setUserNick("群组");
        contactsBean.setLastDate(msgEntity.getTime());
        contactsBean.setUserPost("post");
        contactsBean.setLastMsgKey(msgEntity.getMsgId());
        contactsBean.setFromType(1);
        // The first branch handles a null payload with a sub-code other than 3005. Every other
        // frame has its payload read as an AddGroupEntity membership change.
        if (msgEntity.getMsg() == null && (msgEntity.getMsg() != "" || msgEntity.getMsgSubCode() != 3003)
                && msgEntity.getMsgSubCode() != 3005) {
            String json = myGson.toJson(msgEntity.getMsg());
            switch (msgEntity.getDataType()) {
                case 0:
                    TextBean textBean = myGson.fromJson(json, TextBean.class);
                    contactsBean.setLastMessage(textBean.getMsgContent());
                    break;
                case 1:
                    contactsBean.setLastMessage("【语音】");
                    break;
                case 2:
                    contactsBean.setLastMessage("【图片】");
                    break;
                case 3:
                    contactsBean.setLastMessage("【视频】");
                    break;
                case 4:
                    FileBean fileBean = new Gson().fromJson(msgEntity.getMsg().toString(), FileBean.class);
                    contactsBean.setLastMessage(fileBean.getFileName());
                    break;
                case 5:
                    OaBackEntity oaBackEntity = myGson.fromJson(json, OaBackEntity.class);
                    ExamineBean exam = CallBackUtils.loadOneExamine(oaBackEntity.getId());
                    if (exam != null) {
                        ExamineDaoManager.getInstance().getDaoSession().delete(exam);
                    }
                    contactsBean.setLastMessage(oaBackEntity.getTitle());
                    break;
                case 6:
                    LocationBean locationBean = myGson.fromJson(json, LocationBean.class);
                    contactsBean.setLastMessage(locationBean.getLocationDesc());
                    break;
                case 15:
                    EditGroupBean editGroupBean = myGson.fromJson(json, EditGroupBean.class);
                    contactsBean.setLastMessage(editGroupBean.getNewGroupName());
                    break;
                default:

                    break;
            }
        } else {
            // isMe becomes true when any invitee is this account or the sub-code is 3003.
            // Otherwise the preview names the first invitee, by cached nickname or Chinese name,
            // or else by the payload nickname, and that user's profile is requested.
            AddGroupEntity bean = myGson.fromJson(myGson.toJson(msgEntity.getMsg()), AddGroupEntity.class);
            if (bean.getInvitee() != null) {
                for (int i = 0; i < bean.getInvitee().size(); i++) {
                    if (bean.getInvitee().get(i).getId() == accountId) {
                        isMe = true;
                    }
                }
            }
            if (msgEntity.getMsgSubCode() == 3003) {
                isMe = true;
            }
            if (isMe) {
                contactsBean.setLastMessage("您已加入新群，快来打个招呼吧！");
            } else {
                if (bean.getInvitee() != null) {
                    UserInfoBean user = CallBackUtils.loadOneUser(bean.getInvitee().get(0).getId());
                    if (user != null) {
                        if (user.getNickName() != null && !user.getNickName().equals("")) {
                            contactsBean.setLastMessage(user.getNickName() + "已加入群聊，快来打个招呼吧！");
                        } else {
                            contactsBean.setLastMessage(user.getCnName() + "已加入群聊，快来打个招呼吧！");
                        }

                    } else {
                        contactsBean.setLastMessage(bean.getInvitee().get(0).getNickName() + "已加入群聊，快来打个招呼吧！");
                        contactsInterface.requestOneUser(bean.getInvitee().get(0).getId());
                    }
                }
            }
            // The group's name and photo come from the payload. An uncached group is also
            // requested so loadGroup can find it later.
            contactsBean.setUserHead(bean.getPhoto());
            contactsBean.setUserNick(bean.getName());
            GroupBean groupBean = CallBackUtils.loadGroup(msgEntity.getReceiver().getId());
            if (groupBean == null) {
                contactsInterface.loadGroup(msgEntity.getReceiver().getId());
            }
        }
        // Existence is checked over the contact rows of the current account and company. The
        // matching row is then reloaded with the account and company filter.
        isExist = false;
        List<ContactsBean> contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .list();
        if (contactsBeans != null && contactsBeans.size() != 0) {
            for (int i = 0; i < contactsBeans.size(); i++) {
                if (contactsBeans.get(i).getUserId() == contactsBean.getUserId() &&
                        contactsBeans.get(i).getFromType() == contactsBean.getFromType()) {
                    isExist = true;
                    findId = contactsBeans.get(i).getUserId();
                    break;
                } else {
                    isExist = false;
                }
            }
        }
        // The row is updated only when its lastMsgKey differs from this frame's msgId, so a
        // repeated frame adds no second unread. existGroup is set back to true, which restores a
        // group this account had been removed from.
        if (isExist) {
            ContactsBean contactsBea = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(findId))
                    .where(ContactsBeanDao.Properties.FromType.eq(contactsBean.getFromType()))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (contactsBea != null) {
                if (!contactsBea.getLastMsgKey().equals(msgEntity.getMsgId())) {
                    contactsBea.setLastMessage(contactsBean.getLastMessage());
                    contactsBea.setLastDate(contactsBean.getLastDate());
                    contactsBea.setLastMsgKey(msgEntity.getMsgId());
                    contactsBea.setExistGroup(true);
                    ContactsDaoManager.getInstance().getDaoSession().update(contactsBea);
                    addDog(contactsBean.getUserId(), contactsBean.getFromType());
                }
            }

        } else {
            // A new group row is stamped with account and company, marked as a member and
            // unpinned, then gets its first unread.
            contactsBean.setAccountId(accountId);
            contactsBean.setComId(comId);
            contactsBean.setExistGroup(true);
            contactsBean.setTop(false);
            ContactsDaoManager.getInstance().getDaoSession().insert(contactsBean);
            addDog(contactsBean.getUserId(), contactsBean.getFromType());
        }

        contactsInterface.insertFinish();
    }

    public static void deleteContactsGroup(ChatEntity msgEntity) throws Exception {
        // The group id comes from the payload's groupId text. Gson reads it into the inner msg
        // class below.
        msg bean = myGson.fromJson(msgEntity.getMsg().toString(), msg.class);
        ContactsBean contactsBea = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.UserId.eq(bean.getGroupId()))
                .where(ContactsBeanDao.Properties.FromType.eq(1))
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .unique();
        // Removal keeps the row and its history. It changes the preview to "您已被移出群聊" ("you were
        // removed from the group") and clears existGroup. With no row, nothing is saved or
        // notified.
        if (contactsBea != null) {
            contactsBea.setLastMessage("您已被移出群聊");
            contactsBea.setExistGroup(false);
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBea);
            contactsInterface.insertFinish();
        }
    }

    //清空聊天记录
    public static void clearMsg(int id, int type) {
        try {
            // Deletes the whole conversation row but keeps the contact row with an empty preview,
            // then tells the chat screen. The contact is saved first, so a failed delete leaves it
            // blanked.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(id))
                    .where(ContactsBeanDao.Properties.FromType.eq(type))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            contactsBean.setLastMessage("");
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBean);
            MessageDaoManager.getInstance().getDaoSession().delete(messageBeans);
            chatInterface.clearMsgEd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void updaGroup(GroupBean bean) {
        try {
            // Refreshes name, time, id, member count and photo on an existing group, leaving its
            // member list untouched. A missing group is only logged.
            GroupBean groupBean = GroupDaoManager.getInstance().getDaoSession().queryBuilder(GroupBean.class)
                    .where(GroupBeanDao.Properties.GroupId.eq(bean.getGroupId()))
                    .where(GroupBeanDao.Properties.AccountId.eq(accountId))
                    .where(GroupBeanDao.Properties.ComId.eq(comId))
                    .unique();
            groupBean.setName(bean.getName());
            groupBean.setUpdatedTime(bean.getUpdatedTime());
            groupBean.setGroupId(bean.getGroupId());
            groupBean.setUserNum(bean.getUserNum());
            groupBean.setPhoto(bean.getPhoto());
            GroupDaoManager.getInstance().getDaoSession().update(groupBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void insertGroup(GroupBean bean) {
        try {
            // Upsert by group id. A new row is stamped with account and company; an existing one
            // takes all listed fields, including the member list and lastMsgId.
            GroupBean groupBean = GroupDaoManager.getInstance().getDaoSession().queryBuilder(GroupBean.class)
                    .where(GroupBeanDao.Properties.GroupId.eq(bean.getGroupId()))
                    .where(GroupBeanDao.Properties.AccountId.eq(accountId))
                    .where(GroupBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (groupBean == null) {
                bean.setComId(comId);
                bean.setAccountId(accountId);
                GroupDaoManager.getInstance().getDaoSession().insert(bean);
            } else {
                groupBean.setName(bean.getName());
                groupBean.setUpdatedTime(bean.getUpdatedTime());
                groupBean.setGroupUser(bean.getGroupUser());
                groupBean.setGroupId(bean.getGroupId());
                groupBean.setUserNum(bean.getUserNum());
                groupBean.setGroupType(bean.getGroupType());
                groupBean.setPhoto(bean.getPhoto());
                groupBean.setLastMsgId(bean.getLastMsgId());
                groupBean.setNeedAllow(bean.getNeedAllow());
                GroupDaoManager.getInstance().getDaoSession().update(groupBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GroupBean loadGroup(int groupId) {
        try {
            // Returns the cached group for this account and company, or null when absent or on
            // error.
            GroupBean bean = GroupDaoManager.getInstance().getDaoSession().queryBuilder(GroupBean.class)
                    .where(GroupBeanDao.Properties.GroupId.eq(groupId))
                    .where(GroupBeanDao.Properties.AccountId.eq(accountId))
                    .where(GroupBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<GroupBean> loadAllGroup() {
        try {
            // All cached groups for the current account and company. Null only after an exception.
            List<GroupBean> bean = GroupDaoManager.getInstance().getDaoSession().queryBuilder(GroupBean.class)
                    .where(GroupBeanDao.Properties.AccountId.eq(accountId))
                    .where(GroupBeanDao.Properties.ComId.eq(comId))
                    .list();
            if (bean != null) {
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //    更新我发送出去的消息到联系人表
    public static void sendContacts(ChatEntity msgEntity) throws Exception {
        // Builds the conversation-list row for a message this account sends. The unread count is
        // not touched, and exceptions propagate, so sendMessage and sendFile abort their remaining
        // steps.
        ContactsBean contactsBean = new ContactsBean();
        contactsBean.setFromType(msgEntity.getReceiver().getType());
        contactsBean.setUserId(msgEntity.getReceiver().getId());
        // For a direct chat, the name and avatar come from the cached receiver, nickname first,
        // then photo. For a group, they come from the cached group. For type 2, the fixed
        // notification name and avatar are used, and the row is keyed by the sender id.
        if (msgEntity.getReceiver().getType() == 0) {
            UserInfoBean oneUser = loadOneUser(msgEntity.getReceiver().getId());
            if (oneUser != null) {
                if (oneUser.getNickName() != null && !oneUser.getNickName().equals("")) {
                    contactsBean.setUserNick(oneUser.getNickName());
                } else {
                    contactsBean.setUserNick(oneUser.getCnName());
                }
                if (oneUser.getPhoto() != null && !oneUser.getPhoto().equals("")) {
                    contactsBean.setUserHead(oneUser.getPhoto());
                } else {
                    contactsBean.setUserHead(oneUser.getInitialHead());
                }
            }
            contactsBean.setLastDate(msgEntity.getTime());

        } else if (msgEntity.getReceiver().getType() == 1) {
            GroupBean myGroup = loadGroup(msgEntity.getReceiver().getId());
            if (myGroup != null) {
                contactsBean.setUserNick(myGroup.getName());
                contactsBean.setUserHead(myGroup.getPhoto());
            }
            contactsBean.setLastDate(msgEntity.getTime());
        } else if (msgEntity.getReceiver().getType() == 2) {
            contactsBean.setUserNick("智能工作通知");
            contactsBean.setLastDate(msgEntity.getTime());
            contactsBean.setUserHead("eyJjb250ZW50VHlwZSI6ImltYWdlL3BuZyIsImZpZCI6Imh0dHA6Ly8xNzIuMTYuMTgzLjI1NTo5MDAwLzQsMDRhYTcwZGNkYWYxIiwiZmlsZUlkIjoxMTkwfQ==");
            contactsBean.setUserId(msgEntity.getSender().getId());
        }
        // Preview text is derived only for data types 0 through 4; other types leave lastMessage
        // unset.
        switch (msgEntity.getDataType()) {
            case 0:
                String json = myGson.toJson(msgEntity.getMsg());
                TextBean textBean = myGson.fromJson(json, TextBean.class);
                contactsBean.setLastMessage(textBean.getMsgContent());
                break;
            case 1:
                contactsBean.setLastMessage("【语音】");
                break;
            case 2:
                contactsBean.setLastMessage("【图片】");
                break;
            case 3:
                contactsBean.setLastMessage("【视频】");
                break;
            case 4:
                String json5 = myGson.toJson(msgEntity.getMsg());
                com.jaldelia.jaldelia.db.FileBean fileBean = myGson.fromJson(json5, com.jaldelia.jaldelia.db.FileBean.class);
                contactsBean.setLastMessage(fileBean.getFileName());
                break;
        }
        ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .where(ContactsBeanDao.Properties.UserId.eq(contactsBean.getUserId()))
                .where(ContactsBeanDao.Properties.FromType.eq(contactsBean.getFromType()))
                .unique();
        // Upsert by id and type. An existing row takes only the new preview and date, keeping its
        // name, avatar and unread count.
        if (contactsBeans == null) {
            contactsBean.setComId(comId);
            contactsBean.setAccountId(accountId);
            ContactsDaoManager.getInstance().getDaoSession().insert(contactsBean);
        } else {
            contactsBeans.setLastMessage(contactsBean.getLastMessage());
            contactsBeans.setLastDate(contactsBean.getLastDate());
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans);
        }
    }

    //    写入数据到数据库的方法
    public static void insertGreenDao(String me2g) throws Exception {
        // Entry point for an incoming frame: parses it and dispatches by sub-code, then always
        // notifies insertFinish unless a step throws. Sub-codes outside every branch only trigger
        // that notification.
        ChatEntity msgEntity = myGson.fromJson(me2g, ChatEntity.class);
        if (msgEntity.getMsgSubCode() == 3003) {
            insertContactsGroup(msgEntity);
        } else if (msgEntity.getMsgSubCode() == 2008) {
            ServiceExamineEntity serviceExamineEntity = myGson.fromJson(msgEntity.getMsg().toString(), ServiceExamineEntity.class);
            updateStatus(serviceExamineEntity);
        } else if (msgEntity.getMsgSubCode() == 3001 || msgEntity.getMsgSubCode() == 3002 ||
                msgEntity.getMsgSubCode() == 2001 ||
                msgEntity.getMsgSubCode() == 3009 ||
                msgEntity.getMsgSubCode() == 2005 ||
                msgEntity.getMsgSubCode() == 1015 ||
                msgEntity.getMsgSubCode() == 2003 ||
                msgEntity.getMsgSubCode() == 1016 ||
                msgEntity.getMsgSubCode() == 1017) {
            // insertContacts must run before insertMessage, because it rewrites the data type for
            // sub-codes 2003 and 2005 on this same object.
            insertContacts(msgEntity);
            insertMessage(msgEntity);
        } else if (msgEntity.getMsgSubCode() == 3010) {
            WithdrawEntity.DataBean withdraw = myGson.fromJson(myGson.toJson(msgEntity.getMsg()), WithdrawEntity.DataBean.class);
            // A withdrawal is keyed by the withdrawn msgId plus the sender's id and type, which
            // identify the conversation.
            withdrawMsgId(withdraw.getMsgId(), msgEntity.getSender().getId(), msgEntity.getSender().getType());
        } else if (msgEntity.getMsgSubCode() == 3005) {
            insertContactsGroup(msgEntity);
        } else if (msgEntity.getMsgSubCode() == 3007) {
            deleteContactsGroup(msgEntity);
        } else if (msgEntity.getMsgSubCode() == 3006) {
            // Builds the invitation text "<inviter Chinese name>邀请<invitee nickname>加入群聊<group
            // name>" ("invited … to join group …"). Both the inviter and the group must be cached,
            // or the exception propagates. Condition 0 marks it unanswered until updateConfirm
            // sets it.
            GroupNewUserEntity groupNewUserEntity = myGson.fromJson(myGson.toJson(msgEntity.getMsg()), GroupNewUserEntity.class);
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupNewUserEntity.getInviter().getId());
            GroupBean groupBean = CallBackUtils.loadGroup(Integer.parseInt(groupNewUserEntity.getGroupId()));
            groupNewUserEntity.setMsg(userInfoBean.getCnName()+"邀请"+groupNewUserEntity.getUser().getNickName()+"加入群聊"+groupBean.getName());
            groupNewUserEntity.setCondition(0);
            msgEntity.setMsg(groupNewUserEntity);
            msgEntity.setDataType(11);
            insertContacts(msgEntity);
            insertMessage(msgEntity);
        } else if (msgEntity.getMsgSubCode() == 3012) {
            insertContacts(msgEntity);
            insertMessage(msgEntity);
        }
        contactsInterface.insertFinish();
    }

    //把指定消息标记为已撤回
    public static void withdrawMsgId(String msgId, int id, int type) {
        try {
            // Every entry with the withdrawn msgId gets sendSuc 3, so the chat screen can show it
            // as withdrawn. The contact row is then saved and the UI refreshed.
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            List<MessageDaoEntity> msgIdDate = myGson.fromJson(messageBeans.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i) == null) {
                    msgIdDate.remove(i);
                }
            }
            List<String> msgDate = new ArrayList<>();
            for (int i = 0; i < msgIdDate.size(); i++) {
                if (msgIdDate.get(i).getMsgId().equals(msgId)) {
                    msgIdDate.get(i).setSendSuc(3);
                }
            }
            for (int i = 0; i < msgIdDate.size(); i++) {
                msgDate.add(myGson.toJson(msgIdDate.get(i)));
            }
            messageBeans.setMsg(msgDate);
            MessageDaoManager.getInstance().getDaoSession().update(messageBeans);
            ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(id))
                    .where(ContactsBeanDao.Properties.FromType.eq(type))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBean);
            contactsInterface.UpdateMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新审批状态
    public static void updateStatus(TaskAuditEntity entity) {
        try {
            // Copies status and task id from an audit result onto the cached approval. A missing
            // row throws inside the try, so the listener is not notified.
            ExamineBean examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class)
                    .where(ExamineBeanDao.Properties.ExamineId.eq(entity.getData().getId()))
                    .where(ExamineBeanDao.Properties.AccountId.eq(accountId))
                    .where(ExamineBeanDao.Properties.ComId.eq(comId))
                    .unique();
            examineBean.setStatus(entity.getData().getStatus());
            examineBean.setTaskId(entity.getData().getTaskId());
            ExamineDaoManager.getInstance().getDaoSession().update(examineBean);
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateStatus(ServiceExamineEntity entity) {
        try {
            // Same update, but with status only, for the frame that insertGreenDao parses under
            // sub-code 2008.
            ExamineBean examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class)
                    .where(ExamineBeanDao.Properties.ExamineId.eq(entity.getId()))
                    .where(ExamineBeanDao.Properties.AccountId.eq(accountId))
                    .where(ExamineBeanDao.Properties.ComId.eq(comId))
                    .unique();
            examineBean.setStatus(entity.getStatus());
            ExamineDaoManager.getInstance().getDaoSession().update(examineBean);
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateStatus(ChatEntity msgEntity) {
        try {
            // The status comes from an approval frame's payload. Unlike the two overloads above, a
            // missing row is skipped and the listener is still notified.
            OaBackEntity oaBackEntity = myGson.fromJson(myGson.toJson(msgEntity.getMsg()), OaBackEntity.class);
            ExamineBean examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class)
                    .where(ExamineBeanDao.Properties.ExamineId.eq(oaBackEntity.getId()))
                    .where(ExamineBeanDao.Properties.AccountId.eq(accountId))
                    .where(ExamineBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (examineBean != null) {
                examineBean.setStatus(oaBackEntity.getStatus());
                ExamineDaoManager.getInstance().getDaoSession().update(examineBean);
            }
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void withdrawMsg() {
    }

    //根据id删除指定的群成员
    public static void deleteGroupUser(int GroupId, int userId) throws Exception {
        // Removes the member with this id from the group's JSON member list and saves it. A
        // missing group or a bad list propagates as an exception.
        GroupBean groupBean = GroupDaoManager.getInstance().getDaoSession().queryBuilder(GroupBean.class)
                .where(GroupBeanDao.Properties.GroupId.eq(GroupId))
                .where(GroupBeanDao.Properties.AccountId.eq(accountId))
                .where(GroupBeanDao.Properties.ComId.eq(comId))
                .unique();
        List<GroupUserDaoEntity> groupUserDao = myGson.fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
        }.getType());
        for (int j = 0; j < groupUserDao.size(); j++) {
            if (groupUserDao.get(j).getId() == userId) {
                groupUserDao.remove(j);
            }
        }
        List<String> user = new ArrayList<>();
        for (int j = 0; j < groupUserDao.size(); j++) {
            user.add(myGson.toJson(groupUserDao.get(j)));
        }
        groupBean.setGroupUser(user);
        GroupDaoManager.getInstance().getDaoSession().update(groupBean);
    }

    //查询搜索到的聊天列表
    public static List<MessageBean> searchList(String str, int id, int type) {
        try {
            List<MessageBean> list = null;
            // A type of -1 searches every conversation of the account and company. Otherwise one
            // conversation is searched. The match is SQL LIKE on the stored entry list: "abc"
            // becomes "%abc%", and any % or _ in str also act as wildcards. An empty result
            // returns null.
            if (type == -1) {
                list = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                        .where(MessageBeanDao.Properties.ComId.eq(comId))
                        .where(MessageBeanDao.Properties.Msg.like("%" + str + "%"))
                        .list();
            } else {
                list = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.Msg.like("%" + str + "%"))
                        .where(MessageBeanDao.Properties.FromType.eq(type))
                        .where(MessageBeanDao.Properties.OppositeId.eq(id))
                        .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                        .where(MessageBeanDao.Properties.ComId.eq(comId))
                        .list();
            }
            if (list.size() > 0) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //查询搜索到的通讯录列表
    public static List<UserInfoBean> searchList(String str, String key) {
        try {
            // An empty query returns null without touching the database.
            if (!str.equals("")) {
                List<UserInfoBean> user = new ArrayList<>();
                // Five LIKE queries over user name, Chinese name, email, phone and post are
                // merged, so a user matching several fields appears several times until
                // removeDuplicate.
                List<UserInfoBean> userName = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                        .where(UserInfoBeanDao.Properties.UserName.like("%" + str + "%"))
                        .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                        .list();
                user.addAll(userName);
                List<UserInfoBean> cnName = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                        .where(UserInfoBeanDao.Properties.CnName.like("%" + str + "%"))
                        .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                        .list();
                user.addAll(cnName);
                List<UserInfoBean> email = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                        .where(UserInfoBeanDao.Properties.Email.like("%" + str + "%"))
                        .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                        .list();
                user.addAll(email);
                List<UserInfoBean> phone = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                        .where(UserInfoBeanDao.Properties.Phone.like("%" + str + "%"))
                        .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                        .list();
                user.addAll(phone);
                List<UserInfoBean> post = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                        .where(UserInfoBeanDao.Properties.Post.like("%" + str + "%"))
                        .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                        .list();
                user.addAll(post);
                List<UserInfoBean> userEntities = removeDuplicate(user);
                if (userEntities.size() > 0) {
                    return userEntities;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<UserInfoBean> removeDuplicate(List<UserInfoBean> list) {
        // A LinkedHashSet drops repeats while keeping first-seen order, and the list is rewritten
        // in place. Equality is whatever UserInfoBean's equals and hashCode define.
        Set<UserInfoBean> set = new LinkedHashSet<UserInfoBean>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    public static MessageBean search(String str, int id, int type) {

        try {
            // One conversation with text matching str. If none matches, or on error, the result is
            // null.
            MessageBean messageBean = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.FromType.eq(type))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .where(MessageBeanDao.Properties.Msg.like("%" + str + "%"))
                    .unique();
            if (messageBean != null) {
                return messageBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //向小红点添加未读数目
    public static void addDog(int userId, int fromType) throws Exception {
        // Id 0, the id the notification branch leaves unset, and this account's own id, read fresh
        // from SpUtils, never gain unread marks.
        if (userId != 0 && userId != SpUtils.readIntData("userId")) {
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(userId))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            if (contactsBeans != null) {
                contactsBeans.setUnreadNum(contactsBeans.getUnreadNum() + 1);
            }
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans);
        }

    }

    public static void selectTop(int userId, int fromType) {
        try {
            // Pins an existing row and clears its unread count.
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(userId))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            if (contactsBeans != null) {
                contactsBeans.setTop(true);
                ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans);
                deleteDog(userId, fromType);
            } else {
                // With no row yet, a template frame is parsed and given an empty text body and
                // this id as both sender and receiver. insertContacts then creates the row, adding
                // one unread, and the recursive call finds that row, pins it and resets the count
                // to 0.
                ChatEntity chatEntity = myGson.fromJson("{\n" +
                                "\t\"dataType\": 0,\n" +
                                "\t\"msg\": {\n" +
                                "\t\t\"msgContent\": \"111\",\n" +
                                "\t\t\"remindUsers\": [],\n" +
                                "\t\t\"showTask\": true,\n" +
                                "\t\t\"taskId\": 0.0,\n" +
                                "\t\t\"textType\": 0.0\n" +
                                "\t},\n" +
                                "\t\"msgCode\": 300,\n" +
                                "\t\"msgId\": \"5ddc28b45c928\",\n" +
                                "\t\"msgSubCode\": 3002,\n" +
                                "\t\"msgType\": 0,\n" +
                                "\t\"receiver\": {\n" +
                                "\t\t\"id\": 1,\n" +
                                "\t\t\"tenantId\": 1,\n" +
                                "\t\t\"type\": 1\n" +
                                "\t},\n" +
                                "\t\"sendSuc\": false,\n" +
                                "\t\"sender\": {\n" +
                                "\t\t\"id\": 226,\n" +
                                "\t\t\"tenantId\": 1,\n" +
                                "\t\t\"type\": 0\n" +
                                "\t},\n" +
                                "\t\"time\": 1651202513103,\n" +
                                "\t\"uid\": \"a73e00fd-f59a-4471-91b7-9878ce105f8b\"\n" +
                                "}"
                        , ChatEntity.class);
                TextBean textBean = myGson.fromJson(chatEntity.getMsg().toString(), TextBean.class);
                textBean.setMsgContent("");
                chatEntity.setMsg(textBean);
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean();
                receiverBean.setTenantId(comId);
                receiverBean.setType(fromType);
                receiverBean.setId(userId);
                ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean();
                senderBean.setTenantId(comId);
                senderBean.setType(fromType);
                senderBean.setId(userId);
                chatEntity.setSender(senderBean);
                chatEntity.setReceiver(receiverBean);
                insertContacts(chatEntity);
                selectTop(userId, fromType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelTop(int userId, int fromType) {
        try {
            // Unpins the conversation row for this id and type.
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(userId))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            if (contactsBeans != null) {
                contactsBeans.setTop(false);
            }
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ContactsBean loadCont(int userId, int fromType) {
        try {
            // Returns the raw contact row for this id and type, or null.
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(userId))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            return contactsBeans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //消除一个用户的小红点
    public static void deleteDog(int userId, int fromType) throws Exception {
        // Resets the unread count of one conversation to 0; selectTop calls this after pinning.
        ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.UserId.eq(userId))
                .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .unique();
        if (contactsBeans != null) {
            contactsBeans.setUnreadNum(0);
        }
        ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans);
    }

    //消除所有用户的小红点
    public static void deleteAllDog() throws Exception {
        // Resets every unread count of the current account and company, saving each row
        // separately.
        List<ContactsBean> contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                .where(ContactsBeanDao.Properties.ComId.eq(comId))
                .list();
        for (int i = 0; i < contactsBeans.size(); i++) {
            contactsBeans.get(i).setUnreadNum(0);
            ContactsDaoManager.getInstance().getDaoSession().update(contactsBeans.get(i));
        }
    }

    public static void deleteMsg(int userId, int fromType) {//删除聊天记录以及联系人和量
        try {
            // Deletes the contact row first, then the conversation. If the first delete throws,
            // the conversation is kept.
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(userId))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .where(ContactsBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            ContactsDaoManager.getInstance().getDaoSession().delete(contactsBeans);
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(userId))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .where(MessageBeanDao.Properties.FromType.eq(fromType))
                    .unique();
            MessageDaoManager.getInstance().getDaoSession().delete(messageBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteGroupMsg(int GroupId) {//删除聊天记录以及联系人和量
        try {
            // Group form of deleteMsg, with type fixed at 1, followed by a list refresh.
            ContactsBean contactsBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.UserId.eq(GroupId))
                    .where(ContactsBeanDao.Properties.FromType.eq(1))
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .unique();
            ContactsDaoManager.getInstance().getDaoSession().delete(contactsBeans);
            MessageBean messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.OppositeId.eq(GroupId))
                    .where(MessageBeanDao.Properties.FromType.eq(1))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            MessageDaoManager.getInstance().getDaoSession().delete(messageBeans);
            contactsInterface.insertFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //给联系人表排序
    public static List<ContactsBean> sortContactsList(List<ContactsBean> list) {
        // In-place bubble sort, newest lastDate first. Only strictly smaller dates are swapped, so
        // equal dates keep their order. Dates 5, 9, 7 become 9, 7, 5.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - 1 - i; j++) {
                if (list.get(j).getLastDate() < list.get(j + 1).getLastDate()) {
                    ContactsBean tempValue = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tempValue);
                }
            }
        }
        return list;
    }

    /**
     * Holds only the groupId text that deleteContactsGroup reads from a removal payload.
     */
    public class msg {
        String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    //查询单条审批消息
    public static ExamineBean loadOneExamine(String id) {
        try {
            // The cached approval for this examine id under the current account and company, or
            // null.
            ExamineBean messageBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class)
                    .where(ExamineBeanDao.Properties.ExamineId.eq(id))
                    .where(ExamineBeanDao.Properties.AccountId.eq(accountId))
                    .where(ExamineBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (messageBean != null) {
                return messageBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //查询所有联系人信息
    public static List<ContactsBean> loadAllContacts() {
        List<ContactsBean> messageBeans = null;
        try {
            // Loads all conversation rows and overlays current names and avatars from the user and
            // group caches. The overlay is in memory only and uses Chinese name and photo, not the
            // nickname-first rule of insertContacts.
            messageBeans = ContactsDaoManager.getInstance().getDaoSession().queryBuilder(ContactsBean.class)
                    .where(ContactsBeanDao.Properties.AccountId.eq(accountId))
                    .where(ContactsBeanDao.Properties.ComId.eq(comId))
                    .list();
            for (int i = 0; i < messageBeans.size(); i++) {
                if (messageBeans.get(i).getFromType() == 0) {
                    UserInfoBean bean = loadOneUser(messageBeans.get(i).getUserId());
                    if (bean != null) {
                        messageBeans.get(i).setUserHead(bean.getPhoto());
                        messageBeans.get(i).setUserNick(bean.getCnName());
                    }
                } else if (messageBeans.get(i).getFromType() == 1) {
                    GroupBean bean = loadGroup(messageBeans.get(i).getUserId());
                    if (bean != null) {
                        messageBeans.get(i).setUserNick(bean.getName());
                        messageBeans.get(i).setUserHead(bean.getPhoto());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageBeans;
    }


    //查询所有通讯录用户
    public static List<UserInfoBean> loadAllUser() {
        List<UserInfoBean> messageBeans = null;
        try {
            // All cached users of the current company, whatever the account. Null only after an
            // exception.
            messageBeans = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                    .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageBeans;
    }

    /**
     * Requests a user's profile; a missing listener is skipped silently.
     */
    public static void requestOneUser(int userId) {
        try {

            if (contactsInterface != null) {
                contactsInterface.requestOneUser(userId);
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Requests a group's details; a missing listener is ignored via the caught
     * NullPointerException.
     */
    public static void requestOneGroup(int groupId) {
        try {
            contactsInterface.requestGroup(groupId);
        } catch (NullPointerException e) {

        }
    }

    public static void remindUser() {
        try {
            // Logs which chat listener handles the reminder. A missing listener is logged rather
            // than thrown.
            Log.i(TAG, "remindUser: " + String.valueOf(chatInterface.getClass()));
            chatInterface.remindUser();
        } catch (NullPointerException e) {
            LogUtils.json(e.toString());
        }
    }

    //查询单独联系人信息
    public static UserInfoBean loadOneUser(int id) {
        try {
            // Users are filtered by company only, so every account in one company shares the same
            // cached profiles.
            UserInfoBean user = UserDaoManager.getInstance().getDaoSession().queryBuilder(UserInfoBean.class)
                    .where(UserInfoBeanDao.Properties.UserId.eq(id))
                    .where(UserInfoBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (user != null) {
                return user;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据id与type查出一条聊天消息
    public static MessageBean loadMessage(int id, int fromType) {
        try {
            // Before return, a comma at the start of the first stored entry is stripped, in memory
            // only. A row with an empty list makes get(0) throw, so null is returned.
            MessageBean bean = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.FromType.eq(fromType))
                    .where(MessageBeanDao.Properties.OppositeId.eq(id))
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .unique();
            if (bean != null) {
                if (bean.getMsg().get(0).startsWith(",")) {
                    bean.getMsg().set(0, bean.getMsg().get(0).substring(1));
                }
                return bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //加载所有聊天信息
    public static List<MessageBean> loadMessageList() {
        try {
            // Every conversation row of the current account and company. Null only after an
            // exception.
            List<MessageBean> messageBeans = MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                    .where(MessageBeanDao.Properties.AccountId.eq(accountId))
                    .where(MessageBeanDao.Properties.ComId.eq(comId))
                    .list();
            if (messageBeans != null) {
                return messageBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
