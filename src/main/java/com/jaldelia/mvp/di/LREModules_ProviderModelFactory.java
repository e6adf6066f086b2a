/*
 * Generated Dagger factory for the model binding. Each get() asks modelProvider for a fresh model
 * and passes it through LREModules.providerModel. A null result throws NullPointerException with
 * the message below. The static create and providerModel methods let the component build the
 * factory or call the binding directly without a factory instance.
 */
package com.jaldelia.mvp.di;

import com.jaldelia.mvp.contract.LREContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LREModules_ProviderModelFactory implements Factory<LREContract.LREModel> {
  private final LREModules module;

  private final Provider<LREContract.LREModel> modelProvider;

  public LREModules_ProviderModelFactory(
      LREModules module, Provider<LREContract.LREModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public LREContract.LREModel get() {
    return providerModel(module, modelProvider.get());
  }

  public static LREModules_ProviderModelFactory create(
      LREModules module, Provider<LREContract.LREModel> modelProvider) {
    return new LREModules_ProviderModelFactory(module, modelProvider);
  }

  public static LREContract.LREModel providerModel(
      LREModules instance, LREContract.LREModel lreModel) {
    return Preconditions.checkNotNull(
        instance.providerModel(lreModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
