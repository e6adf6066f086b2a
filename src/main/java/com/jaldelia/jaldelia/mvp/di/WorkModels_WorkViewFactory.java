/*
 * Serves the view held by a WorkModels module. Each get() calls workView() through the static
 * helper, which throws NullPointerException if the module was built with a null view. Otherwise
 * the same view instance comes back every time.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WorkConterct;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WorkModels_WorkViewFactory implements Factory<WorkConterct.IWorkView> {
  private final WorkModels module;

  public WorkModels_WorkViewFactory(WorkModels module) {
    this.module = module;
  }

  @Override
  public WorkConterct.IWorkView get() {
    return workView(module);
  }

  public static WorkModels_WorkViewFactory create(WorkModels module) {
    return new WorkModels_WorkViewFactory(module);
  }

  public static WorkConterct.IWorkView workView(WorkModels instance) {
    return Preconditions.checkNotNull(instance.workView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
