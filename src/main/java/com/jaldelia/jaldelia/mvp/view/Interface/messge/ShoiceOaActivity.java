/*
 * Hosts an OaFragment in the oa_fl container, with arguments that mark it as opened from chat and
 * carry the caller's type extra. onCreate must call initView before setFragment, because
 * setFragment packs the type field that initView reads. When the container already holds a
 * fragment, as after the activity is recreated, that fragment is shown instead of a second one
 * being added.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;

public class ShoiceOaActivity extends AppCompatActivity implements OaFragment.OaNum {

    private Fragment oaFragment;
    private FrameLayout oaFl;
    private String TAG = "ShoiceOaActivity";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_oa);
        initView();
        setFragment();
    }


    private void setFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tx = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromChat", true);
        bundle.putInt("type", type);
        // A fragment the FragmentManager restored into the container is reused here rather than
        // duplicated.
        if (oaFragment == null) {
            oaFragment = manager.findFragmentById(R.id.oa_fl);
        }
        if (oaFragment == null) {
            oaFragment = OaFragment.newInstance();
            tx.add(R.id.oa_fl, oaFragment);
            // The arguments are set before commit, so the fragment already has them when it
            // attaches.
            oaFragment.setArguments(bundle);
        } else {
            tx.show(oaFragment);
        }

        tx.commit();
    }

    private int type;

    private void initView() {
        oaFl = findViewById(R.id.oa_fl);
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null if the activity is started without extras, and this line then
        // throws.
        type = extras.getInt("type");
    }

    @Override
    public void sendOaFlowNum(int oaNum) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ");
    }
}
