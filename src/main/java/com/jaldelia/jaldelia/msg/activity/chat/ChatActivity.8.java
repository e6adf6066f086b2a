package com.jaldelia.jaldelia.msg.activity.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineBackEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineCommentBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * The chat screen for one target. oppositeType 0 is treated as a single user, 1 as a group and 2
 * as a notification feed.
 */
public class ChatActivity extends ChatInputActivity implements
        View.OnClickListener, OnRefreshLoadMoreListener {

    private int targetId;
    private int oppositeType;
    private String oppositeHead;

    private CallBackUtils callBackUtils;
    private ChatInterface chatInterface;
    private String myHead;
    private TextView toolbarTitle;
    private ChatEntity.SenderBean senderBean;

    private MsgAdapter msgAdapter;
    private int index = 0;

    private List<MsgId> msgIds = new ArrayList<>();
    private List<Examines> examines = new ArrayList<>();

    private String TAG = "ChatActivity";

    private MessageDaoEntity quoteEntity = null;
    private Gson myGson = new Gson();
    private int msgSubCode;

    private List<TextBean.RemindUser> remindMsgList = new ArrayList<>();
    /**
     * This is static, so it survives the activity and is visible to every chat screen until
     * onSendBtnClick() nulls it.
     */
    private static GroupFlowBean msgFlowBean;

    /**
     * The id and updatedTime are sent in the examine batch request. The two-argument constructor
     * leaves msgSubCode at 0.
     */
    public static class Examines {

        private String id;
        private int msgSubCode;
        public long updatedTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMsgSubCode() {
            return msgSubCode;
        }

        public void setMsgSubCode(int msgSubCode) {
            this.msgSubCode = msgSubCode;
        }

        public long getUpdateTime() {
            return updatedTime;
        }

        public Examines(long updatedTime, String id, int msgSubCode) {
            this.updatedTime = updatedTime;
            this.id = id;
            this.msgSubCode = msgSubCode;
        }

        public Examines(long updatedTime, String id) {
            this.updatedTime = updatedTime;
            this.id = id;
        }

        public void setUpdateTime(long updateTime) {
            this.updatedTime = updateTime;
        }
    }

    /**
     * 拼接多个图片bitmap成一张大图
     */
    List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Each cell is as wide as the widest bitmap and as tall as the tallest. With two or more
     * bitmaps a = 1 and b = size, so they sit in one row. For example, 100x50, 80x60 and 120x40
     * give 120x60 cells on a 360x60 canvas, drawn at x = 0, 120 and 240. The list must not be
     * empty, because a 0x0 size is rejected by Bitmap.createBitmap.
     */
    public Bitmap mergeBitmap_TB() {
        int W____ = 0;
        int H____ = 0;
        for (Bitmap bm : bitmaps) {
            if (W____ <= bm.getWidth()) {
                W____ = bm.getWidth();
            }
            if (H____ <= bm.getHeight()) {
                H____ = bm.getHeight();
            }// 获得合并后图的宽高
        }

        int a, b;
        if (1 < bitmaps.size()) {

            a = 1;
            if (bitmaps.size() %
                    1 == 0) {
                b = (int) ((int) bitmaps.size() / 1);
            } else {
                b = (int) ((int) bitmaps.size() / 1 + 1);
            }
        } else {
            a = bitmaps.size();
            b = 1;
        }
        Bitmap newbitmap = Bitmap.createBitmap(W____ * a, H____ * b, Bitmap.Config.RGB_565);
        for (int c = 0; c < a; c++) {
            for (int d = 0; d < b; d++) {
                if (c * b + d >= bitmaps.size()) {
                    break;
                } else {
                    // Each step returns a fresh ARGB_4444 bitmap of the canvas size, so the result
                    // uses that config, not RGB_565, once anything is drawn.
                    newbitmap = mixtureBitmap(newbitmap, bitmaps.get(c * b + d), new PointF(d * W____, c * H____));
                }
            }
        }
        return newbitmap;
    }

    /**
     * 两个bitmap压缩成一个
     */
    public static Bitmap mixtureBitmap(Bitmap first, Bitmap second,
                                       PointF fromPoint) {
        if (first == null || second == null || fromPoint == null) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(),
                first.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas cv = new Canvas(newBitmap);
        cv.drawBitmap(first, 0, 0, null);
        cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
        cv.save();
        cv.restore();
        return newBitmap;
    }

    /**
     * 获取文件名
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }


    /**
     * 发送OA消息
     */
    protected void senOa(ExamineBackEntity entity) {
        OaBackEntity oaEntity = new OaBackEntity();
        oaEntity.setId(entity.getId());
        oaEntity.setTitle(entity.getTitle());

        String groupID = "";

        int userId = SpUtils.readIntData("userId");

        // The conversation key uses the same ordering rule as sendRead(): the smaller user id
        // first, or the bare targetId for non-private chats.
        if (oppositeType == 0) {
            if (userId > targetId) {
                groupID = targetId + "-" + userId;
            } else {
                groupID = userId + "-" + targetId;
            }
        } else {
            groupID = targetId + "";
        }

        ExamineBean examineBean = new ExamineBean();
        examineBean.setExamineId(oaEntity.getId());
        examineBean.setTitle(oaEntity.getTitle());

        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);

        // Data type 5 is the type that updateExamine() parses back as an OaBackEntity.
        ChatEntity chatEntity = new ChatEntity(300, 0,
                msgSubCode, System.currentTimeMillis(), 5, "", UUID.randomUUID().toString(), receiverBean, senderBean, oaEntity);

        CallBackUtils.insetExamine(examineBean);
        chatEntity.setNotmessage(oaEntity.getTitle());
        CallBackUtils.sendMessage(chatEntity);
        loadMsg();
    }

    /**
     * 保存bitmap到本地
     */
    public void saveBitmapFile(Bitmap mBitmap) {
        File filePic;
        // Every call overwrites the same 01.jpg at full JPEG quality. An IOException is printed
        // and otherwise ignored.
        String savePath = "/mnt/sdcard/pic/";// 手机保存路径

        filePic = new File(savePath + "01.jpg");

        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(filePic));
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private List<ImgBean> imgUids = new ArrayList<>();

    /**
     * 发送图片
     */
    protected void OnSendImg(UpLoadFileEntity entity) {
        // Without break, the last matching uuid wins. When nothing matches, size stays 0 and the
        // first entry's dimensions are used. An empty imgUids throws.
        int size = 0;
        for (int i = 0; i < imgUids.size(); i++) {
            if (imgUids.get(i).getUid().equals(entity.getData().getUuid())) {
                size = i;
            }
        }
        ImgBean imgBean = new ImgBean(entity.getData().getFid(), imgUids.get(size).getImgHeight(), imgUids.get(size).getImgUrl(),
                imgUids.get(size).getImgWidth(), imgUids.get(size).getSize(), entity.getData().getName());
        loadMsg();
    }

    protected void onSendVideo(VideoBean bean) {
        File file = saveBitmapFile(getVideoThumbnail(bean.getVideoUrl()), bean.getVideoName());
        bean.setVideoThumbUrl(file.getPath());
        String text = myGson.toJson(bean);
        long currentTimeMillis = System.currentTimeMillis();
        MessageDaoEntity dataEntity = new MessageDaoEntity(0, false, 3, currentTimeMillis, UUID.randomUUID().toString(),
                "", text, 0, oppositeHead, myHead, msgSubCode);

        MessageBean message = CallBackUtils.loadMessage(targetId, oppositeType);
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(message.getOppositeId(), 0, oppositeType);

        ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode,
                System.currentTimeMillis(), dataEntity.getDataType(), "", "", receiverBean, senderBean, bean);
        chatEntity.setNotmessage("【视频】");
        CallBackUtils.sendFile(chatEntity);
        loadMsg();
    }

    /**
     * GMT+0 makes a millisecond count format as elapsed time rather than local clock time. For
     * example, 3725000 gives "01:02:05". Values of 24 hours or more wrap to the start of the day.
     */
    private String formatTime(long longms) {
        SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
        sdr.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String times = sdr.format(longms);
        return times;
    }

    /**
     * 隐藏键盘
     */
    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the window token of the focused view, so nothing happens without focus or a
        // token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * This collects ids of OA messages (data type 5) and examine comments (type 16) whose examine
     * is missing locally or has no code. Each id is sent once, with updatedTime 0, in a single
     * batch request.
     */
    public void updateExamine() {
        examines.clear();
        if (msgAdapter.getData() != null) {
            List<MessageDaoEntity> data = msgAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null) {
                    if (data.get(i).getDataType() == 5) {
                        OaBackEntity entity = myGson.fromJson(data.get(i).getMsg(), OaBackEntity.class);
                        ExamineBean examineBean = CallBackUtils.loadOneExamine(entity.getId());
                        if (examineBean == null || examineBean.getCode() == null) {
                            if (examines.size() == 0) {
                                examines.add(new Examines(0, entity.getId()));
                            } else {
                                boolean isSave = false;
                                for (int a = 0; a < examines.size(); a++) {
                                    if (examines.get(a).getId().equals(entity.getId())) {
                                        isSave = true;
                                    }
                                }
                                if (!isSave) {
                                    examines.add(new Examines(0, entity.getId()));
                                }
                            }
                        }
                    }
                    if (data.get(i).getDataType() == 16) {
                        ExamineCommentBean entity = myGson.fromJson(data.get(i).getMsg(), ExamineCommentBean.class);
                        ExamineBean examineBean = CallBackUtils.loadOneExamine(entity.getId());
                        if (examineBean == null || examineBean.getCode() == null) {
                            if (examines.size() == 0) {
                                examines.add(new Examines(0, entity.getId()));
                            } else {
                                boolean isSave = false;
                                for (int a = 0; a < examines.size(); a++) {
                                    if (examines.get(a).getId().equals(entity.getId())) {
                                        isSave = true;
                                    }
                                }
                                if (!isSave) {
                                    examines.add(new Examines(0, entity.getId()));
                                }
                            }
                        }
                    }
                }
            }
            if (examines.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", examines);
                ((ChatPresenter) p).requestExamine(map);
                examines.clear();
            }

            Log.i(TAG, "updateExamine: reload");
            // The adapter is refreshed even when nothing had to be requested.
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (oppositeType == 0) {
            UserInfoBean infoBean = CallBackUtils.loadOneUser(targetId);
            if (infoBean != null) {
                if (infoBean.getNickName() != null && !infoBean.getNickName().equals("")) {
                    toolbarTitle.setText(infoBean.getNickName());
                } else {
                    if (infoBean.getCnName() != null && !infoBean.getCnName().equals("")) {
                        toolbarTitle.setText(infoBean.getCnName());
                    } else {
                        toolbarTitle.setText(infoBean.getUserName());
                    }
                }
            } else {
                // An unknown user is fetched with updatedTime 0, and the title is left as it was.
                Map<String, Object> map = new HashMap<>();
                map.put("id", targetId);
                map.put("updatedTime", 0l);
                ((ChatPresenter) p).requestOneUser(map);
            }
        } else if (oppositeType == 1) {
            GroupBean groupBean = CallBackUtils.loadGroup(targetId);
            if (groupBean != null) {
                toolbarTitle.setText(groupBean.getName());
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", targetId + "");
                map.put("updatedTime", 0l);
            }
        } else if (oppositeType == 2) {
            // Type 2 has a fixed title rather than a lookup.
            toolbarTitle.setText("\u667a\u80fd\u5de5\u4f5c\u901a\u77e5");
        }
        sendRead();
        reloadMsg();
        updateExamine();
        requestPageList();
    }

    public void sendRead() {// 发送已读
        // This does nothing when no unread ids are pending, so the second call from onRestart()
        // and onResume() is harmless.
        if (msgIds.size() > 0) {
            String groupID = "";
            int userId = SpUtils.readIntData("userId");

            // One-to-one chats key the conversation as "smaller id-larger id", so both sides
            // derive the same key. For example, userId 7 and targetId 12 give "7-12" either way
            // round. Other types use targetId alone.
            if (oppositeType == 0) {
                if (userId > targetId) {
                    groupID = targetId + "-" + userId;
                } else {
                    groupID = userId + "-" + targetId;
                }
            } else {
                groupID = targetId + "";
            }
            // MsgIdDate keeps the msgIds list itself, not a copy, so msgIds.clear() must stay
            // after onSendIsRead(). Clearing earlier would send an empty id list.
            MsgIdDate msgIdDate = new MsgIdDate(msgIds, groupID);
            for (int i = 0; i < msgIds.size(); i++) {
                CallBackUtils.deleteDing(msgIds.get(i).getMsgId());
            }
            onSendIsRead(msgIdDate);
            msgIds.clear();
            // A failure here is only logged, so the read receipt still counts as sent and the
            // pending ids stay cleared.
            try {
                CallBackUtils.deleteDog(targetId, oppositeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    /**
     * Only the top running task is checked, and it is compared by the exact class name of its top
     * activity.
     */
    public static boolean isForeground(Activity context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendRead();
        // This screen's chatInterface is registered again on every resume, so incoming callbacks
        // reach the chat that is visible.
        callBackUtils.setChatInterface(chatInterface);
        reloadMsg();
    }

    protected void onSendIsRead(MsgIdDate msgIds) {
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
        // The second argument is 2 here, against 0 for ordinary sends. The payload is the
        // MsgIdDate.
        ChatEntity entity = new ChatEntity(300, 2, msgSubCode,
                System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, msgIds);
        CallBackUtils.read(entity);
    }

    @Override
    protected void onSendBtnClick(TextBean textBean) {
        // index counts sends made from this screen.
        this.index++;
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
        textBean.setRemindUsers(remindMsgList);

        if (quoteEntity != null) {
            textBean.setMessageDaoEntity(quoteEntity);
            ekBar.getQuoteLl().setVisibility(View.GONE);
            ekBar.getQuoteTv().setText("");
        }

        // A flow task overrides a quote. It forces textType 3 and drops any quoted entity set just
        // above.
        if (msgFlowBean != null) {
            textBean.setTaskId(msgFlowBean.getFlowId());
            textBean.setTaskTitle(msgFlowBean.getTaskName());
            textBean.setTextType(3);
            textBean.setMessageDaoEntity(null);// 置空
            ekBar.getQuoteLl().setVisibility(View.GONE);
            ekBar.getQuoteTv().setText("");
        }
        // Both are reset after every send, so a quote or task never carries over into the next
        // message. msgFlowBean is static, so it is shared by every ChatActivity instance until
        // this reset.
        msgFlowBean = null;
        quoteEntity = null;

        // startsWith("http") already matches "https", so any content beginning with "http" takes
        // the link-preview path.
        if (!textBean.getMsgContent().startsWith("http") && !textBean.getMsgContent().startsWith("https")) {//判断是不是url地址，
            ChatEntity chatEntity = new ChatEntity(300, 0,
                    msgSubCode, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, textBean);
            for (int i = 0; i < 1; i++) {
                ChatEntity entity = new ChatEntity(300, 0,
                        msgSubCode, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, textBean);
                entity.setNotmessage(textBean.getMsgContent());
                CallBackUtils.sendMessage(entity);
                loadMsg();
            }
        } else {
            // Fetching and parsing the page happens off the main thread. Only the send and
            // loadMsg() are posted back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    textBean.setTextType(1);
                    final Document content = Jsoup.parse(posturl(textBean.getMsgContent()));

                    Elements img = content.getElementsByTag("img");
                    String src = null;
                    // 取网页第一张图片作为图标
                    if (img.size() > 0) {
                        src = img.get(0).attr("abs:src");
                    }
                    textBean.setWebIcon(src);
                    textBean.setWebUrl(textBean.getMsgContent());
                    textBean.setWebTitle(content.title());
                    final ChatEntity chatEntity = new ChatEntity(300, 0,
                            msgSubCode, System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, textBean);
                    for (int i = 0; i < 1; i++) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatEntity.setNotmessage(textBean.getMsgContent());
                                CallBackUtils.sendMessage(chatEntity);
                                loadMsg();
                            }
                        });
                    }
                }
            }).start();
        }
        remindMsgList.clear();
    }

    /**
     * This is the read-receipt payload: the message ids plus the conversation key built in
     * sendRead().
     */
    public static class MsgIdDate {

        private List<ChatActivity.MsgId> msgIds;
        private String groupId;

        public MsgIdDate(List<ChatActivity.MsgId> msgIds, String groupId) {
            this.msgIds = msgIds;
            this.groupId = groupId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<ChatActivity.MsgId> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<ChatActivity.MsgId> msgIds) {
            this.msgIds = msgIds;
        }
    }

}
