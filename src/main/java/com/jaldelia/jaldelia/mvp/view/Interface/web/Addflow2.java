package com.jaldelia.jaldelia.mvp.view.Interface.web;

import android.content.Context;

import com.google.gson.Gson;
import com.jaldelia.jaldelia.entity.web.FlowWebEntity;
import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

public class Addflow2 extends BaseActivity<WebPresenter> implements WebContract.IWebView {
    private FlowWebEntity flowWebEntity;

    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public void inject() {

    }

    @Override
    public void refreshView(BaseEntity entity) {

    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void outLogin() {

    }

    @Override
    public void initData() {
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with extras.
        getIntent().getExtras().getString("showAndHide");
        String json = getIntent().getExtras().getString("json");
        // Without "json", flowWebEntity stays null. Malformed JSON makes Gson throw here.
        if (json != null) {
            flowWebEntity = new Gson().fromJson(json, FlowWebEntity.class) ;

        }
    }
}
