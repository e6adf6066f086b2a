package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsBeanDao;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.ExamineBeanDao;
import com.jaldelia.jaldelia.db.ExamineDaoManager;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageBeanDao;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.ConfirmAddEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineBackEntity;
import com.jaldelia.jaldelia.entity.messga.ExamineDetailsEntity;
import com.jaldelia.jaldelia.entity.messga.GroupConfEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.MsgListEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.OneGroupEntity;
import com.jaldelia.jaldelia.entity.messga.TaskAuditEntity;
import com.jaldelia.jaldelia.entity.messga.WithdrawEntity;
import com.jaldelia.jaldelia.entity.messga.group.FinishGroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupFlowListEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.UpdateAfficheEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AfficheBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineCommentBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupNewUserEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TimerBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TransmitBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.oa.OAItemEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.msg.layout.TextDialog;
import com.jaldelia.jaldelia.msg.tools.ValueUtil;
import com.jaldelia.jaldelia.msg.tools.audio2.IAudioPlayListener;
import com.jaldelia.jaldelia.msg.views.linktextview.QMUILinkTextView;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatGroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatSingleActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.DingInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.MessageActivityActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.StartDingActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.DividerItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;
import com.jaldelia.jaldelia.mvp.view.ui.pageImg.MyImagePreview;
import com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical.SlidingMenuVertical;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.AudioPlayManager;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.jaldelia.utils.browseimg.util.JMatrixUtil;
import com.jaldelia.jaldelia.utils.silicompressorr.videocompression.FFmpegCompressor;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * describe: 这里定义了界面的逻辑 第一、接收消息 */
/**
 * 聊天
 */
public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private EditText editRemindUser;
    /**
     * Row index of the searched message inside the page that loadMsg(String) builds; initData
     * scrolls to it when the screen opens at a search hit.
     */
    private int position;
    private String TAG = "ChatActivity";
    /**
     * Message chosen with a quote action, attached to the next text by onSendBtnClick and then
     * cleared. It is the same object as the row in messageList, so setParentMsgId on it also
     * changes the shown row.
     */
    private MessageDaoEntity quoteEntity = null;
    /**
     * Created in onCreate and stopped in onPause, so a playing voice message stops when the screen
     * leaves the foreground.
     */
    private AudioPlayManager audioPlayManager;
    /**
     * Forward-mode chooser built when a forward picker returns; onDestroy drops it.
     */
    private AlertDialog.Builder listDialog;
    /**
     * Current user's avatar file id, read from SpUtils "user_fid" and stored in every
     * MessageDaoEntity this screen builds, beside oppositeHead.
     */
    private String myHead;

    /**
     * Set in initView from the "type" extra: 3001 for types 0 and 2, 3002 for type 1, and left at
     * 0 for any other value. It goes into the ChatEntity and MessageDaoEntity objects this screen
     * builds, except that the ChatEntity for picked or edited videos passes 2007 instead.
     */
    private int msgSubCode;

    private PopupWindow remindPop;
    private View remindUserView;
    private RecyclerView remindRv;//@用户列表
    private IndexBar remindIndexBar;//侧边栏
    private TextView remindTvSideBarHint;

    /**
     * One-entry staging list: every mention source clears it, adds the chosen user and calls
     * addRemind, which reads only entry 0.
     */
    private List<TextBean.RemindUser> remindUserList = new ArrayList<>();

    /**
     * Built once in initData from the current user id, the company id in SpUtils "con_id", notName
     * and groupName. Reassigning groupName afterwards does not change the values this object was
     * given.
     */
    private ChatEntity.SenderBean senderBean;

    /**
     * Describes the video of the most recent send. The 1/1007 result reuses this object and only
     * replaces the URL, so the other fields come from the last picked video.
     */
    private VideoBean videoBean = new VideoBean();

    /**
     * Static, so one pending group-task attachment is shared by every instance of this screen.
     * Choosing a quote sets it to null, and choosing a task sets quoteEntity to null, so at most
     * one of the two waits for the next send.
     * This is static, so it survives the activity and is visible to every chat screen until
     * onSendBtnClick() or the quote cancel button nulls it.
     */
    private static GroupFlowBean msgFlowBean;
    private LinearLayout allUser;
    /**
     * Created in initData; its chat interface is set there and set again on each onResume.
     */
    private CallBackUtils callBackUtils;
    /**
     * Shows chatFlowEntities in the sliding panel, with a footer that opens the full OA list for
     * one-to-one chats or the group flow list for groups.
     */
    private ChatFlowAdapter chatFlowAdapter;
    private RecyclerView chatFlowRv;
    private ChatInterface chatInterface;
    /** 布局等控件部分 */
    private TopAutoRefreshListView chatRecyclerView;
    private LinearLayout choice;
    private ImageView closePop;
    private LinearLayout copyText;
    private LinearLayout ding;
    /**
     * Path read from a single pick in the 400 result; onDestroy drops it.
     */
    private File file;
    private TextView flowMore;  //更多流程
    /**
     * Group name from the stored group, read in initData; it stays null for one-to-one chats and
     * for groups that are not stored yet, and it is handed to senderBean and to MoreQuoteActivity.
     */
    private String groupName;
    /**
     * Group members other than the current user who are stored locally, rebuilt by initRemindDate
     * for the mention picker, its title decoration and its index bar.
     */
    private List<GrideBean> mDatas;
    private ImageView menuHandle;
    private TextView moreChoice;
    /**
     * Current user's display name, nickname when non-empty and cnName otherwise, read in initData;
     * it stays null when the user row is not stored, which is why the merged-record title swaps
     * null for "".
     */
    private String notName;
    /**
     * Avatar from the "avatar" extra, copied into every locally built MessageDaoEntity.
     */
    private String oppositeHead;
    private ImageView processIv;
    private LinearLayout quote;
    private SmartRefreshLayout refresh;
    private ImageView showMenu;
    //下面Flowbar
    private SlidingMenuVertical slidingMenu;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView toolbarTitleLite;
    private LinearLayout topLl;
    private LinearLayout transpond;
    private UserAdapter userAdapter;
    /**
     * Upload request for a video file itself. It is held until the thumbnail upload reply reaches
     * refreshView, which sends it then, so a later video send replaces a request that has not gone
     * out yet.
     */
    private Map<String, Object> videoMap;
    private LinearLayout withdraw;
    /**
     * Counts onSendBtnClick calls.
     */
    private int index = 0;
    /**
     * Unread messages sent by others, collected while history loads or arrives from the server;
     * sendRead sends them as one read receipt and empties the list.
     */
    private List<MsgId> msgIds = new ArrayList<>();
    /**
     * Scratch batch of examine ids, filled and cleared inside updateExamine().
     */
    private List<Examines> examines = new ArrayList<>();
    private Gson myGson = new Gson();
    /**
     * Toggled by the mention picker's more-choice button and reset to false each time the picker
     * is built.
     */
    boolean remindShowCheck = false;
    private List<TextBean.RemindUser> remindMsgList = new ArrayList<>();
    /**
     * True while multi-select is on; checkMsg copies it into each row's showCheck, and the cancel
     * button, a key press or a finished forward turns it off.
     */
    private boolean choiceMsg = false;
    /**
     * Messages picked for forwarding. A single-message forward replaces the contents with one
     * entry, multi-select adds or removes rows one tap at a time, and the dialog forwards sort it
     * by msgId first.
     */
    private List<MessageDaoEntity> checkMsgList = new ArrayList<>();
    /**
     * Upload uuids of location thumbnails; refreshView matches replies against them to attach the
     * server file id.
     */
    private List<String> locationThm = new ArrayList<>();
    /**
     * Items of the sliding panel. Each holds its source item as JSON, a type that picks the click
     * handling (0 OA task, 1 group flow, 3 affiche) and a time that flowSoft sorts by.
     */
    private List<ChatFlowEntity> chatFlowEntities = new ArrayList<>();
    /**
     * 拼接多个图片bitmap成一张大图
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Last open state seen by startAnimal, so the handle animates only when the state actually
     * changes.
     */
    boolean oldStatus = false;
    /**
     * Pending image uploads; refreshView and OnSendImg find the image behind an upload reply by
     * its uuid.
     */
    private List<ImgBean> imgUids = new ArrayList<>();
    /**
     * Pending file uploads; every entry whose uuid matches an upload reply gets the server file
     * id.
     */
    private List<FileBean> fileUids = new ArrayList<>();
    /**
     * Holds only the latest voice upload's uuid, so a reply for an earlier voice message no longer
     * matches once another one is recorded.
     */
    private AudioBean audioUids = new AudioBean();
    /**
     * Holds the uuid of the latest video and of its thumbnail. refreshView uses the thumbnail uuid
     * to start the video upload and the video uuid to attach the video's file id.
     */
    private VideoBean videoChat = new VideoBean();


    /**
     * Pairs a message id with its update time. The two-argument constructor leaves msgSubCode at
     * 0.
     * The id and updatedTime are sent in the examine batch request. The two-argument constructor
     * leaves msgSubCode at 0.
     */
    public static class Examines {
        private String id;

        public Examines(long updatedTime, String id) {
            this.updatedTime = updatedTime;
            this.id = id;
        }

        public Examines(long updatedTime, String id, int msgSubCode) {
            this.updatedTime = updatedTime;
            this.id = id;
            this.msgSubCode = msgSubCode;
        }

        private int msgSubCode;

        public long getUpdateTime() {
            return updatedTime;
        }

        public void setUpdateTime(long updatedTime) {
            this.updatedTime = updatedTime;
        }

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

        /**
         * Public, unlike the other fields; updateExamine builds every entry with 0 here, so each
         * requested examine is fetched in full.
         */
        public long updatedTime;
    }

    /**
     * Holds one message id; msgIds collects unread ones received from others.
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

    /**
     * Given to MsgAdapter in initView; it handles taps on phone numbers, mail addresses, mentions
     * and web links found inside message text.
     */
    private QMUILinkTextView.OnLinkClickListener mOnLinkClickListener = new QMUILinkTextView.OnLinkClickListener() {
        @Override
        public void onTelLinkClick(String phoneNumber) {
            Log.i(TAG, "onTelLinkClick: ");
            // Phone numbers and mail addresses each open a TextDialog prepared for that kind of
            // link.
            TextDialog dialog = new TextDialog(ChatActivity.this);
            dialog.initPhoneView(ChatActivity.this, phoneNumber);
            dialog.show();
        }

        @Override
        public void onMailLinkClick(String mailAddress) {
            Log.i(TAG, "onMailLinkClick: " + mailAddress);
            TextDialog dialog = new TextDialog(ChatActivity.this);
            dialog.initEmailView(ChatActivity.this, mailAddress);
            dialog.show();
        }

        @Override
        public void onRemindClick(String remindText) {
            // Members are looked up only in the stored group. When the group row is missing, or no
            // member's cnName matches, the tap does nothing; otherwise the first matching member's
            // detail page opens.
            GroupBean groupBean = CallBackUtils.loadGroup(targetId);
            List<GroupUserDaoEntity> groupUsers = new ArrayList<>();
            if (groupBean != null) {
                groupUsers = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
                }.getType());
                // the reminder text is wrapped by one leading and one trailing character around the user name
                for (int i = 0; i < groupUsers.size(); i++) {
                    // For example "@Ann " gives "Ann". A text shorter than two characters makes
                    // substring throw.
                    if (remindText.substring(1, remindText.length() - 1).equals(groupUsers.get(i).getCnName())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("username", groupUsers.get(i).getCnName());
                        bundle.putInt("userid", groupUsers.get(i).getId());
                        startPage(bundle, UserDetailActivity.class);
                        return;
                    }
                }
            }
        }

        @Override
        public void onWebUrlLinkClick(String url) {
            // The link opens in WebViewActivity with a null "json" extra.
            Log.i(TAG, "onWebUrlLinkClick: " + url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("json", null);
            startPage(bundle, WebViewActivity.class);
        }
    };


    /**
     * Adapter over messageList; onDestroy sets it to null, which is why loadMsg and updateMsg
     * check it before notifying.
     */
    private MsgAdapter msgAdapter;
    private String hisPhoto;
    /**
     * Height left below the visible frame while the keyboard is closed, such as a navigation bar;
     * it is subtracted from the padding while the keyboard is open.
     */
    private int mDiff = 0;

    /**
     * Newer messages are not paged, so pulling up only closes the footer again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * Next older 20-message page to take from the stored history. loadMsg shows page 1, so
     * counting starts at 2, and loadMsg(String) sets it just past the pages it shows.
     */
    private int loadPage = 2;
    /**
     * Snapshot of the stored history row, taken by initView, loadMsg and reloadMsg; upPageLoad
     * pages through this snapshot rather than reading the store again.
     */
    private MessageBean oldMessageBean;

    /**
     * A pull-down on the list loads the next older page.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        upPageLoad();
    }

    /**
     * Prepends the next older page to messageList. Stored pages are taken from the end of the
     * snapshot backwards; for example with 65 stored, successive refreshes add indices 25 to 44,
     * then 5 to 24, then 0 to 4, and after that every refresh asks the server for messages older
     * than the first one shown.
     */
    public void upPageLoad() {
        if (oldMessageBean != null) {
            // getMsg() holds one JSON object string per message; List.toString joins them as "[a,
            // b]", which Gson parses as a JSON array.
            List<MessageDaoEntity> msgLoad = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            //去除null值
            for (int i = 0; i < msgLoad.size(); i++) {
                if (msgLoad.get(i) == null) {
                    msgLoad.remove(i);
                }
            }
            // An empty snapshot triggers a server fetch for the newest 20 messages of this
            // conversation.
            if (msgLoad == null || msgLoad.size() == 0) {
                Map<String, Object> map = new HashMap<>();
                int myId = SpUtils.readIntData("userId");
                // One-to-one conversations are keyed by both user ids, smaller first; for example
                // user 7 chatting with target 12 gives "7-12". Groups use the target id alone.
                map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
                map.put("size", 20);
                ((ChatPresenter) p).requestMsg(map);
            }
            // size counts whole pages and yu the remainder; 65 stored gives size 3 and yu 5.
            int size = msgLoad.size() / 20;
            int yu = msgLoad.size() % 20;
            // 如果数组长度超过一页 则添加上一页
            try {
                // Page k covers indices n-20k to n-20k+19; they are inserted at index 0 from the
                // highest down, so they keep their order. With 65 stored, page 2 adds 25 to 44 and
                // page 3 adds 5 to 24.
                if (loadPage <= size) {
                    int i = msgLoad.size() - loadPage * 20 + 20 - 1;
                    while (i >= msgLoad.size() - loadPage * 20) {
                        messageList.add(0, msgLoad.get(i));
                        i--;
                    }
                    loadPage++;
                } else if (loadPage == size + 1) {
                    if (yu > 0) {
                        for (int i = yu - 1; i >= 0; i--) {
                            messageList.add(0, msgLoad.get(i));
                        }
                        loadPage++;
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        int myId = SpUtils.readIntData("userId");
                        map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
                        map.put("size", 20);
                        // The loop stops at the first row that has a msgId by pushing i past the
                        // end.
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).getMsgId() != null) {
                                // lastMsgId is the paging cursor sent with the request: the oldest
                                // message shown.
                                map.put("lastMsgId", messageList.get(i).getMsgId());
                                i = messageList.size();
                            }
                        }
                        ((ChatPresenter) p).requestMsg(map);
                    }
                    loadPage++;
                } else if (loadPage >= size + 1) {
                    Map<String, Object> map = new HashMap<>();
                    int myId = SpUtils.readIntData("userId");
                    map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
                    map.put("size", 20);
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).getMsgId() != null) {
                            map.put("lastMsgId", messageList.get(i).getMsgId());
                            i = messageList.size();
                        }
                    }
                    ((ChatPresenter) p).requestMsg(map);
                }

            } catch (IndexOutOfBoundsException e) {
            }
            // An IndexOutOfBoundsException from the page arithmetic is swallowed above, so
            // partialRefresh still runs and closes the refresh header.
            partialRefresh();
        } else {
            // No snapshot at all: fetch from the server, using the first shown message as the
            // cursor when the list is not empty.
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            if (messageList.size() > 0) {
                map.put("lastMsgId", messageList.get(0).getMsgId());
            }
            ((ChatPresenter) p).requestMsg(map);
        }
        partialRefresh();
    }


    /**
     * Rebuilds messageList from the store like loadMsg, but without scrolling, and it expects
     * msgAdapter to exist; onResume and onRestart call it. It shows the newest 20 stored messages,
     * for example indices 25 to 44 when 45 are stored.
     */
    public void reloadMsg() {
        messageList.clear();
        msgAdapter.notifyDataSetChanged();
        MessageBean allMessage = CallBackUtils.loadMessage(targetId, oppositeType);
        oldMessageBean = allMessage;
        if (allMessage != null) {
            List<MessageDaoEntity> sMsg = myGson.fromJson(allMessage.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            //去除null值
            for (int i = 0; i < sMsg.size(); i++) {
                if (sMsg.get(i) == null) {
                    sMsg.remove(i);
                }
            }
            // Start of the newest 20. It is zero or negative when 20 or fewer are stored, a case
            // the else branch handles by adding everything.
            int size = sMsg.size() - 20;

            if (sMsg.size() > 20) {
                for (int i = size; i < sMsg.size(); i++) {
                    //默认加载20条数据
                    messageList.add(sMsg.get(i));
                    // A message counts for the read receipt only when it is unread, was sent by
                    // someone else and has a non-empty msgId.
                    if (!sMsg.get(i).isRead() && sMsg.get(i).getWhoSend() != SpUtils.readIntData("userId") && !sMsg.get(i).getMsgId().equals("")) {
                        msgIds.add(new MsgId(sMsg.get(i).getMsgId()));
                    }
                }
            } else {
                messageList.addAll(sMsg);
                for (int j = 0; j < messageList.size(); j++) {
                    try {
                        // Rows that throw here, such as one with a null msgId, are skipped instead
                        // of stopping the scan.
                        if (!messageList.get(j).isRead() && messageList.get(j).getWhoSend() != SpUtils.readIntData("userId") && !messageList.get(j).getMsgId().equals("")) {
                            msgIds.add(new MsgId(messageList.get(j).getMsgId()));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // Nothing stored yet: fetch the newest 20; the reply fills messageList in refreshView.
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            ((ChatPresenter) p).requestMsg(map);
        }
    }

    /**
     * Rebuilds messageList from the stored history and scrolls to the bottom. It runs after every
     * send and on each UpdateMsg callback, so the list resets to the newest 20 messages each time.
     */
    public void loadMsg() {
        messageList.clear();
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        MessageBean bean = CallBackUtils.loadMessage(targetId, oppositeType);
        oldMessageBean = bean;
        if (bean != null) {
            List<MessageDaoEntity> msg = myGson.fromJson(bean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            //去除null值
            for (int i = 0; i < msg.size(); i++) {
                if (msg.get(i) == null) {
                    msg.remove(i);
                }
            }
            int size = msg.size() - 20;

            if (msg.size() > 20) {
                for (int i = size; i < msg.size(); i++) {
                    //默认加载20条数据
                    messageList.add(msg.get(i));
                    if (!msg.get(i).isRead() && msg.get(i).getWhoSend() != SpUtils.readIntData("userId") && !msg.get(i).getMsgId().equals("")) {
                        msgIds.add(new MsgId(msg.get(i).getMsgId()));
                    }
                }
            } else {
                messageList.addAll(msg);
                for (int j = 0; j < messageList.size(); j++) {

                    try {
                        if (!messageList.get(j).isRead() && messageList.get(j).getWhoSend() != SpUtils.readIntData("userId") && !messageList.get(j).getMsgId().equals("")) {
                            msgIds.add(new MsgId(messageList.get(j).getMsgId()));
                        }
                    } catch (Exception e) {

                    }
                }
            }
            // Only the stored path scrolls here; a server fetch is left to refreshView, which
            // scrolls when its batch fills the whole list.
            scrollToBottom();
        } else {
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            ((ChatPresenter) p).requestMsg(map);
        }
    }

    /**
     * The adapter is dropped here, so work that arrives later must check msgAdapter for null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        file = null;
        msgAdapter = null;
        chatFlowEntities.clear();
        checkMsgList.clear();
        listDialog = null;
    }

    /**
     * SOFT_INPUT_ADJUST_PAN pans the window to keep the focused field visible instead of resizing
     * the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Storage read and write permissions are requested with request code 10001 every time the
        // screen is created.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        audioPlayManager = new AudioPlayManager();

    }

    /**
     * Rows shown by msgAdapter, oldest first. The adapter is built over this same list object, so
     * the loaders only need to change it and notify.
     */
    private List<MessageDaoEntity> messageList = new ArrayList<>();

    /**
     * Builds a layout listener that detects the soft keyboard from the visible window frame. While
     * the keyboard is open it scrolls to the last message and pads the root view's bottom so the
     * content sits above the keyboard; when the keyboard closes it removes the padding.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(
            final View decorView, final View rootView, final View loadingView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                // Height hidden below the visible frame; for example a 2000 px screen with the
                // visible bottom at 1200 px gives 800.
                int keyboardHeight = screenHeight - r.bottom;

                // Anything under 25 px is taken as no keyboard, and that residual is kept in
                // mDiff.
                if (keyboardHeight >= 25) {
                    chatRecyclerView.scrollToPosition(msgAdapter.getData().size() - 1);
                    if (rootView.getPaddingBottom() != keyboardHeight - (screenHeight - rootView.getBottom())) {
                        // Padding is the keyboard height minus the space already below rootView
                        // minus mDiff; for example 800 - (2000 - 1900) - 0 = 700 px.
                        rootView.setPadding(0, 0, 0, keyboardHeight - (screenHeight - rootView.getBottom()) - mDiff);
                    }
                } else {
                    mDiff = keyboardHeight;
                    if (rootView.getPaddingBottom() != 0) {
                        rootView.setPadding(0, 0, 0, 0);
                    }
                }
            }

        };
    }

    /**
     * Renders a view into an RGB_565 bitmap of its current size, painting its background or plain
     * white first because RGB_565 has no alpha. A view with zero width or height makes
     * Bitmap.createBitmap throw IllegalArgumentException. The selection tap uses it to snapshot
     * the tapped row child.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 0 for one-to-one, 1 for a group and 2 for the notice feed, set from the "type" extra; it
     * also selects the conversation key format and which lookups run.
     */
    private int oppositeType;//聊天对象的类型
    private int targetId;//聊天用户的id
    /**
     * Counts handled OA item responses: the first non-empty one shows and opens the panel and
     * sorts it, and later ones only replace the items.
     */
    private int insert = 0;
    private String fileId = null;
    /**
     * Long-press menu built by initmPopupWindowView; it is set to null when its content view is
     * touched.
     */
    private PopupWindow popupwindow;
    /**
     * Message id from the "msgId" extra. When set, the screen opens at that message, and onResume
     * does not reload the newest page over it.
     */
    private String searchId = null;

    /**
     * Root of the long-press menu layout; quote, withdraw, transpond, copyText, choice and ding
     * are views inside it.
     */
    private View long_view;

    /**
     * Serialized with Gson into the "json" extra for WebViewActivity. Gson leaves out null fields
     * by default, so the stage-detail case, which sets only code, sends just {"code":...}.
     */
    public class OaIdClass {
        private String code;
        private String id;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Reads the intent extras, sets the title, chat type and adapter, binds every message click
     * and long-press handler, then sets up the refresh layout, the multi-select bar and the
     * sliding flow panel. initData relies on toolbarBack, toolbarTitle and msgAdapter created
     * here.
     */
    @Override
    public void initView() {
        ekBar = (ChatKeyBoard) f(R.id.ek_bar);
        LogUtils.json(getIntent().getExtras());
        targetId = getIntent().getIntExtra("targetid", 0);
        oppositeHead = getIntent().getStringExtra("avatar");
        searchId = getIntent().getStringExtra("msgId");
        myHead = SpUtils.readData("user_fid");
        toolbarTitle = (TextView) f(R.id.toolbar_title);
        // Defaults to true; false opens the input bar in mode 0, the same mode UpdateMsg switches
        // to when the stored contact shows the user has left the group.
        boolean b = getIntent().getBooleanExtra("existGroup", true);
        try {
            // getString returns null for a missing name, so the fallback below runs only when the
            // intent has no extras at all.
            String name = getIntent().getExtras().getString("name", null);
            toolbarTitle.setText(name);
        } catch (NullPointerException e) {
            if (oppositeType == 0) {                  //1-1消息标题显示

                UserInfoBean userInfo = CallBackUtils.loadOneUser(targetId);

                if (userInfo != null) {
                    if (userInfo.getNickName() == null) {
                        toolbarTitle.setText(userInfo.getCnName());
                    } else {
                        toolbarTitle.setText(userInfo.getNickName());
                    }
                }
            } else if (oppositeType == 1) {           //群聊消息标题显示
                GroupBean group = CallBackUtils.loadGroup(targetId);
                if (group != null) {
                    toolbarTitle.setText(group.getName());
                } else {
                    // Group not stored: fetch it with updatedTime 0. refreshView stores a
                    // OneGroupEntity reply, and onRestart later sets the title from the stored
                    // group.
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupId", targetId + "");
                    map.put("updatedTime", 0L);
                    ((ChatPresenter) p).requestOneGroup(map);
                }
            } else if (oppositeType == 2) {
                toolbarTitle.setText("智能工作通知");
            }

        }

        // Defaults to 1, a group chat; values other than 0, 1 and 2 leave oppositeType at 0 and
        // msgSubCode at 0.
        int finalType = getIntent().getIntExtra("type", 1);
        if (finalType == 0) {   // 聊天类型
            oppositeType = 0;
            msgSubCode = 3001;
        } else if (finalType == 1) {
            oppositeType = 1;
            msgSubCode = 3002;
        } else if (finalType == 2) {
            oppositeType = 2;
            msgSubCode = 3001;
        }

        // Snapshot used by upPageLoad for paging and by loadMsg(String) for the search jump.
        oldMessageBean = CallBackUtils.loadMessage(targetId, oppositeType);


        refresh = (SmartRefreshLayout) f(R.id.refresh_layout);
        toolbarBack = (ImageView) f(R.id.toolbar_back);
        chatRecyclerView = (TopAutoRefreshListView) f(R.id.lv_chat);
        // The adapter holds messageList itself, so the loaders change the list and then only
        // notify.
        msgAdapter = new MsgAdapter(messageList, oppositeType);
        msgAdapter.setOnLinkClickListener(mOnLinkClickListener);
        // existGroup picks input bar mode 1 or 0; mode 2, the multi-select bar, is set later by
        // the choice action.
        if (b) {
            initInputView(oppositeType, 1);
        } else {
            initInputView(oppositeType, 0);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setStackFromEnd(true);
        // The message list is laid out as a single vertical column.
        chatRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        chatRecyclerView.setAdapter(msgAdapter);

        // Long-press on a message's text view. A fresh menu is inflated each time and every action
        // is bound again to this message, so each action works on the row pressed last.
        msgAdapter.setTextViewLongOnclick(new MsgAdapter.TextViewLongOnclick() {
            @Override
            public void textLong(View view, MessageDaoEntity messageDaoEntity) {
                initmPopupWindowView();
                // Copy is offered only on the content text of a plain text message, and it copies
                // the TextBean's msgContent rather than the stored JSON.
                if (view.getId() == R.id.content_tv) {
                    if (messageDaoEntity.getDataType() == 0) {
                        copyText.setVisibility(View.VISIBLE);
                        copyText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                                ClipboardManager copy = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                copy.setText(textBean.getMsgContent());
                                ToastUtils.showMsg("内容已复制");
                            }
                        });
                    }
                }
                int[] pos = new int[2];
                view.getLocationOnScreen(pos);
                int viewWidth = view.getMeasuredWidth();
                // The menu is placed 80 px above the pressed view's top edge.
                popupwindow.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + view.getWidth() / 2 - viewWidth, pos[1] - 80);
                // Withdraw is offered only on the current user's own messages.
                if (messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                    withdraw.setVisibility(View.GONE);
                } else {
                    withdraw.setVisibility(View.VISIBLE);
                }
                // The quote bar shows the text content, or a fixed label for images (dataType 2)
                // and videos (3); other types show nothing.
                quote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupwindow.dismiss();
                        String parentId = null;
                        String msgContent = null;
                        if (messageDaoEntity.getDataType() == 0) {
                            TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                            msgContent = textBean.getMsgContent();
                            if (textBean.getMessageDaoEntity() != null) {
                                parentId = textBean.getMessageDaoEntity().getParentMsgId();
                            }
                        } else if (messageDaoEntity.getDataType() == 2) {
                            msgContent = "[图片]";
                        } else if (messageDaoEntity.getDataType() == 3) {
                            msgContent = "[视频]";
                        }
                        ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                        ekBar.getQuoteTv().setText(msgContent);
                        msgFlowBean = null;
                        quoteEntity = messageDaoEntity;
                        // quoteEntity is the list row itself, so this first writes the quoted
                        // text's own parent id onto it, and the check below reads that value back.
                        // A text that already quotes root P therefore points at P, while any other
                        // message points at its own msgId.
                        quoteEntity.setParentMsgId(parentId);
                        if (messageDaoEntity.getParentMsgId() == null) {
                            quoteEntity.setParentMsgId(messageDaoEntity.getMsgId());
                        } else {
                            quoteEntity.setParentMsgId(messageDaoEntity.getParentMsgId());
                        }
                    }
                });
                withdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the server to withdraw the message by msgId and conversation key.
                        // refreshView applies a "Success" reply locally through withdrawMsgId and
                        // otherwise shows the server's message.
                        popupwindow.dismiss();
                        int mine = SpUtils.readIntData("userId");
                        String groupId = oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + "");
                        Map<String, Object> map = new HashMap<>();
                        map.put("msgId", messageDaoEntity.getMsgId());
                        map.put("groupId", groupId);
                        ((ChatPresenter) p).requestWithdraw(map);
                    }
                });
                transpond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupwindow.dismiss();
                        // The single message is queued alone in checkMsgList, and the picker
                        // result comes back under request code 1855.
                        checkMsgList.clear();
                        checkMsgList.add(messageDaoEntity);
                        // The picker opens with nothing preselected and with groups selectable.
                        // Under request code 1855, a user pick (result 1040) forwards each message
                        // to each user, and a group pick (result 1545) forwards them to the group;
                        // neither asks for a forward mode.
                        Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                        CheckBean checkBean = new CheckBean();
                        checkBean.setCheckUserList(new ArrayList<>());
                        intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                        intent.putExtra("addUser", 1);
                        intent.putExtra("showGroup", true);
                        intent.putExtra("selectGroup", true);
                        intent.putExtra("showCon", false);
                        startActivityForResult(intent, 1855);
                    }
                });
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enters multi-select with nothing picked yet: the list shows check boxes
                        // and the input bar switches to mode 2 (the forward/delete/collect/cancel bar).
                        checkMsgList.clear();
                        bitmaps.clear();
                        choiceMsg = true;
                        checkMsg();
                        initInputView(oppositeType, 2);
                        popupwindow.dismiss();
                    }
                });
                // Starts a ding about this message. The target list holds the chat partner in
                // one-to-one chats and is empty in groups; the conversation key and the message as
                // JSON go along.
                ding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        List<Integer> userId = new ArrayList<>();
                        if (oppositeType == 0) {
                            userId.add(targetId);
                        }
                        int mine = SpUtils.readIntData("userId");
                        bundle.putString("groupId", oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + ""));
                        bundle.putString("userIds", new Gson().toJson(userId));
                        bundle.putString("messageDaoEntity", new Gson().toJson(messageDaoEntity));
                        startPage(bundle, StartDingActivity.class);
                        popupwindow.dismiss();
                    }
                });

            }
        });

        // Long-press on any row child. In a group, pressing another member's avatar inserts an
        // @mention of that member; a member not stored locally is requested and the press is
        // consumed without a mention. Any other long-press opens the action menu with quote,
        // withdraw, forward and multi-select bound, and no copy or ding handler.
        msgAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                MessageDaoEntity messageDaoEntity = (MessageDaoEntity) adapter.getData().get(position);
                if (view.getId() == R.id.avatar_iv && oppositeType == 1 && messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(messageDaoEntity.getWhoSend());
                    if (userInfoBean == null) {
                        CallBackUtils.requestOneUser(messageDaoEntity.getWhoSend());
                        return true;
                    }
                    remindUserList.clear();
                    if (userInfoBean.getNickName() == null) {
                        // The name keeps a leading "@", so addRemind writes "@name " into the
                        // input, nickname first and cnName when there is no nickname.
                        remindUserList.add(new TextBean.RemindUser("@" + userInfoBean.getCnName(), messageDaoEntity.getWhoSend(), 0));
                    } else {
                        remindUserList.add(new TextBean.RemindUser("@" + userInfoBean.getNickName(), messageDaoEntity.getWhoSend(), 0));
                    }
                    showKeyBoard();
                    addRemind();
                } else {
                    initmPopupWindowView();
                    int viewWidth = view.getMeasuredWidth();
                    int viewHeight = view.getMeasuredHeight();
                    int[] pos = new int[2];
                    // The menu is centred horizontally on long_view's screen position and raised
                    // by the pressed view's height.
                    long_view.getLocationOnScreen(pos);
//                    提供弹出时居中于要显示的父控件
                    popupwindow.showAtLocation(long_view, Gravity.NO_GRAVITY, pos[0] + long_view.getWidth() / 2 - viewWidth / 2, pos[1] - viewHeight);

                    if (messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId")) {
                        withdraw.setVisibility(View.GONE);
                    } else {
                        withdraw.setVisibility(View.VISIBLE);
                    }

                    quote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            String msgContent = null;
                            if (messageDaoEntity.getDataType() == 0) {
                                TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                                msgContent = textBean.getMsgContent();
                            } else if (messageDaoEntity.getDataType() == 2) {
                                msgContent = "[图片]";
                            } else if (messageDaoEntity.getDataType() == 3) {
                                msgContent = "[视频]";
                            }
                            ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                            ekBar.getQuoteTv().setText(msgContent);
                            msgFlowBean = null;
                            quoteEntity = messageDaoEntity;
                            popupwindow.dismiss();
                            // Here the parent is always the pressed message's own msgId, unlike
                            // the text long-press, which follows an existing quote chain.
                            String parentMsgId = messageDaoEntity.getMsgId();
                            ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                            ekBar.getQuoteTv().setText(msgContent);
                            msgFlowBean = null;
                            quoteEntity = messageDaoEntity;
                            quoteEntity.setParentMsgId(parentMsgId);
                        }
                    });
                    withdraw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            int mine = SpUtils.readIntData("userId");
                            String groupId = oppositeType == 0 ? (mine > targetId ? (targetId + "-" + mine) : (mine + "-" + targetId)) : (targetId + "");
                            Map<String, Object> map = new HashMap<>();
                            map.put("msgId", messageDaoEntity.getMsgId());
                            map.put("groupId", groupId);
                            ((ChatPresenter) p).requestWithdraw(map);
                        }
                    });
                    transpond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupwindow.dismiss();
                            checkMsgList.clear();
                            checkMsgList.add(messageDaoEntity);
                            Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                            CheckBean checkBean = new CheckBean();
                            checkBean.setCheckUserList(new ArrayList<>());
                            intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                            intent.putExtra("addUser", 1);
                            intent.putExtra("showGroup", true);
                            intent.putExtra("selectGroup", true);
                            intent.putExtra("showCon", false);
                            startActivityForResult(intent, 1855);
                        }
                    });
                    choice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkMsgList.clear();
                            bitmaps.clear();
                            choiceMsg = true;
                            checkMsg();
                            initInputView(oppositeType, 2);
                            popupwindow.dismiss();
                        }
                    });
                }
                return true;
            }
        });

        // Taps on row children: the resend icon, the avatar, the selection box, or the message
        // body, which is dispatched by dataType.
        msgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<MessageDaoEntity> data = adapter.getData();
                MessageDaoEntity messageDaoEntity = (MessageDaoEntity) adapter.getData().get(position);
                if (view.getId() == R.id.msg_status_iv) {
                    // Confirming hands the message to CallBackUtils.reSend with the current
                    // target, chat type and senderBean.
                    new AlertDialog.Builder(view.getContext()).setTitle("您要重发该消息吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CallBackUtils.reSend(messageDaoEntity, targetId, oppositeType, senderBean);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (view.getId() == R.id.avatar_iv) {
                    Bundle bundle = new Bundle();
                    bundle.putString("username", messageDaoEntity.getOppositeName());
                    bundle.putInt("userid", messageDaoEntity.getWhoSend());
                    bundle.putInt("from", 2);
                    startPage(bundle, UserDetailActivity.class);
                } else if (view.getId() == R.id.check_msg_ll || view.getId() == R.id.msg_check) {
                    // Toggle: a row already in checkMsgList, found by msgId, is removed together
                    // with the snapshot at the same index. Otherwise the sender's display name is
                    // written onto the row, nickname first and cnName otherwise, and the row and a
                    // snapshot of the tapped view are both appended.
                    boolean continu = false;
                    for (int i = 0; i < checkMsgList.size(); i++) {
                        if (checkMsgList.get(i).getMsgId().equals(messageDaoEntity.getMsgId())) {
                            checkMsgList.remove(i);
                            if (i < bitmaps.size()) {
                                bitmaps.remove(i);
                            }
                            continu = true;
                        }
                    }
                    if (!continu) {
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(messageDaoEntity.getWhoSend());
                        if (userInfoBean != null) {
                            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                                messageDaoEntity.setWhoSendName(userInfoBean.getNickName());
                            } else {
                                messageDaoEntity.setWhoSendName(userInfoBean.getCnName());
                            }
                        } else {
                            // An unknown sender is requested, except in chats of type 2 and 3; the
                            // row is still selected, without a sender name.
                            if (oppositeType != 3 && oppositeType != 2) {
                                CallBackUtils.requestOneUser(messageDaoEntity.getWhoSend());
                            }
                        }
                        checkMsgList.add(messageDaoEntity);
                        bitmaps.add(getBitmapFromView(view));
                    }
                    // Redraws the check boxes from checkMsgList.
                    checkMsg();
                } else {
                    Intent intent = new Intent();
                    switch (messageDaoEntity.getDataType()) {
                        case 0://文本
                            TextBean textBean = myGson.fromJson(messageDaoEntity.getMsg(), TextBean.class);
                            // A tap on the quote box of a plain text (textType 0) opens the whole
                            // quote thread by its parent id.
                            if (view.getId() == R.id.quote_ll && textBean.getTextType() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("optype", oppositeType);
                                bundle.putInt("targetId", targetId);
                                bundle.putString("notName", notName);
                                bundle.putString("groupName", groupName);
                                bundle.putString("parentId", textBean.getMessageDaoEntity().getParentMsgId());
                                startPage(bundle, MoreQuoteActivity.class);
                            }
                            if (textBean.getTextType() == 1) {   //网页链接
                                Bundle bundle = new Bundle();
                                bundle.putString("url", textBean.getWebUrl());
                                bundle.putString("title", textBean.getWebTitle());
                                bundle.putString("json", null);
                                startPage(bundle, WebViewActivity.class);
                            } else if (textBean.getTextType() == 3) { //查看流程详情

                                Bundle bundle = new Bundle();
                                bundle.putInt("taskId", textBean.getTaskId());
                                bundle.putInt("groupId", targetId);
                                bundle.putString("taskTitle", textBean.getTaskTitle());
                                startPage(bundle, GroupFlowDetailsActivity.class);

                            } else if (textBean.getTextType() == 4) {  //查看公告详情
                                Bundle bundle = new Bundle();
                                bundle.putInt("taskId", textBean.getTaskId());
                                bundle.putInt("groupId", targetId);
                                bundle.putString("taskTitle", textBean.getTaskTitle());
                                startPage(bundle, GroupAfficheDetailsActivity.class);
                            }
                            break;
                        case 1:  //音频
                            AudioBean audioBean = myGson.fromJson(messageDaoEntity.getMsg(), AudioBean.class);
                            // Plays from the stored path when that file exists; otherwise the
                            // audio is downloaded by file id and played once the download
                            // finishes.
                            if (fileIsExists(audioBean.getPath())) {
                                PlayAudio(audioBean.getAudioName(), view);
                            } else {
                                downloadFile(HttpImpl.FileUrl + audioBean.getFid(), audioBean.getAudioName(), view, messageDaoEntity.getMsgId());
                            }
                            break;
                        case 2:  //图片

                            // The preview gets every image message currently loaded, each as a
                            // local path when that file exists or as the server URL built from its
                            // file id. The start index is the image whose uid matches the tapped
                            // message; when several match, the last one wins, and 0 is used when
                            // none does.
                            List<Rect> imgRect = new ArrayList<>();
                            List<ImgBean> urlList = new ArrayList<>();
                            ArrayList<Object> urlS = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getDataType() == 2) {
                                    imgRect.add(JMatrixUtil.getDrawableBoundsInView((ImageView) view.findViewById(R.id.msg_img)));
                                    urlList.add(myGson.fromJson(data.get(i).getMsg(), ImgBean.class));
                                }
                            }

                            for (int i = 0; i < urlList.size(); i++) {
                                if (fileIsExists(urlList.get(i).getImgUrl())) {
                                    //本地已存在
                                    urlS.add(urlList.get(i).getImgUrl());
                                } else {
                                    //本地不存在
                                    urlS.add(HttpImpl.FileUrl + urlList.get(i).getImgFileId());
                                }
                            }

                            int index = 0;
                            ImgBean chat = myGson.fromJson(messageDaoEntity.getMsg(), ImgBean.class);
                            for (int j = 0; j < urlList.size(); j++) {
                                if (urlList.get(j).getUid().equals(chat.getUid())) {
                                    index = j;
                                }
                            }
                            MyImagePreview.getInstance().setContext(ChatActivity.this).setIndex(index)//点击第几张
                                    .setZoomTransitionDuration(400).setImageList(urlS)
                                    .setEnableDragClose(true).setLoadStrategy(MyImagePreview.LoadStrategy.AlwaysOrigin)
                                    .start();
                            break;
                        case 3:  //视频
                            VideoBean videoBean = myGson.fromJson(messageDaoEntity.getMsg(), VideoBean.class);
                            Bundle videoBundle = new Bundle();
                            // A local file plays by its path; otherwise GsyActivity receives the
                            // file ids of the video and of its thumbnail.
                            if (fileIsExists(videoBean.getVideoUrl())) {
                                videoBundle.putString("url", videoBean.getVideoUrl());
                                videoBundle.putString("thumbUrl", videoBean.getVideoThumbUrl());
                                videoBundle.putString("name", videoBean.getVideoName());
                                Log.i(TAG, "onItemChildClick: " + videoBean.getVideoName());
                                startPage(videoBundle, GsyActivity.class);
                            } else {
                                videoBundle.putString("fid", videoBean.getVideoFid());
                                videoBundle.putString("thumbFid", videoBean.getVideoThumbFId());
                                videoBundle.putString("name", videoBean.getVideoName());
                                startPage(videoBundle, GsyActivity.class);
                            }
                            break;
                        case 6:  //地图
                            LocationBean locationBean = myGson.fromJson(messageDaoEntity.getMsg(), LocationBean.class);
                            Bundle locBundle = new Bundle();
                            locBundle.putInt("id", targetId);
                            locBundle.putDouble("lat", locationBean.getLatitude());
                            locBundle.putDouble("lng", locationBean.getLongitude());
                            startPage(locBundle, ChatNavigationActivity.class);
                            break;
                        case 5: //oa通知

                            Map<String, Object> map = new HashMap<>();
                            if (messageDaoEntity.getMsg() != null) {

                                // The OA message is looked up in the local examine table by its
                                // id; when no row is stored, the tap does nothing.
                                OaBackEntity backEntity = myGson.fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                                ExamineBean examineBean = CallBackUtils.loadOneExamine(backEntity.getId());
                                LogUtils.json(examineBean);
                                if (examineBean != null) {
                                    map.put("taskId", examineBean.getTaskId());    //请求参数
                                    switch (view.getId()) {
                                        // Approve and reject send result 1 and 2 for the stored
                                        // taskId; on "Success", refreshView updates the status and
                                        // fetches the OA list again.
                                        case R.id.examine_yes:    //同意
                                            map.put("result", 1);
                                            ((ChatPresenter) p).requestTaskAudit(map);
                                            break;
                                        case R.id.examine_no:     //拒绝
                                            map.put("result", 2);
                                            ((ChatPresenter) p).requestTaskAudit(map);
                                            break;
                                        case R.id.go_dispose:    //去处理
                                        case R.id.bubble_rl:
                                            OaIdClass oaIdClass = new OaIdClass();
                                            oaIdClass.setId(examineBean.getExamineId());
                                            oaIdClass.setCode(examineBean.getCode());
                                            Bundle webBundle = new Bundle();
                                            // Opens the app drawer page for the current user.
                                            // formChat is true only while the examine still has a
                                            // taskId, which updateExamine keeps only for status 1.
                                            webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                            webBundle.putString("title", examineBean.getTitle());
                                            webBundle.putString("json", myGson.toJson(oaIdClass));
                                            if (examineBean.getTaskId() == null) {
                                                webBundle.putBoolean("formChat", false);
                                            } else {
                                                webBundle.putBoolean("formChat", true);
                                            }
                                            webBundle.putString("id", examineBean.getCode());
                                            startPage(webBundle, WebViewActivity.class);
                                            break;
                                        default:
                                            break;

                                    }
                                }

                            }
                            break;
                        case 4:  //文件
                            FileBean file = myGson.fromJson(messageDaoEntity.getMsg(), FileBean.class);
                            LogUtils.json(file);
                            try {
                                // openFile takes the db FileBean, so the message's file id, name
                                // and local path are copied into one.
                                com.jaldelia.jaldelia.db.FileBean fileBean = new com.jaldelia.jaldelia.db.FileBean();
                                fileBean.setFileUrl(file.getFileFid());
                                fileBean.setFileName(file.getFileName());
                                fileBean.setFilePath(file.getFileUrl());
                                // The type is the text after the last dot, after quotes are
                                // removed. For example, "report.pdf" and "a.b.pdf" both give
                                // "pdf". A name with no dot throws
                                // ArrayIndexOutOfBoundsException, and a null name throws
                                // NullPointerException; both are reported by toast.
                                String[] nameParts = file.getFileName().replace("\"", "").split("\\.");
                                fileBean.setFileType(nameParts[Math.max(1, nameParts.length - 1)]);
                                OtherFileUtils.openFile(fileBean, view.getContext());
                            } catch (NullPointerException e) {
                                ToastUtils.showMsg("必要参数为空");
                            } catch (ArrayIndexOutOfBoundsException e) {
                                ToastUtils.showMsg("必要参数有误");
                            }

                            break;

                        case 20: //信息约定

                            DingBean dingBean = myGson.fromJson(messageDaoEntity.getMsg(), DingBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("taskId", dingBean.getTaskId());
                            startPage(bundle, DingInfoActivity.class);

                            break;
                        case 11:

                            // Answers a group join request. Tapping any other child of this row
                            // sends the request without a status.
                            GroupNewUserEntity groupNewUserEntity = myGson.fromJson(messageDaoEntity.getMsg(), GroupNewUserEntity.class);
                            Map<String, Object> confirmMap = new HashMap<>();
                            confirmMap.put("groupId", groupNewUserEntity.getGroupId() + "");
                            confirmMap.put("msgId", messageDaoEntity.getMsgId() + "");
                            confirmMap.put("user", groupNewUserEntity.getUser());
                            if (view.getId() == R.id.invite_yes) {
                                confirmMap.put("status", 1);
                            } else if (view.getId() == R.id.invite_no) {
                                confirmMap.put("status", 2);
                            }
                            ((ChatPresenter) p).confirmAdd(confirmMap);
                            break;

                            case 12: //聊天记录转发

                                // The raw message JSON is handed to MessageActivityActivity to
                                // show the merged record.
                                TransmitBean transmitBean = new Gson().fromJson(messageDaoEntity.getMsg(), TransmitBean.class);
                                Bundle transBundle = new Bundle();
                                transBundle.putString("msgEntity",messageDaoEntity.getMsg());
                                startPage(transBundle, MessageActivityActivity.class);
                                break;

                        case 13:
                             // Only the task's creator finishes it through flow_send; for anyone
                             // else the same button attaches the task to the next text, shown in
                             // the quote bar.
                             GroupFlowBean task = new Gson().fromJson(messageDaoEntity.getMsg(),GroupFlowBean.class);
                               if(view.getId()==R.id.flow_send){
                                  //完结流程
                                   if( task.getCreatedBy()==SpUtils.readIntData("userId")){
                                       Map<String, Object> params = new HashMap<>();
                                       params.put("id", task.getFlowId());
                                       params.put("groupId", targetId);
                                       ((ChatPresenter) p).requestFinishFlow(params);
                                   }
                                   else {
                                       //发送
                                       msgFlowBean=new GroupFlowBean();
                                       quoteEntity=null;
                                       msgFlowBean.setFlowId(task.getFlowId());
                                       msgFlowBean.setTaskName(task.getTaskName());
                                       ekBar.getQuoteLl().setVisibility(View.VISIBLE);
                                       ekBar.getQuoteTv().setText("群任务:"+task.getTaskName());
                                   }
                               }
                               else {
                                   //查看流程详情
                                   Bundle flowDetailBundle = new Bundle();

                                   flowDetailBundle.putInt("taskId", task.getFlowId());
                                   flowDetailBundle.putInt("groupId", targetId);
                                   flowDetailBundle.putString("taskTitle", task.getTaskName());
                                   startPage(flowDetailBundle, GroupFlowDetailsActivity.class);
                               }

                            break;
                        case 14: //查看公告详情
                            AfficheBean affiche = new Gson().fromJson(messageDaoEntity.getMsg(), AfficheBean.class);
                            Bundle afficheBundle = new Bundle();
                            afficheBundle.putInt("taskId", affiche.getAfficheId());
                            afficheBundle.putInt("groupId", targetId);
                            afficheBundle.putString("taskTitle", affiche.getAfficheTitle());
                            startPage(afficheBundle, GroupAfficheDetailsActivity.class);
                            break;

                            case 16:   //OA评论

                                // The comment message's id keys the local examine lookup; without
                                // a stored examine nothing opens.
                                ExamineBean examineBean = CallBackUtils.loadOneExamine(myGson.fromJson(messageDaoEntity.getMsg(),
                                        ExamineCommentBean.class).getId());
                                if(examineBean!=null){
                                    OaIdClass oaIdClass = new OaIdClass();
                                    oaIdClass.setId(examineBean.getExamineId());
                                    oaIdClass.setCode(examineBean.getCode());
                                    String json2 = new Gson().toJson(oaIdClass);
                                    Bundle webBundle = new Bundle();
                                    try {
                                        webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));
                                        webBundle.putString("title", examineBean.getTitle());
                                        webBundle.putString("json", json2);
                                        if (examineBean.getTaskId() == null) {
                                            webBundle.putBoolean("formChat", false);
                                        } else {
                                            webBundle.putBoolean("formChat", true);
                                        }
                                        webBundle.putString("id", examineBean.getCode());
                                        startPage(webBundle, WebViewActivity.class);
                                    }catch (NullPointerException e){

                                    }
                                }

                                  break;

                            case 17:    //OA 消息@
                                // Unlike the comment case, json pairs the stored examine's code
                                // with the mention message's own id, and formChat is always true.
                                ExamineCommentBean examineMsgBean = new Gson().fromJson(messageDaoEntity.getMsg(), ExamineCommentBean.class);

                                ExamineBean examineMsg = CallBackUtils.loadOneExamine(myGson.fromJson(messageDaoEntity.getMsg(),
                                        ExamineCommentBean.class).getId());
                                OaIdClass idClass = new OaIdClass();
                                if(examineMsg!=null){
                                    idClass.setCode(examineMsg.getCode());
                                    idClass.setId(examineMsgBean.getId());

                                    Bundle msgAtBundle = new Bundle();
                                    msgAtBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));
                                    msgAtBundle.putString("title", examineMsgBean.getTitle());
                                    msgAtBundle.putString("json", myGson.toJson(idClass));
                                    msgAtBundle.putBoolean("formChat", true);
                                    msgAtBundle.putString("id", examineMsg.getCode());
                                    startPage(msgAtBundle, WebViewActivity.class);
                                }


                                break;

                            case 18:   //oa流程阶段详情

                                // Only the code goes into json, so the page gets no examine id.
                                TimerBean timerBean = myGson.fromJson(messageDaoEntity.getMsg(), TimerBean.class);
                                OaIdClass oaIdClass = new OaIdClass();
                                oaIdClass.setCode(timerBean.getCode());

                                String json = new Gson().toJson(oaIdClass);
                                Bundle timerBundle = new Bundle();
                                try {
                                    timerBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                    timerBundle.putString("title", timerBean.getTitle());
                                    timerBundle.putString("json", json);
                                    timerBundle.putBoolean("formChat", true);

                                    startPage(timerBundle, WebViewActivity.class);
                                }catch (NullPointerException e) {

                                }
                                break;

                        default:
                            break;
                    }
                }
            }
        });


        // Pull-down loads older history through onRefresh, while pull-up only closes itself in
        // onLoadMore; over-scroll dragging is turned off.
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadMore(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);//加载头布局
        classicsHeader.setEnableLastTime(false);//不启用刷新的时间
        classicsHeader.setLastUpdateText("加载更多");
        refresh.setRefreshHeader(classicsHeader);
        refresh.setRefreshFooter(new ClassicsFooter(this));
        refresh.setOnRefreshLoadMoreListener(this);
        refresh.setEnableOverScrollDrag(false);
        showMenu = (ImageView) findViewById(R.id.show_menu);
        showMenu.setVisibility(View.VISIBLE);
        // Opens chat settings for the type read at creation: ChatSingleActivity for one-to-one
        // chats, ChatGroupActivity for groups under request 1040, whose result 1050 closes this
        // screen. Type 2 does nothing here.
        showMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("userid", targetId);
                    startPage(bundle, ChatSingleActivity.class);
                } else if (finalType == 1) {
                    Intent intent = new Intent(view.getContext(), ChatGroupActivity.class);
                    intent.putExtra("id", targetId);
                    startActivityForResult(intent, 1040);
                }
            }
        });

        ekBar.getQuoteCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ekBar.getQuoteLl().setVisibility(View.GONE);
                quoteEntity = null;
                msgFlowBean = null;
            }
        });

        ekBar.getEtChat().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Backspace right after a finished mention removes the whole "@name " at once; for
                // example "hi @Ann " becomes "hi ". Returning true keeps the normal one-character
                // delete from also running.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    String content = ekBar.getEtChat().getText().toString();
                    int index = content.lastIndexOf("@");
                    //最后一位是空格  有@符合
                    if (content.endsWith(" ") && index > -1){
                        //删除@和空格
                        content = subRemind(content);
                        ekBar.getEtChat().setText(content);
                        ekBar.getEtChat().setSelection(ekBar.getEtChat().length());
                        return true;
                    }
                }
                return false;
            }
        });
        LinearLayout transmitLl = ekBar.findViewById(R.id.transmit_ll);
        LinearLayout deleteLl = ekBar.findViewById(R.id.delete_ll);
        LinearLayout collectLl = ekBar.findViewById(R.id.collect_ll);
        LinearLayout cancelLl = ekBar.findViewById(R.id.cancel_ll);
        // Forwarding from multi-select needs at least one selected row. The picker answers on
        // request 1854, where a user pick (1040) or a group pick (1545) asks whether to forward
        // one by one or merged.
        transmitLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkMsgList.size() > 0) {
                    Intent intent = new Intent(v.getContext(), AddPersonActivity.class);
                    CheckBean checkBean = new CheckBean();
                    checkBean.setCheckUserList(new ArrayList<>());
                    intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                    intent.putExtra("addUser", 1);
                    intent.putExtra("showGroup", true);
                    intent.putExtra("selectGroup", true);
                    intent.putExtra("showCon", false);
                    startActivityForResult(intent, 1854);
                }
            }
        });
        deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        collectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Leaves multi-select: every row's check box is hidden and the bottom bar closes.
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceMsg = false;
                checkMsg();
                ekBar.hideChoiceLl();
            }
        });
        //Flow滑动栏
        slidingMenu = findViewById(R.id.slidingMenu);
        chatFlowRv = findViewById(R.id.chat_flow_rv);
        flowMore = findViewById(R.id.flow_more);
        topLl = findViewById(R.id.top_ll);

        menuHandle = findViewById(R.id.menu_handle);
        // Only the finished switch matters: startAnimal turns the handle to match the open state.
        slidingMenu.setOnSwitchListener(new SlidingMenuVertical.OnSwitchListener() {
            @Override
            public void onSwitching(boolean isOpen, int content, int top, int bottom) {
                //切换时实时监听
                Log.i(TAG, "onSwitching: ");
            }

            @Override
            public void onSwitched(boolean isOpen) {
                //切换完成后，isOpen 记录是打开还是关闭状态
                Log.i(TAG, "onSwitched: ");
                startAnimal(isOpen);
            }
        });
        slidingMenu.setVisibility(View.GONE);
        // Touches on the handle are passed to the panel so it follows the finger; returning true
        // consumes them.
        menuHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingMenu.handTouch(event);
                return true;
            }
        });
        menuHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: slidingMenu ");
                slidingMenu.open(!slidingMenu.isOpened());
            }
        });
        // The panel adapter gets targetId as well as the items.
        chatFlowAdapter=new ChatFlowAdapter(chatFlowEntities,targetId);
        View inflate = LayoutInflater.from(this).inflate(R.layout.chat_flow_foot,null);
        TextView footMore = inflate.findViewById(R.id.chat_flow_more);
        footMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer opens the full list: the OA details screen with process type 21
                // filtered to the chat partner for one-to-one chats, or the group flow list for
                // groups.
                if(oppositeType==0){
                    Intent intent = new Intent(v.getContext(), OaActivity_Details.class);
                    intent.putExtra("oaProcessType",21);
                    intent.putExtra("type",1);
                    intent.putExtra("userId",targetId);
                    startActivity(intent);
                }else {
                    //群流程
                    Bundle flowListBundle = new Bundle();
                    flowListBundle.putString("groupId",targetId+"");
                    startPage(flowListBundle,GroupFlowListActivity.class);
                }
            }
        });
        chatFlowAdapter.addFooterView(inflate);
        chatFlowRv.setAdapter(chatFlowAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setStackFromEnd(true);
        chatFlowRv.setLayoutManager(llm);
        chatFlowRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Panel item clicks, dispatched by the item's type: 0 an OA task, 1 a group flow, 3 an
        // affiche.
        chatFlowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatFlowEntity flowEntity = (ChatFlowEntity) adapter.getData().get(position);
                switch (flowEntity.getType()){
                    case 0:
                        OAItemEntity.DataBeanX.DataBean dataBean = myGson.fromJson(flowEntity.getItem(), OAItemEntity.DataBeanX.DataBean.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("taskId", dataBean.getTaskId());
                        switch (view.getId()) {
                            case R.id.flow_yes:    //同意
                                map.put("result", 1);
                                ((ChatPresenter) p).requestTaskAudit(map);
                                break;
                            case R.id.flow_no:     //拒绝
                                map.put("result", 2);
                                ((ChatPresenter) p).requestTaskAudit(map);
                                break;
                            case R.id.go_dispose:    //去处理
                            case R.id.flow_item_layout:
                                // The OA list item is sent whole as the json extra, with its id
                                // copied into examineId first.
                                dataBean.setExamineId(dataBean.getId());
                                String json = myGson.toJson(dataBean);
                                Bundle webBundle = new Bundle();
                                webBundle.putString("url", HttpImpl.WebUrl + "appdrawer?id=" + SpUtils.readIntData("userId"));

                                webBundle.putString("title", dataBean.getTitle());
                                webBundle.putString("json", json);
                                if (dataBean.getTaskId() == null) {
                                    webBundle.putBoolean("formChat", false);
                                } else {
                                    webBundle.putBoolean("formChat", true);
                                }
                                webBundle.putString("id", dataBean.getCodeX());
                                startPage(webBundle, WebViewActivity.class);
                                break;
                            default:
                                break;

                        }
                        break;
                    case 1:
                        GroupFlowListEntity.DataBeanX.DataBean groupFlowBean = new Gson().fromJson(flowEntity.getItem(), GroupFlowListEntity.DataBeanX.DataBean.class);
                        //查看流程详情
                        Bundle flowDetailBundle = new Bundle();
                        flowDetailBundle.putInt("taskId", groupFlowBean.getId());
                        flowDetailBundle.putInt("groupId", targetId);
                        flowDetailBundle.putString("taskTitle", groupFlowBean.getTaskName());
                        startPage(flowDetailBundle, GroupFlowDetailsActivity.class);
                        break;
                    case 3:
                        GroupAfficheEntity groupAfficheEntity = new Gson().fromJson(flowEntity.getItem(), GroupAfficheEntity.class);
                        // Confirms receipt of the affiche: the current user's entry in otherConfig
                        // is marked checked, needConfirm is set and the config is saved. The
                        // loading dialog stays until the refetched group flow list reaches
                        // refreshView, which hides it.
                        if(view.getId()==R.id.receive_ll){
                            showDialog();
                            Map<String, Object> params = new HashMap<>();
                            params.put("id",groupAfficheEntity.getId());
                            for (int i = 0; i < groupAfficheEntity.getOtherConfig().getGrideBeans().size(); i++) {
                                if (groupAfficheEntity.getOtherConfig().getGrideBeans().get(i).getUserId() == SpUtils.readIntData("userId")) {
                                    groupAfficheEntity.getOtherConfig().getGrideBeans().get(i).setCheckEd(true);
                                }
                            }
                            groupAfficheEntity.getOtherConfig().setNeedConfirm(true);
                            params.put("otherConfig",groupAfficheEntity.getOtherConfig());
                            ((ChatPresenter) p).requestUpdateAffiche(params);
                        }
                        else {
                            //查看公告详情
                            Bundle groupAfficheBundle = new Bundle();
                            groupAfficheBundle.putInt("taskId", groupAfficheEntity.getId());
                            groupAfficheBundle.putInt("groupId", targetId);
                            groupAfficheBundle.putString("taskTitle",groupAfficheEntity.getTaskName());
                            startPage(groupAfficheBundle, GroupAfficheDetailsActivity.class);
                        }
                        break;
                }
            }
        }
        );

        // One-to-one chats show the partner's post under the title when the partner is stored
        // locally.
        toolbarTitleLite=findViewById(R.id.toolbar_title_lite);
        if(oppositeType==0){
            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(targetId);
            if(userInfoBean!=null){
                toolbarTitleLite.setText(userInfoBean.getPost());
            }
        }

        Log.i(TAG, "initView: 2");
    }


    /**
     * Bubble-sorts chatFlowEntities by time, oldest first, e.g. times 30, 10, 20 become 10, 20,
     * 30, then scrolls the panel to its last item, the latest.
     */
    public void flowSoft(){
        for (int j = 0; j < chatFlowEntities.size(); j++) {
            for (int i = 0; i < chatFlowEntities.size() - j - 1; i++) {
                if (chatFlowEntities.get(i).getTime() > chatFlowEntities.get(i + 1).getTime()) {
                    ChatFlowEntity temp = chatFlowEntities.get(i);
                    chatFlowEntities.set(i,chatFlowEntities.get((i + 1)));
                    chatFlowEntities.set(i + 1, temp);
                }
            }
        }
        chatFlowAdapter.notifyDataSetChanged();
        chatFlowRv.scrollToPosition(chatFlowAdapter.getData().size() - 1);//recyclerview自动滑动至聊天最低端
    }

    /**
     * Rotates the handle about its X axis to -180 over one second when the panel opens, and back
     * to 0 over half a second when it closes; a repeated state does nothing.
     */
    private void startAnimal(boolean status) {
        if (this.oldStatus != status) {
            this.oldStatus = status;
            if (status) {
                AnimatorSet rotate = new AnimatorSet();
                rotate.playTogether(ObjectAnimator.ofFloat(menuHandle, "rotationX", 0, -180));
                rotate.setDuration(1000).start();
            } else {
                AnimatorSet rotate = new AnimatorSet();
                rotate.playTogether(ObjectAnimator.ofFloat(menuHandle, "rotationX", 0, 0));
                rotate.setDuration(500).start();
            }
        } else {
            this.oldStatus = status;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: "+event);
        if (choiceMsg){
            choiceMsg = false;
            checkMsg();
            ekBar.hideChoiceLl();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private String subRemind(String s) {
        int startIndex = s.lastIndexOf("@");
        int endIndex = s.lastIndexOf(" ");
        if (startIndex != -1 && endIndex != -1) {
            String name = s.substring(startIndex + 1, endIndex);
            for (int i = 0; i < remindMsgList.size(); i++) {
                // A mention from the avatar is stored with its "@", one from the picker without.
                if (remindMsgList.get(i).getUserName().equals(name) || remindMsgList.get(i).getUserName().equals("@" + name)) {
                    remindMsgList.remove(i);
                }
            }
            s = s.substring(0, startIndex) + s.substring(endIndex + 1, s.length());
        }
        return s;
    }

    /**
     * Cuts s from the first a through the first b after it, keeping the last character of b; for s
     * = "x[ab]y", a = "[" and b = "]" the result is "x]y". When either marker is missing, s comes
     * back unchanged.
     */
    private String subRangeString(String s, String a, String b) {
        String str = s;
        int startIndex = str.indexOf(a);
        if (startIndex != -1) {
            int endIndex = str.indexOf(b, startIndex);
            if (endIndex != -1) {
                str = s.substring(0, startIndex) + s.substring(endIndex + b.length() - 1, s.length());
            }
        }
        return str;
    }

    /**
     * False for a missing file and for a null path, because new File(null) throws a
     * NullPointerException, which is caught here.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f=new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Plays the voice file found by its file name through ValueUtil. When the row's audio icon has
     * an AnimationDrawable background, it animates while playing and returns to frame 0 on stop or
     * completion.
     */
    private void PlayAudio(String fileName, View view) {
        ImageView ivAudio = view.findViewById(R.id.audio_iv);
        audioPlayManager.startPlay(this, Uri.parse(ValueUtil.findVoiceLocalPathWithFileName(this,fileName)), new IAudioPlayListener() {
            @Override
            public void onStart(Uri uri) {
                if (ivAudio != null && ivAudio.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivAudio.getBackground();
                    animationDrawable.start();
                }
            }
            @Override
            public void onStop(Uri uri) {
                if (ivAudio != null && ivAudio.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivAudio.getBackground();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
            @Override
            public void onComplete(Uri uri) {
                if (ivAudio != null && ivAudio.getBackground() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivAudio.getBackground();
                    animationDrawable.stop();
                    animationDrawable.selectDrawable(0);
                }
            }
        });
    }

    /**
     * Downloads a voice file with OkHttp on a background thread, sending the stored token as
     * Authorization. The body is written into the app's files directory under fileName, the stored
     * message path is updated through CallBackUtils.updatePath, and playback starts on the main
     * thread. A failed request or a non-2xx reply ends silently.
     */
    private void downloadFile(final String url, final String fileName, final View view,String msgId) {
        long l = System.currentTimeMillis();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", SpUtils.readData("token_key"))
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // A non-2xx reply closes the response and leaves the message unplayed.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    String path = ChatActivity.this.getFilesDir().getAbsolutePath();
                    File file = new File(path, fileName);
                    // A file name that would resolve outside the files directory, such as "../x",
                    // is refused before anything is written.
                    if (!isInsideDirectory(new File(path), file)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    sink.close();
                    // Records the local path on the stored message, so the next tap plays it
                    // without downloading.
                    CallBackUtils.updatePath(file.getAbsolutePath(),targetId,oppositeType,
                            fileName,msgId,msgSubCode);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PlayAudio(fileName,view);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (sink != null) {
                        sink.close();
                    }
                }
            }
        });
    }

    /**
     * Compares canonical paths, with a trailing separator added to the base so a sibling such as
     * ".../files2" does not pass for ".../files". For base "/data/app/files" and name "../a", the
     * file resolves to "/data/app/a" and the result is false.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Inflates a new long-press menu and stores its action views in the shared fields, so each
     * long-press binds its handlers to fresh views. Touching the menu's own content dismisses it
     * and sets popupwindow to null.
     */
    public void initmPopupWindowView() {
        long_view = getLayoutInflater().inflate(R.layout.chat_pop, null, false);
        quote = long_view.findViewById(R.id.quote);
        withdraw = long_view.findViewById(R.id.withdraw);
        transpond = long_view.findViewById(R.id.transpond);
        copyText = long_view.findViewById(R.id.copy);
        choice = long_view.findViewById(R.id.choice);
        ding = long_view.findViewById(R.id.ding);
        popupwindow = new PopupWindow(long_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setOutsideTouchable(true);
        // Returns false, so the touch is not consumed after the menu closes.
        long_view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Builds mDatas from the stored group's members, skipping the current user. A member stored
     * locally becomes a GrideBean with a server photo URL, or the generated initial avatar when
     * the photo is empty, and the nickname or else cnName; an unknown member is requested and left
     * out.
     */
    public void initRemindDate() {
        mDatas = new ArrayList<>();
        GroupBean groupBean = CallBackUtils.loadGroup(targetId);
        List<GroupUserDaoEntity> groupUserBeans = new ArrayList<>();
        if (groupBean != null) {
            groupUserBeans = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());
            for (int i = 0; i < groupUserBeans.size(); i++) {
                if (!(groupUserBeans.get(i).getId() == SpUtils.readIntData("userId"))){
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupUserBeans.get(i).getId());
                    if (userInfoBean != null) {
                        GrideBean grideBean = new GrideBean();
                        grideBean.setUserId(userInfoBean.getUserId());
                        grideBean.setRole(groupUserBeans.get(i).getRole());
                        if (userInfoBean.getPhoto() == null || userInfoBean.getPhoto().equals("")){
                            grideBean.setUsl(userInfoBean.getInitialHead());
                        }else {
                            grideBean.setUsl(HttpImpl.FileUrl + userInfoBean.getPhoto());
                        }
                        if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")){
                            grideBean.setName(userInfoBean.getCnName());
                        }else {
                            grideBean.setName(userInfoBean.getNickName());
                        }
                        mDatas.add(grideBean);
                    } else {
                        CallBackUtils.requestOneUser(groupUserBeans.get(i).getId());
                    }
                }
            }
        }
        GrideBean grideBean = new GrideBean();
        // runOnUiThread runs the action at once when called on the main thread, so userAdapter is
        // ready for initRemindPopupWindowView, which uses it right after this call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAdapter = new UserAdapter(mDatas);
                userAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the bottom mention picker over the group members. Tapping a member, or the everyone
     * row, stages a single mention, closes the picker and appends it to the input through
     * addRemind.
     */
    public void initRemindPopupWindowView() {
        remindShowCheck = false;
        remindUserView = getLayoutInflater().inflate(R.layout.remind_user_view, null, false);
        initRemindDate();
        closePop = remindUserView.findViewById(R.id.close_pop);
        moreChoice = remindUserView.findViewById(R.id.more_choice);
        processIv = remindUserView.findViewById(R.id.process_iv);
        editRemindUser = remindUserView.findViewById(R.id.edit_remind_user);
        remindRv = remindUserView.findViewById(R.id.remind_rv);
        remindIndexBar = remindUserView.findViewById(R.id.remind_indexBar);
        remindTvSideBarHint = remindUserView.findViewById(R.id.remind_tvSideBarHint);
        allUser = remindUserView.findViewById(R.id.all_user);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        remindRv.setLayoutManager(manager);
        remindRv.addItemDecoration(new TitleItemDecoration(this, mDatas));
        remindRv.addItemDecoration(new DividerItemDecoration(this, 1));
        remindRv.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        remindIndexBar.setmPressedShowTextView(remindTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(manager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(mDatas);
        // The height is half the display height plus 800 px; for example a 2000 px display gives
        // 1800 px.
        remindPop = new PopupWindow(remindUserView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.5) + 800);
        remindPop.setOutsideTouchable(true);
        //弹出动画
        remindPop.setAnimationStyle(R.style.main_menu_animStyle);
        //监听触屏事件
        remindUserView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (remindPop != null && remindPop.isShowing()) {
                    remindPop.dismiss();
                    remindPop = null;
                }
                return false;
            }
        });
        // A member mention is stored without an "@", under the member's user id with type 0.
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrideBean u = (GrideBean) adapter.getData().get(position);
                remindUserList.clear();
                remindUserList.add(new TextBean.RemindUser(u.getName(),u.getUserId(),0));
                remindPop.dismiss();
                showKeyBoard();
                addRemind();
            }
        });

        // The everyone mention uses user id 0 and type 1.
        allUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindUserList.clear();
                remindUserList.add(new TextBean.RemindUser("所有人",0,1));
                remindPop.dismiss();
                showKeyBoard();
                addRemind();
            }
        });

        // Flips remindShowCheck and rebuilds the member data.
        moreChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remindShowCheck){
                    remindShowCheck = false;
                }else {
                    remindShowCheck = true;
                }
                initRemindDate();

            }
        });
    }

    /**
     * Appends the first staged mention and a space to the input, moves the cursor to the end, and
     * records the mention in remindMsgList, which onSendBtnClick sends. remindUserList must hold
     * at least one entry.
     */
    public void addRemind() {
        String s = ekBar.getEtChat().getText().toString();//备注@所选人员
        ekBar.getEtChat().setText(s + remindUserList.get(0).getUserName() + " ");
        ekBar.getEtChat().setSelection(ekBar.getEtChat().length());
        remindMsgList.add(new TextBean.RemindUser(remindUserList.get(0).getUserName(),remindUserList.get(0).getUserId(),remindUserList.get(0).getType()));
    }

    // 选择框选项变化
    public void checkMsg() {
        // Each row gets showCheck from choiceMsg and is checked only when some selected message
        // has the same msgId; rows are matched by id, so a row loaded again after selection still
        // shows as checked.
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).setShowCheck(choiceMsg);
            boolean itemIsInList = false;
            for (int j = 0 ; j < checkMsgList.size(); j++){
                if (messageList.get(i).getMsgId().equals(checkMsgList.get(j).getMsgId())){
                    messageList.get(i).setCheckEd(true);
                    itemIsInList = true;
                }
            }
            messageList.get(i).setCheckEd(itemIsInList);
        }
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the Dagger chat component around this screen and injects its dependencies.
     */
    @Override
    public void inject(){
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build()
                .injectChat(this);
    }

    /**
     * Resolves the current user's display name, fetches the partner or group when it is not
     * stored, builds senderBean, and registers the callbacks CallBackUtils uses to make this
     * screen reload. Then it loads the newest page or the page around the searched message,
     * requests the sliding panel contents and checks for OA messages lacking details.
     */
    @Override
    public void initData() {
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        if (userInfoBean != null) {
            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                notName = userInfoBean.getNickName();
            } else {
                notName = userInfoBean.getCnName();
            }
        }
        if (oppositeType == 0) {
            if (CallBackUtils.loadOneUser(targetId) == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", targetId);
                params.put("updatedTime", 0L);
                ((ChatPresenter) p).requestOneUser(params);
            }
        } else if (oppositeType == 1) {
            Log.i(TAG, "initData: 1");
            GroupBean groupBean = CallBackUtils.loadGroup(targetId);
            if (groupBean != null) {
                groupName = groupBean.getName();
            }
            // A group stored without its members (as 我的群组 stores it) is asked for too.
            if (groupBean == null || groupBean.getGroupUser() == null) {
                Map<String, Object> params = new HashMap<>();
                params.put("groupId", "" + targetId);
                params.put("updatedTime", 0L);
                ((ChatPresenter) p).requestOneGroup(params);
            }
        } else if (oppositeType == 2) {
            toolbarTitle.setText("智能工作通知");
        }
        // Captures notName and groupName as they are now; a group fetched later does not change
        // the name in this sender.
        senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupName);//聊天的发送  人信息
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callBackUtils = new CallBackUtils();
        // Callbacks for CallBackUtils: UpdateMsg reloads the list, clearMsgEd reloads it after the
        // history is cleared, and remindUser opens the mention picker in group chats.
        chatInterface = new ChatInterface() {
            @Override
            public void UpdateMsg() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMsg();//加载消息
                        if (isForeground(ChatActivity.this)) {//当前界面在前台时发送已读同步
                            sendRead();
                            updateExamine();
                        }
                        if (oppositeType == 1) {//假如为群聊的情况。
                            try {
                                // The stored contact for this group says whether the user is still
                                // a member; if not, a toast appears and the input bar switches to
                                // mode 0. Any failure, including a missing contact row, is only
                                // printed.
                                ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession()
                                        .queryBuilder(ContactsBean.class).where(ContactsBeanDao.Properties.UserId.eq(targetId))
                                        .where(ContactsBeanDao.Properties.FromType.eq(oppositeType)).unique();
                                if (!contactsBean.getExistGroup()) {
                                    ToastUtils.showMsg("您已被移出群聊");
                                    initInputView(oppositeType, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                // Runs on the calling thread after the UI work is queued: each group member not
                // stored locally is requested, or the whole group when it or its member list is
                // missing.
                if (oppositeType == 1) {
                    GroupBean groupBean = CallBackUtils.loadGroup(targetId);
                    if (groupBean != null && groupBean.getGroupUser() != null) {
                        List<GroupUserDaoEntity> groupUserList = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
                        }.getType());
                        for (int i = 0; i < groupUserList.size(); i++) {
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupUserList.get(i).getId());
                            if (userInfoBean == null && oppositeType != 2 && oppositeType != 3) {//本地没有该群成员的信息，就需要去请求该用户的信息
                                Map<String, Object> params = new HashMap<>();
                                params.put("id", groupUserList.get(i).getId());
                                params.put("updatedTime", 0L);
                                ((ChatPresenter) p).requestOneUser(params);
                            }
                        }
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("groupId", "" + targetId);
                        params.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneGroup(params);
                    }
                }
            }

            @Override
            public void clearMsgEd() {
                loadMsg();
                ToastUtils.showMsg("清除聊天记录成功");
            }

            @Override
            public void remindUser() {//再这里进行群提醒
                if (oppositeType == 1) {
                    initRemindPopupWindowView();
                    remindPop.showAtLocation(ChatActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        };
        callBackUtils.setChatInterface(chatInterface);
        // Without a search id the newest page is shown; with one, loadMsg(String) shows the page
        // holding that message, and the list then scrolls to its row.
        if (searchId == null) {
            loadMsg();
            scrollToBottom();
        } else {
            loadMsg(searchId);//实现聊天历史定位，再加载消息，loadMsg内
            scrollToBottom(position);
        }

        //请求分页通知与工作流
        requestPageList();
        updateExamine();
    }

    /**
     * Fills the sliding panel: one-to-one chats fetch the first 10 OA items started by the partner
     * (an OAItemEntity reply), and groups fetch the first 10 group flows with searchType 3 (a
     * GroupFlowListEntity reply). Type 2 fetches nothing.
     */
    public void requestPageList() {
        Log.i(TAG, "requestPageList: ");
        if (oppositeType == 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            params.put("initiator", targetId);
            params.put("page", 1);
            params.put("size", 10);
            ((ChatPresenter) p).requestExamineList(params);
        } else if (oppositeType == 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("groupId", "" + targetId);
            params.put("page", 1);
            params.put("size", 10);
            params.put("searchType", 3);
            ((ChatPresenter) p).requestGroupFlowList(params);
        }
    }

    /**
     * Network failures show the shared network error dialog.
     */
    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    /**
     * Shows the pages of the snapshot that reach back to the message with msgId and sets position
     * to its row. When no message matches, messageList stays empty.
     */
    public void loadMsg(String msgId) {
        Log.i(TAG, "loadMsg: ");
        messageList.clear();
        msgAdapter.notifyDataSetChanged();
        if (oldMessageBean != null) {
            List<MessageDaoEntity> list = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsgId().equals(msgId)) {
                    // The list is shown from the start of the 20-message page, counted from the
                    // end, that holds the match, and loadPage names the next older page, e.g. 100
                    // stored and i = 44 give 3 pages shown from index 40, loadPage 4 and position 4.
                    int pages = (list.size() - i + 19) / 20;
                    loadPage = pages + 1;
                    int start = Math.max(1, list.size() - pages * 20 + 1);
                    position = i - (start - 1);
                    if (list.size() > 20) {
                        for (int j = start - 1; j < list.size(); j++) {
                            messageList.add(list.get(j));
                        }
                    } else {
                        messageList.addAll(list);
                    }
                    updateMsg();
                }
            }
        }
    }

    /**
     * Reads the stored history again on every call; the local oldMessageBean hides the field of
     * the same name, which keeps its snapshot.
     */
    public void downPageLoad(int pageNumber) {//下拉刷新的页码变化区域
        MessageBean oldMessageBean = CallBackUtils.loadMessage(targetId, oppositeType);
        if (oldMessageBean != null) {
            List<MessageDaoEntity> list = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            Log.i(TAG, "downPageLoad: " + loadPage);
            int thisLoadPage = list.size() / 20;
            int finalPosition = list.size() % 20;
            if (pageNumber <= thisLoadPage) {
                int start = list.size() + (pageNumber * 20);
                int end = list.size() + (pageNumber * 20) - 20 + 2;
                for (int j = start; j < end; j++) {
                    messageList.add(list.get(j));
                }
            } else if (pageNumber == (thisLoadPage + 1)) {
                if (finalPosition > 0) {
                    for (int j = finalPosition; j >= 0; j--) {
                        messageList.add(list.get(j));
                    }
                }
            }

            loadPage--;
        }
        partialRefresh();

    }

    /**
     * A notification for the same conversation keeps this screen as it is; for another target the
     * screen finishes and starts again with the new intent, so one instance shows one
     * conversation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent: ");
        int newTargetId = intent.getIntExtra("targetid", 0);
        if (targetId == newTargetId) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    private View getViewByPosition(int pos, ListView listView) {
        listView.getFirstVisiblePosition();
        listView.getChildCount();
        return null;
    }
    /**
     * Handles every reply the presenter delivers, dispatched on the entity's class: upload
     * results, withdraw, OA audit and detail results, join confirmations, the OA and group-flow
     * panel lists, group and user details, history pages and finished group flows.
     */
    @Override
    public void refreshView(BaseEntity entity) {
        if (entity instanceof UpLoadFileEntity) {
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) entity;
            //文件上传回调
            if (upLoadFileEntity.getData() != null) {
                // An image reply updates the first pending image with the same uuid.
                for (int i = 0; i < imgUids.size(); i++) {
                    if (upLoadFileEntity.getData().getUuid().equals(imgUids.get(i).getUid())) {
                        CallBackUtils.updateImgFid(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode,senderBean);
                        break;
                    }
                }
                // Every pending file with the matching uuid receives the server file id.
                for (int i = 0; i < fileUids.size(); i++) {
                    if (upLoadFileEntity.getData().getUuid().equals(fileUids.get(i).getUuid())) {
                        CallBackUtils.updateFileFid(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode, senderBean);
                    }
                }
                // The reply for the video file itself attaches its file id to the sent video
                // message.
                if (videoChat != null && upLoadFileEntity.getData().getUuid().equals(videoChat.getUuid())) {
                    CallBackUtils.updateVideo(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), videoChat.getUuid(), oppositeType, msgSubCode, senderBean);
                }
                if (audioUids != null && upLoadFileEntity.getData().getUuid().equals(audioUids.getUuid())) {
                    CallBackUtils.updateAudio(upLoadFileEntity.getData().getFid(), targetId, upLoadFileEntity.getData().getUuid(), oppositeType, msgSubCode,senderBean);
                }
                // A video is uploaded only after its thumbnail: this reply starts the upload held
                // in videoMap, whose own reply matches videoChat's video uuid above.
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
            // Only the exact message "Success" counts as a withdrawal; any other reply is shown as
            // a toast.
            if (withdrawEntity.msg.equals("Success")) {
                CallBackUtils.withdrawMsgId(withdrawEntity.getData().getMsgId(), targetId, oppositeType);
            } else {
                ToastUtils.showMsg(withdrawEntity.msg);
            }
        } else if (entity instanceof TaskAuditEntity) {
            //oa申请回调
            TaskAuditEntity o = (TaskAuditEntity) entity;
            // On success the taskId is cleared before the stored status is updated, and the OA
            // list is fetched again with 50 items per page.
            if (o.msg.equals("Success")) {
                o.getData().setTaskId(null);
                CallBackUtils.updateStatus(o);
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
                // New details are stored first, then the rows are redrawn so OA cards show the
                // updated state.
                if (o.getData() != null && o.getData().size() > 0) {
                    updateExamine(o.getData());
                }
                Log.i(TAG, "refreshView:ExamineDetailsEntity " );
                msgAdapter.notifyDataSetChanged();
            }
        }
        else if (entity instanceof ConfirmAddEntity) {
            // The join-request decision is stored through CallBackUtils.updateConfirm.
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
                // The first non-empty list shows and opens the panel and sorts it by start time;
                // later replies replace the items unsorted and leave the panel's open state alone.
                // An empty list hides the handle.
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
                // Integer.parseInt throws NumberFormatException if the server sends a non-numeric
                // group id.
                groupBean.setGroupId(Integer.parseInt(oneGroupEntity.getData().getGroupId()));
                if (oneGroupEntity.getData().getGroupUsers() != null) {
                    groupBean.setUserNum(oneGroupEntity.getData().getGroupUsers().size());
                    for (int i = 0; i < oneGroupEntity.getData().getGroupUsers().size(); i++) {
                        GroupUserDaoEntity userDaoEntity = new GroupUserDaoEntity();
                        userDaoEntity.setId(oneGroupEntity.getData().getGroupUsers().get(i).getId());
                        userDaoEntity.setRole(oneGroupEntity.getData().getGroupUsers().get(i).getRole());
                        // Members are stored with the server's nickName in the cnName field, one
                        // JSON string each.
                        userDaoEntity.setCnName(oneGroupEntity.getData().getGroupUsers().get(i).getNickName());
                        stringList.add(new Gson().toJson(userDaoEntity));
                    }
                }
                // A null groupConf makes Gson return null, which leaves needAllow unset.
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
            // The user row is stamped with the current time and this company id from SpUtils
            // "con_id".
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
            if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                // A 180 by 180 avatar built from the display name, nickname first and cnName
                // otherwise, is saved under the app's pictures directory and stored as
                // initialHead.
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
            // Ends the loading dialog that the affiche receipt started.
            hideDialog();
            GroupFlowListEntity groupFlowListEntity = (GroupFlowListEntity) entity;
            chatFlowEntities.clear();
            if (groupFlowListEntity != null && groupFlowListEntity.getData() != null && groupFlowListEntity.getData().getData() != null) {
                if (groupFlowListEntity.getData().getData().size() > 0) {
                    slidingMenu.setVisibility(View.VISIBLE);
                    chatFlowEntities.clear();
                    menuHandle.setVisibility(View.VISIBLE);
                    for (int i = 0; i < groupFlowListEntity.getData().getData().size(); i++) {
                        // Only items with status 1 go into the panel, each keeping its own type
                        // for the click handling.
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
            // With no open group flows, the panel and its handle are hidden.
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
            // After an affiche update the group flow list is fetched again, which also ends the
            // loading dialog.
            if("Success".equals(updateAfficheEntity.msg)){
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", targetId + "");
                map.put("page", 1);
                map.put("size", 10);
                map.put("searchType", 3);
                ((ChatPresenter) p).requestGroupFlowList(map);
            }

        } else if (entity instanceof MsgListEntity) {

            // Merges a server page of history into messageList and into the stored row. Each
            // server item becomes a MessageDaoEntity whose dataType is remapped for some
            // sub-codes, whose read flag follows the item's status, and which is marked as sent.
            MsgListEntity o = (MsgListEntity) entity;
            List<String> msgStrings = new ArrayList<>();
            if (o.getData() != null) {
                for (int i = 0; i < o.getData().size(); i++) {
                    MsgListEntity.DataBean item = ((MsgListEntity.DataBean) o.getData().get(i));
                    // Opening asks twice (loadMsg, then reloadMsg on resume), so a message that is
                    // shown already is skipped.
                    boolean shown = false;
                    for (MessageDaoEntity old : messageList) {
                        shown |= item.getMsgId().equals(old.getMsgId());
                    }
                    if (shown) {
                        continue;
                    }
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
                    // An OA message leaves a stored examine placeholder with only id and title, so
                    // updateExamine sees it lacks a code and fetches its details.
                    if (messageDaoEntity.getDataType() == 5) {
                        //插入审批详情
                        OaBackEntity oabackEntity = new Gson().fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                        ExamineBean examineBean = new ExamineBean();
                        examineBean.setExamineId(oabackEntity.getId());
                        examineBean.setTitle(oabackEntity.getTitle());
                        CallBackUtils.insetExamine(examineBean);
                    }
                    // Sub-codes map onto display types: 3006 to 11, 2003 to 17, 2005 to 16, 1016
                    // to 18 and 1017 to 19.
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
                    // Status 1 means unread and 2 read; any other status keeps the false passed to
                    // the constructor.
                    if (item.getStatus() == 1) {
                        messageDaoEntity.setRead(false);
                    } else if (item.getStatus() == 2) {
                        messageDaoEntity.setRead(true);
                    }
                    // Server messages are marked as sent, so no resend icon shows for them.
                    messageDaoEntity.setSendSuc(1);
                    msgStrings.add(0, new Gson().toJson(messageDaoEntity));
                    // Both lists take each item at index 0: the server sends newest first, so the
                    // batch ends up oldest first, ahead of anything loaded earlier.
                    messageList.add(0, messageDaoEntity);
                    //存储未读消息
                    if (!messageDaoEntity.isRead() && messageDaoEntity.getWhoSend() != SpUtils.readIntData("userId") && !messageDaoEntity.getMsgId().equals("")) {
                        msgIds.add(new MsgId(messageDaoEntity.getMsgId()));
                    }

                }
                updateExamine();

            }
            msgAdapter.setNewData(messageList);
            msgAdapter.notifyDataSetChanged();
            try {
                // Scrolls to the bottom only when every shown row came from this batch, as on the
                // first fetch for an empty chat.
                if (o.getData().size() == messageList.size()) {
                    //滚动到最下面
                    scrollToBottom();
                }
            } catch (NullPointerException e) {
            } catch (IndexOutOfBoundsException e) {
            }
            try {
                // The stored row is keyed by target, chat type, account and company.
                MessageBean unique = (MessageBean) MessageDaoManager.getInstance().getDaoSession().queryBuilder(MessageBean.class)
                        .where(MessageBeanDao.Properties.OppositeId.eq(targetId))
                        .where(MessageBeanDao.Properties.FromType.eq(oppositeType))
                        .where(MessageBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId")))
                        .where(MessageBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id")))
                        .unique();
                // First page for this conversation: a new row is inserted with the newest shown
                // message's id as lastMsgKey.
                if (unique == null) {
                    MessageBean messageBean = new MessageBean();
                    messageBean.setAccountId(SpUtils.readIntData("userId"));
                    messageBean.setAppCode(0);
                    messageBean.setFromType(oppositeType);
                    try {
                        messageBean.setLastMsgKey(messageList.get(messageList.size() - 1).getMsgId());
                    } catch (IndexOutOfBoundsException e) {
                    }
                    messageBean.setComId(SpUtils.readIntData("con_id"));
                    messageBean.setOppositeId(targetId);
                    messageBean.setMsg(msgStrings);
                    MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
                } else {
                    // Otherwise the batch is placed before the stored messages, which keeps the
                    // stored list oldest first.
                    List<String> msgs = unique.getMsg();
                    List<String> msgS = new ArrayList<>();
                    msgS.addAll(msgStrings);
                    msgS.addAll(msgs);
                    unique.setMsg(msgS);
                    MessageDaoManager.getInstance().getDaoSession().update(unique);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity instanceof FinishGroupFlowEntity) {
            // A finished group task is marked with status 2 in the stored row and in the shown
            // list.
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
                        List<MessageDaoEntity> messageDaoEntityList = new Gson().fromJson(unique.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                        }.getType());
                        for (int i = 0; i < messageDaoEntityList.size(); i++) {
                            if (messageDaoEntityList.get(i).getDataType() == 13) {
                                //完成事业群流程
                                GroupFlowBean groupFlowBean = myGson.fromJson(messageDaoEntityList.get(i).getMsg(), GroupFlowBean.class);
                                // The stored copy of the matching group flow is marked with status
                                // 2, like the in-memory copy below.
                                if (groupFlowBean.getFlowId() == (finishGroupFlowEntity.getData().getId())) {
                                    groupFlowBean.setStatus(2);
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
                    for (int i = 0; i < messageList.size(); i++) {
                        if (messageList.get(i).getDataType() == 13) {
                            //完成事业群流程
                            GroupFlowBean groupFlowBean = myGson.fromJson(messageList.get(i).getMsg(), GroupFlowBean.class);
                            if (groupFlowBean.getFlowId() == (finishGroupFlowEntity.getData().getId())) {
                                groupFlowBean.setStatus(2);
                                messageList.get(i).setMsg(new Gson().toJson(groupFlowBean));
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

    /**
     * Upserts each examine detail into the local examine table, keyed by examine id, account and
     * company. taskId is kept only while status is 1, so finished approvals lose their buttons.
     * Then updateExamine() redraws and asks again for any examine still lacking a code. An
     * exception stops the remaining items and is only printed.
     */
    public void updateExamine(List<ExamineDetailsEntity.DataBean> userEntity) {
        ExamineBean examineBean = null;
        try {

            for (int i = 0; i < userEntity.size(); i++) {
                ExamineDetailsEntity.DataBean bean = userEntity.get(i);
                examineBean = ExamineDaoManager.getInstance().getDaoSession().queryBuilder(ExamineBean.class).
                        where(ExamineBeanDao.Properties.ExamineId.eq(bean.getId())).
                        where(ExamineBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId"))).
                        where(ExamineBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id"))).unique();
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
                        // The value is turned into "true" or "false" through its string form;
                        // Boolean.parseBoolean gives true only for "true" in any case, so null or
                        // any other text gives "false".
                        bean1.setQuickApproval("" + Boolean.parseBoolean(bean.getQuickApproval() + ""));
                    } else {
                        bean1.setQuickApproval("false");
                    }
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
                    examineBean.setQuickApproval("" + Boolean.parseBoolean(bean.getQuickApproval() + ""));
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
            updateExamine();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends each file as its own dataType 4 message, addressed to the stored conversation's
     * opposite id, and reloads the list after each send.
     */
    protected void OnSendFile(List<FileBean> maps) {
        for (int f = 0; f < maps.size(); f++) {
            FileBean bean = maps.get(f);
            String max = myGson.toJson(bean);
            MessageDaoEntity entity = new MessageDaoEntity(0, false, 4, System.currentTimeMillis(), "", UUID.randomUUID().toString(), max, 0, oppositeHead, myHead, msgSubCode);
            MessageBean callMesssage = CallBackUtils.loadMessage(targetId, oppositeType);
            String str = entity.getMsg();
            ChatEntity.ReceiverBean r1 = new ChatEntity.ReceiverBean(callMesssage.getOppositeId(), SpUtils.readIntData("con_id"), oppositeType);
            ChatEntity.SenderBean b = new ChatEntity.SenderBean(SpUtils.readIntData("userId"), SpUtils.readIntData("con_id"), 0, notName, groupName);
            List<String> fileBean = new ArrayList<>();
            fileBean.add(str);
            ChatEntity entity1 = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), entity.getDataType(), "", UUID.randomUUID().toString(), r1, b, maps.get(f));
            entity1.setNotmessage(maps.get(f).getFileName());
            CallBackUtils.sendMessage(entity1);
            loadMsg();
        }
    }

    /**
     * Saves the thumbnail as JPEG at quality 100 to the app's pictures directory under fileName
     * plus "Thumb.jpg", and returns that path even when the bitmap is null and nothing was
     * written.
     */
    public File saveBitmapFile(Bitmap bitmap, String fileName) {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName + "Thumb.jpg");//将要保存图片的路径
        if (bitmap == null) {
            return file;
        }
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
     * Returns a representative frame of the video file, or null when the retriever cannot read it;
     * the retriever is released in every case.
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
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return b;
    }
    /**
     * Handles every picker and editor result. Each media or file send first uploads the file under
     * a fresh uuid, records that uuid for matching in refreshView, then sends the message at once
     * through CallBackUtils and reloads the list. Forward results send selected messages
     * elsewhere, and group task or affiche results post a card and refresh the panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: "+requestCode+resultCode);
        // Every upload from this screen passes code 15 with uploadType 2 and an empty fileId.
        Integer code = 15;
        // Results from PictureSelector: videos and images, possibly several at once.
        if (requestCode == 109 && resultCode != RESULT_CANCELED) {
            //选择或者拍摄回传的数据
            ArrayList<LocalMedia> selectLocalMedia = PictureSelector.obtainSelectorList(data);
            for (int i = 0; i < selectLocalMedia.size(); i++) {
                // Only the exact MIME type "video/mp4" is handled as video; everything else goes
                // down the image path.
                if (selectLocalMedia.get(i).getMimeType().equals("video/mp4")) {
                    // An original-quality video is sent uncompressed: the thumbnail upload starts
                    // now, and the video upload waits in videoMap until refreshView sees the
                    // thumbnail reply.
                    if (selectLocalMedia.get(i).isOriginal()) {
                        //原视频信息
                        videoBean = new VideoBean(selectLocalMedia.get(i).getRealPath(), selectLocalMedia.get(i).getSize(), "", selectLocalMedia.get(i).getWidth(), selectLocalMedia.get(i).getHeight(),
                                selectLocalMedia.get(i).getFileName(), "", "", 0, 0, "");
                        String uuid = UUID.randomUUID().toString();
                        String videoJson = myGson.toJson(videoBean);
                        File videoFile = new File(videoBean.getVideoUrl());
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
                        // The thumbnail is named after the video's file name.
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

                        // The MessageDaoEntity only supplies the dataType for the ChatEntity.
                        MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 3, System.currentTimeMillis(), "", uuid, videoJson, 0, oppositeHead, myHead, msgSubCode);
                        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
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
                        // with several videos they end up holding the last one to finish. Each
                        // compression runs on a thread of its own, and its result is sent from
                        // the main thread.
                        new Thread(() -> FFmpegCompressor.compressVideo(selectLocalMedia.get(finalI).getRealPath(), new FFmpegCompressor.CompressListener() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onSuccess(String outputPath) {
                                runOnUiThread(() -> {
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
                                });
                            }

                            @Override
                            public void onError(String message) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        })).start();
                    }
                } else {
                    //图片信息
                    String uuid = UUID.randomUUID().toString();
                    // The original file is uploaded, while the sent ImgBean points at the
                    // compressed path; imgUids keeps the uuid so the upload reply can attach the
                    // file id.
                    Map<String, Object> map = new HashMap<>();
                    File fileCompress = new File(selectLocalMedia.get(i).getRealPath());
                    String path = fileCompress.getPath();
                    map.put("uploadType", 2);
                    map.put("file", path);
                    map.put("fileId", "");
                    map.put("code", code);
                    map.put("uuid", uuid);
                    ((ChatPresenter) p).requestUpLoadFile(map);
                    imgUids.add(new ImgBean(selectLocalMedia.get(i).getHeight(), selectLocalMedia.get(i).getWidth(), selectLocalMedia.get(i).getFileName(), selectLocalMedia.get(i).getRealPath(), selectLocalMedia.get(i).getSize(), uuid));
                    ImgBean imgBean = new ImgBean();
                    imgBean.setFileName(selectLocalMedia.get(i).getFileName());
                    imgBean.setImgHeight(selectLocalMedia.get(i).getHeight());
                    imgBean.setImgWidth(selectLocalMedia.get(i).getWidth());
                    imgBean.setImgUrl(selectLocalMedia.get(i).getCompressPath());
                    imgBean.setSize(selectLocalMedia.get(i).getSize());
                    imgBean.setUid(uuid);
                    String imgJson = myGson.toJson(imgBean);
                    MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 2, System.currentTimeMillis(), "", uuid, imgJson, 0, oppositeHead, myHead, msgSubCode);
                    ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
                    List<String> msgList = new ArrayList<>();
                    msgList.add(messageDaoEntity.getMsg());
                    ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean, imgBean);
                    chatEntity.setNotmessage("【图片】");
                    CallBackUtils.sendFile(chatEntity);
                    loadMsg();
                }
            }
        } else if (requestCode == 400) {
            // A single pick resolves its path from the DATA column of the first cursor row and
            // keeps it in file.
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
            // Names without a dot get the picker's type title appended, e.g. "notes" with title
            // "txt" becomes "notes.txt".
            for (int i = 0; i < files.size(); i++) {
                String[] names = files.get(i).getName().split("\\.");
                if (names.length == 1) {
                    files.get(i).setName(files.get(i).getName() + "." + files.get(i).getFileType().getTitle());
                }
            }
            List<FileBean> fileUidList = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String uuid = UUID.randomUUID().toString();
                String fileType;
                // When the type title cannot be read, the extension from the last dot is used, dot
                // included and lower-cased, so "A.PDF" gives ".pdf".
                try {
                    fileType = files.get(i).getFileType().getTitle();
                } catch (Exception e) {
                    int index = files.get(i).getName().lastIndexOf(".");
                    if (index >= 0) {
                        fileType = files.get(i).getName().substring(index, files.get(i).getName().length()).toLowerCase();
                    } else {
                        ToastUtils.showMsg("文件异常,请重新选择");
                        // A file with neither a type title nor a dot ends the whole loop; files
                        // before it were already sent.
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
                fileUids.add(fileBean);
                fileUidList.add(fileBean);
                LogUtils.json(map);
                ((ChatPresenter) p).requestUpLoadFile(map);
                String fileJson = myGson.toJson(fileBean);
                MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 4, System.currentTimeMillis(), "", uuid, fileJson, 0, oppositeHead, myHead, msgSubCode);
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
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
            locationThm.add(uuid);
            locationBean.setUuid(uuid);
            ((ChatPresenter) p).requestUpLoadFile(map);
            String locJson = myGson.toJson(locationBean);
            MessageDaoEntity messageDaoEntity = new MessageDaoEntity(0, false, 6, System.currentTimeMillis(), UUID.randomUUID().toString(), "", locJson, 0, oppositeHead, myHead, msgSubCode);
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), messageDaoEntity.getDataType(), "", uuid, receiverBean, senderBean, locationBean);
            chatEntity.setNotmessage(locationBean.getLocationDesc());
            CallBackUtils.sendFile(chatEntity);
            loadMsg();
        } else if (requestCode == 1 && resultCode == 1007) {
            //视频返回
            String videoMsgId = UUID.randomUUID().toString();
            // An edited video: the new path replaces only videoBean's URL, then it follows the
            // same thumbnail-first upload as a picked video.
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
            // An OA item from the approval screen is sent as a dataType 5 message; result 1040
            // builds the same from a saved item's id and title.
            String enum_ = data.getStringExtra("json");
            ExamineBackEntity examineBackEntity = myGson.fromJson(enum_, ExamineBackEntity.class);
            senOa(examineBackEntity);
        } else if (requestCode == 1006 && resultCode == 1040) {
            String saveOa = data.getStringExtra("saveOa");
            OAItemEntity.DataBeanX.DataBean dataBean = myGson.fromJson(saveOa, OAItemEntity.DataBeanX.DataBean.class);
            ExamineBackEntity examineBackEntity = new ExamineBackEntity();
            examineBackEntity.setId(dataBean.getId());
            examineBackEntity.setTitle(dataBean.getTitle());
            senOa(examineBackEntity);
        }else if (requestCode == 1040 && resultCode == 1050) {
            // The group settings screen asked this chat to close.
            finish();
        } else if (requestCode == 9599 && resultCode == 101) {//拍摄小视频返回的
            Log.i(TAG, "onActivityResult:拍摄视频返回 ");
            // A recorded video: the same thumbnail-first upload, with the thumbnail named after
            // the current time and both uuids also stored on the VideoBean.
            String videMsgId = UUID.randomUUID().toString();
            String path = data.getStringExtra("path");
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
            ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), 3, "", videMsgId, receiverBean, senderBean, videoBean);
            chatEntity.setNotmessage("【视频】");
            CallBackUtils.sendFile(chatEntity);
            loadMsg();

        } else if (requestCode == 9599 && resultCode == 102) {//拍摄图片
            String imgMsgId = UUID.randomUUID().toString();
            String path = data.getStringExtra("path");
            // getFileName drops the folder and the extension; width, height and size are sent as
            // 0.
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
            ekBar.hideChoiceLl();
            choiceMsg = false;
            checkMsg();


            listDialog = new AlertDialog.Builder(ChatActivity.this);
            listDialog.setTitle("请选择转发方式");
            final String[] shareMsg = new String[]{"逐条转发", "合并转发", "取消转发"};
            // Bubble sort by msgId as strings, so the order is lexicographic: "10" comes before
            // "9".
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
                            // One by one: every picked user receives every selected message as a
                            // one-to-one message, and the list reloads after each send.
                            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
                                for (int k = 0; k < checkMsgList.size(); k++) {
                                    // Types other than 0 to 4 and 6 are sent with the null payload
                                    // the ChatEntity was built with.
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

                            break;
                        case 1:
                            // Merged: the selected messages go into one TransmitBean whose
                            // receiver is this conversation and whose title names it.
                            TransmitBean transmitBean = new TransmitBean();
                            transmitBean.setSender(senderBean);
                            transmitBean.setReceiver(new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType));
                            transmitBean.setMsgNum(checkMsgList.size());
                            // The title is set when the target user is found locally or the chat
                            // is a group. Otherwise only requestOneUser is called, and not at all
                            // for types 2 and 3, so setNotmessage below gets whatever getTitle
                            // returns without a title set here.
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
                            UserInfoBean userInfoBean1 = CallBackUtils.loadOneUser(targetId);
                            if (userInfoBean1 != null || oppositeType == 1) {
                                if (oppositeType == 0) {
                                    if (userInfoBean1.getNickName() == null || userInfoBean1.getNickName().equals("")) {
                                        transmitBean.setTitle((notName == null ? "" : notName) + "和" + userInfoBean1.getCnName() + "的聊天记录");
                                    } else {
                                        transmitBean.setTitle((notName == null ? "" : notName) + "和" + userInfoBean1.getNickName() + "的聊天记录");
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


                            // The merged record goes out as one dataType 12 message to each picked
                            // user, with the title as its notice text.
                            for (int i = 0; i < addGroupEntity.getGroupUsers().size(); i++) {
                                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(addGroupEntity.getGroupUsers().get(i).getId(), SpUtils.readIntData("con_id"), 0);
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
                ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(groupId, SpUtils.readIntData("con_id"), 1);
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
                            if (userInfoBean1 != null || oppositeType == 1) {
                                if (oppositeType == 0) {
                                    if (userInfoBean1.getNickName() == null || userInfoBean1.getNickName().equals("")) {
                                        transmitBean.setTitle((notName == null ? "" : notName) + "和" + userInfoBean1.getCnName() + "的聊天记录");
                                    } else {
                                        transmitBean.setTitle((notName == null ? "" : notName) + "和" + userInfoBean1.getNickName() + "的聊天记录");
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
            // A new group task is posted as a dataType 13 card created by the current user, and
            // the panel list is fetched again.
            String groupFlowEntity = data.getExtras().getString("groupFlowEntity");

            GroupFlowEntity groupFlowEntity1 = myGson.fromJson(groupFlowEntity, GroupFlowEntity.class);
            GroupFlowBean groupFlowBean = new GroupFlowBean();
            groupFlowBean.setCreatedBy(SpUtils.readIntData("userId"));
            groupFlowBean.setTaskName(groupFlowEntity1.getData().getTaskName());
            groupFlowBean.setReceiverIds(groupFlowEntity1.getData().getReceiverIds());
            groupFlowBean.setFlowId(groupFlowEntity1.getData().getId());
            groupFlowBean.setStatus(groupFlowEntity1.getData().getStatus());
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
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
            // A new affiche is posted as a dataType 14 card, and the panel list is fetched again.
            String groupFlowEntity = data.getExtras().getString("GroupFlowEntity");

            GroupFlowEntity groupFlowEntity1 = new Gson().fromJson(groupFlowEntity, GroupFlowEntity.class);
            AfficheBean afficheBean = new AfficheBean();
            afficheBean.setAfficheTitle(groupFlowEntity1.getData().getTaskName());
            afficheBean.setAfficheId(groupFlowEntity1.getData().getId());
            afficheBean.setCreatedBy(SpUtils.readIntData("userId"));
            afficheBean.setCreateTime(groupFlowEntity1.getData().getCreatedTime());
            ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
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

    /**
     * Uses the largest width and the largest height among all snapshots as the cell size, and
     * draws each snapshot into the result through mixtureBitmap.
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
        // Returns a new ARGB_4444 bitmap the size of first, with second drawn at fromPoint;
        // whatever falls outside first's bounds is clipped. Any null argument gives null.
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

        // Text between the last "/" and the last ".", e.g. "/sdcard/DCIM/a.b.jpg" gives "a.b". A
        // path missing either character gives null, and one whose last dot comes before its last
        // slash makes substring throw.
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
        // Sends an OA item as a dataType 5 message to this conversation.
        OaBackEntity oaEntity = new OaBackEntity();
        oaEntity.setId(entity.getId());
        oaEntity.setTitle(entity.getTitle());

        String groupID = "";

        int userId = SpUtils.readIntData("userId");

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

        ChatEntity chatEntity = new ChatEntity(300, 0,
                msgSubCode, System.currentTimeMillis(), 5, "", UUID.randomUUID().toString(), receiverBean, senderBean, oaEntity);

        // The placeholder, holding only id and title, is stored before sending, so updateExamine
        // sees it lacks a code and fetches its details.
        CallBackUtils.insetExamine(examineBean);
        chatEntity.setNotmessage(oaEntity.getTitle());
        CallBackUtils.sendMessage(chatEntity);
        loadMsg();
    }

    /**
     * 保存bitmap到本地
     */
    public void saveBitmapFile(Bitmap mBitmap) {
        // Writes the bitmap as JPEG to one fixed file under /mnt/sdcard/pic, replacing the
        // previous one; an IOException is only printed.
        File filePic;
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

    /**
     * 发送图片
     */
    protected void OnSendImg(UpLoadFileEntity entity) {
        // Finds the last pending image whose uuid matches the upload reply, falling back to index
        // 0, and reloads the list.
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
        // Saves a thumbnail for the video, then sends it addressed to the stored conversation's
        // opposite id with company id 0.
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
     * Formats milliseconds as HH:mm:ss in GMT, so it reads as a duration; 3723000 gives
     * "01:02:03". Durations of 24 hours or more wrap, so 90000000 gives "01:00:00".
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
        // Hides the soft keyboard only when a view has focus and is attached to a window.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Scans the loaded rows for OA messages (dataType 5) and OA comments (16) whose examine is not
     * stored, or is stored without a code. The ids go out in one batch through requestExamine, and
     * the ExamineDetailsEntity reply is stored by updateExamine(list), which calls this again.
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
                        // Ids are deduplicated, so three messages about the same examine give one
                        // entry.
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
                // The batch is the examines list under "data"; it is cleared once the request has
                // been made.
                map.put("data", examines);
                ((ChatPresenter) p).requestExamine(map);
                examines.clear();
            }

            Log.i(TAG, "updateExamine: reload");
            msgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning to the screen refreshes the title, preferring the nickname, then cnName, then
     * userName, or fetches the missing partner or group. It then sends pending read receipts,
     * reloads history and refreshes the OA and panel data; onResume follows and, without a search
     * id, reloads once more.
     */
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
                ((ChatPresenter) p).requestOneGroup(map);
            }
        } else if (oppositeType == 2) {
            toolbarTitle.setText("\u667a\u80fd\u5de5\u4f5c\u901a\u77e5");
        }
        sendRead();
        reloadMsg();
        updateExamine();
        requestPageList();
    }

    /**
     * Sends one read receipt for all collected unread ids, keyed by the conversation key, removes
     * any stored ding records for those messages, then clears the list and the stored unread
     * marker through deleteDog. Nothing happens when no ids are pending.
     */
    public void sendRead() {// 发送已读
        if (msgIds.size() > 0) {
            String groupID = "";
            int userId = SpUtils.readIntData("userId");

            if (oppositeType == 0) {
                if (userId > targetId) {
                    groupID = targetId + "-" + userId;
                } else {
                    groupID = userId + "-" + targetId;
                }
            } else {
                groupID = targetId + "";
            }
            // MsgIdDate holds the msgIds list itself, not a copy, so clearing msgIds below also
            // empties the list inside msgIdDate.
            MsgIdDate msgIdDate = new MsgIdDate(msgIds, groupID);
            for (int i = 0; i < msgIds.size(); i++) {
                CallBackUtils.deleteDing(msgIds.get(i).getMsgId());
            }
            onSendIsRead(msgIdDate);
            msgIds.clear();
            try {
                CallBackUtils.deleteDog(targetId, oppositeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True when this activity's class is the top activity of the first task that
     * ActivityManager.getRunningTasks returns.
     */
    public static boolean isForeground(Activity context) {
        return isForeground(context, context.getClass().getName());
    }

    public static boolean isForeground(Activity context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // From Android 5.0 on, getRunningTasks lists only the caller's own tasks, which is enough
        // to check this app's own top activity.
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
        // Pending read receipts go out first, then the chat interface is registered again.
        sendRead();
        callBackUtils.setChatInterface(chatInterface);
        // a chat opened at a search hit keeps the page loadMsg(searchId) showed
        if (searchId == null) {
            reloadMsg();
        }
    }

    /**
     * Wraps the read receipt in a ChatEntity with 2 as its second argument and dataType 0,
     * addressed to this conversation, and passes it to CallBackUtils.read.
     */
    protected void onSendIsRead(MsgIdDate msgIds) {
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
        ChatEntity entity = new ChatEntity(300, 2, msgSubCode,
                System.currentTimeMillis(), 0, "", UUID.randomUUID().toString(), receiverBean, senderBean, msgIds);
        CallBackUtils.read(entity);
    }

    /**
     * Sends a typed text. It attaches the mentions, then either the pending quote or the pending
     * group task, which replaces any quote and marks the text as type 3. Plain text is sent at
     * once; text starting with "http" is fetched on a background thread and sent as a link card
     * with the page's title and first image.
     */
    @Override
    protected void onSendBtnClick(TextBean textBean) {
        this.index++;
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"), oppositeType);
        // A copy is stored because remindMsgList is cleared at the end of this method.
        textBean.setRemindUsers(new ArrayList<>(remindMsgList));

        if (quoteEntity != null) {
            textBean.setMessageDaoEntity(quoteEntity);
            ekBar.getQuoteLl().setVisibility(View.GONE);
            ekBar.getQuoteTv().setText("");
        }

        // A pending group task wins over a quote: the task id and title go onto the text, and the
        // quoted message is removed.
        if (msgFlowBean != null) {
            textBean.setTaskId(msgFlowBean.getFlowId());
            textBean.setTaskTitle(msgFlowBean.getTaskName());
            textBean.setTextType(3);
            textBean.setMessageDaoEntity(null);// 置空
            ekBar.getQuoteLl().setVisibility(View.GONE);
            ekBar.getQuoteTv().setText("");
        }
        msgFlowBean = null;
        quoteEntity = null;

        if (!textBean.getMsgContent().startsWith("http") && !textBean.getMsgContent().startsWith("https")) {//判断是不是url地址，
            // Plain text is sent immediately, with its content as the notice text, and the list
            // reloads.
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
            // The link path fetches the page off the main thread and sends the card from the main
            // thread once the page is parsed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    textBean.setTextType(1);
                    // posturl never throws; on failure it returns an error string, which Jsoup
                    // parses as plain text, so the card goes out with an empty title and no icon.
                    final Document content = Jsoup.parse(posturl(textBean.getMsgContent()));

                    Elements img = content.getElementsByTag("img");
                    String src = null;
                    // 取网页第一张图片作为图标
                    if (img.size() > 0) {
                        // The page is parsed without a base URI, so abs:src gives an empty string
                        // for a relative src; only absolute image URLs make it into the icon.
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
        // Cleared right away, even before a link card is sent; the TextBean already holds its own
        // copy.
        remindMsgList.clear();
    }

    /**
     * Read-receipt payload: the unread message ids plus the conversation key built in sendRead.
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

    /**
     * 开启群流程
     */
    @Override
    protected void onStartGroupFlow() {
        // Collects every group member, including the current user, with photo URL or initial
        // avatar and display name, and opens GroupFlowActivity under request 5465. Members not
        // stored locally are requested and passed with null photo and name. Nothing opens when the
        // group or its member list is not stored.
        Intent intent = new Intent(this, GroupFlowActivity.class);
        List<GrideBean> list = new ArrayList<>();
        List<String> groupUserId = new ArrayList<>();
        GroupBean groupBean = CallBackUtils.loadGroup(targetId);
        if(groupBean!=null&&groupBean.getGroupUser()!=null){
            String grouUserId = groupBean.getGroupUser().toString();
            List<GroupUserDaoEntity> userIds = new Gson().fromJson(grouUserId, new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());

            for (int i = 0; i < userIds.size(); i++) {
                UserInfoBean infoBean = CallBackUtils.loadOneUser(userIds.get(i).getId());
                String infoPhot= null;
                String name = null;
                if(infoBean!=null){
                    infoPhot = infoBean.getPhoto() != null&&!infoBean.getPhoto().equals("")? HttpImpl.FileUrl + infoBean.getPhoto() : infoBean.getInitialHead();
                    name = infoBean.getNickName() != null&&!infoBean.getNickName().equals("")? infoBean.getNickName(): infoBean.getCnName();
                }else {
                    if(oppositeType!=2&&oppositeType!=3){
                        Map<String, Object> mapg = new HashMap<>();
                        mapg.put("id", userIds.get(i).getId());
                        mapg.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneUser(mapg);
                    }

                }
                GrideBean grideBean = new GrideBean(infoPhot, name);
                grideBean.setUserId(userIds.get(i).getId());
                grideBean.setRole(userIds.get(i).getRole());
                list.add(grideBean);
            }
            String groupUser = new Gson().toJson(list);
            intent.putExtra("groupId", targetId);
            intent.putExtra("groupUser", groupUser);
            startActivityForResult(intent, 5465);
        }


    }

    /**
     * 开启群公告选择人员列表
     */
    @Override
    protected void onStartGroupAffiche() {
        // Same member collection as for a group task, but without the current user and with every
        // entry unchecked; GroupAfficheActivity opens under request 5465, and its result 6546
        // posts the affiche card.
        Intent intent = new Intent(this, GroupAfficheActivity.class);
        List<GrideBean> list = new ArrayList<>();
        List<String> groupUserId = new ArrayList<>();
        GroupBean groupBean = CallBackUtils.loadGroup(targetId);
        if(groupBean!=null&&groupBean.getGroupUser()!=null){
            String grouUserId = groupBean.getGroupUser().toString();
            List<GroupUserDaoEntity> userIds = new Gson().fromJson(grouUserId, new TypeToken<List<GroupUserDaoEntity>>() {
            }.getType());

            for (int i = 0; i < userIds.size(); i++) {
                if(userIds.get(i).getId()==SpUtils.readIntData("userId")){
                    continue;
                }
                UserInfoBean infoBean = CallBackUtils.loadOneUser(userIds.get(i).getId());
                String infoPhot= null;
                String name = null;
                if(infoBean!=null){
                    infoPhot = infoBean.getPhoto() != null&&!infoBean.getPhoto().equals("")? HttpImpl.FileUrl + infoBean.getPhoto() : infoBean.getInitialHead();
                    name = infoBean.getNickName() != null&&!infoBean.getNickName().equals("")? infoBean.getNickName(): infoBean.getCnName();
                }else {
                    if(oppositeType!=2&&oppositeType!=3){
                        Map<String, Object> mapg = new HashMap<>();
                        mapg.put("id", userIds.get(i).getId());
                        mapg.put("updatedTime", 0L);
                        ((ChatPresenter) p).requestOneUser(mapg);
                    }

                }
                GrideBean grideBean = new GrideBean(infoPhot, name);
                grideBean.setUserId(userIds.get(i).getId());
                grideBean.setRole(userIds.get(i).getRole());
                grideBean.setCheckEd(false);
                list.add(grideBean);
            }
            String groupUser = new Gson().toJson(list);
            intent.putExtra("groupId", targetId);
            intent.putExtra("groupUser", groupUser);
            startActivityForResult(intent, 5465);
        }


    }

    /**
     * Posts to url with DefaultHttpClient and returns the body read as UTF-8, one "\n" after each
     * line. It blocks, so it is only called from the background thread in onSendBtnClick, and
     * failures come back as error strings instead of exceptions.
     */
    public String posturl(String url) {
        String result = "";
        try {
            HttpPost httppost = new HttpPost(url);
            org.apache.http.HttpResponse response = new DefaultHttpClient().
                    execute(httppost);
            InputStream inputStream = response.getEntity().getContent();
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, "utf-8"));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    builder.append(line + "\n");
                }
                inputStream.close();
                result = builder.toString();
            } catch (Exception e) {
                result = "Fail to convert net stream!";
            }
        } catch (Exception e) {
            result = "Fail to establish http connection!" + e.toString();
        }
        return result;
    }

    /**
     * 异常处理机制
     */
    public void manageException() {
        // StrictMode here logs disk reads, disk writes and network use on the calling thread, and
        // kills the process when a SQLite object is leaked.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites()
                .detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build());
    }

    /**
     * 更新消息列表
     */
    public void msgAdapterUpdate() {
        msgAdapter.notifyDataSetChanged();
    }


    @Override
    public void outLogin() {


    }

    /**
     * 更新界面
     */
    public void updateMsg() {
        // Redraws the list and scrolls to the bottom; it does nothing once onDestroy has dropped
        // the adapter.
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }


    /**
     * 局部刷新
     */
    public void partialRefresh() {
        // Posts the redraw and the OA check to the list's message queue, but closes the refresh
        // header and footer at once.
        Log.i(TAG, "partialRefresh: ");
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                msgAdapter.notifyDataSetChanged();
                updateExamine();
            }
        });

        refresh.finishRefresh();
        refresh.finishLoadMore();
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * Uploads a recorded voice file under a new uuid, kept in audioUids so refreshView can attach
     * its file id, and sends the voice message with its duration right away; uid becomes the audio
     * name that playback later looks up.
     */
    @Override
    protected void sendAudioMessage(String uid, int seconds, String path) {
        Map<String, Object> map = new HashMap<>();
        String uuid = UUID.randomUUID().toString();
        File file = new File(path);
        String filePath = file.getPath();
        map.put("uploadType", 2);
        map.put("file", filePath);
        map.put("fileId", "");
        map.put("code", 15);
        map.put("uuid", uuid);
        ((ChatPresenter) p).requestUpLoadFile(map);
        audioUids.setUuid(uuid);
        AudioBean audioBean = new AudioBean();
        audioBean.setDuration(seconds);
        audioBean.setPath(path);
        audioBean.setPlayed(false);
        audioBean.setUuid(uuid);
        audioBean.setAudioName(uid);
        String audio = myGson.toJson(audioBean);

        MessageDaoEntity daoEntity = new MessageDaoEntity(0, false, 1, System.currentTimeMillis(), "", uuid, audio, 0, oppositeHead, myHead, msgSubCode);
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(targetId, SpUtils.readIntData("con_id"),oppositeType);
        new ArrayList<>().add(daoEntity.getMsg());
        ChatEntity chatEntity = new ChatEntity(300, 0, msgSubCode, System.currentTimeMillis(), daoEntity.getDataType(), "", UUID.randomUUID().toString(), receiverBean, senderBean,audioBean);
        chatEntity.setNotmessage("【语音】");
        CallBackUtils.sendFile(chatEntity);
        loadMsg();

    }

    @Override
    protected void onSendImage(String path) {

    }

    /**
     * Scrolls to the last row 10 ms later on the calling thread's looper. If onDestroy has already
     * dropped msgAdapter, the NullPointerException is caught and a fallback position is used.
     */
    @Override
    protected void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    chatRecyclerView.scrollToPosition(msgAdapter.getItemCount() - 1);

                } catch (NullPointerException e) {
                    chatRecyclerView.scrollToPosition(chatRecyclerView.getBottom() - 1);
                }
            }
        }, 10);
    }


    /**
     * Posted so the smooth scroll runs after the list has laid out the rows just loaded.
     */
    protected void scrollToBottom(final int position) {
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatRecyclerView.smoothScrollToPosition(position);
            }
        });
    }


    /**
     * 开启钉信息
     */
    @Override
    protected void onStartDingInfo() {
        // Starts a new ding for this conversation with no message attached; the target list holds
        // the partner in one-to-one chats and is empty in groups.
        Bundle bundle = new Bundle();
        List<Integer> userIds = new ArrayList<>();
        String key = "";
        if (oppositeType == 0) {
            userIds.add(targetId);
        }
        int login = SpUtils.readIntData("userId");
        key = oppositeType == 0 ? login > targetId ? targetId + "-" + login : login + "-" + targetId : targetId + "";

        bundle.putString("groupId", key);
        bundle.putString("userIds", new Gson().toJson(userIds));
        bundle.putString("messageDaoEntity", null);
        startPage(bundle, StartDingActivity.class);

    }

    /**
     * Stops any playing voice message when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioPlayManager.stopPlay();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat;
    }

    @Override
    protected void sendCallMessage(int code) {

    }

    /**
     * Only the toolbar back button is handled, and initData also gives that button its own
     * listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    public void showKeyBoard() {

    }
}
