/*
 * Supplies IPresonModel by fetching a PresonModel from modelProvider and passing it through
 * PresonModels.presonModel. DaggerPresonComponent skips the provider and calls the static proxy
 * with a freshly constructed PresonModel.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.model.PresonModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PresonModels_PresonModelFactory implements Factory<PresonContract.IPresonModel> {
  private final PresonModels module;

  private final Provider<PresonModel> modelProvider;

  public PresonModels_PresonModelFactory(PresonModels module, Provider<PresonModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public PresonContract.IPresonModel get() {
    // modelProvider.get() is called on each request, so whether models repeat depends on that
    // provider.
    return presonModel(module, modelProvider.get());
  }

  public static PresonModels_PresonModelFactory create(
      PresonModels module, Provider<PresonModel> modelProvider) {
    return new PresonModels_PresonModelFactory(module, modelProvider);
  }

  /** Proxies to {@link PresonModels#presonModel(PresonModel)}. */
  public static PresonContract.IPresonModel presonModel(PresonModels instance, PresonModel model) {
    // Throws NullPointerException with this message if presonModel returns null, so callers never
    // receive a null model.
    return Preconditions.checkNotNull(
        instance.presonModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
