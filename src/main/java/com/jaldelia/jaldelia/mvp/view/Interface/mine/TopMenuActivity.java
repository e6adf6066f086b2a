/*
 * Lists the app's dynamic launcher shortcuts in a single-column list and lets the user delete
 * them. onCreate sets the layout and tints the status and navigation bars, then initView wires the
 * back button to finish. On API 25 and later, initView loads the dynamic shortcuts from
 * ShortcutManager into a TopMenuAdapter. A delete tap shrinks that same list, refreshes the
 * adapter and writes the list back to the system.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.mine.TopMenuAdapter;

import java.util.List;

//桌面菜单
public class TopMenuActivity extends AppCompatActivity {

    private ImageView toolbarBack;
    private RecyclerView  menuRv;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_menu);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.toolbar_bg)
                .statusBarColor(R.color.toolbar_bg)
                .flymeOSStatusBarFontColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .init();
        // initView must run after setContentView, because it looks up views in the inflated
        // layout.
        initView();
    }

    private void initView(){
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        menuRv = findViewById(R.id.menu_rv);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbarTitle.setText("桌面菜单");
        // ShortcutManager exists only from API 25 (N_MR1); on older devices the list gets no
        // adapter and only the toolbar shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo>  dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            if(dynamicShortcuts == null){
                return;
            }
            TopMenuAdapter topMenuAdapter = new TopMenuAdapter(dynamicShortcuts);
            // A staggered grid with one span lays the items out as a plain vertical list.
            menuRv.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            menuRv.setAdapter(topMenuAdapter);
            topMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.menu_delete:
                            dynamicShortcuts.remove(position);
                            topMenuAdapter.notifyDataSetChanged();
                            // setDynamicShortcuts replaces the whole set of dynamic shortcuts, so
                            // passing the remaining list removes the deleted one from the launcher
                            // too.
                            shortcutManager.setDynamicShortcuts(dynamicShortcuts);
                            break;
                    }
                }
            });
        }
    }
}
