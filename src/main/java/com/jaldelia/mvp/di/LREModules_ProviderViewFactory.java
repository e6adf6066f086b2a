/*
 * Generated Dagger factory that returns the view stored in an LREModules instance on every get().
 * The static providerView lets the component call the binding directly. A null stored view makes
 * checkNotNull throw NullPointerException with the given message.
 */
package com.jaldelia.mvp.di;

import com.jaldelia.mvp.contract.LREContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LREModules_ProviderViewFactory implements Factory<LREContract.LREView> {
  private final LREModules module;

  public LREModules_ProviderViewFactory(LREModules module) {
    this.module = module;
  }

  @Override
  public LREContract.LREView get() {
    return providerView(module);
  }

  public static LREModules_ProviderViewFactory create(LREModules module) {
    return new LREModules_ProviderViewFactory(module);
  }

  public static LREContract.LREView providerView(LREModules instance) {
    return Preconditions.checkNotNull(
        instance.providerView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
