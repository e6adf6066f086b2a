/*
 * Gives five activities their WebPresenter from a single WebModels instance. These are the
 * add-flow, flow, web-view and drafts screens, plus NavigationRecurrenceActivity from the mine
 * package. The Builder checks that WebModels is non-null. Every inject call builds a fresh
 * WebModel, routes it through WebModels.webModel and pairs it with the module's view in a new
 * WebPresenter. It then passes the presenter through the activity members injector, since no
 * fragment is served here. Presenters are not cached between calls.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.model.WebModel;
import com.jaldelia.jaldelia.mvp.presenter.WebPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecurrenceActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.DraftsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerWebComponent implements WebComponent {
    private final WebModels webModels;

    private WebContract.IWebModel getIWebModel() {
        // The static factory proxy throws NullPointerException if WebModels.webModel returns null,
        // so a null model stops injection immediately.
        return WebModels_WebModelFactory.webModel(webModels, new WebModel());
    }

    private WebPresenter getWebPresenter() {
        // The view is taken from the module, so every activity injected by one component receives
        // a presenter bound to whatever view WebModels was constructed with.
        return new WebPresenter(getIWebModel(), WebModels_WebViewFactory.webView(webModels));
    }

    private DaggerWebComponent(final WebModels webModels) {

        this.webModels = webModels;

    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AddFlowActivity flowActivity) {
        injectAddFlowActivity(flowActivity);
    }

    @Override
    public void inject(FlowActivity flowActivity) {
        injectFlowActivity(flowActivity);
    }

    @Override
    public void inject(WebViewActivity webViewActivity) {
        injectWebViewActivity(webViewActivity);
    }

    @Override
    public void inject(final DraftsActivity draftsActivity) {
        injectDraftsActivity(draftsActivity);
    }

    /**
     * NavigationRecurrenceActivity lives in the mine package, yet it is served here and therefore
     * receives a WebPresenter rather than anything from MineComponent.
     */
    @Override
    public void inject(final NavigationRecurrenceActivity recurrenceActivity) {
        injectNavigationRecurrenceActivity(recurrenceActivity);
    }

    private AddFlowActivity injectAddFlowActivity(AddFlowActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWebPresenter());
        return instance;
    }

    private FlowActivity injectFlowActivity(FlowActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWebPresenter());
        return instance;
    }

    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWebPresenter());
        return instance;
    }

    private DraftsActivity injectDraftsActivity(DraftsActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWebPresenter());
        return instance;
    }

    private NavigationRecurrenceActivity injectNavigationRecurrenceActivity(NavigationRecurrenceActivity instance) {
        BaseActivity_MembersInjector.injectP(instance, getWebPresenter());
        return instance;
    }

    public static final class Builder {
        private WebModels webModels;

        private Builder() {
        }

        public Builder webModels(WebModels webModels) {
            this.webModels = Preconditions.checkNotNull(webModels);
            return this;
        }

        public WebComponent build() {
            // Throws IllegalStateException if webModels(...) was not called; the setter itself
            // already throws on a null argument.
            Preconditions.checkBuilderRequirement(webModels, WebModels.class);
            return new DaggerWebComponent(webModels);
        }
    }
}
