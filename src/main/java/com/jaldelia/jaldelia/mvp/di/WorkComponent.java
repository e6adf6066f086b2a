/*
 * Injector for WorkFragment and WorkDetailsActivity, filled from WorkModels. That module has no
 * no-argument constructor, so it must be supplied.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkDetailsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.work.WorkFragment;

import dagger.Component;

//这是个注入view的
@Component(modules = WorkModels.class)
public interface WorkComponent {
    void inject(WorkFragment workFragment);

    void inject(WorkDetailsActivity workDetailsActivity);
}
