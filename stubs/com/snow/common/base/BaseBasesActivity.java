package com.snow.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the X5 web common library's BaseBasesActivity, which no registry serves: an
 * activity that shows the subclass's layout on creation; the subclass sets up its views in
 * initView().
 */
public abstract class BaseBasesActivity extends AppCompatActivity {

    protected abstract int getContentViewId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }
}
