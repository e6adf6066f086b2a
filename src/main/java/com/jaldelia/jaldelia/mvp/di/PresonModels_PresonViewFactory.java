/*
 * Supplies the PresonContract.IPresonView held by a PresonModels module. Each get() call asks the
 * module's presonView() again. The static presonView helper throws a NullPointerException with the
 * message below when the module returns null, so a missing view fails at injection time.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.PresonContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresonModels_PresonViewFactory implements Factory<PresonContract.IPresonView> {
  private final PresonModels module;

  public PresonModels_PresonViewFactory(PresonModels module) {
    this.module = module;
  }

  @Override
  public PresonContract.IPresonView get() {
    return presonView(module);
  }

  public static PresonModels_PresonViewFactory create(PresonModels module) {
    return new PresonModels_PresonViewFactory(module);
  }

  public static PresonContract.IPresonView presonView(PresonModels instance) {
    return Preconditions.checkNotNull(instance.presonView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
