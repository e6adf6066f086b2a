package com.jaldelia.jaldelia.msg.activity.chat;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.AudioBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.VideoBean;
import com.jaldelia.jaldelia.msg.activity.chat.listview.TopAutoRefreshListView;
import com.jaldelia.jaldelia.msg.layout.TextDialog;
import com.jaldelia.jaldelia.msg.views.linktextview.QMUILinkTextView;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.ChatInterface;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;
import com.jaldelia.jaldelia.mvp.view.ui.slidemenuvertical.SlidingMenuVertical;
import com.jaldelia.jaldelia.utils.AudioPlayManager;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private EditText editRemindUser;
    private int position;
    private String TAG = "ChatActivity";
    private MessageDaoEntity quoteEntity = null;
    private AudioPlayManager audioPlayManager;
    private AlertDialog.Builder listDialog;
    private String myHead;

    private int msgSubCode;

    private PopupWindow remindPop;
    private View remindUserView;
    private RecyclerView remindRv;
    private IndexBar remindIndexBar;
    private TextView remindTvSideBarHint;

    private List<TextBean.RemindUser> remindUserList = new ArrayList<>();

    private ChatEntity.SenderBean senderBean;

    private VideoBean videoBean = new VideoBean();

    private static GroupFlowBean msgFlowBean;
    private LinearLayout allUser;
    private CallBackUtils callBackUtils;
    private ChatFlowAdapter chatFlowAdapter;
    private RecyclerView chatFlowRv;
    private ChatInterface chatInterface;
    private TopAutoRefreshListView chatRecyclerView;
    private LinearLayout choice;
    private ImageView closePop;
    private LinearLayout copyText;
    private LinearLayout ding;
    private File file;
    private TextView flowMore;
    private String groupName;
    private List<GrideBean> mDatas;
    private ImageView menuHandle;
    private TextView moreChoice;
    private String notName;
    private String oppositeHead;
    private ImageView processIv;
    private LinearLayout quote;
    private SmartRefreshLayout refresh;
    private ImageView showMenu;
    private SlidingMenuVertical slidingMenu;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private TextView toolbarTitleLite;
    private LinearLayout topLl;
    private LinearLayout transpond;
    private UserAdapter userAdapter;
    private Map<String, Object> videoMap;
    private LinearLayout withdraw;
    private int index = 0;
    private List<MsgId> msgIds = new ArrayList<>();
    private List<Examines> examines = new ArrayList<>();
    private Gson myGson = new Gson();
    boolean remindShowCheck = false;
    private List<TextBean.RemindUser> remindMsgList = new ArrayList<>();
    private boolean choiceMsg = false;
    private List<MessageDaoEntity> checkMsgList = new ArrayList<>();
    private List<String> locationThm = new ArrayList<>();
    private List<ChatFlowEntity> chatFlowEntities = new ArrayList<>();
    List<Bitmap> bitmaps = new ArrayList<>();
    boolean oldStatus = false;
    private List<ImgBean> imgUids = new ArrayList<>();
    private List<FileBean> fileUids = new ArrayList<>();
    private AudioBean audioUids = new AudioBean();
    private VideoBean videoChat = new VideoBean();


    /**
     * Pairs a message id with its update time. The two-argument constructor leaves msgSubCode at
     * 0.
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

        public long updatedTime;
    }

    /**
     * Holds one message id; msgIds collects unread ones received from others.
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
     * Routes taps on links in message text: phone and mail open a TextDialog, reminders open the
     * user page, and web links open WebViewActivity.
     */
    private QMUILinkTextView.OnLinkClickListener mOnLinkClickListener = new QMUILinkTextView.OnLinkClickListener() {
        @Override
        public void onTelLinkClick(String phoneNumber) {
            Log.i(TAG, "onTelLinkClick: ");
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
            // With no cached group for targetId, a tap on a reminder does nothing.
            GroupBean groupBean = CallBackUtils.loadGroup(targetId);
            List<GroupUserDaoEntity> groupUsers = new ArrayList<>();
            if (groupBean != null) {
                groupUsers = new Gson().fromJson(groupBean.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
                }.getType());
                // the reminder text is wrapped by one leading and one trailing character around the user name
                for (int i = 0; i < groupUsers.size(); i++) {
                    // remindText must be at least two characters long, or substring throws. The
                    // first member whose cnName matches opens that user's detail page, and no
                    // match does nothing.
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
            Log.i(TAG, "onWebUrlLinkClick: " + url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The page receives an explicit null for "json", so only the url is passed.
            bundle.putString("json", null);
            startPage(bundle, WebViewActivity.class);
        }
    };


    private MsgAdapter msgAdapter;
    private String hisPhoto;
    private int mDiff = 0;

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
    }

    /**
     * Starts at 2 because loadMsg and reloadMsg already show the newest page; each call to
     * upPageLoad moves one page further back.
     */
    private int loadPage = 2;
    private MessageBean oldMessageBean;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        upPageLoad();
    }

    /**
     * Pages older history into messageList from the cached MessageBean. Without a cache it asks
     * the presenter for the latest 20 messages of this chat.
     */
    public void upPageLoad() {
        if (oldMessageBean != null) {
            List<MessageDaoEntity> msgLoad = myGson.fromJson(oldMessageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            //去除null值
            for (int i = 0; i < msgLoad.size(); i++) {
                if (msgLoad.get(i) == null) {
                    msgLoad.remove(i);
                }
            }
            if (msgLoad == null || msgLoad.size() == 0) {
                Map<String, Object> map = new HashMap<>();
                int myId = SpUtils.readIntData("userId");
                // For one-to-one chats (oppositeType 0) the key joins both user ids with the
                // smaller first, so both sides build the same key; e.g. my id 7 and target 12 give
                // "7-12", target 5 gives "5-7". Any other type uses the target id alone, e.g.
                // "12".
                map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
                map.put("size", 20);
                ((ChatPresenter) p).requestMsg(map);
            }
            // size is the count of full 20-message pages in the cache and yu is what is left over;
            // e.g. 53 cached messages give size 2 and yu 13.
            int size = msgLoad.size() / 20;
            int yu = msgLoad.size() % 20;
            // 如果数组长度超过一页 则添加上一页
            try {
                // While full cached pages remain, older messages come from the cache. At size + 1
                // the leftover part is used. Past that, or when nothing is left over, the
                // presenter is asked for more.
                if (loadPage < size) {
                    int i = msgLoad.size() - loadPage * 20 + 20 - 2;
                    while (i > msgLoad.size() - loadPage * 20) {
                        // Inserting at index 0 while i counts down keeps the stored order, so the
                        // lowest index ends up at the top.
                        messageList.add(0, msgLoad.get(i));
                        i--;
                    }
                    loadPage++;
                } else if (loadPage == size + 1) {
                    if (yu > 0) {
                        for (int i = yu; i >= 0; i--) {
                            messageList.add(0, msgLoad.get(i));
                        }
                        loadPage++;
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        int myId = SpUtils.readIntData("userId");
                        map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
                        map.put("size", 20);
                        for (int i = 0; i < messageList.size(); i++) {
                            if (messageList.get(i).getMsgId() != null) {
                                // lastMsgId is the paging cursor sent with the request, taken from
                                // the first cached message.
                                map.put("lastMsgId", msgLoad.get(0).getMsgId());
                                // Setting i to the list size ends the loop at the first entry that
                                // has a msgId, so lastMsgId is put only once.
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
                            map.put("lastMsgId", msgLoad.get(0).getMsgId());
                            i = messageList.size();
                        }
                    }
                    ((ChatPresenter) p).requestMsg(map);
                }

            } catch (IndexOutOfBoundsException e) {
            }
            loadPage++;
            partialRefresh();
        } else {
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            ((ChatPresenter) p).requestMsg(map);
        }
        partialRefresh();
    }


    /**
     * Clears the shown list before reading the cache, so stale items never mix with the reloaded
     * ones. Unlike loadMsg it needs msgAdapter to exist and does not scroll.
     */
    public void reloadMsg() {
        messageList.clear();
        msgAdapter.notifyDataSetChanged();
        MessageBean allMessage = CallBackUtils.loadMessage(targetId, oppositeType);
        // Kept so that later upPageLoad calls page from this same snapshot; if it is null,
        // upPageLoad requests from the presenter instead.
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
            int size = sMsg.size() - 20;

            if (sMsg.size() > 20) {
                for (int i = size - 1; i < sMsg.size(); i++) {
                    //默认加载20条数据
                    messageList.add(sMsg.get(i));
                    // Only messages that are unread, were not sent by the current user and have a
                    // non-empty msgId are collected into msgIds.
                    if (!sMsg.get(i).isRead() && sMsg.get(i).getWhoSend() != SpUtils.readIntData("userId") && !sMsg.get(i).getMsgId().equals("")) {
                        msgIds.add(new MsgId(sMsg.get(i).getMsgId()));
                    }
                }
            } else {
                messageList.addAll(sMsg);
                for (int j = 0; j < messageList.size(); j++) {
                    try {
                        if (!messageList.get(j).isRead() && messageList.get(j).getWhoSend() != SpUtils.readIntData("userId") && !messageList.get(j).getMsgId().equals("")) {
                            msgIds.add(new MsgId(messageList.get(j).getMsgId()));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            ((ChatPresenter) p).requestMsg(map);
        }
    }

    /**
     * Same loading as reloadMsg, but it works before msgAdapter exists and scrolls to the newest
     * message afterwards.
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
                for (int i = size - 1; i < msg.size(); i++) {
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
            // Scrolls only on the cache path; the presenter path fills the list later.
            scrollToBottom();
        } else {
            Map<String, Object> map = new HashMap<>();
            int myId = SpUtils.readIntData("userId");
            map.put("groupId", oppositeType == 0 ? targetId > myId ? myId + "-" + targetId : targetId + "-" + myId : "" + targetId);
            map.put("size", 20);
            ((ChatPresenter) p).requestMsg(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references held by the activity so they are not kept after destruction.
        file = null;
        msgAdapter = null;
        chatFlowEntities.clear();
        checkMsgList.clear();
        listDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN stops the window from resizing, so the keyboard gap is handled by padding the
        // root view in the global layout listener.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 10001 is the request code that Android hands back with the permission result.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        audioPlayManager = new AudioPlayManager();

    }

    private List<MessageDaoEntity> messageList = new ArrayList<>();

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(
            final View decorView, final View rootView, final View loadingView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // Keyboard height is the screen height minus the bottom of the visible frame; e.g.
                // screen 2000 with visible bottom 1200 gives 800.
                int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                int keyboardHeight = screenHeight - r.bottom;

                // Gaps under 25 px count as a closed keyboard. The closed-state gap (e.g. a
                // navigation bar) is kept in mDiff and subtracted from the padding once the
                // keyboard opens.
                if (keyboardHeight >= 25) {
                    // Keeps the newest message in sight while the keyboard is open.
                    chatRecyclerView.scrollToPosition(msgAdapter.getData().size() - 1);
                    // Padding is only set when it differs, because each padding change causes
                    // another layout pass, which calls this listener again.
                    if (rootView.getPaddingBottom() != keyboardHeight - (screenHeight - rootView.getBottom())) {
                        // Worked example: keyboard 800, root bottom 1900 on a 2000 screen, mDiff
                        // 0, padding 800 - 100 - 0 = 700.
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
     * Draws a view into a new bitmap. The view must already have a non-zero width and height, or
     * createBitmap throws.
     */
    public static Bitmap getBitmapFromView(View view) {
        // RGB_565 has no alpha, so the background or a white fill is painted first; otherwise
        // unpainted areas would show as black.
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

    private int oppositeType;
    private int targetId;
    private int insert = 0;
    private String fileId = null;
    private PopupWindow popupwindow;
    private String searchId = null;

    private View long_view;

}
