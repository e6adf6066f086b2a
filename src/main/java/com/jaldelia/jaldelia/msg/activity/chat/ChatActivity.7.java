package com.jaldelia.jaldelia.msg.activity.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineBackEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AfficheBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TransmitBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.silicompressorr.videocompression.FFmpegCompressor;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Chat screen results: each branch uploads any local file through the presenter, sends a
 * ChatEntity through CallBackUtils, then reloads the message list.
 */
public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private List<MessageDaoEntity> messageList = new ArrayList<>();
        private String oppositeHead;
        private String myHead;
        private Map<String, Object> videoMap;
        private ChatEntity.SenderBean senderBean;
        private VideoBean videoBean = new VideoBean();
        private String TAG = "ChatActivity";
        private Gson myGson = new Gson();
        private int targetId, oppositeType;
        /**
         * Multi-select flag, cleared after a forward target is returned.
         */
        private boolean choiceMsg = false;
        private int msgSubCode;
        private File file;
        /**
         * Messages picked in multi-select mode; the forwarding branches sort this list in place.
         */
        private List<MessageDaoEntity> checkMsgList = new ArrayList<>();
        private List<String> locationThm = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        private List<ImgBean> imgUids = new ArrayList<>();
        private List<FileBean> fileUids = new ArrayList<>();
        private VideoBean videoChat = new VideoBean();
        private AlertDialog.Builder listDialog;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: "+requestCode+resultCode);
        // Every upload map built in this method carries this same code.
        Integer code = 15;
        if (requestCode == 109 && resultCode != RESULT_CANCELED) {
            //选择或者拍摄回传的数据
            ArrayList<LocalMedia> selectLocalMedia = PictureSelector.obtainSelectorList(data);
            for (int i = 0; i < selectLocalMedia.size(); i++) {
                // Only the exact MIME type "video/mp4" goes to the video path; every other type is
                // handled as an image.
                if (selectLocalMedia.get(i).getMimeType().equals("video/mp4")) {
                    // An original video is uploaded as is. Otherwise it is compressed first, and
                    // sending happens only in onSuccess.
                    if (selectLocalMedia.get(i).isOriginal()) {
                        //原视频信息
                        videoBean = new VideoBean(selectLocalMedia.get(i).getRealPath(), selectLocalMedia.get(i).getSize(), "", selectLocalMedia.get(i).getWidth(), selectLocalMedia.get(i).getHeight(),
                                selectLocalMedia.get(i).getFileName(), "", "", 0, 0, "");
                        // The same uuid goes into the upload map, videoChat and the ChatEntity, so
                        // all three carry one id.
                        String uuid = UUID.randomUUID().toString();
                        // Serialized before setVideoThumbUrl runs below, so videoJson holds an
                        // empty thumbnail URL. The ChatEntity gets the videoBean object itself,
                        // after the thumbnail path is set.
                        String videoJson = myGson.toJson(videoBean);
                        File videoFile = new File(videoBean.getVideoUrl());
                        // Kept on the field. The requestUpLoadFile call in this branch takes only
                        // the thumbnail map.
                        videoMap = new HashMap<>();
                        String video = videoFile.getPath();
                        videoMap.put("uploadType", 2);
                        videoMap.put("file", video);
                        videoMap.put("fileId", "");
                        videoMap.put("code", code);
                        videoMap.put("uuid", uuid);
                        videoChat.setUuid(uuid);

                        //视频缩略图信息
                        Bitmap videoThumbnail = getVideoThumbnail(videoBean.getVideoUrl());
                        // Thumbnail file named after the video. This local file hides the field of
                        // the same name.
                        File file = saveBitmapFile(videoThumbnail, videoBean.getVideoName());
                        videoBean.setVideoThumbUrl(file.getPath());
                        String uuidTh = UUID.randomUUID().toString();
                        Map<String, Object> map = new HashMap<>();
                        map.put("uploadType", 2);
                        map.put("file", file.getPath());
                        map.put("fileId", "");
                        map.put("code", code);
                        map.put("uuid", uuidTh);
                        videoChat.setThUid(uuidTh);
                        ((ChatPresenter) p).requestUpLoadFile(map);

                        // Data type 3 marks a video; images use 2, files 4 and location 6.
                        MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 3, System.currentTimeMillis(), "", uuid, videoJson, 0, oppositeHead, myHead, msgSubCode);
                        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
                        // Video sends pass 2007 where the image, file and location sends pass
                        // msgSubCode.
                        ChatEntity chatEntity = new ChatEntity(300, 0, 2007, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", uuid, receiverBean, senderBean, videoBean);
                        chatEntity.setNotmessage("【视频】");
                        CallBackUtils.sendFile(chatEntity);
                        loadMsg();
                    } else {
                        //视频压缩
                        int finalI = i;
                        // Compression finishes in a callback, possibly after the loop has moved
                        // on. That is why the index is copied into finalI. Each callback that
                        // finishes overwrites the fields videoBean, videoMap and videoChat, so
                        // with several videos they end up holding the last one to finish.
                        FFmpegCompressor.compressVideo(selectLocalMedia.get(i).getRealPath(), new FFmpegCompressor.CompressListener() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onSuccess(String outputPath) {
                                // The bean keeps the original real path and size, and the
                                // thumbnail is also taken from the original. Only the "file" entry
                                // in videoMap points at the compressed outputPath.
                                videoBean = new VideoBean(selectLocalMedia.get(finalI).getRealPath(), selectLocalMedia.get(finalI).getSize(), "", selectLocalMedia.get(finalI).getWidth(), selectLocalMedia.get(finalI).getHeight(),
                                        selectLocalMedia.get(finalI).getFileName(), "", "", 0, 0, "");
                                String uuid = UUID.randomUUID().toString();
                                String videoJson = myGson.toJson(videoBean);
                                videoMap = new HashMap<>();
                                videoMap.put("uploadType", 2);
                                videoMap.put("file", outputPath);
                                videoMap.put("fileId", "");
                                videoMap.put("code", code);
                                videoMap.put("uuid", uuid);
                                videoChat.setUuid(uuid);

                                //视频缩略图信息
                                Bitmap videoThumbnail = getVideoThumbnail(videoBean.getVideoUrl());
                                File file = saveBitmapFile(videoThumbnail, videoBean.getVideoName());
                                videoBean.setVideoThumbUrl(file.getPath());
                                String uuidTh = UUID.randomUUID().toString();
                                Map<String, Object> map = new HashMap<>();
                                map.put("uploadType", 2);
                                map.put("file", file.getPath());
                                map.put("fileId", "");
                                map.put("code", code);
                                map.put("uuid", uuidTh);
                                videoChat.setThUid(uuidTh);
                                ((ChatPresenter) p).requestUpLoadFile(map);

                                MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 3, System.currentTimeMillis(), "", uuid, videoJson, 0, oppositeHead, myHead, msgSubCode);
                                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
                                ChatEntity chatEntity = new ChatEntity(300, 0, 2007, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", uuid, receiverBean, senderBean, videoBean);
                                chatEntity.setNotmessage("【视频】");
                                CallBackUtils.sendFile(chatEntity);
                                loadMsg();
                            }

                            // Nothing is sent and nothing is shown when compression fails or is
                            // cancelled.
                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else {
                    //图片信息
                    String uuid = UUID.randomUUID().toString();
                    Map<String, Object> map = new HashMap<>();
                    File fileCompress = new File(selectLocalMedia.get(i).getRealPath());
                    String path = fileCompress.getPath();
                    map.put("uploadType", 2);
                    map.put("file", path);
                    map.put("fileId", "");
                    map.put("code", code);
                    map.put("uuid", uuid);
                    ((ChatPresenter) p).requestUpLoadFile(map);
                    // Each image's upload uuid and metadata are appended; this list grows across
                    // results and is not cleared here.
                    imgUids.add(new ImgBean(selectLocalMedia.get(i).getHeight(), selectLocalMedia.get(i).getWidth(), selectLocalMedia.get(i).getFileName(), selectLocalMedia.get(i).getRealPath(), selectLocalMedia.get(i).getSize(), uuid));
                    ImgBean imgBean = new ImgBean();
                    imgBean.setFileName(selectLocalMedia.get(i).getFileName());
                    imgBean.setImgHeight(selectLocalMedia.get(i).getHeight());
                    imgBean.setImgWidth(selectLocalMedia.get(i).getWidth());
                    // The message shows the compressed path, while the upload and imgUids use the
                    // real path.
                    imgBean.setImgUrl(selectLocalMedia.get(i).getCompressPath());
                    imgBean.setSize(selectLocalMedia.get(i).getSize());
                    imgBean.setUid(uuid);
                    String imgJson = myGson.toJson(imgBean);
                    MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 2, System.currentTimeMillis(), "", uuid, imgJson, 0, oppositeHead, myHead, msgSubCode);
                    ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
                    List<String> msgList = new ArrayList<>();
                    msgList.add(messageDaoEntity.getMsg());
                    // The ChatEntity id is a fresh UUID, not the upload uuid. The upload uuid
                    // travels only in imgBean's uid and in imgUids.
                    ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, imgBean);
                    chatEntity.setNotmessage("【图片】");
                    CallBackUtils.sendFile(chatEntity);
                    loadMsg();
                }
            }
        } else if (requestCode == 400) {
            if (data.getData() != null) {
                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    //获得用户选择的图片的索引值
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    //将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    //最后根据索引值获取图片路径
                    String path = cursor.getString(column_index);
                    file = new File(path);
                    String video = file.getPath();
                } catch (Exception e) {
                }
            } else {
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    Uri[] uris = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        uris[i] = uri;
                    }
                }
            }

        } else if (requestCode == 2455) {
            //文件返回
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            for (int i = 0; i < files.size(); i++) {
                // split takes a regex, so the dot is escaped. A name with no dot gets the type
                // title appended: "report" with title "pdf" becomes "report.pdf". Trailing empty
                // parts are dropped, so "report." also has length 1 and becomes "report..pdf".
                // ".bashrc" splits into 2 parts and is left as is.
                String[] names = files.get(i).getName().split("\\.");
                if (names.length == 1) {
                    files.get(i).setName(files.get(i).getName() + "." + files.get(i).getFileType().getTitle());
                }
            }
            List<FileBean> fileUidList = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String uuid = UUID.randomUUID().toString();
                String fileType;
                // If getTitle throws, the extension is taken from the name, including the dot and
                // in lower case: "Scan.PDF" gives ".pdf". A title from getTitle comes without the
                // dot.
                try {
                    fileType = files.get(i).getFileType().getTitle();
                } catch (Exception e) {
                    int index = files.get(i).getName().lastIndexOf(".");
                    if (index >= 0) {
                        fileType = files.get(i).getName().substring(index, files.get(i).getName().length()).toLowerCase();
                    } else {
                        ToastUtils.showMsg("文件异常,请重新选择");
                        // This return leaves the whole method. Files earlier in the list have
                        // already been uploaded and sent; later ones are skipped.
                        return;
                    }
                }

                Log.i(TAG, "onActivityResult:fileType" + fileType);
                FileBean fileBean = new FileBean("", files.get(i).getPath(), fileType, files.get(i).getSize(), files.get(i).getName(), "", "");
                fileBean.setUuid(uuid);
                Map<String, Object> map = new HashMap<>();
                String fileName = files.get(i).getPath();
                map.put("uploadType", 2);
                map.put("file", fileName);
                map.put("fileId", "");
                map.put("code", code);
                map.put("uuid", uuid);
                // fileUids grows across results, while fileUidList holds only this batch.
                fileUids.add(fileBean);
                fileUidList.add(fileBean);
                LogUtils.json(map);
                ((ChatPresenter) p).requestUpLoadFile(map);
                String fileJson = myGson.toJson(fileBean);
                MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 4, System.currentTimeMillis(), "", uuid, fileJson, 0, oppositeHead, myHead, msgSubCode);
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
                // Here the ChatEntity id is the same uuid as the upload and the FileBean.
                ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", uuid, receiverBean, senderBean, fileBean);
                chatEntity.setNotmessage(fileBean.getFileName());
                CallBackUtils.sendFile(chatEntity);
                loadMsg();
            }


        } else if (requestCode == 1002 && resultCode == 1003) {
            //位置信息
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String path = data.getStringExtra("path");
            String uuid = UUID.randomUUID().toString();
            LocationBean locationBean = new LocationBean(address, latitude, longitude, path);
            Map<String, Object> map = new HashMap<>();
            map.put("uploadType", 2);
            map.put("file", path);
            map.put("fileId", "");
            map.put("code", code);
            map.put("uuid", uuid);
            // Records the uuid of the location snapshot upload.
            locationThm.add(uuid);
            locationBean.setUuid(uuid);
            ((ChatPresenter) p).requestUpLoadFile(map);
            String locJson = myGson.toJson(locationBean);
            // Unlike the other sends, the random id goes in the fifth argument and the sixth is
            // empty. The upload uuid is kept in locationBean and locationThm.
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 6, System.currentTimeMillis(), UUID.randomUUID().toString(), "", locJson, 0, oppositeHead, myHead, msgSubCode);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", uuid, receiverBean, senderBean, locationBean);
            chatEntity.setNotmessage(locationBean.getLocationDesc());
            CallBackUtils.sendFile(chatEntity);
            loadMsg();
        } else if (requestCode == 1 && resultCode == 1007) {
            //视频返回
            String videoMsgId = UUID.randomUUID().toString();
            String images = data.getStringExtra("newPath");
            videoBean.setVideoUrl(images);
            String videoJson = myGson.toJson(videoBean);
            File videoFile = new File(images);
            videoMap = new HashMap<>();
            String video = videoFile.getPath();
            videoMap.put("uploadType", 2);
            videoMap.put("file", video);
            videoMap.put("fileId", "");
            videoMap.put("code", code);
            videoMap.put("uuid", videoMsgId);
            videoChat.setUuid(videoMsgId);

            //视频缩略图信息
            Bitmap videoThumbnail = getVideoThumbnail(videoBean.getVideoUrl());
            File file = saveBitmapFile(videoThumbnail, videoBean.getVideoName());
            videoBean.setVideoThumbUrl(file.getPath());
            String uuidTh = UUID.randomUUID().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("uploadType", 2);
            map.put("file", file.getPath());
            map.put("fileId", "");
            map.put("code", code);
            map.put("uuid", uuidTh);
            videoChat.setThUid(uuidTh);
            ((ChatPresenter) p).requestUpLoadFile(map);
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 3, System.currentTimeMillis(), "", videoMsgId, videoJson, 0, oppositeHead, myHead, msgSubCode);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            ChatEntity chatEntity = new ChatEntity(300, 0, 2007, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", videoMsgId, receiverBean, senderBean, videoBean);
            chatEntity.setNotmessage("【视频】");
            CallBackUtils.sendFile(chatEntity);
            loadMsg();
        } else if (requestCode == 1006 && resultCode == 1030) {
            String enum_ = data.getStringExtra("json");
            ExamineBackEntity examineBackEntity = myGson.fromJson(enum_, ExamineBackEntity.class);
            senOa(examineBackEntity);
        } else if (requestCode == 1006 && resultCode == 1040) {
            String saveOa = data.getStringExtra("saveOa");
            OAItemEntity.DataBeanX.DataBean dataBean = myGson.fromJson(saveOa, OAItemEntity.DataBeanX.DataBean.class);
            // Only id and title are taken from the saved OA item; result 1030 carries a full
            // ExamineBackEntity JSON instead.
            ExamineBackEntity examineBackEntity = new ExamineBackEntity();
            examineBackEntity.setId(dataBean.getId());
            examineBackEntity.setTitle(dataBean.getTitle());
            senOa(examineBackEntity);
        }else if (requestCode == 1040 && resultCode == 1050) {
            finish();
        } else if (requestCode == 9599 && resultCode == 101) {//拍摄小视频返回的
            Log.i(TAG, "onActivityResult:拍摄视频返回 ");
            String videMsgId = UUID.randomUUID().toString();
            String path = data.getStringExtra("path");
            // This local VideoBean hides the field. It has no file name, so the thumbnail file is
            // named by the current time in milliseconds.
            VideoBean videoBean = new VideoBean();
            videoBean.setVideoUrl(path);
            File videoFile = new File(path);
            videoMap = new HashMap<>();
            videoMap.put("uploadType", 2);
            videoMap.put("file", videoFile.getPath());
            videoMap.put("fileId", "");
            videoMap.put("code", code);
            videoMap.put("uuid", videMsgId);
            videoChat.setUuid(videMsgId);
            videoBean.setUuid(videMsgId);
            //视频缩略图信息
            Bitmap videoThumbnail = getVideoThumbnail(path);
            File file = saveBitmapFile(videoThumbnail, System.currentTimeMillis() + "");
            videoBean.setVideoThumbUrl(file.getPath());
            String uuidTh = UUID.randomUUID().toString();
            Map<String, Object> map = new HashMap<>();
            map.put("uploadType", 2);
            map.put("file", file.getPath());
            map.put("fileId", "");
            map.put("code", code);
            map.put("uuid", uuidTh);
            ((ChatPresenter) p).requestUpLoadFile(map);
            videoChat.setThUid(uuidTh);
            videoBean.setThUid(uuidTh);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            // No MessageDaoEntity is built here. Data type 3 is passed directly, and the bean
            // carries both uuid and thUid.
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 3, "", videMsgId, receiverBean, senderBean, videoBean);
            chatEntity.setNotmessage("【视频】");
            CallBackUtils.sendFile(chatEntity);
            loadMsg();

        } else if (requestCode == 9599 && resultCode == 102) {//拍摄图片
            String imgMsgId = UUID.randomUUID().toString();
            String path = data.getStringExtra("path");
            // A captured photo has no known size here, so height, width and size are 0.
            String name = getFileName(path);
            imgUids.add(new ImgBean(0, 0, name, path, 0, imgMsgId));
            Map<String, Object> map = new HashMap<>();
            File file = new File(path);
            String pathVideo = file.getPath();
            map.put("uploadType", 2);
            map.put("file", pathVideo);
            map.put("fileId", "");
            map.put("code", code);
            map.put("uuid", imgMsgId);
            ((ChatPresenter) p).requestUpLoadFile(map);
            String fileName = getFileName(path);
            ImgBean imgBean = new ImgBean();
            imgBean.setFileName(fileName);
            imgBean.setImgUrl(path);
            imgBean.setUid(imgMsgId);
            String imgJson = myGson.toJson(imgBean);
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 2, System.currentTimeMillis(), "", imgMsgId, imgJson, 0, oppositeHead, myHead, msgSubCode);
            // Messages are reloaded both before sending and again after.
            CallBackUtils.loadMessage(targetId, oppositeType);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            List<String> msgList = new ArrayList<>();
            msgList.add(messageDaoEntity.getMsg());
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, imgBean);
            chatEntity.setNotmessage("【图片】");
            CallBackUtils.sendFile(chatEntity);
            loadMsg();

        } else if (resultCode == 1040 && requestCode == 1854) {
            //单人转发
            String addgroup = data.getStringExtra("addgroup");
            AddGroupEntity addGroupEntity = new Gson().fromJson(addgroup, AddGroupEntity.class);
            // Multi-select mode is closed before forwarding. The selection in checkMsgList is
            // still used afterwards.
            ekBar.hideChoiceLl();
            choiceMsg = false;
            checkMsg();


            listDialog = new AlertDialog.Builder(ChatActivity.this);
            listDialog.setTitle("请选择转发方式");
            final String[] shareMsg = new String[]{"逐条转发", "合并转发", "取消转发"};
            // Bubble sort of the selected messages by msgId, ascending, done in place before the
            // dialog opens, so both forward modes send in this order. compareTo on strings
            // compares character by character: "10" sorts before "9".
            for (int i = 0; i < checkMsgList.size(); i++) {
                for (int j = 0; j < checkMsgList.size() - i - 1; j++) {
                    if (checkMsgList.get(j).getMsgId().compareTo(checkMsgList.get(j + 1).getMsgId()) > 0) {
                        MessageDaoEntity messageDaoEntity = checkMsgList.get(j);
                        checkMsgList.set(j, checkMsgList.get(j + 1));
                        checkMsgList.set(j + 1, messageDaoEntity);
                    }
                }
            }
            //数据排序
            listDialog.setItems(shareMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //条目监听
                    switch (which) {
                        case 0:
                            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                                // One receiver of type 0 for each chosen user, with every selected
                                // message sent to each. For example, 3 users and 4 messages give
                                // 12 sends, each followed by loadMsg.
                                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
                                for (int k = 0; k < checkMsgList.size(); k++) {
                                    ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), checkMsgList.get(k).getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, null);
                                    // dataType picks the bean class: 0 text, 1 audio, 2 image, 3
                                    // video, 4 file, 6 location. Any other type, including 12, 13
                                    // and 14 sent from this class, leaves msg as the null given to
                                    // the constructor.
                                    switch (checkMsgList.get(k).getDataType()) {
                                        case 0:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), TextBean.class));
                                            break;
                                        case 1:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), AudioBean.class));
                                            break;
                                        case 2:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), ImgBean.class));
                                            break;
                                        case 3:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), VideoBean.class));
                                            break;
                                        case 4:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), FileBean.class));
                                            break;
                                        case 6:
                                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), LocationBean.class));
                                            break;
                                    }
                                    CallBackUtils.sendMessage(chatEntity);
                                    loadMsg();

                                }
                            }

                            break;
                        case 1:
                            TransmitBean transmitBean = new TransmitBean();
                            transmitBean.setSender(senderBean);
                            transmitBean.setReceiver(new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType));
                            transmitBean.setMsgNum(checkMsgList.size());
                            // The title is set only when the target user is found locally.
                            // Otherwise only requestOneUser is called, and not at all for types 2
                            // and 3, so setNotmessage below gets whatever getTitle returns without
                            // a title set here.
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
                            UserInfoBean userInfoBean1 = CallBackUtils.loadOneUser(targetId);
                            if (userInfoBean1 != null) {
                                // For type 0 the target's nickname falls back to cnName. For other
                                // types it is the own nickname that falls back, and the group name
                                // is looked up by targetId.
                                if (oppositeType == 0) {
                                    if (userInfoBean1.getNickName() == null || userInfoBean1.getNickName().equals("")) {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "和" + userInfoBean1.getCnName() + "的聊天记录");
                                    } else {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "和" + userInfoBean1.getNickName() + "的聊天记录");
                                    }

                                } else {
                                    if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                                        transmitBean.setTitle(userInfoBean.getCnName() + "在" + CallBackUtils.loadGroup(targetId).getName() + "中的聊天记录");
                                    } else {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "在" + CallBackUtils.loadGroup(targetId).getName() + "中的聊天记录");
                                    }
                                }
                            } else {
                                if (oppositeType == 3) {

                                } else if (oppositeType == 2) {

                                } else {
                                    CallBackUtils.requestOneUser(targetId);
                                }
                            }
                            transmitBean.setMessageDaoEntities(checkMsgList);


                            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
                                // A merged forward is sent as data type 12 to each chosen user.
                                // Its inner receiver stays the current chat, not the new
                                // recipient.
                                ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 12, "", UUID.randomUUID().toString(), receiverBean, senderBean, transmitBean);
                                chatEntity.setNotmessage(transmitBean.getTitle());
                                CallBackUtils.sendMessage(chatEntity);
                                loadMsg();
                            }
                            break;
                        case 2:
                            break;
                    }
                }
            });

            listDialog.show();
        } else if (resultCode == 1040 && requestCode == 1855) {
            //多人转发
            String addgroup = data.getStringExtra("addgroup");
            AddGroupEntity addGroupEntity = new Gson().fromJson(addgroup, AddGroupEntity.class);
            ekBar.hideChoiceLl();
            choiceMsg = false;
            checkMsg();
            // This branch sends one message at a time straight away, with no dialog and no sort.
            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
                for (int k = 0; k < checkMsgList.size(); k++) {
                    ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), checkMsgList.get(k).getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, null);
                    switch (checkMsgList.get(k).getDataType()) {
                        case 0:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), TextBean.class));
                            break;
                        case 1:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), AudioBean.class));
                            break;
                        case 2:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), ImgBean.class));
                            break;
                        case 3:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), VideoBean.class));

                            break;
                        case 4:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), FileBean.class));
                            break;
                        case 6:
                            chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), LocationBean.class));
                            break;
                    }
                    CallBackUtils.sendMessage(chatEntity);
                    loadMsg();

                }
            }

        } else if (requestCode == 1855 && resultCode == 1545) {
            //群组转发
            int groupId = data.getIntExtra("groupId", 0);
            ekBar.hideChoiceLl();
            choiceMsg = false;
            checkMsg();


            listDialog = new AlertDialog.Builder(ChatActivity.this);
            listDialog.setTitle("请选择转发方式");
            final String[] shareMsg = new String[]{"逐条转发", "合并转发", "取消转发"};
            for (int i = 0; i < checkMsgList.size(); i++) {
                for (int j = 0; j < checkMsgList.size() - i - 1; j++) {
                    if (checkMsgList.get(j).getMsgId().compareTo(checkMsgList.get(j + 1).getMsgId()) > 0) {
                        MessageDaoEntity messageDaoEntity = checkMsgList.get(j);
                        checkMsgList.set(j, checkMsgList.get(j + 1));
                        checkMsgList.set(j + 1, messageDaoEntity);
                    }
                }
            }
            //数据排序

            for (int k = 0; k < checkMsgList.size(); k++) {
                // Receiver type here is 0. The 1854 group branch below uses 1 for the same
                // groupId.
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 0);
                ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), checkMsgList.get(k).getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, null);
                switch (checkMsgList.get(k).getDataType()) {
                    case 0:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), TextBean.class));
                        break;
                    case 1:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), AudioBean.class));
                        break;
                    case 2:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), ImgBean.class));
                        break;
                    case 3:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), VideoBean.class));
                        break;
                    case 4:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), FileBean.class));
                        break;
                    case 6:
                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), LocationBean.class));
                        break;
                }
                CallBackUtils.sendMessage(chatEntity);
                loadMsg();
            }


        } else if (requestCode == 1854 && resultCode == 1545) {
            //群组转发
            int groupId = data.getIntExtra("groupId", 0);
            ekBar.hideChoiceLl();
            choiceMsg = false;
            checkMsg();


            listDialog = new AlertDialog.Builder(ChatActivity.this);
            listDialog.setTitle("请选择转发方式");
            final String[] shareMsg = new String[]{"逐条转发", "合并转发", "取消转发"};
            for (int i = 0; i < checkMsgList.size(); i++) {
                for (int j = 0; j < checkMsgList.size() - i - 1; j++) {
                    if (checkMsgList.get(j).getMsgId().compareTo(checkMsgList.get(j + 1).getMsgId()) > 0) {
                        MessageDaoEntity messageDaoEntity = checkMsgList.get(j);
                        checkMsgList.set(j, checkMsgList.get(j + 1));
                        checkMsgList.set(j + 1, messageDaoEntity);
                    }
                }
            }
            //数据排序
            listDialog.setItems(shareMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //条目监听
                    switch (which) {
                        case 0:
                            // Type 1 receiver for the group. One ChatEntity is sent per selected
                            // message.
                            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);
                            for (int k = 0; k < checkMsgList.size(); k++) {
                                ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), checkMsgList.get(k).getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, null);
                                switch (checkMsgList.get(k).getDataType()) {
                                    case 0:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), TextBean.class));
                                        break;
                                    case 1:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), AudioBean.class));
                                        break;
                                    case 2:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), ImgBean.class));
                                        break;
                                    case 3:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), VideoBean.class));

                                        break;
                                    case 4:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), FileBean.class));
                                        break;
                                    case 6:
                                        chatEntity.setMsg(myGson.fromJson(checkMsgList.get(k).getMsg(), LocationBean.class));
                                        break;
                                }
                                CallBackUtils.sendMessage(chatEntity);
                                loadMsg();

                            }
                            break;
                        case 1:
                            TransmitBean transmitBean = new TransmitBean();
                            transmitBean.setSender(senderBean);
                            transmitBean.setReceiver(new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType));
                            transmitBean.setMsgNum(checkMsgList.size());
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
                            UserInfoBean userInfoBean1 = CallBackUtils.loadOneUser(targetId);
                            if (userInfoBean1 != null) {
                                if (oppositeType == 0) {
                                    if (userInfoBean1.getNickName() == null || userInfoBean1.getNickName().equals("")) {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "和" + userInfoBean1.getCnName() + "的聊天记录");
                                    } else {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "和" + userInfoBean1.getNickName() + "的聊天记录");
                                    }

                                } else {
                                    if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                                        transmitBean.setTitle(userInfoBean.getCnName() + "在" + CallBackUtils.loadGroup(targetId).getName() + "中的聊天记录");
                                    } else {
                                        transmitBean.setTitle(userInfoBean.getNickName() + "在" + CallBackUtils.loadGroup(targetId).getName() + "中的聊天记录");
                                    }
                                }
                            } else {
                                if (oppositeType == 3) {

                                } else if (oppositeType == 2) {

                                } else {
                                    CallBackUtils.requestOneUser(targetId);
                                }
                            }
                            transmitBean.setMessageDaoEntities(checkMsgList);
                            // The merged record goes to the group as a single type 12 message.
                            ChatEntity.ReceiverBean receiverBean1 = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);
                            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 12, "", UUID.randomUUID().toString(), receiverBean1, senderBean, transmitBean);
                            chatEntity.setNotmessage(transmitBean.getTitle());
                            CallBackUtils.sendMessage(chatEntity);
                            loadMsg();
                            break;
                        case 2:

                            break;
                    }
                }
            });

            listDialog.show();
        } else if (requestCode == 5465 && resultCode == 6545) {//群组流程
            // The extra key here is "groupFlowEntity"; the notice branch below reads
            // "GroupFlowEntity". Each must match the key used by the screen that sets the result.
            String groupFlowEntity = data.getExtras().getString("groupFlowEntity");

            GroupFlowEntity groupFlowEntity1 = myGson.fromJson(groupFlowEntity, GroupFlowEntity.class);
            GroupFlowBean groupFlowBean = new GroupFlowBean();
            groupFlowBean.setCreatedBy(SpUtils.readIntData("userId"));
            groupFlowBean.setTaskName(groupFlowEntity1.getData().getTaskName());
            groupFlowBean.setReceiverIds(groupFlowEntity1.getData().getReceiverIds());
            groupFlowBean.setFlowId(groupFlowEntity1.getData().getId());
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            // Flow card, data type 13. After sending, page 1 of the group flow list is requested
            // again, 10 per page, with groupId as a string.
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 13, "", UUID.randomUUID().toString(), receiverBean, senderBean, groupFlowBean);
            chatEntity.setNotmessage(groupFlowBean.getTaskName());
            CallBackUtils.sendMessage(chatEntity);
            Map<String, Object> map = new HashMap<>();
            map.put("groupId", targetId + "");
            map.put("page", 1);
            map.put("size", 10);
            map.put("searchType", 3);
            ((ChatPresenter) p).requestGroupFlowList(map);

        } else if (requestCode == 5465 && resultCode == 6546) {//群组公告
            String groupFlowEntity = data.getExtras().getString("GroupFlowEntity");

            GroupFlowEntity groupFlowEntity1 = new Gson().fromJson(groupFlowEntity, GroupFlowEntity.class);
            AfficheBean afficheBean = new AfficheBean();
            afficheBean.setAfficheTitle(groupFlowEntity1.getData().getTaskName());
            afficheBean.setAfficheId(groupFlowEntity1.getData().getId());
            afficheBean.setCreatedBy(SpUtils.readIntData("userId"));
            afficheBean.setCreateTime(groupFlowEntity1.getData().getCreatedTime());
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            // Notice card, data type 14, carrying the entity's own creation time.
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 14, "", UUID.randomUUID().toString(), receiverBean, senderBean, afficheBean);
            chatEntity.setNotmessage(afficheBean.getAfficheTitle());
            CallBackUtils.sendMessage(chatEntity);
            Map<String, Object> map = new HashMap<>();
            map.put("groupId", targetId + "");
            map.put("page", 1);
            map.put("size", 10);
            map.put("searchType", 3);
            ((ChatPresenter) p).requestGroupFlowList(map);

        }
    }

}
