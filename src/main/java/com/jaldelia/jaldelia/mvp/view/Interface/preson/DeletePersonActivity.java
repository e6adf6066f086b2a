/*
 * Lets the user toggle users in a single-column list and returns the whole list with their choice
 * flags. The list arrives as JSON in the "users" extra, entries with a null getUsl() are dropped,
 * and two text views show how many entries are chosen out of the total. Each tap reported by
 * DeletePersonAdapter flips that entry's choice flag, redraws the list and recounts. The commit
 * button serializes every remaining entry, chosen or not, into the "checkUser" extra and finishes
 * with result code 1010.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.adapter.messge.DeletePersonAdapter;
import com.jaldelia.jaldelia.adapter.messge.GrideBean;

import java.util.ArrayList;
import java.util.List;

public class DeletePersonActivity extends AppCompatActivity {

    private RecyclerView deleteChoiceRv, deleteRv;
    private DeletePersonAdapter deletePersonAdapter;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    private Button commitBtn;
    private RelativeLayout checkView;
    private List<GrideBean> checkedGrideBeans = new ArrayList<>();
    private TextView checked,checkcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_person);
        initView();
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.toolbar_bg)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .init();
    }

    private void initView() {
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarTitle = findViewById(R.id.toolbar_title);
        deleteChoiceRv = findViewById(R.id.delete_choice_rv);
        deleteRv = findViewById(R.id.delete_rv);
        checkView = findViewById(R.id.check_view);
        checked = findViewById(R.id.checked);
        checkcon = findViewById(R.id.con);
        commitBtn = findViewById(R.id.commit_btn);

        toolbarBack.setVisibility(View.VISIBLE);
        String users = getIntent().getStringExtra("users");
        Gson gson = new Gson();
        List<GrideBean> grideBeans = gson.fromJson(users, new TypeToken<List<GrideBean>>() {
        }.getType());
        // Drops entries whose getUsl() is null, e.g. [a, null, null, b] becomes [a, b]: after each
        // removal the index steps back, so the second null, which slid into the freed slot, is
        // checked too.
        for (int i = 0; i < grideBeans.size(); i++) {
            if (grideBeans.get(i).getUsl() == null) {
                grideBeans.remove(i);
                // stay on this index, the next item has moved into it
                i--;
            }
        }
        // Counts entries already marked chosen in the incoming JSON, so the header starts from the
        // caller's preselection rather than from zero.
        int cou =0;
        for (int i =0;i<grideBeans.size();i++){
            if (grideBeans.get(i).isChoice()){
                cou++;
            }
        }
        // Concatenating with "" turns the count into text; passing a bare int to setText would be
        // read as a string resource id.
        checked.setText(""+cou);
        checkcon.setText(""+grideBeans.size());
        deletePersonAdapter = new DeletePersonAdapter(grideBeans);
        // One span in vertical orientation makes the staggered grid lay items out as a plain
        // vertical list.
        deleteRv.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL));
        deleteRv.setAdapter(deletePersonAdapter);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The flag is flipped on grideBeans.get(position), the filtered list given to the adapter,
        // and the whole adapter is then redrawn.
        deletePersonAdapter.setItemChckeListener(new DeletePersonAdapter.ItemChckeListener() {
            @Override
            public boolean OnCheCk(GrideBean grideBean, int position) {
                if (grideBean.isChoice()) {
                    grideBeans.get(position).setChoice(false);
                    checkedGrideBeans.remove(grideBean);
                    deletePersonAdapter.notifyDataSetChanged();
                } else {
                    checkedGrideBeans.add(grideBean);
                    grideBeans.get(position).setChoice(true);
                    deletePersonAdapter.notifyDataSetChanged();
                }
                // Recounts from scratch instead of adding or subtracting one, so the header always
                // matches the flags actually set in the list.
                int cou = 0;
                for (int i =0;i<grideBeans.size();i++){
                    if(grideBeans.get(i).isChoice()){
                        cou++;
                    }
                }
                checked.setText(""+cou);
                return false;
            }
        });
        toolbarTitle.setText("请选择用户");
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // All entries are serialized, chosen and unchosen alike, so the receiver has to
                // read each entry's choice flag to find the selection.
                String s = gson.toJson(grideBeans);
                Intent intent = new Intent();
                Log.i("qwer", "onClick: "+s);
                intent.putExtra("checkUser", s);
                // 1010 is a custom result code, not RESULT_OK, so the caller must compare against
                // 1010 to pick up "checkUser".
                setResult(1010, intent);
                finish();
            }
        });
    }
}
