/*
 * Wires WorkFragment and WorkDetailsActivity to a WorkPresenter built from one WorkModels
 * instance. After the Builder supplies a non-null module, each inject call creates a new WorkModel
 * and passes it through WorkModels.workModel. It joins the result with the module's view in a new
 * presenter and hands that presenter over through the fragment or activity members injector.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.model.WorkModel;
import com.jaldelia.jaldelia.mvp.presenter.WorkPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkFragment;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerWorkComponent implements WorkComponent {

    private final WorkModels workModels;

    private WorkConterct.IWorkModel getIWorkModel() {
        // Going through the factory proxy means a null from WorkModels.workModel throws
        // NullPointerException right here.
        return WorkModels_WorkModelFactory.workModel(workModels, new WorkModel());
    }

    private WorkPresenter getWorkPresenter() {
        // Each call builds a new presenter, so the fragment and the activity never share a
        // presenter or model even when one component injects both.
        return new WorkPresenter(getIWorkModel(), WorkModels_WorkViewFactory.workView(workModels));
    }

    private DaggerWorkComponent(final WorkModels workModels) {

        this.workModels = workModels;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(final WorkFragment fragment) {
        injectWorkFragment(fragment);
    }

    @Override
    public void inject(final WorkDetailsActivity activity) {
        injectWorkDetailsActivity(activity);
    }

    private WorkFragment injectWorkFragment(WorkFragment instance) {
        BaseFragment_MembersInjector.injectP(instance, getWorkPresenter());
        return instance;
    }

    private WorkDetailsActivity injectWorkDetailsActivity(WorkDetailsActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWorkPresenter());
        return instance;
    }

    public static final class Builder {
        private WorkModels workModels;

        private Builder() {
        }

        public Builder workModels(WorkModels workModels) {
            this.workModels = Preconditions.checkNotNull(workModels);
            return this;
        }

        public WorkComponent build() {
            // Throws IllegalStateException if workModels(...) was never called.
            Preconditions.checkBuilderRequirement(workModels, WorkModels.class);
            return new DaggerWorkComponent(workModels);
        }
    }
}
