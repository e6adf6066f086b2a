/*
 * Shows a list of users, passed in as a JSON string extra, in a RecyclerView with title and
 * divider decorations and a side index bar that scrolls the list. onCreate sets the layout and
 * status bar and creates the layout manager, then calls initDates. initDates parses the "users"
 * extra with Gson, drops the first item named "删除" and the first named "添加", wires the index bar
 * and adapter, and opens UserDetailActivity for a tapped item. mManager must exist before
 * initDates because the index bar is given it, and mDatas must be filled before the title
 * decoration is built from it. initView then sets up the toolbar's back button and title.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.DividerItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.decoration.TitleItemDecoration;
import com.jaldelia.jaldelia.mvp.view.ui.indexbar.widget.IndexBar;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用户排序
 * */
public class AllUserActivity extends AppCompatActivity {
    private static final String TAG = "AllUserActivity";
    private RecyclerView mRv;
    private UserAdapter userAdapter;
    private TextView toolbarTitle;
    private ImageView toolbarBack;
    /**
     * The parsed user list; the same reference is handed to the index bar, the title decoration
     * and the adapter.
     */
    private List<GrideBean> mDatas;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private LinearLayoutManager mManager;

    private TitleItemDecoration mDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_user);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();

        mRv = findViewById(R.id.rv);
        // The manager is kept in mManager here because initDates passes it to the index bar, so
        // this must run before initDates.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        initDates();//初始化数据

        // TitleItemDecoration reads mDatas, so it can only be built after initDates has filled the
        // list.
        mRv.addItemDecoration(mDecoration = new TitleItemDecoration(this, mDatas));

        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(new DividerItemDecoration(this, 1));

        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//初始化悬浮索引条

        initView();
    }

    private void initDates() {
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        // Expects the starting Intent to carry a "users" extra holding a JSON array of GrideBean
        // objects.
        String users = getIntent().getExtras().getString("users");
        //json 转列表
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();
        Type type = new TypeToken<List<GrideBean>>(){}.getType();
        mDatas = gson.fromJson(users,type);

        // Removes only the first entry named "删除"; the break ends the loop right after remove, so
        // the shifted indexes are never walked. Entries with a null name are passed over.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getName() != null){
                if (mDatas.get(i).getName().equals("删除")) {
                    mDatas.remove(i);
                    break;
                }
            }
        }

        // A second pass does the same for "添加". Example: [A, 删除, 添加, B] becomes [A, 添加, B] after
        // the first pass and [A, B] after this one.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getName() != null) {
                if (mDatas.get(i).getName().equals("添加")){
                    mDatas.remove(i);
                    break;
                }
            }
        }

        // The index bar shows mTvSideBarHint while pressed, uses real indexes, scrolls the list
        // through mManager and takes its letters from mDatas.
        if (mDatas != null){
            //indexbar初始化
            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                    .setNeedRealIndex(true)//设置需要真实的索引
                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                    .setmSourceDatas(mDatas);//数据源
            // Redraws the bar so it reflects the source data just set.
            mIndexBar.invalidate();
        }

        userAdapter = new UserAdapter(mDatas);
        mRv.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the bean from the adapter's own data at the tapped position.
                GrideBean bean = (GrideBean) adapter.getData().get(position);
                Intent intent = new Intent(view.getContext(), UserDetailActivity.class);
                // The detail page receives the name as "username" and the id as "userid".
                intent.putExtra("username",bean.getName());
                intent.putExtra("userid",bean.getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the back button, which closes this screen, and sets the fixed title.
     */
    private void initView(){
        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("用户排序");
    }
}
