package com.jaldelia.jaldelia.msg.activity.chat;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import com.google.gson.Gson;
import com.jaldelia.jaldelia.db.ExamineBeanDao;
import com.jaldelia.jaldelia.db.ExamineDaoManager;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * describe: 这里定义了界面的逻辑 第一、接收消息 */

public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private String notName, groupName;
    private int targetId, oppositeType;
    private int msgSubCode;
    private String oppositeHead, myHead;
    private Gson myGson = new Gson();

    public void updateExamine(List<ExamineDetailsEntity.DataBean> userEntity) {
        ExamineBean examineBean = null;
        try {

            for (int i = 0; i < userEntity.size(); i++) {
                ExamineDetailsEntity.DataBean bean = userEntity.get(i);
                // unique() throws when more than one row matches this approval, user and company,
                // and the catch below then abandons the remaining entries and skips the refresh.
                examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class).
                        where(ExamineBeanDao.Properties.ExamineId.eq(bean.getId())).
                        where(ExamineBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId"))).
                        where(ExamineBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id"))).unique();
                // Each assignee is stored as its own JSON string; a null or empty source list
                // gives an empty list.
                List<String> currAssignee = new ArrayList<>();
                if (bean.getCurrAssignee() != null && bean.getCurrAssignee().size() > 0) {
                    for (int y = 0; y < bean.getCurrAssignee().size(); y++) {
                        currAssignee.add(myGson.toJson(bean.getCurrAssignee().get(y)));
                    }
                }
                List<String> digest = new ArrayList<>();
                if (bean.getDigest() != null && bean.getDigest().size() > 0) {
                    for (int y = 0; y < bean.getDigest().size(); y++) {
                        digest.add(myGson.toJson(bean.getDigest().get(y)));
                    }
                }
                if (examineBean == null) {
                    ExamineBean bean1 = new ExamineBean();
                    bean1.setComId(SpUtils.readIntData("con_id"));
                    bean1.setAccountId(SpUtils.readIntData("userId"));
                    bean1.setExamineId(bean.getId());
                    bean1.setNodeId(bean.getNodeId());
                    bean1.setCode(bean.getCodeX());
                    bean1.setTitle(bean.getTitle());
                    bean1.setFormHisId(bean.getFormHisId());
                    bean1.setStatus(bean.getStatus());
                    bean1.setUpdatedTime(bean.getUpdatedTime());
                    bean1.setExamineId(bean.getId());
                    if (bean.getQuickApproval() != null) {
                        // Only a case-insensitive "true" is stored as "true"; any other value, and
                        // null, is stored as "false".
                        bean1.setQuickApproval("" + Boolean.parseBoolean(bean.getQuickApproval() + ""));
                    } else {
                        bean1.setQuickApproval("false");
                    }
                    // A task id is kept only while status is 1; any other status clears it.
                    if (bean.getStatus() == 1) {
                        bean1.setTaskId(bean.getTaskId());
                    } else {
                        bean1.setTaskId(null);
                    }
                    bean1.setDigest(digest);
                    bean1.setCurrAssigneeList(currAssignee);
                    bean1.setStartTime(bean.getStartTime());
                    ExamineDaoManager.getInstance().getDaoSession().insert(bean1);
                } else {
                    if (bean.getStatus() == 1) {
                        examineBean.setTaskId(bean.getTaskId());
                    } else {
                        examineBean.setTaskId(null);
                    }
                    examineBean.setCurrAssigneeList(currAssignee);
                    examineBean.setExamineId(bean.getId());
                    examineBean.setNodeId(bean.getNodeId());
                    examineBean.setCode(bean.getCodeX());
                    examineBean.setTitle(bean.getTitle());
                    examineBean.setFormHisId(bean.getFormHisId());
                    examineBean.setStatus(bean.getStatus());
                    examineBean.setDigest(digest);
                    examineBean.setStartTime(bean.getStartTime());
                    examineBean.setUpdatedTime(bean.getUpdatedTime());
                    ExamineDaoManager.getInstance().getDaoSession().update(examineBean);
                }

            }
            // Runs once, after every entry is written, and only if none of them threw.
            updateExamine();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each file goes out as a separate message with its own UUID and timestamp, and the list
     * reloads after every send.
     */
    protected void OnSendFile(List<FileBean> maps) {
        for (int f = 0; f < maps.size(); f++) {
            FileBean bean = maps.get(f);
            String max = myGson.toJson(bean);
            MessageDaoEntity entity = new MessageDaoEntity(0, false, 4, System.currentTimeMillis(), "", UUID.randomUUID().toString(), max, 0, oppositeHead, myHead, msgSubCode);
            MessageBean callMesssage = CallBackUtils.loadMessage(targetId, oppositeType);
            String str = entity.getMsg();
            // The receiver id comes from the stored conversation for targetId and oppositeType,
            // not from targetId itself.
            ChatEntity.ReceiverBean r1 = new ChatEntity.ReceiverBean(callMesssage.getOppositeId(), SpUtils.readIntData("con_id"), oppositeType);
            ChatEntity.SenderBean b = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupName);
            List<String> fileBean = new ArrayList<>();
            fileBean.add(str);
            ChatEntity entity1 = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), entity.getDataType(), "", UUID.randomUUID().toString(), r1, b, maps.get(f));
            // The file name is used as the message's display text.
            entity1.setNotmessage(maps.get(f).getFileName());
            CallBackUtils.sendMessage(entity1);
            loadMsg();
        }
    }

    public File saveBitmapFile(Bitmap bitmap, String fileName) {
        // Writes to "<name>Thumb.jpg" in the app's pictures folder, replacing any file of that
        // name.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName + "Thumb.jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Returns null when the source cannot be opened or no frame can be read.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            b = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Release errors are swallowed so that any frame already read is still returned.
            try {
                retriever.release();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return b;
    }
}
