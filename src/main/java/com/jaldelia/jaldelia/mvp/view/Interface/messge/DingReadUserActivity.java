/*
 * Splits a strong message's recipients into read and unread lists, using two JSON arrays of user
 * ids passed as extras. initData decodes both arrays and turns each id in allUser into a display
 * bean from the locally cached user profile. A bean goes under unread if notUser contains its id
 * and under read otherwise. The code then sets the counts in the two headers and gives each list
 * its own adapter. No network reply is handled, since refreshView is empty.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.db.UserInfoBean;
import com.jaldelia.jaldelia.mvp.contract.ChatContract;
import com.jaldelia.jaldelia.mvp.di.ChatModels;
import com.jaldelia.jaldelia.mvp.di.DaggerChatComponent;
import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.jaldelia.net.HttpImpl;
import com.jaldelia.jaldelia.utils.NetErrorDiaLog;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 强消息的已读、未读人员：extra "allUser" 为全部接收人 id，"notUser" 为未处理人 id（JSON 数组）
 */
public class DingReadUserActivity extends BaseActivity<ChatPresenter> implements ChatContract.IChatView {
    private TextView dingReadTv;
    private TextView dingUnreadTv;
    private RecyclerView dingReadRv;
    private RecyclerView dingUnreadRv;

    @Override
    public int bindLayout() {
        return R.layout.activity_ding_read_user;
    }

    @Override
    public void initView() {
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("接收人");
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dingReadTv = findViewById(R.id.ding_read_tv);
        dingUnreadTv = findViewById(R.id.ding_unread_tv);
        dingReadRv = findViewById(R.id.ding_read_rv);
        dingUnreadRv = findViewById(R.id.ding_unread_rv);
        dingReadRv.setLayoutManager(new LinearLayoutManager(this));
        dingUnreadRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void inject() {
        DaggerChatComponent.builder().chatModels(new ChatModels(this)).build().injectChat(this);
    }

    @Override
    public void initData() {
        Gson gson = new Gson();
        // Gson returns null when the extra is missing. The null checks below treat that as no
        // recipients, or as nobody unread.
        List<Integer> allUser = gson.fromJson(getIntent().getStringExtra("allUser"), new TypeToken<List<Integer>>() {
        }.getType());
        List<Integer> notUser = gson.fromJson(getIntent().getStringExtra("notUser"), new TypeToken<List<Integer>>() {
        }.getType());
        List<GrideBean> readList = new ArrayList<>();
        List<GrideBean> unreadList = new ArrayList<>();
        if (allUser != null) {
            for (int i = 0; i < allUser.size(); i++) {
                int userId = allUser.get(i);
                GrideBean grideBean = new GrideBean();
                grideBean.setUserId(userId);
                // The profile comes from the local cache. When it is absent, a fetch is requested
                // and the bean is added with only its user id set, because these lists are built
                // once here and not rebuilt.
                UserInfoBean userInfoBean = CallBackUtils.loadOneUser(userId);
                if (userInfoBean != null) {
                    //显示名称优先级，昵称》中文名
                    if (userInfoBean.getNickName() != null && !userInfoBean.getNickName().equals("")) {
                        grideBean.setName(userInfoBean.getNickName());
                    } else {
                        grideBean.setName(userInfoBean.getCnName());
                    }
                    if (userInfoBean.getPhoto() != null && !userInfoBean.getPhoto().equals("")) {
                        // A stored photo path becomes a full URL by prefixing HttpImpl.FileUrl;
                        // otherwise the profile's initial-head value is used as it is.
                        grideBean.setUsl(HttpImpl.FileUrl + userInfoBean.getPhoto());
                    } else {
                        grideBean.setUsl(userInfoBean.getInitialHead());
                    }
                } else {
                    CallBackUtils.requestOneUser(userId);
                }
                // The int id is boxed and compared by value. Example: allUser [1,2,3] with notUser
                // [2] gives read 1 and 3 and unread 2. Ids that appear only in notUser are never
                // shown.
                if (notUser != null && notUser.contains(userId)) {
                    unreadList.add(grideBean);
                } else {
                    readList.add(grideBean);
                }
            }
        }
        // The headers count what was actually built, e.g. 已读（2） and 未读（1） for the example above.
        dingReadTv.setText("已读（" + readList.size() + "）");
        dingUnreadTv.setText("未读（" + unreadList.size() + "）");
        dingReadRv.setAdapter(new UserAdapter(readList));
        dingUnreadRv.setAdapter(new UserAdapter(unreadList));
    }

    @Override
    public void refreshView(BaseEntity baseEntity) {

    }

    @Override
    public void netWorkError(Context context) {
        NetErrorDiaLog.Dialog(context);
    }

    @Override
    public void outLogin() {

    }
}
