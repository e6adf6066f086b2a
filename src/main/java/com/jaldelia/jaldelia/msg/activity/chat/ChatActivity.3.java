package com.jaldelia.jaldelia.msg.activity.chat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.ChatFlowAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.MsgAdapter;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.ChatFlowEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.msg.tools.ValueUtil;
import com.jaldelia.jaldelia.msg.tools.audio2.IAudioPlayListener;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.view.Interface.messge.CallBackUtils;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.DividerItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.AudioPlayManager;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class ChatActivity extends ChatInputActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    private RecyclerView chatFlowRv;
    private ChatFlowAdapter chatFlowAdapter;
    private PopupWindow popupwindow;
    private View long_view;
    private LinearLayout copyText, transpond, withdraw, choice, quote, ding;
    private ImageView menuHandle;
    private AudioPlayManager audioPlayManager;
    private File file;
    private MsgAdapter msgAdapter;
    private int targetId;//聊天用户的id
    private int oppositeType;//聊天对象的类型
    private int msgSubCode;
    private List<MessageDaoEntity> messageList = new ArrayList<>();
    private String TAG = "ChatActivity";
    private List<TextBean.RemindUser> remindUserList = new ArrayList<>();
    boolean remindShowCheck = false;
    private List<TextBean.RemindUser> remindMsgList = new ArrayList<>();
    private List<ChatFlowEntity> chatFlowEntities = new ArrayList<>();
    boolean oldStatus = false;


    /**
     * Bubble sort by ascending time, done in place. It swaps only on a strict greater-than, so
     * entries with equal times keep their order. It then scrolls to the last, newest item.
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
     * Animates only when the state actually changes, so repeated calls with the same status do
     * nothing. Opening flips the handle to -180 over 1000 ms. Closing animates 0 to 0 over 500 ms,
     * which snaps rotationX back to 0.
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

    private boolean choiceMsg = false;
    private List<MessageDaoEntity> checkMsgList = new ArrayList<>();

    /**
     * While multi-select is active, any key leaves select mode and the event is consumed. The flag
     * is cleared before checkMsg because checkMsg copies it into every message's checkbox
     * visibility.
     */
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

    /**
     * Removes the text from the last "@" through the last space and drops the matching entries
     * from remindMsgList. The string comes back unchanged if either character is missing.
     */
    private String subRemind(String s) {
        int startIndex = s.lastIndexOf("@");
        int endIndex = s.lastIndexOf(" ");
        if (startIndex != -1 && endIndex != -1) {
            String name = s.substring(startIndex + 1, endIndex - 1);
            for (int i = 0; i < remindMsgList.size(); i++) {
                if (remindMsgList.get(i).getUserName().equals(name)) {
                    remindMsgList.remove(i);
                }
            }
            s = s.substring(0, startIndex) + s.substring(endIndex + 1, s.length());
        }
        return s;
    }

    /**
     * Cuts from the first a up to, but not including, the last character of the first b after it.
     * For example, "x[ab]y" with "[" and "]" gives "x]y".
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
     * Any exception while checking, such as a null path, is reported as false.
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
     * The row view may lack audio_iv, so the icon is null-checked. Stop and complete both reset
     * the animation to frame 0 so the icon returns to its idle frame.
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
                    String path = ChatActivity.this.getFilesDir().getAbsolutePath();
                    File file = new File(path, fileName);
                    // The file name comes from the caller, so a name that resolves outside the app
                    // files directory, such as "../x", is rejected before anything is written.
                    if (!isInsideDirectory(new File(path), file)) {
                        throw new IOException("Invalid file name: " + fileName);
                    }
                    sink = Okio.buffer(Okio.sink(file));
                    sink.writeAll(response.body().source());
                    // The sink is closed before the path is recorded and playback starts, so the
                    // file is complete by then. The finally block covers the path where an
                    // exception is thrown before this close.
                    sink.close();
                    CallBackUtils.updatePath(file.getAbsolutePath(),targetId,oppositeType,
                            fileName,msgId,msgSubCode);
                    // onResponse runs on an OkHttp worker thread, so the view work in PlayAudio
                    // has to be posted to the UI thread.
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
     * Canonical paths resolve ".." and symlinks before comparing. The separator is appended so a
     * sibling such as "/data/files2/x" does not pass as being inside "/data/files".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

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
        // Touching the content dismisses the popup and nulls the field, so initmPopupWindowView
        // must run again before the next show. Returning false lets the child click listeners
        // still receive the event.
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


    private List<GrideBean> mDatas;

    private LinearLayout allUser;

    private UserAdapter userAdapter;

    /**
     * Builds the @-mention candidates from the cached group members and leaves out the current
     * user. A member missing from the local user cache is requested and skipped in this pass.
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
                        // An empty or null photo falls back to the initial head, and an empty
                        // nickname falls back to the Chinese name.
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
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAdapter = new UserAdapter(mDatas);
                userAdapter.notifyDataSetChanged();
            }
        });
    }

    private PopupWindow remindPop;

    private View remindUserView;

    private ImageView closePop;

    private TextView moreChoice;

    private ImageView processIv;

    private EditText editRemindUser;

    private RecyclerView remindRv;//@用户列表

    private IndexBar remindIndexBar;//侧边栏

    private TextView remindTvSideBarHint;

    public void initRemindPopupWindowView() {
        remindShowCheck = false;
        remindUserView = getLayoutInflater().inflate(R.layout.remind_user_view, null, false);
        // runOnUiThread runs at once when already on the UI thread, so userAdapter is assigned
        // here before setAdapter below uses it.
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
        remindTvSideBarHint = findViewById(R.id.tvSideBarHint);
        remindIndexBar.setmPressedShowTextView(remindTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(manager)//设置RecyclerView的LayoutManager
                .setmSourceDatas(mDatas);
        // Half the display height plus 800 px, e.g. 1920 gives 960 + 800 = 1760.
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
        // Only one target is kept: the list is cleared so that addRemind reads the choice at index
        // 0.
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

        allUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remindUserList.clear();
                // The everyone entry uses id 0 and type 1. A single user uses type 0.
                remindUserList.add(new TextBean.RemindUser("所有人",0,1));
                remindPop.dismiss();
                showKeyBoard();
                addRemind();
            }
        });

        // Toggles the multi-select flag for the mention list and rebuilds the candidate data.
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
     * Requires remindUserList to be non-empty. The trailing space ends the mention, which matches
     * the end marker subRemind looks for.
     */
    public void addRemind() {
        String s = ekBar.getEtChat().getText().toString();//备注@所选人员
        ekBar.getEtChat().setText(s + remindUserList.get(0).getUserName() + " ");
        ekBar.getEtChat().setSelection(ekBar.getEtChat().length());
        remindMsgList.add(new TextBean.RemindUser(remindUserList.get(0).getUserName(),remindUserList.get(0).getUserId(),remindUserList.get(0).getType()));
    }

    // 选择框选项变化
    public void checkMsg() {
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

    @Override
    public void inject(){
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build()
                .injectChat(this);
    }


}
