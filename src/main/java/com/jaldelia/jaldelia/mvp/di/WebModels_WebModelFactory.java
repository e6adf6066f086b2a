/*
 * Produces WebContract.IWebModel for injection. get() obtains a WebModel from the provider and
 * passes it through the module's webModel method. The static helper throws a NullPointerException
 * with the message below if that method returns null, and create() only pairs the module with the
 * provider.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.model.WebModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebModels_WebModelFactory implements Factory<WebContract.IWebModel> {
  private final WebModels module;

  private final Provider<WebModel> modelProvider;

  public WebModels_WebModelFactory(WebModels module, Provider<WebModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public WebContract.IWebModel get() {
    // The provider is asked on every get() call, so whether callers share one WebModel depends
    // only on how that provider is scoped.
    return webModel(module, modelProvider.get());
  }

  public static WebModels_WebModelFactory create(WebModels module, Provider<WebModel> modelProvider) {
    return new WebModels_WebModelFactory(module, modelProvider);
  }

  public static WebContract.IWebModel webModel(WebModels instance, WebModel model) {
    return Preconditions.checkNotNull(instance.webModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
