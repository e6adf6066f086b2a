/*
 * Lets the user choose message recipients from a list passed in as JSON and returns the chosen
 * subset. The users are parsed once into a list that the adapter, the per-row check listener, the
 * select-all box and the finish button all read and change. Every user starts checked, so the user
 * only unchecks the ones to drop. Tapping finish returns the checked users as JSON under the same
 * key with result code 2132 and closes the screen.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;
import com.jaldelia.jaldelia.adapter.messge.UserAdapter;

import java.util.ArrayList;
import java.util.List;

public class DingUserActivity extends AppCompatActivity {

    private RecyclerView userRv;
    private TextView finishChange;
    private CheckBox allCheckBox;
    private ImageView toolbarBack;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ding_user);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        initView();
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        allCheckBox = findViewById(R.id.all_check_box);
        userRv = findViewById(R.id.user_rv);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarTitle.setText("选择接收人");
        // The launching intent must carry a JSON array of GrideBean under "allUser"; the parsed
        // list is the shared state that every listener below changes.
        String text = this.getIntent().getExtras().getString("allUser");
        List<GrideBean> grideBeans = new Gson().fromJson(text, new TypeToken<List<GrideBean>>() {
        }.getType());
        // Every row starts checked with its checkbox shown, which matches the select-all box being
        // set to checked further down.
        for (int i = 0; i < grideBeans.size(); i++) {
            grideBeans.get(i).setCheckEd(true);
            grideBeans.get(i).setShowCheck(true);
        }
        // A one-column staggered grid lays the users out as a plain vertical list.
        userRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        UserAdapter userAdapter = new UserAdapter(grideBeans);
        userRv.setAdapter(userAdapter);
        userAdapter.setItemChckeListener(new UserAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(GrideBean grideBean, boolean isChecked, int position) {
                for (int i = 0; i < grideBeans.size(); i++) {
                    // Every entry with the same user id as the tapped bean takes the new state, so
                    // repeated entries for one user stay in step.
                    if (grideBeans.get(i).getUserId() == grideBean.getUserId()) {
                        grideBeans.get(i).setCheckEd(isChecked);
                        userAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
        // The box is set checked before its listener is attached, so this first change does not
        // run the loop that rewrites every row.
        allCheckBox.setChecked(true);
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box overwrites each row's state. Unchecking a single row does not
                // clear this box.
                for (int i = 0; i < grideBeans.size(); i++) {
                    grideBeans.get(i).setCheckEd(isChecked);
                    userAdapter.notifyDataSetChanged();
                }
            }
        });
        finishChange = findViewById(R.id.finish_change);
        finishChange.setVisibility(View.VISIBLE);
        finishChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked users are collected in list order. If none are checked, the empty JSON
                // array is still returned.
                List<GrideBean> grideBeanList = new ArrayList<>();
                for (int i = 0; i < grideBeans.size(); i++) {
                    if (grideBeans.get(i).isCheckEd()) {
                        grideBeanList.add(grideBeans.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("allUser", new Gson().toJson(grideBeanList));
                // The caller must test for result code 2132 to read the "allUser" extra from this
                // intent.
                setResult(2132, intent);
                finish();
            }
        });

    }
}
