/*
 * Runs the message tab: it keeps a WebSocket client service started and bound, and hands a
 * ContactsInterface callback to CallBackUtils so that pushed messages, offline batches, read
 * receipts, user and group lookups and position uploads come back through this fragment. Presenter
 * results arrive in refreshView, which branches on the entity's concrete type, writes users,
 * groups, contacts and messages into the local database, and usually ends by calling initData to
 * rebuild the conversation list with pinned rows first. The search box fires user and group
 * searches into lists that are shared through static fields with onKeyDownChild. Incoming messages
 * become system notifications or floating strong-reminder alerts. Group avatars are built from up
 * to nine member images and uploaded, and the upload response is matched back by a uuid. initData
 * relies on callBackValue from onAttach and on the adapter that initView creates, so both must
 * have run before any refresh.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.CursorWindow;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.ConDingAdapter;
import com.jaldelia.jaldelia.adapter.messge.ContactsAdapter;
import com.jaldelia.jaldelia.adapter.preson.GroupAdapter;
import com.jaldelia.jaldelia.adapter.preson.SearchUserAdapter;
import com.jaldelia.jaldelia.app.JaldeLiaApp;
import com.jaldelia.jaldelia.db.ContactsBean;
import com.jaldelia.jaldelia.db.ContactsBeanDao;
import com.jaldelia.jaldelia.db.ContactsDaoManager;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.MessageDaoManager;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.AddGroupEntity;
import com.jaldelia.jaldelia.entity.messga.ChatEntity;
import com.jaldelia.jaldelia.entity.messga.ContactsEntity;
import com.jaldelia.jaldelia.entity.messga.LastMsgKeyEntity;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.OaBackEntity;
import com.jaldelia.jaldelia.entity.messga.OfflineGroupEntity;
import com.jaldelia.jaldelia.entity.messga.OneGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SearchGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SelGroupEntity;
import com.jaldelia.jaldelia.entity.messga.SysGroupListEntity;
import com.jaldelia.jaldelia.entity.messga.UploadPositionEntity;
import com.jaldelia.jaldelia.entity.messga.UserEntity;
import com.jaldelia.jaldelia.entity.messga.group.EditGroupEntity;
import com.jaldelia.jaldelia.entity.messga.group.GroupUserDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.DingBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ExamineBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.GroupFlowBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.LocationBean;
import com.jaldelia.jaldelia.entity.messga.msgClass.ServiceExamineEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.TextBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.entity.preson.CheckBean;
import com.jaldelia.jaldelia.entity.preson.SearchUserEntity;
import com.jaldelia.jaldelia.entity.preson.UserDetailEntity;
import com.jaldelia.jaldelia.msg.activity.chat.ChatActivity;
import com.jaldelia.jaldelia.msg.map.bean.MyLatLonPoint;
import com.jaldelia.jaldelia.msg.map.bean.PoiBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.main.ScanQRCodesActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddPersonActivity;
import com.jaldelia.jaldelia.mvp.view.ui.CircleTextView;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.KeybordUtil;
import com.jaldelia.jaldelia.utils.JaldeLiaSPKey;
import com.jaldelia.jaldelia.utils.OnClickUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.jaldelia.utils.browseimg.TextHeadUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseFragment;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.xuexiang.xutil.XUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ChatContract.IChatView, so presenter results are delivered into refreshView and
 * outLogin; the presenter is reached through the inherited p for every request made here.
 */
public class ContactsFragment extends BaseFragment<ChatPresenter> implements ChatContract.IChatView {
    private TextView toolbarTitle;
    private List<ContactsEntity.DataBean> list = new ArrayList<>();
    /**
     * Static so the static onKeyDownChild can switch it back on; it always points at the view from
     * the most recent initView.
     */
    private static RecyclerView recentDialogueRv;
    private ContactsAdapter contactsAdapter;
    private ImageView showMenu;//更多
    private List<String> contactsEntities1 = new ArrayList<>();
    private List<ContactsBean> contactsEntities2 = new ArrayList<>();
    private List<ContactsBean> contactsBeans = new ArrayList<>();
    /**
     * Set to true when an entering animation starts a background initData, and reset by any
     * non-entering animation, so back-to-back enter animations with no exit in between load only
     * once.
     */
    private boolean isGetData = false;

    /**
     * Filled in by onServiceConnected after bindService returns; until then it is null, so
     * transmitMsg and updateRead need the bind to have completed.
     */
    private MyWebSocketClientService myWebSocketClientService;
    private MyWebSocketClientService.MyWebSocketClientBinder binder;
    //定位需要的数据
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    String TAG = "Contacts";

    //搜索
    private static EditText messgeEd;
    private static LinearLayout searchLl;
    private static RecyclerView searchRv;
    private static SearchUserAdapter searchUserAdapter;
    /**
     * Backs searchUserAdapter directly, so clearing or refilling it in refreshView, the text
     * watcher or onKeyDownChild changes what the adapter shows.
     */
    private static List<UserInfoBean> userInfoBeans = new ArrayList<>();
    /**
     * True while the search box holds non-blank text; onKeyDownChild returns its value and then
     * sets it back to false.
     */
    private static boolean canBack = false;
    private ImageView moreSearch;

    //群聊搜索
    private RecyclerView searchGroupRv;
    private GroupAdapter groupAdapter;
    /**
     * Replaced with a fresh list on every SearchGroupEntity result, then handed to groupAdapter.
     */
    private List<GroupBean> groupBeanList;
    /**
     * The group whose combined avatar is being built: requestGroup sets it, combineImg reads its
     * member list, and the upload response uses its group id for the edit request.
     */
    private GroupBean groupBeanHead;
    /**
     * Parsed from groupBeanHead in combineImg; the member-photo branch of the upload response
     * looks entries up here by uuid.
     */
    private List<GroupUserDaoEntity> groupUserDaoEntities;
    private static final String IMAGE_FILE_PATH_TEMPLATE = "%s/%s";
    private static final String IMAGE_FILE_NAME_TEMPLATE = "Image%s.jpg";

    private String userName = "";
    private String userHead = "";
    List<ChatEntity> dingMsgList = new ArrayList<>();

    /**
     * 无网络提示
     */
    private LinearLayout netWorkTip;

    /**
     * The host activity, taken in onAttach; initData and several click handlers call it, so the
     * host must implement CallBackValue.
     */
    private CallBackValue callBackValue;

    /**
     * 置顶请求的会话配置
     */
    private SelGroupEntity.DataBean.SingleConfBean requestSingleConfBean;

    private ConDingAdapter conDingAdapter;
    private RecyclerView dingRv;
    private TextView time5;
    private TextView time10;
    private TextView time15;

    /**
     * Callbacks into the host: loadUnRead runs at the start of every initData, and
     * SendMessageValue receives 0 after unread changes or a pushed message's sub-code.
     */
    public interface CallBackValue {
        //定义一个回调的方法
        public void SendMessageValue(int subCode);

        public void loadUnRead();
    }

    public static ContactsFragment newInstance() {
        ContactsFragment contactsFragment = new ContactsFragment();
        return contactsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBackValue = (CallBackValue) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_messge;
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; initView starts it with startService first,
     * so it keeps running after onDestroy unbinds.
     */
    private void bindService() {
        Intent bindIntent = new Intent(getActivity(), MyWebSocketClientService.class);
        getActivity().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The binder arrives asynchronously after bindService returns, which is why both service
     * fields stay null until onServiceConnected runs.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            binder = (MyWebSocketClientService.MyWebSocketClientBinder) iBinder;
            myWebSocketClientService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };


    @Override
    public void refreshView(BaseEntity baseBeanEntity) {
        if (baseBeanEntity instanceof UserEntity) {
            UserEntity userEntity = (UserEntity) baseBeanEntity;
            // Users without a photo get a generated 180×180 text avatar. It uses the nickname, or
            // the Chinese name when the nickname is null or empty.
            for (int i = 0; i < userEntity.getData().size(); i++) {
                // Only a null photo triggers the generated avatar; a user whose photo is an empty
                // string keeps it and gets no initial head.
                if (userEntity.getData().get(i).getPhoto() == null) {
                    CircleTextView circleTextView = new CircleTextView(getContext());
                    circleTextView.setText4CircleImage(userEntity.getData().get(i).getNickName());
                    if (userEntity.getData().get(i).getNickName() == null || userEntity.getData().get(i).getNickName().equals("")) {
                        // initialHeadFile puts the image under the app's external Pictures
                        // directory, named after the display text, or after its hash when that
                        // text would leave the directory.
                        File file = initialHeadFile(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                , userEntity.getData().get(i).getCnName());
                        File file1 = TextHeadUtils.createView(getContext(), 180, 180, userEntity.getData().get(i).getCnName(), file);
                        userEntity.getData().get(i).setInitialHead(file1.getAbsolutePath());
                    } else {
                        File file = initialHeadFile(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                , userEntity.getData().get(i).getNickName());
                        File file1 = TextHeadUtils.createView(getContext(), 180, 180, userEntity.getData().get(i).getNickName(), file);
                        userEntity.getData().get(i).setInitialHead(file1.getAbsolutePath());
                    }
                }
            }
            // Stored once after the loop, so every user in the batch already carries the
            // initial-head path set above.
            CallBackUtils.insertUserInfo(userEntity);
        } else if (baseBeanEntity instanceof OfflineGroupEntity) {
            // The offline batch is processed on a new thread because it makes many database reads
            // and writes and JSON round trips; initData at the end posts its own adapter update to
            // the UI thread.
            OfflineGroupEntity offlineGroupEntity = (OfflineGroupEntity) baseBeanEntity;
            int myId = SpUtils.readIntData("userId");
            int comId = SpUtils.readIntData("con_id");
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        if (offlineGroupEntity.getData() != null) {
                            for (int i = 0; i < offlineGroupEntity.getData().size(); i++) {
                                // Group ids come in two shapes: "a-b" holds the two user ids of a
                                // single chat, and a single number is a group. For example, with
                                // myId 7 the id "7-12" gives userId 12 and "3-7" gives userId 3,
                                // both with fromType 0.
                                String[] name = offlineGroupEntity.getData().get(i).getGroupId().split("-");
                                int userId = -1;
                                int fromType = -1;
                                // Group type 2 is a work-notification stream: the partner id is
                                // the receiver id of the first message that has a receiver, and it
                                // stays -1 when the batch has none.
                                if (offlineGroupEntity.getData().get(i).getGroupType() == 2) {
                                    fromType = 2;
                                    if (offlineGroupEntity.getData().get(i).getMsgs() != null) {
                                        for (int j = 0; j < offlineGroupEntity.getData().get(i).getMsgs().size(); j++) {
                                            if (offlineGroupEntity.getData().get(i).getMsgs().get(j).getReceiver() != null) {
                                                userId = offlineGroupEntity.getData().get(i).getMsgs().get(j).getReceiver().getId();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    if (name.length == 2) {
                                        fromType = 0;
                                        userId = Integer.parseInt(name[0]) == myId ? Integer.parseInt(name[1]) : Integer.parseInt(name[0]);
                                    } else {
                                        if (name.length == 1) {
                                            fromType = 1;
                                            // A one-part id that equals the current user leaves
                                            // userId at -1 while fromType is 1.
                                            if (Integer.parseInt(name[0]) != myId) {
                                                userId = Integer.parseInt(name[0]);
                                            }
                                        }
                                    }
                                }
                                // The pin flag is written only when the server marks the
                                // conversation stuck and loadCont finds no contact; the query
                                // below then updates a matching row or inserts a new pinned one,
                                // and contacts that loadCont already returns are left untouched
                                // here.
                                if (offlineGroupEntity.getData().get(i).getConf().isStick()) {
                                    if (CallBackUtils.loadCont(userId, fromType) == null) {
                                        ContactsBean contactsBean1 = ContactsDaoManager.getInstance().getDaoSession()
                                                .queryBuilder(ContactsBean.class)
                                                .where(ContactsBeanDao.Properties.FromType.eq(fromType),
                                                        ContactsBeanDao.Properties.UserId.eq(userId)
                                                        , ContactsBeanDao.Properties.AccountId.eq(myId)
                                                        , ContactsBeanDao.Properties.ComId.eq(comId)).unique();
                                        if (contactsBean1 != null) {
                                            contactsBean1.setTop(offlineGroupEntity.getData().get(i).getConf().isStick());
                                            ContactsDaoManager.getInstance().getDaoSession().update(contactsBean1);

                                        } else {
                                            ContactsBean contactsBean = new ContactsBean();
                                            contactsBean.setComId(SpUtils.readIntData("con_id"));
                                            contactsBean.setAccountId(myId);
                                            contactsBean.setFromType(fromType);
                                            contactsBean.setUserId(userId);
                                            contactsBean.setTop(offlineGroupEntity.getData().get(i).getConf().isStick());
                                            ContactsDaoManager.getInstance().getDaoSession().insert(contactsBean);
                                        }
                                    }
                                }

                                // Skips conversations with no message list and a single chat with
                                // oneself; for example, the id "7-7" with myId 7 yields userId 7
                                // and fromType 0, so it is skipped.
                                if (offlineGroupEntity.getData().get(i).getMsgs() != null && !(fromType == 0 && userId == myId)) {
                                    //插入消息表
                                    int unreadNum = 0;
                                    List<String> list = new ArrayList<>();
                                    MessageBean messageBean = null;
                                    try {
                                        for (int j = 0; j < offlineGroupEntity.getData().get(i).getMsgs().size(); j++) {
                                            unreadNum++;
                                            ChatEntity sbean = offlineGroupEntity.getData().get(i).getMsgs().get(j);
                                            // Messages with a negative dataType are dropped,
                                            // except that the last one is always processed, so the
                                            // contact always receives the conversation's final
                                            // message and its unread count.
                                            if (sbean.getDataType() >= 0 || j == offlineGroupEntity.getData().get(i).getMsgs().size() - 1) {
                                                // Rebuilt for each kept message, so only the last
                                                // one survives the loop; afterwards its opposite id
                                                // and fromType are overwritten with the
                                                // conversation-level userId and fromType.
                                                messageBean = new MessageBean(sbean.getMsgCode(), 0,
                                                        "", sbean.getMsgId());
                                                // The receiver type selects the partner: 0 takes the
                                                // sender, 1 takes the receiver group and requests
                                                // its details when they are not stored, and 2 takes
                                                // the receiver with a fixed head value.
                                                messageBean.setFromType(sbean.getReceiver().getType());
                                                if (sbean.getReceiver().getType() == 0) {
                                                    //单聊
                                                    messageBean.setOppositeId(sbean.getSender().getId());
                                                } else if (sbean.getReceiver().getType() == 1) {
                                                    messageBean.setOppositeId(sbean.getReceiver().getId());
                                                    //群聊
                                                    if (CallBackUtils.loadGroup(messageBean.getOppositeId()) == null) {
                                                        //群信息为空.请求群信息
                                                        CallBackUtils.requestOneGroup(messageBean.getOppositeId());
                                                    }
                                                } else if (sbean.getReceiver().getType() == 2) {
                                                    //工作通知
                                                    messageBean.setOppositeId(sbean.getReceiver().getId());
                                                    messageBean.setOppositeHead("eyJjb250ZW50VHlwZSI6ImltYWdlL2pwZWciLCJmaWQiOiJodHRwOi8vMTcyLjE2LjE4My4yNTU6OTAwMC82LDA0YTg3MGI2NjZjMSIsImZpbGVJZCI6MTE4OH0=");
                                                }
                                                messageBean.setComId(comId);
                                                messageBean.setAccountId(myId);
                                                int userid = sbean.getSender().getId();

                                                MessageDaoEntity messageDaoEntity = new MessageDaoEntity(sbean.getMsgType(), false,
                                                        sbean.getDataType(), sbean.getTime(), sbean.getMsgId()
                                                        , sbean.getUid(), new Gson().toJson(sbean.getMsg()), userid, messageBean.getOppositeHead()
                                                        , SpUtils.readData("user_fid"), sbean.getMsgSubCode());
                                                messageDaoEntity.setFromType(messageBean.getFromType());
                                                messageDaoEntity.setOppositeName(messageBean.getOppositeName());

                                                // Messages sent by the current account are stored
                                                // with sendSuc 1.
                                                if (offlineGroupEntity.getData().get(i).getMsgs().get(j).getSender().getId() == myId) {
                                                    messageDaoEntity.setSendSuc(1);
                                                }
                                                // A dataType 5 payload is read as an OA record, and
                                                // its id and title are stored through insetExamine;
                                                // this check uses the dataType before the sub-code
                                                // remapping below.
                                                if (messageDaoEntity.getDataType() == 5) {
                                                    OaBackEntity oaBackEntity = new Gson()
                                                            .fromJson(messageDaoEntity.getMsg(), OaBackEntity.class);
                                                    ExamineBean examineBean = new ExamineBean();
                                                    examineBean.setExamineId(oaBackEntity.getId());
                                                    examineBean.setTitle(oaBackEntity.getTitle());
                                                    CallBackUtils.insetExamine(examineBean);
                                                }
                                                // Sub-codes override the stored dataType: 3006
                                                // becomes 11, 2005 becomes 16, 2003 becomes 17, 1016
                                                // becomes 18 and 1017 becomes 19. UpdateContacts
                                                // applies the same remapping for 2003 and 2005 to
                                                // pushed messages.
                                                if (sbean.getMsgSubCode() == 3006) {
                                                    messageDaoEntity.setDataType(11);
                                                }
                                                if (sbean.getMsgSubCode() == 2005) {
                                                    messageDaoEntity.setDataType(16);
                                                }
                                                if (sbean.getMsgSubCode() == 2003) {
                                                    messageDaoEntity.setDataType(17);
                                                }
                                                if (sbean.getMsgSubCode() == 1016) {
                                                    messageDaoEntity.setDataType(18);
                                                }
                                                if (sbean.getMsgSubCode() == 1017) {
                                                    messageDaoEntity.setDataType(19);
                                                }
                                                // Sub-code 3012 carries a strong reminder. Every
                                                // listed receiver that is the current user gets a
                                                // stored ding and a floating alert, and any listed
                                                // receiver without a local record is requested.
                                                if (sbean.getMsgSubCode() == 3012) {
                                                    String msgStr1 = new Gson().toJson(sbean.getMsg());
                                                    DingBean dingBean = new Gson().fromJson(msgStr1, DingBean.class);
                                                    //代表强提醒
                                                    for (int k = 0; k < dingBean.getReceiverIds().size(); k++) {
                                                        Log.i(TAG, "run: " + dingBean.getReceiverIds().get(k));
                                                        if (dingBean.getReceiverIds().get(k) == SpUtils.readIntData("userId")) {
                                                            CallBackUtils.insertDing(sbean, dingBean.getTaskId());
                                                            initDing(sbean, dingBean);
                                                        }
                                                        if (CallBackUtils.loadOneUser(dingBean.getReceiverIds().get(k)) == null) {
                                                            CallBackUtils.requestOneUser(dingBean.getReceiverIds().get(k));
                                                        }
                                                    }
                                                }
                                                // Each kept message is serialised to JSON and later
                                                // appended to the conversation's message row as a
                                                // whole batch.
                                                list.add(new Gson().toJson(messageDaoEntity));
                                                // On the final message, insertContacts records the
                                                // contact, and the unread count is set on it; group
                                                // contacts are found by the receiver, all others by
                                                // the sender.
                                                if (j == offlineGroupEntity.getData().get(i).getMsgs().size() - 1) {
                                                    //加入到联系人
                                                    CallBackUtils.insertContacts(sbean);
                                                    if (fromType == 1) {
                                                        ContactsBean contactsBean1 = CallBackUtils.loadCont(sbean.getReceiver().getId(), sbean.getReceiver().getType());
                                                        contactsBean1.setUnreadNum(unreadNum);
                                                        ContactsDaoManager.getInstance().getDaoSession().update(contactsBean1);
                                                    } else {
                                                        ContactsBean contactsBean1 = CallBackUtils.loadCont(sbean.getSender().getId(), sbean.getSender().getType());
                                                        contactsBean1.setUnreadNum(unreadNum);
                                                        ContactsDaoManager.getInstance().getDaoSession().update(contactsBean1);
                                                    }
                                                }
                                            }
                                        }
                                        // Merges the batch into the message row keyed by (userId,
                                        // fromType). With no row, a new one is inserted holding
                                        // the batch; otherwise the batch is appended, for example
                                        // [a, b] plus [c] gives [a, b, c], and the last message
                                        // key is updated.
                                        if (messageBean != null) {
                                            MessageBean messageBean1 = CallBackUtils.loadMessage(userId, fromType);
                                            messageBean.setOppositeId(userId);
                                            messageBean.setFromType(fromType);
                                            if (messageBean1 == null) {
                                                List<String> strings = new ArrayList<>();
                                                strings.addAll(list);
                                                messageBean.setMsg(strings);
                                                MessageDaoManager.getInstance().getDaoSession().insert(messageBean);
                                            } else {
                                                List<String> list1 = new ArrayList<>();
                                                list1.addAll(messageBean1.getMsg());
                                                list1.addAll(list);
                                                messageBean1.setMsg(list1);
                                                messageBean1.setLastMsgKey(offlineGroupEntity.getData().get(i).getLastMsgId());
                                                MessageDaoManager.getInstance().getDaoSession().update(messageBean1);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs on this worker thread; initData posts the adapter update to the UI
                        // thread itself.
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();


        } else if (baseBeanEntity instanceof OneGroupEntity) {
            // Builds the stored group from the response: members are kept as JSON strings of id
            // and role, the user count is the member count, and the group id must parse as an int
            // or NumberFormatException ends the branch before anything is stored.
            List<String> strings = new ArrayList<>();
            OneGroupEntity oneGroupEntity = (OneGroupEntity) baseBeanEntity;
            if (oneGroupEntity.getData() != null) {
                GroupBean groupBean = new GroupBean();
                groupBean.setName(oneGroupEntity.getData().getName());
                groupBean.setPhoto(oneGroupEntity.getData().getPhoto());
                groupBean.setGroupType(oneGroupEntity.getData().getGroupType());
                groupBean.setGroupId(Integer.parseInt(oneGroupEntity.getData().getGroupId()));
                groupBean.setUserNum(oneGroupEntity.getData().getGroupUsers().size());
                for (int i = 0; i < oneGroupEntity.getData().getGroupUsers().size(); i++) {
                    GroupUserDaoEntity groupUserDaoEntity = new GroupUserDaoEntity();
                    groupUserDaoEntity.setId(oneGroupEntity.getData().getGroupUsers().get(i).getId());
                    groupUserDaoEntity.setRole(oneGroupEntity.getData().getGroupUsers().get(i).getRole());
                    strings.add(new Gson().toJson(groupUserDaoEntity));
                }
                groupBean.setUpdatedTime(oneGroupEntity.getData().getUpdatedTime());
                groupBean.setGroupUser(strings);
                CallBackUtils.insertGroup(groupBean);
                //更新之后进入
                initData();
            }
        } else if (baseBeanEntity instanceof UpLoadFileEntity) {
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) baseBeanEntity;
            // The uuid tells the two upload kinds apart: createHeadUid marks the combined group
            // avatar from combineImg, and any other uuid is matched against members in
            // groupUserDaoEntities.
            if (upLoadFileEntity.getData().getUuid().equals(createHeadUid)) {
                //群头像修改
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", groupBeanHead.getGroupId());
                map.put("photo", upLoadFileEntity.getData().getFid());
                p.requestEditGroup(map);
            } else {
                // Sets the uploaded fid on every member with this uuid, then counts members whose
                // photo does not start with "http"; combineImg runs only when that count reaches
                // zero.
                for (int i = 0; i < groupUserDaoEntities.size(); i++) {
                    if (groupUserDaoEntities.get(i).getUuid().equals(upLoadFileEntity.getData().getUuid())) {
                        groupUserDaoEntities.get(i).setPhoto(upLoadFileEntity.getData().getFid());
                    }
                }
                int nullPhoto = 0;
                for (int i = 0; i < groupUserDaoEntities.size(); i++) {
                    if (!groupUserDaoEntities.get(i).getPhoto().startsWith("http")) {
                        nullPhoto++;
                    }
                }
                if (nullPhoto == 0) {
                    //全部图片都存在
                    //群头像
                    combineImg();
                }
            }

        } else if (baseBeanEntity instanceof EditGroupEntity) {
            EditGroupEntity editGroupEntity = (EditGroupEntity) baseBeanEntity;
            editGroupEntity.msg.equals("Success");
        } else if (baseBeanEntity instanceof UserDetailEntity) {
            UserDetailEntity userDetailEntity = (UserDetailEntity) baseBeanEntity;
            // A response without data changes nothing.
            if (userDetailEntity.getData() == null) {
                return;
            }
            // Orgs and roles are stored as lists of JSON strings, and updateTime is stamped with
            // the current millis.
            List<String> orgs = new ArrayList<>();
            List<String> roles = new ArrayList<>();
            for (int i = 0; i < userDetailEntity.getData().getOrgs().size(); i++) {
                orgs.add(new Gson().toJson(userDetailEntity.getData().getOrgs().get(i)));
            }
            for (int i = 0; i < userDetailEntity.getData().getRoles().size(); i++) {
                roles.add(new Gson().toJson(userDetailEntity.getData().getRoles().get(i)));
            }
            UserInfoBean userInfoBean = new UserInfoBean(userDetailEntity.getData().getId(), userDetailEntity.getData().getUserName()
                    , userDetailEntity.getData().getCnName(), userDetailEntity.getData().getNickName(), userDetailEntity.getData().getPhoto()
                    , userDetailEntity.getData().getUserStatus(), userDetailEntity.getData().getLastLoginTime(), userDetailEntity.getData().getBadgeNo()
                    , userDetailEntity.getData().getAreaCode(), userDetailEntity.getData().getPostName(), userDetailEntity.getData().getSupName(),
                    userDetailEntity.getData().getSuperiorId(), userDetailEntity.getData().getPhone(), userDetailEntity.getData().getEmail(),
                    userDetailEntity.getData().getRemark(), userDetailEntity.getData().getCreatedTime(),
                    System.currentTimeMillis(), orgs, roles, SpUtils.readIntData("con_id"));
            // The avatar text is the nickname, or the Chinese name when the nickname is null or
            // empty.
            if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("")) {
                File file = initialHeadFile(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        , userInfoBean.getCnName());
                File file1 = TextHeadUtils.createView(getContext(), 180, 180, userInfoBean.getCnName(), file);
                userInfoBean.setInitialHead(file1.getAbsolutePath());
            } else {
                File file = initialHeadFile(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        , userInfoBean.getNickName());
                File file1 = TextHeadUtils.createView(getContext(), 180, 180, userInfoBean.getNickName(), file);
                userInfoBean.setInitialHead(file1.getAbsolutePath());
            }
            CallBackUtils.insertUserInfo(userInfoBean);
            contactsAdapter.notifyDataSetChanged();
            // Only the current user's own record carries the position settings: need_position is
            // set to "y" with the server interval or "n" with 0, and the location client is
            // restarted either way. With no position config, the saved settings stay as they were.
            if (userDetailEntity.getData().getId() == SpUtils.readIntData("userId")) {
                if (userDetailEntity.getData().getPositionConfig() != null) {
                    if (userDetailEntity.getData().getPositionConfig().isRecordPosition()) {
                        SpUtils.saveData("need_position", "y");
                        SpUtils.saveData("position_time", userDetailEntity.getData().getPositionConfig().getIntervalTime());
                        MyWebSocketClientService.startLocationClient();
                    } else {
                        SpUtils.saveData("need_position", "n");
                        SpUtils.saveData("position_time", 0);
                        MyWebSocketClientService.startLocationClient();
                    }
                }
            }
        } else if (baseBeanEntity instanceof SearchUserEntity) {
            SearchUserEntity searchUserEntity = (SearchUserEntity) baseBeanEntity;
            // Clears the shared list before filling it, so results from an earlier keyword never
            // mix with these.
            userInfoBeans.clear();
            if (searchUserEntity.getData() == null) {
                userInfoBeans.clear();
                searchUserAdapter.notifyDataSetChanged();
                ToastUtils.showMsg("暂未找到相关用户信息");
            } else {
                // Each hit reuses the stored user when there is one; otherwise a user is built
                // from the hit, given a generated head, stored and shown.
                for (int i = 0; i < searchUserEntity.getData().size(); i++) {
                    UserInfoBean userInfoL = CallBackUtils
                            .loadOneUser(searchUserEntity.getData().get(i).getId());
                    if (userInfoL == null) {
                        UserInfoBean userInfoBean1 = new UserInfoBean();
                        userInfoBean1.setUserId(searchUserEntity.getData().get(i).getId());
                        userInfoBean1.setUserName(searchUserEntity.getData().get(i).getUserName());
                        userInfoBean1.setNickName(searchUserEntity.getData().get(i).getNickName());
                        userInfoBean1.setCnName(searchUserEntity.getData().get(i).getCnName());
                        userInfoBean1.setPhoto(searchUserEntity.getData().get(i).getPhoto());
                        userInfoBean1.setUserStatus(searchUserEntity.getData().get(i).getUserStatus());
                        userInfoBean1.setLastLoginTime(searchUserEntity.getData().get(i).getLastLoginTime());
                        userInfoBean1.setBadgeNo(searchUserEntity.getData().get(i).getBadgeNo());
                        userInfoBean1.setAreaCode(searchUserEntity.getData().get(i).getAreaCode());
                        userInfoBean1.setPost(searchUserEntity.getData().get(i).getPostName());
                        userInfoBean1.setSuperiorId(searchUserEntity.getData().get(i).getSuperiorId());
                        userInfoBean1.setPhone(searchUserEntity.getData().get(i).getPhone());
                        userInfoBean1.setEmail(searchUserEntity.getData().get(i).getEmail());
                        userInfoBean1.setRemark(searchUserEntity.getData().get(i).getRemark());
                        userInfoBean1.setUpdateTime(System.currentTimeMillis());
                        userInfoBean1.setComId(SpUtils.readIntData("con_id"));
                        if (userInfoBean1.getNickName() == null || userInfoBean1.getNickName().equals("")) {
                            File file = initialHeadFile(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                    , userInfoBean1.getCnName());
                            File file1 = TextHeadUtils.createView(getContext(), 180, 180,
                                    userInfoBean1.getCnName(), file);
                            userInfoBean1.setInitialHead(file1.getAbsolutePath());
                        } else {
                            File file = initialHeadFile(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                                    , userInfoBean1.getNickName());
                            File file1 = TextHeadUtils.createView(getContext(), 180, 180,
                                    userInfoBean1.getNickName(), file);
                            userInfoBean1.setInitialHead(file1.getAbsolutePath());
                        }
                        CallBackUtils.insertUserInfo(userInfoBean1);
                        userInfoBeans.add(userInfoBean1);
                    } else {
                        userInfoBeans.add(userInfoL);
                    }
                }
                // Every result has showCheck set to false before display, including users taken
                // from the database.
                for (int i = 0; i < userInfoBeans.size(); i++) {
                    userInfoBeans.get(i).setShowCheck(false);
                }
                searchUserAdapter.notifyDataSetChanged();
                searchUserAdapter.setNewData(userInfoBeans);
                searchUserAdapter.notifyDataSetChanged();
            }
        } else if (baseBeanEntity instanceof UploadPositionEntity) {

            UploadPositionEntity uploadPositionEntity = (UploadPositionEntity) baseBeanEntity;

        } else if (baseBeanEntity instanceof SysGroupListEntity) {
            //获取到系统群
            SysGroupListEntity sysGroupListEntity = (SysGroupListEntity) baseBeanEntity;
            // For each system group, a welcome message is built from the JSON template; the
            // template only supplies the fields left alone below, such as msgCode 200, msgSubCode
            // 2001 and msgType 0.
            if (sysGroupListEntity.getData() != null) {
                for (int i = 0; i < sysGroupListEntity.getData().size(); i++) {
                    ChatEntity welcomeEntity = new Gson().fromJson(" {\n" +
                            "      \"dataType\": 5,\n" +
                            "      \"msg\": {\n" +
                            "        \"startTime\": 1651907424915,\n" +
                            "        \"id\": \"c41cb8b9-cdd4-11ec-9039-00163e1227be\",\n" +
                            "        \"title\": \"王小明 submitted test\"\n" +
                            "      },\n" +
                            "      \"msgCode\": 200,\n" +
                            "      \"msgId\": \"5de66ab43f483\",\n" +
                            "      \"msgSubCode\": 2001,\n" +
                            "      \"msgType\": 0,\n" +
                            "      \"receiver\": {\n" +
                            "        \"id\": 100,\n" +
                            "        \"tenantId\": 4,\n" +
                            "        \"type\": 2\n" +
                            "      },\n" +
                            "      \"sender\": {\n" +
                            "        \"id\": 100,\n" +
                            "        \"tenantId\": 4,\n" +
                            "        \"type\": 2\n" +
                            "      },\n" +
                            "      \"time\": 1651907424941,\n" +
                            "      \"uid\": \"c8d28649-92ca-46b0-8b5a-97da4e8cb4ff\",\n" +
                            "      \"version\": 1\n" +
                            "    }", ChatEntity.class);
                    TextBean textBean = new TextBean();
                    textBean.setMsgContent("欢迎使用星河云智能管理系统");
                    welcomeEntity.setMsg(textBean);
                    welcomeEntity.setDataType(0);
                    welcomeEntity.setTime(System.currentTimeMillis());
                    // Sender and receiver are both the system group id with type 2 and the current
                    // company as tenant, so the welcome message files under that work-notification
                    // conversation.
                    ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean();
                    senderBean.setType(2);
                    senderBean.setId(Integer.parseInt(sysGroupListEntity.getData().get(i).getGroupId()));
                    senderBean.setTenantId(SpUtils.readIntData("con_id"));
                    welcomeEntity.setMsgId("");
                    welcomeEntity.setSender(senderBean);
                    ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean();
                    receiverBean.setTenantId(SpUtils.readIntData("con_id"));
                    receiverBean.setId(Integer.parseInt(sysGroupListEntity.getData().get(i).getGroupId()));
                    receiverBean.setType(2);
                    welcomeEntity.setReceiver(receiverBean);
                    // insertContacts is guarded on its own, so a failure there still lets the
                    // welcome message be stored.
                    try {
                        CallBackUtils.insertContacts(welcomeEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CallBackUtils.insertMessage(welcomeEntity);
                    //工作通知
                    SpUtils.saveData(JaldeLiaSPKey.FIRST_LOGIN, "y");
                }
            }
        } else if (baseBeanEntity instanceof SelGroupEntity) {
            // Answer to the pin toggle from the item menu. On "Success" the server's stick flag
            // decides between cancelTop and selectTop for the contact saved in
            // requestSingleConfBean; the list is rebuilt whatever the outcome.
            hideDialog();
            SelGroupEntity selGroupEntity = (SelGroupEntity) baseBeanEntity;
            if (baseBeanEntity.msg.equals("Success")) {
                if (selGroupEntity.getData().getSingleConf().isStick() == false) {
                    CallBackUtils.cancelTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                } else {
                    CallBackUtils.selectTop(requestSingleConfBean.getOpId(), requestSingleConfBean.getOpType());
                }

            }
            initData();
        } else if (baseBeanEntity instanceof SearchGroupEntity) {
            SearchGroupEntity searchGroupEntity = (SearchGroupEntity) baseBeanEntity;
            // A fresh list for every result; a stored group is preferred over the search hit, and
            // hits whose group id is not numeric are logged and left out.
            groupBeanList = new ArrayList<>();
            if (searchGroupEntity.getData() != null) {
                for (int i = 0; i < searchGroupEntity.getData().size(); i++) {
                    try {
                        GroupBean groupBean1 = CallBackUtils.loadGroup(Integer.parseInt(searchGroupEntity.getData().get(i).getGroupId()));
                        if (groupBean1 == null) {
                            groupBean1 = new GroupBean();
                            groupBean1.setGroupId(Integer.parseInt(searchGroupEntity.getData().get(i).getGroupId()));
                            groupBean1.setName(searchGroupEntity.getData().get(i).getName());
                            groupBean1.setPhoto(searchGroupEntity.getData().get(i).getPhoto());
                        }
                        groupBeanList.add(groupBean1);
                    } catch (NumberFormatException e) {
                        Log.i(TAG, "refreshView: " + searchGroupEntity.getData().get(i).getGroupId());
                    }
                }
            }
            groupAdapter.setNewData(groupBeanList);
            groupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unbindService(serviceConnection);
        if (myWebSocketClientService != null) {
            myWebSocketClientService.onDestroy();
            binder.getService().onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        CallBackUtils.reLoadId();
        initData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //个人信息更新
        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(SpUtils.readIntData("userId"));
        if (userInfoBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", userInfoBean.getUserId());
            map.put("updatedTime", userInfoBean.getUpdateTime());
            p.requestOneUser(map);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("id", SpUtils.readIntData("userId"));
            map.put("updatedTime", 0L);
            p.requestOneUser(map);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Raises CursorWindow's per-window limit to 100 * 1024 * 1024 = 104,857,600 bytes through
        // reflection, so larger rows can be read, such as message rows that hold whole JSON lists;
        // if reflection fails, the error is printed and the default limit stays.
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An entering animation starts one background initData; for example, enter then enter
        // loads once, while enter, exit, enter loads twice.
        if (enter && isGetData == false) {
            isGetData = true;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    initData();
                }
            }.start();

        } else {
            isGetData = false;
        }
        // The stored status "yes" hides the offline tip and "no" shows it; any other value leaves
        // the tip as it was.
        String netStr = SpUtils.readData("network_status");
        if (netStr.equals("yes")) {
            netWorkTip.setVisibility(View.GONE);
        } else if (netStr.equals("no")) {
            netWorkTip.setVisibility(View.VISIBLE);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void outLogin() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMsg("您的身份信息已过期，请重新登录");
            }
        });
        SpUtils.saveData("token_key", null);
        getActivity().finish();
        startPage(LoginActivity.class);
    }

    /**
     * Builds a read receipt aimed back at the original sender, with the current user as a type-0
     * sender, code 300, the original sub-code, the current time and a fresh random UUID, then
     * passes it to CallBackUtils.read.
     */
    protected void onSendIsRead(ChatActivity.MsgIdDate msgId, ChatEntity chatEntity) {
        ChatEntity.ReceiverBean receiverBean = new ChatEntity.ReceiverBean(chatEntity.getSender().getId()
                , SpUtils.readIntData("con_id"), chatEntity.getSender().getType());
        ChatEntity.SenderBean senderBean = new ChatEntity.SenderBean(SpUtils.readIntData("userId")
                , SpUtils.readIntData("con_id"), 0);
        ChatEntity chatEntity1 = new ChatEntity(300, 2, chatEntity.getMsgSubCode(), System.currentTimeMillis(),
                0, "", UUID.randomUUID().toString(), receiverBean, senderBean, msgId);
        CallBackUtils.read(chatEntity1);
    }

    /**
     * Inflates a fresh alert view for each strong reminder and shows it as a floating window
     * tagged with the message id, so dismiss(msgId) removes exactly this alert. The label is
     * "name:remark", or just the remark when the sender has no stored record.
     */
    public void initDing(ChatEntity chatEntity, DingBean dingBean) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.ding_not_item, null);
        dingNotBg = mView.findViewById(R.id.ding_not_bg);
        dingTitle = mView.findViewById(R.id.ding_title);
        dingMsg = mView.findViewById(R.id.ding_msg);
        doLl = mView.findViewById(R.id.do_ll);
        dingCancel = mView.findViewById(R.id.ding_cancel);
        dingTo = mView.findViewById(R.id.ding_to);

        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(chatEntity.getSender().getId());
        String name = null;
        if (userInfoBean != null) {
            if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                name = userInfoBean.getNickName();
            } else {
                name = userInfoBean.getCnName();
            }
        }
        // Opening the reminder dismisses the alert, deletes the stored ding, opens the sender's
        // chat and sends a read receipt. Cancel only dismisses the window and keeps the stored
        // ding.
        dingTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyFloat.dismiss(chatEntity.getMsgId());
                    }
                });
                CallBackUtils.deleteDing(chatEntity.getMsgId());
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("targetid", chatEntity.getSender().getId());
                intent.putExtra("name", userName);
                intent.putExtra("avatar", userHead);
                intent.putExtra("type", chatEntity.getSender().getType());
                intent.putExtra("existGroup", true);
                startActivity(intent);
                int userId = SpUtils.readIntData("userId");
                String opponentName = "";
                // The single-chat id puts the smaller user id first, for example user 7 and sender
                // 12 give "7-12"; any other sender type uses its own id.
                if (chatEntity.getSender().getType() == 0) {
                    if (userId > chatEntity.getSender().getId()) {
                        opponentName = chatEntity.getSender().getId() + "-" + userId;
                    } else {
                        opponentName = userId + "-" + chatEntity.getSender().getId();
                    }
                } else {
                    opponentName = chatEntity.getSender().getId() + "";
                }
                List<ChatActivity.MsgId> msgIdList = new ArrayList<>();
                msgIdList.add(new ChatActivity.MsgId(chatEntity.getMsgId()));
                ChatActivity.MsgIdDate msgIdDate = new ChatActivity.MsgIdDate(msgIdList, opponentName);
                onSendIsRead(msgIdDate, chatEntity);
            }
        });
        dingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EasyFloat.dismiss(chatEntity.getMsgId());
                    }
                });
            }
        });
        dingMsg.setText((name != null ? name + ":" : "") + dingBean.getRemark());
        // Shown through the UI thread because the offline batch calls initDing from a worker
        // thread. The window stays in the current activity, is pinned to the top, cannot be
        // dragged and spans the full width.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: ");
                EasyFloat.with(getActivity())
                        // 设置浮窗xml布局文件，并可设置详细信息
                        .setLayout(mView)
                        // 设置浮窗显示类型，默认只在当前Activity显示，可选一直显示、仅前台显示、仅后台显示
                        .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                        // 设置吸附方式，共15种模式，详情参考SidePattern
                        .setSidePattern(SidePattern.TOP)
                        // 设置浮窗是否可拖拽，默认可拖拽
                        .setDragEnable(false)
                        //设置浮窗tag
                        .setTag(chatEntity.getMsgId())
                        // 设置浮窗的对齐方式和坐标偏移量
                        .hasEditText(false)
                        .setGravity(Gravity.START, 0, 0)
                        // 设置当布局大小变化后，整个布局的对齐方式
                        .setLayoutChangedGravity(Gravity.START)
                        .setMatchParent(true, false)
                        // 开始构建浮窗
                        .show();
            }
        });
    }

    /**
     * Reassigned by every initDing, so these always refer to the most recently shown alert.
     */
    private TextView dingTitle;
    private TextView dingMsg;
    private Button dingCancel;
    private Button dingTo;
    private LinearLayout doLl;
    private CardView dingNotBg;

    @Override
    public void initView() {
        startJWebSClientService();
        bindService();

         //主页面
        CallBackUtils callBackUtils = new
                CallBackUtils();
        //推送消息回调
        ContactsInterface callBack = new ContactsInterface() {
            @Override
            public void outLogin() {
                ContactsFragment.this.outLogin();
            }

            @Override
            public void UpdateContacts(String from, String toID, int msgCode, String msg) throws Exception {

                CallBackUtils.insertGreenDao(msg);
                ChatEntity chatEntity = new Gson().fromJson(msg, ChatEntity.class);
                if (chatEntity.getMsgSubCode() == 2003) {
                    chatEntity.setDataType(17);
                }
                if (chatEntity.getMsgSubCode() == 2005) {
                    chatEntity.setDataType(16);
                }
                callBackValue.SendMessageValue(chatEntity.getMsgSubCode());
                // The intent is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
                // required; the chat target extras are filled in according to the sub-code below.
                Intent intent = new Intent(JaldeLiaApp.getContext(), ChatActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                boolean isDo;
                if (chatEntity.getSender().getType() == 0) {
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(chatEntity.getSender().getId());
                    if (userInfoBean != null) {
                        isDo = userInfoBean.getNotDisturb();
                    } else {
                        isDo = false;
                    }
                } else {
                    isDo = false;
                }
                if (!isDo) {
                    String name = "智能工作通知:";
                    String content = null;
                    // For group-join sub-codes 3003 and 3005 the intent targets the group with
                    // existGroup false. If the current user is among the invitees the text says
                    // they joined; with no invitees it is generic; otherwise it names the first
                    // invitee when that user is stored.
                    if (chatEntity.getMsgSubCode() == 3003 || chatEntity.getMsgSubCode() == 3005) {
                        String msgStr = new Gson().toJson(chatEntity.getMsg());
                        AddGroupEntity addGroupEntity = new Gson().fromJson(msgStr, AddGroupEntity.class);
                        intent.putExtra("targetid", chatEntity.getReceiver().getId());
                        intent.putExtra("name", addGroupEntity.getName());
                        intent.putExtra("avatar", addGroupEntity.getPhoto());
                        intent.putExtra("type", 1);
                        intent.putExtra("existGroup", false);
                        name = "群通知助手";
                        boolean isCloseUser = false;
                        if (addGroupEntity.getInvitee() != null) {
                            for (int i = 0; i < addGroupEntity.getInvitee().size(); i++) {
                                if (addGroupEntity.getInvitee().get(i).getId() == SpUtils.readIntData("userId")) {
                                    isCloseUser = true;
                                }
                            }
                        }
                        if (isCloseUser == true) {
                            content = "您已加入新群，快来打个招呼吧！";
                        } else if (addGroupEntity.getInvitee() == null || addGroupEntity.getInvitee().isEmpty()) {
                            content = "有新用户加入群聊，快来打个招呼吧！";
                        } else {
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(addGroupEntity.getInvitee().get(0).getId());
                            if (userInfoBean != null) {
                                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                                    content = userInfoBean.getNickName() + "已加入群聊，快来打个招呼吧！";
                                } else {
                                    content = userInfoBean.getCnName() + "已加入群聊，快来打个招呼吧！";
                                }
                            } else {
                                content = "有新用户加入群聊，快来打个招呼吧！";
                            }
                        }
                    } else if (chatEntity.getMsgSubCode() == 2008) {
                        String msgStr = new Gson().toJson(chatEntity.getMsg());
                        ServiceExamineEntity serviceExamineEntity = new Gson().fromJson(msgStr, ServiceExamineEntity.class);
                        content = serviceExamineEntity.getTitle() + "已有新的变化";
                        name = null;
                    } else if (chatEntity.getMsgSubCode() == 3012) {
                        name = null;
                        content = null;
                        String msgStr1 = new Gson().toJson(chatEntity.getMsg());
                        DingBean dingBean = new Gson().fromJson(msgStr1, DingBean.class);
                        for (int i = 0; i < dingBean.getReceiverIds().size(); i++) {
                            if (dingBean.getReceiverIds().get(i) == SpUtils.readIntData("userId")) {
                                CallBackUtils.insertDing(chatEntity, dingBean.getTaskId());
                                initDing(chatEntity, dingBean);
                            }
                            if (CallBackUtils.loadOneUser(dingBean.getReceiverIds().get(i)) == null) {
                                CallBackUtils.requestOneUser(dingBean.getReceiverIds().get(i));
                            }

                        }
                    } else if (chatEntity.getMsgSubCode() == 3001 || chatEntity.getMsgSubCode() == 3002
                            || chatEntity.getMsgSubCode() == 2001 || chatEntity.getMsgSubCode() == 3009
                            || chatEntity.getMsgSubCode() == 2005 || chatEntity.getMsgSubCode() == 1015
                            || chatEntity.getMsgSubCode() == 2003 || chatEntity.getMsgSubCode() == 1016 ||
                            chatEntity.getMsgSubCode() == 1017) {
                        if (chatEntity.getReceiver().getType() == 0) {
                            UserInfoBean userInfoBean = CallBackUtils.loadOneUser(chatEntity.getSender().getId());
                            if (userInfoBean == null) {
                                intent.putExtra("targetid", chatEntity.getSender().getId());
                                intent.putExtra("name", "");
                                intent.putExtra("avatar", "");
                                intent.putExtra("type", 0);
                                intent.putExtra("existGroup", true);
                                CallBackUtils.requestOneUser(chatEntity.getSender().getId());
                                name = null;
                                content = null;
                            } else {
                                if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                                    name = userInfoBean.getNickName();
                                } else {
                                    name = userInfoBean.getCnName();
                                }
                                // The avatar extra is the photo when present, otherwise the
                                // generated initial head.
                                String headImg;
                                if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                                    headImg = userInfoBean.getPhoto();
                                } else {
                                    headImg = userInfoBean.getInitialHead();
                                }
                                intent.putExtra("targetid", chatEntity.getSender().getId());
                                intent.putExtra("name", name);
                                intent.putExtra("avatar", headImg);
                                intent.putExtra("type", 0);
                                intent.putExtra("existGroup", true);
                            }
                        } else if (chatEntity.getReceiver().getType() == 1) {
                            GroupBean groupBean = CallBackUtils.loadGroup(chatEntity.getReceiver().getId());
                            if (groupBean == null) {
                                //群聊
                                intent.putExtra("targetid", chatEntity.getReceiver().getId());
                                intent.putExtra("name", "");
                                intent.putExtra("avatar", "");
                                intent.putExtra("type", 1);
                                intent.putExtra("existGroup", true);
                                CallBackUtils.requestOneGroup(chatEntity.getReceiver().getId());
                                name = null;
                                content = null;
                            } else {
                                // Group notifications carry the group name and, when the sender is
                                // stored, a second line with the sender's name.
                                name = groupBean.getName();
                                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(chatEntity.getSender().getId());
                                if (userInfoBean != null) {
                                    if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                                        name = name + "\n" + userInfoBean.getNickName();
                                    } else {
                                        name = name + "\n" + userInfoBean.getCnName();
                                    }
                                }
                                intent.putExtra("targetid", chatEntity.getReceiver().getId());
                                intent.putExtra("name", name);
                                intent.putExtra("avatar", groupBean.getPhoto());
                                intent.putExtra("type", 1);
                                intent.putExtra("existGroup", true);

                            }
                        } else {
                            if (chatEntity.getReceiver().getType() == 2) {
                                //系统消息
                                intent.putExtra("targetid", chatEntity.getSender().getId());
                                intent.putExtra("name", "智能工作通知:");
                                intent.putExtra("avatar", "");
                                intent.putExtra("type", 2);
                                intent.putExtra("existGroup", false);
                                content = null;
                            } else {
                                name = null;
                                content = null;
                            }
                        }
                    } else {
                        name = null;
                        content = null;
                    }
                    // When the message has a body, its dataType can overwrite the content chosen
                    // above: 0 is the text, 1 voice, 2 image, 3 video, 4 the file name, 5 the OA
                    // title, 6 the location, 12 forwarded and 20 the reminder remark. Only the
                    // other dataTypes keep the sub-code branch's value.
                    if (chatEntity.getMsg() != null) {
                        switch (chatEntity.getDataType()) {
                            case 12:
                                content = "【转发消息】";
                                break;
                            case 13:
                                String msgStr1 = new Gson().toJson(chatEntity.getMsg());
                                GroupFlowBean groupFlowBean = new Gson().fromJson(msgStr1, GroupFlowBean.class);
                                break;
                            case 1:
                                content = "【语音】";
                                break;
                            case 2:
                                content = "【图片】";
                                break;
                            case 3:
                                content = "【视频】";
                                break;
                            case 4:
                                FileBean fileBean = new Gson().fromJson(new Gson().toJson(chatEntity.getMsg()), FileBean.class);
                                content = fileBean.getFileName();
                                break;
                            case 6:
                                String msgStr = new Gson().toJson(chatEntity.getMsg());
                                LocationBean locationBean = new Gson().fromJson(msgStr, LocationBean.class);
                                content = "位置消息:" + locationBean.getLocationDesc();
                                break;
                            case 20:
                                msgStr = new Gson().toJson(chatEntity.getMsg());
                                DingBean dingBean = new Gson().fromJson(msgStr, DingBean.class);
                                content = "强消息:" + dingBean.getRemark();
                                break;
                            case 5:
                                msgStr = new Gson().toJson(chatEntity.getMsg());
                                OaBackEntity oaBackEntity = new Gson().fromJson(msgStr, OaBackEntity.class);
                                content = oaBackEntity.getTitle();
                                break;
                            case 0:
                                String msgFromServer = new Gson().toJson(chatEntity.getMsg());
                                //文本
                                TextBean TextBean = new Gson().fromJson(msgFromServer, TextBean.class);
                                content = TextBean.getMsgContent();
                                break;
                            default:
                                break;
                        }
                        if (name != null) {
                            name.equals("");
                        }
                        // setPackage keeps the intent inside this app. API 26 and later post
                        // through a notification channel; older releases use the builder's own
                        // sound and vibration settings.
                        if (content != null && chatEntity.getSender().getId() != SpUtils.readIntData("userId")) {
                            intent.setPackage(getActivity().getPackageName());
                            int sdkInt = Build.VERSION.SDK_INT;
                            if (sdkInt >= Build.VERSION_CODES.O) {
                                showNotification(content, intent, chatEntity.getTime());
                            } else {
                                showNotificationLow(content, intent, chatEntity.getTime());
                            }
                        }
                    }
                }
            }

            @Override
            public void transmitMsg(ChatEntity chatEntity) {
                String msgStr = new Gson().toJson(chatEntity);
                myWebSocketClientService.sendMsg(msgStr);
            }

            @Override
            public void updateRead(ChatEntity chatEntity) {
                String str = new Gson().toJson(chatEntity);
                myWebSocketClientService.updateReadSend(str);
            }

            @Override
            public void insertFinish() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
                if (!ChatActivity.isForeground(getActivity())) {
                    callBackUtils.UpdateMsg();
                }
            }

            @Override
            public void loadOffline() {
                //推送消息列表
                Log.i(TAG, "loadOffline: ");
                Map<String, Object> map = new HashMap<>();
                List<ContactsBean> contactsBeanNow = CallBackUtils.loadAllContacts();
                List<LastMsgKeyEntity.GroupsBean> groupsBeanList = new ArrayList<>();
                int myId = SpUtils.readIntData("userId");
                for (int i = 0; i < contactsBeanNow.size(); i++) {
                    LastMsgKeyEntity.GroupsBean groupsBean = new LastMsgKeyEntity.GroupsBean();
                    if (contactsBeanNow.get(i).getFromType() == 0) {
                        // A single-chat contact whose id equals the current user matches neither
                        // test, so its group id is never set.
                        if (contactsBeanNow.get(i).getUserId() > myId) {
                            groupsBean.setGroupId(myId + "-" + contactsBeanNow.get(i).getUserId());
                        }
                        else if (contactsBeanNow.get(i).getUserId() < myId) {
                            groupsBean.setGroupId(contactsBeanNow.get(i).getUserId() + "-" + myId);
                        }

                    } else {
                        groupsBean.setGroupId(contactsBeanNow.get(i).getUserId() + "");
                    }
                    groupsBean.setLastMsgId(contactsBeanNow.get(i).getLastMsgKey());
                    groupsBeanList.add(groupsBean);
                }
                map.put("groups", groupsBeanList);
                p.requestOfflineMessageList(map);
            }

            @Override
            public void loadGroup(int groupId) {
                Map<String, Object> map = new HashMap<>();
                map.put("groupId", groupId + "");
                p.requestOneGroup(map);
            }

            @Override
            public void UpdateMsg() {
                if (!ChatActivity.isForeground(getActivity())) {
                    CallBackUtils.reLoad();
                }
            }

            @Override
            public void requestGroup(int groupId) {
                groupBeanHead = CallBackUtils.loadGroup(groupId);
                if (groupBeanHead != null) {
                    combineImg();
                }
            }

            @Override
            public void refreshToken() {
                p.refreshToken();
            }

            @Override
            public void requestOneUser(int userId) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", userId);
                map.put("updatedTime", 0L);
                p.requestOneUser(map);
            }

            @Override
            public void uploadMyPosition() {
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                    mlocationClient = null;
                }
                try {
                    // 初始化定位客户端
                    mlocationClient = new AMapLocationClient(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Captured so the listener destroys the client it was attached to, even if a later
                // call has already replaced mlocationClient.
                final AMapLocationClient client = mlocationClient;
                // 初始化定位参数
                mLocationOption = new AMapLocationClientOption();
// 设置定位监听
                mlocationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        Log.i(TAG, "onLocationChanged: amapLocation");
                        if (amapLocation != null) {
                            if (amapLocation.getErrorCode() == 0) {
                                // Fixes with an empty address are ignored, so the client keeps
                                // locating until one arrives that has an address.
                                if (!amapLocation.getAddress().equals("")) {
                                    //定位成功回调信息，设置相关消息
                                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                                    double lat = amapLocation.getLatitude();//获取纬度
                                    double lon = amapLocation.getLongitude();//获取经度
                                    float accurac = amapLocation.getAccuracy();//获取精度信息

                                    PoiBean bean = new PoiBean();
                                    bean.setTitleName(amapLocation.getPoiName());
                                    bean.setCityName(amapLocation.getCity());
                                    bean.setAd(amapLocation.getAddress());
                                    bean.setSnippet(amapLocation.getPoiName());
                                    bean.setPoint(new MyLatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()));
                                    bean.setTime(amapLocation.getTime());
                                    // The upload carries the POI name, city, address, coordinates
                                    // and fix time, with the current user id.
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("position", bean);
                                    map.put("userId", SpUtils.readIntData("userId"));
                                    Log.i(TAG, "onLocationChanged: requestuploadPosition1");
                                    p.requestuploadPosition(map);
                                    client.unRegisterLocationListener(this);
                                    client.onDestroy();
                                    // Cleared only when no newer uploadMyPosition has replaced the
                                    // client in the meantime.
                                    if (mlocationClient == client) {
                                        mlocationClient = null;
                                    }
                                }
                            } else {
                                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                                Log.e("AmapError", "location Error, ErrCode:"
                                        + amapLocation.getErrorCode() + ", errInfo:"
                                        + amapLocation.getErrorInfo());
                            }
                        }
                    }
                });
                //一次定位
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // High-accuracy mode with a 10,000 ms interval; the interval applies for as long
                // as the client runs, until the listener destroys it after an accepted fix.
                mLocationOption.setInterval(10000);
// 设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
// 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
// 在定位结束后，在合适的生命周期调用onDestroy()方法
// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
                mlocationClient.startLocation();
            }

            @Override
            public void netWorkStatus() {
                // Same "yes"/"no" rule as in onCreateAnimation; it reads netWorkTip, which
                // initView assigns last.
                String netStr = SpUtils.readData("network_status");
                Log.i(TAG, "netWorkStatus: " + netStr);
                if (netStr.equals("yes")) {
                    netWorkTip.setVisibility(View.GONE);
                } else if (netStr.equals("no")) {
                    netWorkTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void QueryingContacts() {

            }
        };
        callBackUtils.setCallBack(callBack);

        toolbarTitle = (TextView) f(R.id.toolbar_title);
        toolbarTitle.setText(R.string.main_tabbar_message);
        recentDialogueRv = (RecyclerView) f(R.id.recent_dialogue_rv);
        recentDialogueRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contactsAdapter = new ContactsAdapter();
        // Any change in scroll state clears the adapter's open row menu.
        recentDialogueRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                contactsAdapter.setScrollingMenu(null);
            }
        });

        recentDialogueRv.setAdapter(contactsAdapter);
        // A one-span vertical StaggeredGridLayoutManager lays the rows out as a plain vertical
        // list.
        recentDialogueRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        contactsAdapter.setItemOnClickListener(new ContactsAdapter.MyItemOnClickListener() {
            @Override
            public void OnClickListener(ContactsBean contactsEntity, int pos) {
                // pos is an action code from the adapter, not a row index: 0 opens the chat, 1
                // deletes its messages, 2 toggles the pin. Taps that repeat within the fast
                // double-click window are ignored.
                if (OnClickUtils.isFastDoubleClick()) {
                    return;
                }
                XUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        KeybordUtil.closeKeybord(getActivity());
                    }
                });
                if (pos == 0) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("targetid", contactsEntity.getUserId());
                    intent.putExtra("name", contactsEntity.getUserNick());
                    intent.putExtra("avatar", contactsEntity.getUserHead());
                    intent.putExtra("type", contactsEntity.getFromType());
                    intent.putExtra("existGroup", contactsEntity.getExistGroup());
                    startActivity(intent);
                    // Unread marks are cleared and the host notified on a worker thread, after the
                    // chat activity has been started.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                CallBackUtils.deleteDog(contactsEntity.getUserId(), contactsEntity.getFromType());
                                callBackValue.SendMessageValue(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else if (pos == 1) {
                    CallBackUtils.deleteMsg(contactsEntity.getUserId(), contactsEntity.getFromType());
                    initData();
                    contactsAdapter.notifyDataSetChanged();
                } else if (pos == 2) {
                    // Builds the conversation id with the smaller user id first, for example user
                    // 7 and contact 12 give "7-12", and requests the opposite of the current pin
                    // state. The dialog stays up until the SelGroupEntity reply hides it.
                    int userId = SpUtils.readIntData("userId");
                    String opponentName = "";
                    if (contactsEntity.getFromType() == 0) {
                        if (contactsEntity.getUserId() > userId) {
                            opponentName = userId + "-" + contactsEntity.getUserId();
                        } else {
                            opponentName = contactsEntity.getUserId() + "-" + userId;
                        }
                    } else {
                        opponentName = contactsEntity.getUserId() + "";
                    }
                    requestSingleConfBean = new SelGroupEntity.DataBean.SingleConfBean();
                    requestSingleConfBean.setStick(!contactsEntity.getTop());
                    requestSingleConfBean.setOpId(contactsEntity.getUserId());
                    requestSingleConfBean.setOpType(contactsEntity.getFromType());
                    Map<String, Object> map = new HashMap<>();
                    map.put("groupId", opponentName);
                    map.put("singleConf", requestSingleConfBean);
                    p.selGroup(map);
                    showDialog();
                }
                contactsAdapter.notifyDataSetChanged();


            }
        });

        showMenu = (ImageView) f(R.id.show_menu);
        showMenu.setVisibility(View.VISIBLE);
        showMenu.setImageResource(R.drawable.add_icon);
        // Each tap inflates a new 400-pixel-wide menu; being focusable and outside-touchable, it
        // closes on a tap outside it.
        showMenu.setOnClickListener(new View.OnClickListener() {
            private LinearLayout scanCon;
            private LinearLayout sendGroup;
            private LinearLayout clearMsg;
            private LinearLayout ding;

            @Override
            public void onClick(View view) {
                View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.contacts_menu, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, 400, WindowManager.LayoutParams.WRAP_CONTENT);
                // 设置好参数之后再show
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(showMenu, 0, 0, Gravity.CENTER);
                //扫一扫
                scanCon = contentView.findViewById(R.id.scan_con);
                sendGroup = contentView.findViewById(R.id.send_group);
                clearMsg = contentView.findViewById(R.id.clear_msg);
                ding = contentView.findViewById(R.id.ding);
                ding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        startPage(DingListActivity.class);
                    }
                });
                scanCon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // The scanner opens only when the camera permission is already held;
                        // otherwise only the request is made, with code 1505.
                        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                            // Have permission, do the thing!
                            startPage(ScanQRCodesActivity.class);
                        } else {
                            // Ask for one permission
                            EasyPermissions.requestPermissions(getActivity(), "请求相机权限",
                                    1505, Manifest.permission.CAMERA);
                        }
                    }
                });
                sendGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                        // Opens group creation with the current user preselected under the stored
                        // nickname, passed as a JSON CheckBean.
                        Intent intent = new Intent(view.getContext(), AddPersonActivity.class);
                        CheckBean checkBean = new CheckBean();
                        List<CheckBean.CheckUserList> checkUserLists = new ArrayList<>();
                        checkUserLists.add(new CheckBean.CheckUserList(SpUtils.readIntData("userId"),
                                SpUtils.readData("user_nickname")));
                        checkBean.setCheckUserList(checkUserLists);
                        intent.putExtra("selectedUser", new Gson().toJson(checkBean));
                        intent.putExtra("addUser", 0);
                        intent.putExtra("showCon", false);
                        startActivity(intent);
                    }
                });
                clearMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unread marks are cleared on a worker thread, while the adapter is
                        // refreshed at once without waiting for it.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    CallBackUtils.deleteAllDog();
                                    callBackValue.SendMessageValue(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        popupWindow.dismiss();
                        contactsAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        //搜索模块
        messgeEd = (EditText) f(R.id.messge_ed);
        searchRv = (RecyclerView) f(R.id.search_rv);
        searchLl = (LinearLayout) f(R.id.search_user_ll);
        messgeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change with non-blank trimmed text starts both a user search and a group
                // search and swaps the list for the search pane; for example, "  ab " searches
                // "ab". Blank text clears the results and brings the list back.
                String keyword = messgeEd.getText().toString().trim();
                //搜索
                if (!keyword.isEmpty()) {
                    canBack = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("keyword", keyword);
                    p.reqeustSearchUser(map);
                    p.requestsearchGroup(map);
                    searchLl.setVisibility(View.VISIBLE);
                    recentDialogueRv.setVisibility(View.GONE);
                } else {
                    canBack = false;
                    userInfoBeans.clear();
                    searchLl.setVisibility(View.GONE);
                    recentDialogueRv.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Shares the static userInfoBeans list, so refilling or clearing that list changes what
        // this adapter shows.
        searchUserAdapter = new SearchUserAdapter(userInfoBeans);
        searchRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        searchRv.setAdapter(searchUserAdapter);
        searchUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeybordUtil.closeKeybord(getActivity());
                int userId = SpUtils.readIntData("userId");
                int comId = SpUtils.readIntData("con_id");
                try {
                    // Looks up the single-chat contact row for the tapped user under the current
                    // account and company.
                    ContactsBean contactsBean = ContactsDaoManager.getInstance().getDaoSession()
                            .queryBuilder(ContactsBean.class)
                            .where(ContactsBeanDao.Properties.FromType.eq(0)
                                    , ContactsBeanDao.Properties.UserId.eq(((UserInfoBean) adapter.getData().get(position)).getUserId()),
                                    ContactsBeanDao.Properties.AccountId.eq(SpUtils.readIntData("userId"))
                                    , ContactsBeanDao.Properties.ComId.eq(SpUtils.readIntData("con_id")))
                            .unique();
                    // With no contact row yet, one is inserted under the user's name and the tap
                    // is handled again. With a row, the chat opens and its unread marks are
                    // cleared on a worker thread.
                    if (contactsBean == null) {
                        //为空.插入数据库
                        ContactsBean contactsBean1 = new ContactsBean();
                        contactsBean1.setComId(comId);
                        contactsBean1.setAccountId(userId);
                        contactsBean1.setFromType(0);
                        contactsBean1.setUserId(((UserInfoBean) adapter.getData().get(position)).getUserId());
                        contactsBean1.setTop(false);
                        UserInfoBean userInfoBean = (UserInfoBean) adapter.getData().get(position);
                        contactsBean1.setUserNick(userInfoBean.getNickName() == null || userInfoBean.getNickName().equals("") ? userInfoBean.getCnName() : userInfoBean.getNickName());
                        ContactsDaoManager.getInstance().getDaoSession().insert(contactsBean1);
                        // The second pass finds the row inserted just above and opens the chat.
                        onItemClick(adapter, view, position);
                    } else {
                        //不为空.跳转聊天页面
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("targetid", contactsBean.getUserId());
                        intent.putExtra("name", contactsBean.getUserNick());
                        intent.putExtra("avatar", contactsBean.getUserHead());
                        intent.putExtra("type", contactsBean.getFromType());
                        intent.putExtra("existGroup", contactsBean.getExistGroup());
                        startActivity(intent);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    CallBackUtils.deleteDog(contactsBean.getUserId(), contactsBean.getFromType());
                                    callBackValue.SendMessageValue(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        moreSearch = (ImageView) f(R.id.more_search);
        moreSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // formType -1 is passed to SearchActivity.
                bundle.putInt("formType", -1);
                startPage(bundle, SearchActivity.class);
            }
        });
        //群聊搜索
        List<String> strings = new ArrayList<>();
        searchGroupRv = (RecyclerView) f(R.id.search_group_rv);
        groupBeanList = new ArrayList<>();
        groupAdapter = new GroupAdapter(groupBeanList);
        searchGroupRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        searchGroupRv.setAdapter(groupAdapter);
        // Assigned last, so netWorkStatus and onCreateAnimation need initView to have finished.
        netWorkTip = (LinearLayout) f(R.id.net_work_tip);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The AMap SDK expects these privacy-consent calls before any location client is created,
        // which uploadMyPosition relies on.
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void startJWebSClientService() {
        // Starting the service as well as binding it keeps it alive after onDestroy unbinds.
        Intent mIntent = new Intent(getActivity(), MyWebSocketClientService.class);
        getActivity().startService(mIntent);
    }

    private void showNotification(String content, Intent intent, long time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.i(TAG, "showNotification: ");
            // The stored sound choice picks the URI: 1 and 2 select their own fixed numbers, and
            // any other value, including an unset one, falls back to a third.
            int musicNum = SpUtils.readIntData(JaldeLiaSPKey.SELECTSOUND);
            // 按所选提示音取raw资源
            Uri soundUri;
            if (musicNum == 1) {
                soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820545");
            } else if (musicNum == 2) {
                soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820546");
            } else {
                soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820544");
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
            // PendingIntent, so the newest extras replace those of notifications already shown.
            PendingIntent pendingIntent = PendingIntent.getActivity(JaldeLiaApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Log.i(TAG, "showNotification: " + soundUri);
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // A random id keeps each notification separate. A fresh random channel is created
            // every time, and since a channel's sound cannot change after creation, this lets the
            // currently selected sound take effect.
            int notificationId = new Random().nextInt();
            String channelId = String.valueOf(new Random().nextInt());
            NotificationChannel channel = new NotificationChannel(channelId, "Xinghe", NotificationManager.IMPORTANCE_HIGH);
            // Two 100 ms vibration pulses with no delay between them.
            channel.setVibrationPattern(new long[]{0, 100, 0, 100});
            channel.enableVibration(true);
            channel.setSound(soundUri, null);
            manager.createNotificationChannel(channel);
            NotificationCompat.Builder notification = new NotificationCompat.Builder(getContext(), channelId);
            notification.setWhen(time).setSmallIcon(R.mipmap.lanhaoicon).setContentText(content).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true)
                    .setContentIntent(pendingIntent).setTicker(content).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            manager.notify(notificationId, notification.build());
        }
    }

    /**
     * Before channels, sound, vibration and priority are set on the builder itself.
     */
    private void showNotificationLow(String content, Intent intent, long time) {
        // Uses the same sound selection as showNotification, with its own random notification id.
        int musicNum = SpUtils.readIntData(JaldeLiaSPKey.SELECTSOUND);
        // 按所选提示音取raw资源
        Uri soundUri;
        if (musicNum == 1) {
            soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820545");
        } else if (musicNum == 2) {
            soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820546");
        } else {
            soundUri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131820544");
        }
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = new Random().nextInt();
        // The builder without a channel id serves releases before API 26.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getContext());
        notification.setWhen(time).setSmallIcon(R.mipmap.lanhaoicon1).setContentText(content).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)).setTicker(content).setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{0, 100, 0, 100}).setSound(soundUri).setPriority(NotificationCompat.PRIORITY_HIGH);
        manager.notify(notificationId, notification.build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs the result; a granted camera permission does not reopen the scanner by itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
    }

    /**
     * Shows a dialog and parses the group's member list; toString() of the stored JSON strings
     * gives "[{...}, {...}]", which is a valid JSON array. Member images load on a worker thread,
     * then CombineBitmap renders an 80-pixel grid with a 2-pixel gap on the UI thread, and the
     * result is uploaded under createHeadUid.
     */
    public void combineImg() {
        showDialog();
        groupUserDaoEntities = new Gson()
                .fromJson(groupBeanHead.getGroupUser().toString(), new TypeToken<List<GroupUserDaoEntity>>() {
                }.getType());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap[] bitmaps;
                // Nine or fewer members fill an array of that size; larger groups use only the
                // first nine, so 12 members give 9 images. Members without a stored record leave a
                // null slot.
                if (groupUserDaoEntities.size() <= 9) {
                    bitmaps = new Bitmap[groupUserDaoEntities.size()];
                    //小于或等于九个群聊头像
                    for (int i = 0; i < groupUserDaoEntities.size(); i++) {
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupUserDaoEntities.get(i).getId());
                        if (userInfoBean != null) {
                            if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                                // A member with a photo is downloaded from the file server;
                                // otherwise their generated initial head is decoded from disk.
                                String url = HttpImpl.FileUrl + userInfoBean.getPhoto();
                                bitmaps[i] = returnBitMap(url);
                            } else {
                                bitmaps[i] = BitmapFactory.decodeFile(userInfoBean.getInitialHead());
                            }
                        }
                    }
                } else {
                    //大于九个的群聊头像
                    bitmaps = new Bitmap[9];
                    for (int i = 0; i < 9; i++) {
                        UserInfoBean userInfoBean = CallBackUtils.loadOneUser(groupUserDaoEntities.get(i).getId());
                        if (userInfoBean != null) {
                            if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                                String url = HttpImpl.FileUrl + userInfoBean.getPhoto();
                                bitmaps[i] = returnBitMap(url);
                            } else {
                                bitmaps[i] = BitmapFactory.decodeFile(userInfoBean.getInitialHead());
                            }
                        }
                    }
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CombineBitmap.init(getActivity())
                                .setLayoutManager(new WechatLayoutManager())
                                .setSize(80)
                                .setGap(2)
                                .setBitmaps(bitmaps)
                                .setOnProgressListener(new OnProgressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete(Bitmap bitmap) {
                                        File file = bitMapToFile(bitmap);
                                        // When the JPEG cannot be written, the dialog is hidden
                                        // and nothing is uploaded.
                                        if (file == null) {
                                            hideDialog();
                                            return;
                                        }
                                        Map<String, Object> map = new HashMap<>();
                                        // Upload type 2 and code 15 are sent with createHeadUid,
                                        // so refreshView sends the result on as the group's new
                                        // photo.
                                        map.put("uploadType", 2);
                                        map.put("file", file.getPath());
                                        map.put("fileId", "");
                                        map.put("code", 15);
                                        map.put("uuid", createHeadUid);
                                        p.requestUpLoadFile(map);
                                    }
                                }).build();
                    }
                });
            }
        }.start();

    }

    /**
     * Fixed for the life of this fragment instance, so every combined-avatar upload from it
     * carries the same uuid.
     */
    private String createHeadUid = UUID.randomUUID().toString();

    /**
     * Blocking download, so it must run off the main thread, as combineImg does. The stored token
     * is sent as Authorization; an IOException or a stream that is not an image yields null.
     */
    public Bitmap returnBitMap(String url) {
        Log.i(TAG, "returnBitMap: ");
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestProperty("Authorization", SpUtils.readData("token_key"));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Guards the file name: if it resolves outside dir, for example "a/b" whose parent would be
     * dir/a, or if canonicalising fails, the file is named by name.hashCode() instead.
     */
    private File initialHeadFile(String dir, String name) {
        File file = new File(dir, name);
        try {
            File base = new File(dir).getCanonicalFile();
            if (!base.equals(file.getCanonicalFile().getParentFile())) {
                file = new File(dir, String.valueOf(name.hashCode()));
            }
        } catch (IOException e) {
            file = new File(dir, String.valueOf(name.hashCode()));
        }
        return file;
    }

    /**
     * The file is named by the current millis and written as JPEG at quality 100. When writing
     * fails, the file is deleted and null is returned.
     */
    public File bitMapToFile(Bitmap bitmap) {
        Log.i(TAG, "bitMapToFile: ");
        // Written to the same external Pictures directory that holds the generated heads.
        File path = (getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        File file = new File(path.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
            return null;
        }
        return file;
    }

    @Override
    public void inject() {
        // Builds the Dagger component with ChatModels wrapping this view and injects the
        // fragment's dependencies.
        DaggerChatComponent.builder()
                .chatModels(new ChatModels(this))
                .build().injectChat(this);
    }

    @Override
    public void initData() {
        //置顶的会话排在前面
        List<ContactsBean> contactsBeanListTop = new ArrayList<>();
        List<ContactsBean> contactsBeanListNoTop = new ArrayList<>();
        callBackValue.loadUnRead();
        List<ContactsBean> contactsBeanList = CallBackUtils.loadAllContacts();
        if (contactsBeanList != null) {
            List<ContactsBean> finalContactsBeanList = CallBackUtils.sortContactsList(contactsBeanList);
            if (finalContactsBeanList != null) {
                for (int i = 0; i < finalContactsBeanList.size(); i++) {
                    try {
                        if (finalContactsBeanList.get(i).getTop()) {
                            contactsBeanListTop.add(finalContactsBeanList.get(i));
                        } else {
                            contactsBeanListNoTop.add(finalContactsBeanList.get(i));
                        }
                    } catch (NullPointerException e) {
                        contactsBeanListNoTop.add(finalContactsBeanList.get(i));
                    }
                }
                // The list returned by sortContactsList is reused and refilled in place with
                // pinned rows first.
                finalContactsBeanList.clear();
                finalContactsBeanList.addAll(contactsBeanListTop);
                finalContactsBeanList.addAll(contactsBeanListNoTop);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contactsAdapter.setNewData(finalContactsBeanList);
                        contactsAdapter.notifyDataSetChanged();
                    }
                });
            }
            callBackValue.SendMessageValue(0);
        }
        // Requests the system groups once, while the first-login key is still empty; the key is
        // then set so later loads skip the request.
        if (SpUtils.readData(JaldeLiaSPKey.FIRST_LOGIN).isEmpty()) {
            p.requestSysGroupList();
            SpUtils.saveData(JaldeLiaSPKey.FIRST_LOGIN, "y");
        }
    }

    /**
     * Closes the search pane and returns whether search was open, so the caller can consume the
     * back key. Clearing the text fires onTextChanged with an empty keyword, which hides the pane
     * again. initView must have assigned the static views first.
     */
    public static boolean onKeyDownChild(int keyCode, KeyEvent event) {
        searchLl.setVisibility(View.GONE);
        userInfoBeans.clear();
        searchUserAdapter.notifyDataSetChanged();
        recentDialogueRv.setVisibility(View.VISIBLE);
        boolean isBack = canBack;
        canBack = false;
        messgeEd.setText("");
        return isBack;
    }

    public class Msg {
        private String msgContent;
        private String st;

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }
    }
}
