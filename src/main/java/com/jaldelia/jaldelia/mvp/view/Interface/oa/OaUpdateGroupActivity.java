/*
 * Shows the activity_oa_update_group layout and holds no state or logic of its own beyond that.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldelia.jaldelia.R;

public class OaUpdateGroupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_update_group);
    }
}
