/*
 * Produces IOaModel by taking an OaModel from modelProvider and passing it through
 * OaModels.OaModel. The static OaModel proxy lets a caller holding a module and a model skip the
 * provider; DaggerOaComponent uses it that way.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.model.OaModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OaModels_OaModelFactory implements Factory<OaConteract.IOaModel> {
  private final OaModels module;

  private final Provider<OaModel> modelProvider;

  public OaModels_OaModelFactory(OaModels module, Provider<OaModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public OaConteract.IOaModel get() {
    // The provider is asked again on every get(), so instance reuse depends on that provider.
    return OaModel(module, modelProvider.get());
  }

  public static OaModels_OaModelFactory create(OaModels module, Provider<OaModel> modelProvider) {
    return new OaModels_OaModelFactory(module, modelProvider);
  }

  /** Proxies to {@link OaModels#OaModel(OaModel)}. */
  public static OaConteract.IOaModel OaModel(OaModels instance, OaModel model) {
    // Throws NullPointerException with this message if OaModels.OaModel returns null.
    return Preconditions.checkNotNull(
        instance.OaModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
