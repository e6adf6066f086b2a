/*
 * Shows the activity_select_client layout only. It binds no views, listeners or state beyond
 * setting the content view.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldelia.jaldelia.R;

public class SelectClientActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_client);
    }
}
