/*
 * Builds the OA presenter graph from one OaModels instance and hands a presenter to each of the
 * three OA screens. The Builder must get a non-null OaModels before build(). Each inject call then
 * creates a new OaModel and passes it through the module's provider method. It pairs the result
 * with the module's view in a new OaPresenter and passes that presenter to the screen through the
 * fragment or activity members injector. Nothing is cached, so two inject calls give two separate
 * presenters and models.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.model.OaModel;
import com.jaldelia.jaldelia.mvp.presenter.OaPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.DraftsListActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerOaComponent implements OaComponent {

    private final OaModels oaModels;

    private OaConteract.IOaModel getIOaModel() {
        // Calls through the factory's static proxy, so a null from OaModels.OaModel throws
        // NullPointerException here instead of reaching the presenter.
        return OaModels_OaModelFactory.OaModel(oaModels, new OaModel());
    }

    private OaPresenter getOaPresenter() {
        // The view comes from the module, not from the screen being injected, so every screen
        // injected by one component gets a presenter bound to the module's single view.
        return new OaPresenter(getIOaModel(), OaModels_OaViewFactory.oaView(oaModels));
    }

    private DaggerOaComponent(final OaModels oaModels) {

        this.oaModels = oaModels;

    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(final OaFragment fragment) {
        injectOaFragment(fragment);
    }

    @Override
    public void inject(final OaActivity_Details activity) {
        injectOaActivity_Details(activity);
    }

    @Override
    public void inject(final DraftsListActivity activity) {
        injectDraftsListActivity(activity);
    }

    private OaFragment injectOaFragment(OaFragment instance) {
        // The fragment uses the fragment-side injector; both activities below use the
        // activity-side one.
        BaseFragment_MembersInjector.injectP(instance, getOaPresenter());
        return instance;
    }

    private OaActivity_Details injectOaActivity_Details(OaActivity_Details instance) {
        BaseActivity_MembersInjector.injectP(instance, getOaPresenter());
        return instance;
    }

    private DraftsListActivity injectDraftsListActivity(DraftsListActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getOaPresenter());
        return instance;
    }

    public static final class Builder {
        private OaModels oaModels;

        private Builder() {
        }

        public Builder oaModels(OaModels oaModels) {
            this.oaModels = Preconditions.checkNotNull(oaModels);
            return this;
        }

        public OaComponent build() {
            // Throws IllegalStateException if oaModels(...) was never called, because OaModels has
            // no no-argument constructor to fall back on.
            Preconditions.checkBuilderRequirement(oaModels, OaModels.class);
            return new DaggerOaComponent(oaModels);
        }
    }
}
