/*
 * Builds OaPresenter instances for Dagger from one provider for each constructor argument.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import com.jaldelia.jaldelia.mvp.contract.OaConteract;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class OaPresenter_Factory implements Factory<OaPresenter> {
  private final Provider<OaConteract.IOaModel> iOaModelProvider;

  private final Provider<OaConteract.IOaView> iOaViewProvider;

  public OaPresenter_Factory(Provider<OaConteract.IOaModel> iOaModelProvider,
      Provider<OaConteract.IOaView> iOaViewProvider) {
    this.iOaModelProvider = iOaModelProvider;
    this.iOaViewProvider = iOaViewProvider;
  }

  @Override
  public OaPresenter get() {
    // Each get calls both providers and returns a new presenter built from their current results.
    return new OaPresenter(iOaModelProvider.get(), iOaViewProvider.get());
  }

  public static OaPresenter_Factory create(Provider<OaConteract.IOaModel> iOaModelProvider,
      Provider<OaConteract.IOaView> iOaViewProvider) {
    // Only stores the providers; nothing is built until get is called.
    return new OaPresenter_Factory(iOaModelProvider, iOaViewProvider);
  }

  public static OaPresenter newInstance(OaConteract.IOaModel iOaModel, OaConteract.IOaView iOaView) {
    // Builds a presenter from the given arguments directly, without the providers.
    return new OaPresenter(iOaModel, iOaView);
  }
}
