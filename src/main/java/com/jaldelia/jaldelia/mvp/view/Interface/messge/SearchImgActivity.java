/*
 * Shows a three-column grid of pictures taken from stored chat messages and opens a full-screen
 * browser when one is tapped. initData reads userId, formType and type from the intent. It loads
 * one conversation for formType 0 or 1, or every stored conversation for -1, decodes each JSON
 * message array with Gson and turns each message whose dataType equals type into a GrideBean. The
 * same grideBeans list feeds both the adapter and the tap handler. initData writes the toolbar
 * title and fills the RecyclerView bound in initView, so initView must run first.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.SearchImgAdapter;
import com.jaldelia.jaldelia.db.GroupBean;
import com.jaldelia.jaldelia.db.MessageBean;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.entity.messga.MessageDaoEntity;
import com.jaldelia.jaldelia.entity.messga.msgClass.ImgBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.mvp.view.ui.page.PagerGridLayoutManager;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.jaldelia.utils.browseimg.JBrowseImgActivity;
import com.jaldelia.jaldelia.utils.browseimg.util.JMatrixUtil;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchImgActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {

    private List<GrideBean> grideBeans = new ArrayList<>();
    private PagerGridLayoutManager pagerGridLayoutManager;
    private RecyclerView searchImgRv;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private SearchImgAdapter searchImgAdapter;
    private int type;
    private int userId;
    private int formType;

    @Override
    public void refreshView(BaseEntity baseEntity) {

    }

    @Override
    public void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        searchImgRv = findViewById(R.id.search_img_rv);
        toolbarBack.setVisibility(View.VISIBLE);

        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getInt("userId");
        formType = bundle.getInt("formType");
        type = bundle.getInt("type");
        MessageBean messageBean = null;
        try {
            // For formType 0 the title uses the user's nickname, falling back to cnName when the
            // nickname is null or empty; for formType 1 it names the group instead.
            if (formType == 0) {
                messageBean = CallBackUtils.loadMessage(userId, formType);
                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(userId);
                if (userInfoBean.getNickName() == null || userInfoBean.getNickName().equals(""))
                    toolbarTitle.setText("与" + userInfoBean.getCnName() + "互相发送过的图片");
                else
                    toolbarTitle.setText("与" + userInfoBean.getNickName() + "互相发送过的图片");
            } else if (formType == 1) {
                messageBean = CallBackUtils.loadMessage(userId, formType);
                GroupBean groupBean = CallBackUtils.loadGroup(userId);
                toolbarTitle.setText("群聊" + groupBean.getName() + "中的图片");
            } else if (formType == -1) {
                toolbarTitle.setText("本地存储的图片");
                List<MessageBean> messageBeans = CallBackUtils.loadMessageList();
                // Every stored conversation is scanned, and rows without a message body are
                // skipped.
                for (int i = 0; i < messageBeans.size(); i++) {
                    if (messageBeans.get(i).getMsg() == null)
                        continue;
                    List<MessageDaoEntity> messageDaoEntities = new Gson().fromJson(messageBeans.get(i).getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
                    }.getType());
                    for (int j = 0; j < messageDaoEntities.size(); j++) {
                        if (messageDaoEntities.get(j).getDataType() == type) {
                            // Messages whose dataType equals type are parsed as ImgBean JSON, and
                            // each one adds its file id and URL to the grid.
                            ImgBean imgBean = new Gson().fromJson(messageDaoEntities.get(j).getMsg(), ImgBean.class);
                            grideBeans.add(new GrideBean(imgBean.getImgFileId(), imgBean.getImgUrl()));
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.i("qwer", "initData: " + formType);
        }
        // For formType 0 and 1 the chosen conversation's messages are parsed here, after its title
        // is set. Nothing is added when no row or no message body was loaded, and any other
        // formType leaves the grid empty.
        if (formType != -1 && messageBean != null && messageBean.getMsg() != null) {
            List<MessageDaoEntity> messageBeans = new Gson().fromJson(messageBean.getMsg().toString(), new TypeToken<List<MessageDaoEntity>>() {
            }.getType());
            for (int i = 0; i < messageBeans.size(); i++) {
                if (messageBeans.get(i).getDataType() == type) {
                    ImgBean imgBean = new Gson().fromJson(messageBeans.get(i).getMsg(), ImgBean.class);
                    grideBeans.add(new GrideBean(imgBean.getImgFileId(), imgBean.getImgUrl()));
                }
            }
        }
        searchImgRv.setLayoutManager(new GridLayoutManager(this, 3));
        searchImgAdapter = new SearchImgAdapter(grideBeans);
        searchImgRv.setAdapter(searchImgAdapter);
        searchImgAdapter.notifyDataSetChanged();
        searchImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds one URL per image by prefixing HttpImpl.FileUrl, and one bounds rect per
                // image, each taken from the tapped cell's image view. Example: with five images
                // and a tap on position 2, the browser gets five URLs and five copies of the
                // tapped cell's bounds, and starts at index 2.
                List<Rect> rects = new ArrayList<>();
                ArrayList<String> ims = new ArrayList<>();
                for (int i = 0; i < grideBeans.size(); i++) {
                    ims.add(HttpImpl.FileUrl + grideBeans.get(i).getUsl());
                }
                for (int i = 0; i < grideBeans.size(); i++) {
                    rects.add(JMatrixUtil.getDrawableBoundsInView((ImageView) view.findViewById(R.id.search_img_iv)));
                }
                JBrowseImgActivity.start(view.getContext(),
                        ims,
                        position,
                        rects);
            }
        });


    }


    @Override
    public int bindLayout() {
        return R.layout.activity_search_img;
    }

    @Override
    public void netWorkError(Context mContext) {
        NetErrorDiaLog.Dialog(mContext);
    }

    @Override
    public void outLogin() {

    }
}
