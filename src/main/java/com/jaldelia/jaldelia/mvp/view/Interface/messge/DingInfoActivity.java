/*
 * Shows one task's detail and its comment thread, and lets the user post text or file comments on
 * it. initData reads the task id from the intent and asks the presenter for the detail and the
 * first page of comments. Each presenter reply comes back through refreshView, which branches on
 * the entity type to fill the receivers line, the attachment list or the comment list, or to react
 * to a sent comment or a finished upload. The keyboard's send button posts text directly. The
 * function panel opens the camera or file picker, whose results start uploads that are gathered
 * into one attachment comment. The shared page counter and comments list tie the refresh layout's
 * paging to the list on screen.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaldelia.filepicker.PickerManager;
import com.jaldelia.filepicker.model.FileEntity;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.DingCommentAdapter;
import com.jaldelia.jaldelia.adapter.messge.DingFileAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.DingCommentEntity;
import com.jaldelia.jaldelia.entity.messga.DingCommentListEntity;
import com.jaldelia.jaldelia.entity.messga.DingInfoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.FileBean;
import com.jaldelia.jaldelia.entity.mine.UpLoadFileEntity;
import com.jaldelia.jaldelia.msg.activity.chat.CameraActivity;
import com.jaldelia.jaldelia.msg.activity.chat.GsyActivity;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.ChatKeyBoard;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.EmojiConstants;
import com.jaldelia.jaldelia.msg.activity.chat.keyboard.SimpleCommonUtils;
import com.jaldelia.jaldelia.msg.views.keyboard.data.EmoticonEntity;
import com.jaldelia.jaldelia.msg.views.keyboard.interfaces.EmoticonClickListener;
import com.jaldelia.jaldelia.msg.views.keyboard.widget.FuncLayout;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.ui.GrideAdapter;
import com.jaldelia.jaldelia.mvp.view.ui.page.MyRecyclerView;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.mvp.view.ui.pageImg.MyImagePreview;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.FilePickerActivity;
import com.jaldelia.jaldelia.utils.OtherFileUtils;
import com.jaldelia.jaldelia.utils.SpUtils;
import com.jaldelia.jaldelia.utils.ToastUtils;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sj.emoji.EmojiBean;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's view and as the keyboard's function-panel listener, so both presenter
 * replies and panel open and close events arrive here.
 */
public class DingInfoActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView, FuncLayout.OnFuncKeyBoardListener  {
    private ImageView toolbarBack;
    private TextView toolbarTitle,contactsTv,forEd,allCommentTv;
    private LinearLayout fileLl;
    private ImageView showMenu;
    private RecyclerView selectFileRv,commentRv;
    /**
     * Attachments from finished uploads, held until no upload in uuids is pending, then sent
     * together as one comment and cleared.
     */
    private List<StartDingActivity.DingFileEntity> dingFileEntities = new ArrayList<>();
    /**
     * Ids of uploads still waiting for a reply; refreshView removes one per upload reply and sends
     * the batch when the list becomes empty.
     */
    private List<String> uuids = new ArrayList<>();
    private DingInfoEntity dingInfoEntity;
    private SmartRefreshLayout commentSm;
    /**
     * One-based page of the comment list; refresh and a successful send reset it to 1, which makes
     * refreshView replace the list instead of appending to it.
     */
    private int page = 1;
    private int taskId;
    /**
     * The adapter holds this same list, so refreshView changes it in place and then only needs
     * notifyDataSetChanged.
     */
    private  List<DingCommentListEntity.DataBeanX.DataBean> comments;
    private DingCommentAdapter dingCommentAdapter;
    private static final int CAMERA_REQUESTCODE = 0x65;
    private GrideAdapter mAdapter;// 主适配器
    private ChatKeyBoard keyBar;
    private MyRecyclerView myRecyclerView;// 主页面
    private PagerGridLayoutManager mLayoutManager;
    /**
     * A 2 by 3 grid fits the three function entries on a single page of the panel.
     */
    private int mRows = 2;
    private int mColumns = 3;
    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        contactsTv = findViewById(R.id.contacts_tv);
        forEd = findViewById(R.id.for_ed);
        selectFileRv = findViewById(R.id.select_file_rv);
        fileLl = findViewById(R.id.file_ll);
        allCommentTv = findViewById(R.id.all_comment_tv);
        commentRv = findViewById(R.id.comment_rv);
        // One span in a vertical staggered grid makes a plain vertical list.
        commentRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        comments = new ArrayList<>();
        dingCommentAdapter = new DingCommentAdapter(comments);
        commentRv.setAdapter(dingCommentAdapter);
        keyBar = findViewById(R.id.key_bar);
        RelativeLayout keyboard_rl = keyBar.findViewById(R.id.keyboard_rl);
        LinearLayout choice_ll = keyBar.findViewById(R.id.choice_ll);
        choice_ll.setVisibility(View.GONE);
        new SimpleCommonUtils();
        SimpleCommonUtils.initEmoticonsEditText(keyBar.getEtChat());
        // Emoticon taps reach emoticonClickListener, which edits the keyboard's text field.
        keyBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        keyBar.addOnFuncKeyBoardListener(this);
        keyBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> commentMap = new HashMap<>();
                commentMap.put("content",keyBar.getEtChat().getText().toString());
                // The task id comes from the intent extra, so sending works before the detail loads.
                commentMap.put("taskId",taskId);
                // A reply with msg "Success" clears the input and reloads page 1 in refreshView.
                p.requestSendComment(commentMap);
            }
        });
        // 多功能入口(多功能键对应图标）
        List<GrideBean> deta = new ArrayList<>();
        deta.add(new GrideBean(R.string.msg_album, R.drawable.ic_chat_input_1));
        deta.add(new GrideBean(R.string.msg_camera, R.drawable.ic_chat_input_2));
        deta.add(new GrideBean(R.string.msg_send_file, R.drawable.ic_chat_input_6));
        mAdapter = new GrideAdapter(deta);
        mLayoutManager = new PagerGridLayoutManager(mRows, mColumns, 1);
        // 设置每一项的点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the order in which deta was filled: 0 album, 1 camera, 2 file.
                switch (position) {
                    case 0:{//图片
                    }
                        break;
                    case 1:{//相机
                        requestCamera();
                    }
                        break;
                    case 2:{//文件
                        requestFile();
                    }
                        break;
                }
            }
        });
        myRecyclerView = new MyRecyclerView(this);
        myRecyclerView.initView(this, mAdapter, mLayoutManager);
        // The pager grid becomes the content of the keyboard's function area.
        keyBar.addFuncView(myRecyclerView);
        commentSm = findViewById(R.id.comment_sm);
        commentSm.setEnableRefresh(true);//启用刷新
        commentSm.setEnableLoadMore(true);//启用加载
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setLastUpdateText("加载更多");
        commentSm.setRefreshHeader(classicsHeader);
        commentSm.setRefreshFooter(new ClassicsFooter(this));
        commentSm.setEnableOverScrollDrag(false);
        commentSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page, which refreshView appends. finishLoadMore runs as soon as
                // the request is issued, not when the reply arrives.
                page++;
                requestCommentList();
                commentSm.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to page 1, so the reply replaces the whole list. The refresh indicator is
                // closed right after the request is issued.
                page = 1;
                requestCommentList();
                commentSm.finishRefresh();
            }
        });
    }

    /**
     * The delete key removes text through SimpleCommonUtils. An emoji or emoticon is inserted as
     * its text at the cursor. For example, with "ab" and the cursor at 1, inserting "X" gives
     * "aXb". Taps with a null object, with empty content, or of the big-image action leave the
     * text unchanged.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(keyBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == EmojiConstants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {

                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = keyBar.getEtChat().getSelectionStart();
                    Editable editable = keyBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    @Override
    public void refreshView(BaseEntity o) {
        String contactsStr = "";
        if(o instanceof DingInfoEntity){
            dingInfoEntity = (DingInfoEntity) o;
            if(dingInfoEntity!=null){
                if(dingInfoEntity.getData().getReceiverIds()!=null){
                    // Only the first receiver's name is shown. The nickname is used, or cnName
                    // when the nickname is null, and the name stays empty when the user is not
                    // found.
                    UserInfoBean userInfoBean = CallBackUtils.loadOneUser(dingInfoEntity.getData().getReceiverIds().get(0));
                    if(userInfoBean!=null){
                        if(userInfoBean.getNickName()==null){
                            contactsStr = userInfoBean.getCnName();
                        }else {
                            contactsStr = userInfoBean.getNickName();
                        }
                    }
                    // With 3 receivers this shows the first name plus "等2人接收" (size minus one). An
                    // empty receiver list leaves the text unchanged.
                    if(dingInfoEntity.getData().getReceiverIds().size()==1){
                        contactsTv.setText(contactsStr+"接收");
                    }else if(dingInfoEntity.getData().getReceiverIds().size()>1){
                        contactsTv.setText(contactsStr+"等"+(dingInfoEntity.getData().getReceiverIds().size()-1)+"人接收");
                    }
                    contactsTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DingInfoActivity.this, DingReadUserActivity.class);
                            // Both the full receiver list and the users who have not handled the
                            // task are passed as JSON strings.
                            intent.putExtra("allUser",new Gson().toJson(dingInfoEntity.getData().getReceiverIds()));
                            intent.putExtra("notUser",new Gson().toJson(dingInfoEntity.getData().getNotHandleUsers()));
                            startActivityForResult(intent,9429);
                        }
                    });
                }
                forEd.setText(dingInfoEntity.getData().getRemark());
                // Each attachment's value becomes the file id and its label becomes the display
                // name. Delete buttons are hidden because the list is read only.
                if(dingInfoEntity.getData().getAttachment()!=null&&dingInfoEntity.getData().getAttachment().size()!=0){
                    fileLl.setVisibility(View.VISIBLE);
                    List<FileBean> fileBeans = new ArrayList<>();
                    for(int i=0;i<dingInfoEntity.getData().getAttachment().size();i++){
                        FileBean fileBean = new FileBean();
                        fileBean.setFileFid(dingInfoEntity.getData().getAttachment().get(i).getValue());
                        fileBean.setFileName(dingInfoEntity.getData().getAttachment().get(i).getLabel());
                        try {
                            // The format is the text after the last dot, so "a.b.pdf" gives "pdf".
                            // A label without a dot uses the whole label, which goes to the
                            // generic file opener.
                            String label = dingInfoEntity.getData().getAttachment().get(i).getLabel();
                            // If the label is null, the exception is swallowed and the format is
                            // left unset, which later leads to the "必要参数为空" toast.
                            fileBean.setFileFormat(label.substring(label.lastIndexOf(".") + 1));
                        }catch (Exception e){

                        }
                        fileBean.setShowDelete(false);
                        fileBeans.add(fileBean);
                    }
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    DingFileAdapter adapter = new DingFileAdapter(fileBeans);
                    selectFileRv.setAdapter(adapter);
                    selectFileRv.setLayoutManager(layoutManager);
                    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The list entry is copied into the database FileBean type, which is
                            // what OtherFileUtils.openFile accepts.
                            com.jaldelia.jaldelia.entity.messga.msgClass.FileBean o1 = (FileBean) adapter.getData().get(position);
                            com.jaldelia.jaldelia.db.FileBean one = new com.jaldelia.jaldelia.db.FileBean();
                            one.setFileUrl(o1.getFileFid());
                            one.setFileName(o1.getFileName());
                            one.setFileType(o1.getFileFormat());
                            if(one.getFileType()!=null){
                                // Matching is case sensitive, so "JPG" or "MP4" falls through to
                                // the generic opener.
                                if(one.getFileType().equals("jpg")||one.getFileType().equals("jpeg")||one.getFileType().equals("png")){
                                    ArrayList<String> list = new ArrayList<>();
                                    // The image address is the file server base plus the file id,
                                    // and the token from SpUtils is set as the Authorization
                                    // header.
                                    GlideUrl mUrl = new GlideUrl(HttpImpl.FileUrl+one.getFileUrl(), new LazyHeaders.Builder()
                                            .addHeader("Authorization", SpUtils.readData("token_key"))
                                            .addHeader("Content-Type", "application/json")
                                            .addHeader("Accept", "application/json")
                                            .build());
                                    try {
                                        list.add(mUrl.toURL().toString());
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }
                                    MyImagePreview.getInstance()
                                            .setContext(DingInfoActivity.this)
                                            .setIndex(0)//第一次展示的图片下标
                                            .setZoomTransitionDuration(400)
                                            .setImageList(list)
                                            .setEnableDragClose(true)
                                            .setLoadStrategy(MyImagePreview.LoadStrategy.AlwaysOrigin)
                                            .start();
                                }else if(one.getFileType().equals("mp4")) {
                                    // The video screen gets the file id, an empty thumbnail id and
                                    // the display name.
                                    Intent intent = new Intent(DingInfoActivity.this, GsyActivity.class);
                                    intent.putExtra("fid", one.getFileUrl());
                                    intent.putExtra("thumbFid", "");
                                    intent.putExtra("name", one.getFileName());
                                    DingInfoActivity.this.startActivity(intent);
                                }else {
                                    OtherFileUtils.openFile(one, view.getContext());
                                }
                            }else {
                                ToastUtils.showMsg("必要参数为空");
                            }
                        }
                    });
                }else {
                    fileLl.setVisibility(View.GONE);
                }
            }
        }else if(o instanceof DingCommentEntity){
            DingCommentEntity commentEntity = (DingCommentEntity) o;
            // Only the exact msg "Success" clears the input and reloads page 1; any other reply
            // leaves both as they are.
            if(commentEntity.msg.equals("Success")){
                keyBar.getEtChat().setText("");
                page = 1;
                requestCommentList();
            }
        }else if(o instanceof UpLoadFileEntity){
            UpLoadFileEntity upLoadFileEntity = (UpLoadFileEntity) o;
            // Drops the first pending id that matches this upload's uuid. A camera upload's uuid
            // was never added, so nothing is removed for it.
            for(int i=0;i<uuids.size();i++){
                if(uuids.get(i).equals(upLoadFileEntity.getData().getUuid())){
                    uuids.remove(i);
                    break;
                }
            }
            StartDingActivity.DingFileEntity dingFileEntity = new StartDingActivity.DingFileEntity();
            dingFileEntity.setLabel(upLoadFileEntity.getData().getName());
            dingFileEntity.setValue(upLoadFileEntity.getData().getFid());
            dingFileEntity.setEctype(upLoadFileEntity.getData().isEctype());
            dingFileEntity.setId(upLoadFileEntity.getData().getId());
            dingFileEntities.add(dingFileEntity);
            // The batch is sent only when the last pending upload has replied. For example, three
            // picked files add three ids, each reply removes one, and the third reply sends one
            // comment with all three attachments. A camera upload with no picker uploads pending
            // is sent alone at once.
            if(uuids.size()==0){
                Map<String, Object> map = new HashMap<>();
                map.put("attachment",dingFileEntities);
                map.put("taskId",taskId);
                p.requestSendComment(map);
                dingFileEntities.clear();
            }
        }else if(o instanceof DingCommentListEntity){
            DingCommentListEntity dingCommentListEntity = (DingCommentListEntity) o;
            // Page 1 replaces the list and later pages append to it.
            if(page == 1){
                comments.clear();
            }
            comments.addAll(dingCommentListEntity.getData().getData());
            dingCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void initData() {
        // The task id comes from the starting intent's extras; every request map in this screen
        // uses it.
        taskId = getIntent().getExtras().getInt("taskId");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Map<String, Object> map = new HashMap<>();
        map.put("id",taskId);
        // Detail and comment page 1 are requested together. Their replies arrive separately in
        // refreshView.
        p.requestDingInfo(map);
        toolbarTitle.setText("强消息详情");
        requestCommentList();
    }

    /**
     * Returns the text between the last "/" and the last ".", so "/sdcard/doc/report.pdf" gives
     * "report". Returns null when either character is missing.
     */
    public String getFileName(String pathandname){
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if(start!=-1 && end!=-1){
            return pathandname.substring(start+1,end);
        }else{
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same code value goes into every upload request made here.
        Integer code = 15;
        // 9599 is the request code that requestCamera starts CameraActivity with. The photo path
        // comes back in the "path" extra.
        if (requestCode == 9599 && resultCode == 102) {
            Log.i("qwer", "onActivityResult:拍摄图片返回 ");
            String uuid = UUID.randomUUID().toString();
            String path2 = data.getStringExtra("path");
            Map<String, Object> map = new HashMap<>();
            File file = new File(path2);
            String path1 = file.getPath();
            //图片
            map.put("uploadType", 2);
            map.put("file", path1);
            map.put("fileId", "");
            map.put("code", code);
            // This uuid is not added to uuids, so its reply sends the attachment comment as soon
            // as no picker upload is pending.
            map.put("uuid", uuid);
            p.requestUpLoadFile(map);
        } else
        if (requestCode == 2455) {
            Log.i("qwer", "onActivityResult:文件选择返回 ");
            ArrayList<FileEntity> fileEntityList = PickerManager.getInstance().files;
            for (int i = 0; i < fileEntityList.size(); i++) {
                String uuid = UUID.randomUUID().toString();
                // A file with no MIME type and no dot in its name stops the loop with a toast.
                // Files earlier in the loop have already been sent for upload.
                if (fileEntityList.get(i).getMimeType() == null && fileEntityList.get(i).getName().lastIndexOf(".") < 0) {
                    ToastUtils.showMsg("文件异常,请重新选择");
                    return;
                } else {
                    Map<String, Object> map = new HashMap<>();
                    String path1 = fileEntityList.get(i).getPath();
                    //文件
                    map.put("uploadType", 1);
                    map.put("file", path1);
                    map.put("fileId", "");
                    map.put("code", code);
                    map.put("uuid", uuid);
                    // The id is recorded before the request so the batch in refreshView waits for
                    // this file too.
                    uuids.add(uuid);
                    p.requestUpLoadFile(map);
                }
            }
        }
    }


    /**
     * @descripiton 请求相机
     */
    public void requestCamera() {
        // CameraActivity is opened only when camera, storage-write and audio permissions are all
        // granted. Otherwise the three are requested under CAMERA_REQUESTCODE.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)) {
            //有权限
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, 9599);
        } else {
            EasyPermissions.requestPermissions(this, "请求相机权限",
                    CAMERA_REQUESTCODE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        }
    }

    public void requestFile() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 有权限时打开文件选择
            Intent intent = new Intent(this, FilePickerActivity.class);
            // Passes a size limit of 100 MB to the picker as two extras.
            intent.putExtra("fileSize", 100);
            intent.putExtra("sizeUnit", "MB");
            startActivityForResult(intent, 2455);
        } else {
            // 申请权限
            EasyPermissions.requestPermissions(this, "请求访问内存权限",
                    CAMERA_REQUESTCODE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void outLogin() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ding_info;
    }

    @Override
    public void inject() {
        // Builds the chat component with this activity as the view and injects the presenter used
        // as p.
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void OnFuncPop(int i) {

    }

    @Override
    public void OnFuncClose() {

    }

    /**
     * Asks for page "page" of this task's comments, 20 per page; the reply is handled in
     * refreshView.
     */
    public void requestCommentList(){
        Map<String, Object> map = new HashMap<>();
        map.put("taskId",taskId);
        map.put("page",page);
        map.put("size",20);
        p.requestDingComment(map);
    }
}
