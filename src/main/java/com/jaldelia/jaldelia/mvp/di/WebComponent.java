/*
 * Injector for FlowActivity, NavigationRecurrenceActivity, WebViewActivity, AddFlowActivity and
 * DraftsActivity. Each inject call fills that screen's @Inject members from WebModels bindings.
 * WebModels has only a constructor that takes a view, so a WebModels instance must be supplied
 * when the component is built.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecurrenceActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.AddFlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.DraftsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.FlowActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.WebViewActivity;

import dagger.Component;

/**
 * 注入需要使用到的
 */
@Component(modules = WebModels.class)
public interface WebComponent {
    void inject(FlowActivity activity);

    void inject(NavigationRecurrenceActivity activity);

    void inject(WebViewActivity activity);
    void inject(AddFlowActivity activity);
    void inject(DraftsActivity activity);
}
