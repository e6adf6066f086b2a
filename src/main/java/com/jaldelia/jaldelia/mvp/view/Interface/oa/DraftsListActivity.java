/*
 * Screen in the presenter–view pattern that gets its OaPresenter from a Dagger OaComponent built
 * around an OaModels holding this activity as the view, and shows the activity_drafts_list layout
 * returned by bindLayout.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import android.content.Context;

import com.jaldelia.jaldelia.R;
import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.di.DaggerOaComponent;
import com.jaldelia.jaldelia.mvp.di.OaModels;
import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.mvp.model.entity.BaseEntity;
import com.jaldelia.mvp.view.BaseActivity;

public class DraftsListActivity extends BaseActivity<OaPresenter> implements OaConteract.IOaView {

    @Override
    public void inject() {
        // Passing this activity into OaModels gives the component the view it needs, and
        // inject(this) then hands the activity to the component so its presenter can be set.
        DaggerOaComponent
                .builder()
                .oaModels(new OaModels(this))
                .build()
                .inject(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_drafts_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public void netWorkError(Context context) {

    }

    @Override
    public void refreshView(BaseEntity baseEntity) {

    }

    @Override
    public void outLogin() {

    }

    @Override
    public void initView() {

    }
}
