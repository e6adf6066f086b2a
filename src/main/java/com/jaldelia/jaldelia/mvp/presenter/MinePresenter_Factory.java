/*
 * Builds MinePresenter instances for Dagger from two providers, one for each constructor argument.
 */
package com.jaldelia.jaldelia.mvp.presenter;

import com.jaldelia.jaldelia.mvp.contract.MineContract;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class MinePresenter_Factory implements Factory<MinePresenter> {
  private final Provider<MineContract.IMineModel> iMineModelProvider;

  private final Provider<MineContract.IMineView> iMineViewProvider;

  public MinePresenter_Factory(Provider<MineContract.IMineModel> iMineModelProvider,
      Provider<MineContract.IMineView> iMineViewProvider) {
    this.iMineModelProvider = iMineModelProvider;
    this.iMineViewProvider = iMineViewProvider;
  }

  @Override
  public MinePresenter get() {
    // Both providers are called on every get, so each call builds a new presenter from whatever
    // the providers return at that moment.
    return new MinePresenter(iMineModelProvider.get(), iMineViewProvider.get());
  }

  public static MinePresenter_Factory create(
      Provider<MineContract.IMineModel> iMineModelProvider,
      Provider<MineContract.IMineView> iMineViewProvider) {
    // Only stores the providers; nothing is built until get is called.
    return new MinePresenter_Factory(iMineModelProvider, iMineViewProvider);
  }

  public static MinePresenter newInstance(MineContract.IMineModel iMineModel,
      MineContract.IMineView iMineView) {
    // Takes both arguments directly and skips the providers.
    return new MinePresenter(iMineModel, iMineView);
  }
}
