/*
 * Implements MineComponent by supplying a newly built MinePresenter to nine screens. Eight are
 * activities using the activity base injector, and one is a fragment using the fragment base
 * injector. The Builder must be given a MineModels module. Each inject overload forwards to a
 * private injector, which asks getMinePresenter for a fresh presenter built from a new MineModel,
 * passed through the module's mineModel method, and the view stored in the module.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.model.MineModel;
import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.AddCardActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.CardViewActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.ClientMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MineFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecordsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.RouteNaviActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.SelectPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.UserInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.OpenMapActivity;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerMineComponent implements MineComponent {
  /**
   * This module supplies both the view and, through its provider method, the model for every
   * presenter built here.
   */
  private final MineModels mineModels;

  private DaggerMineComponent(MineModels mineModelsParam) {
    this.mineModels = mineModelsParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new MineModel on each call and routes it through the module's provider method, so
   * that method's result is what the presenter gets.
   */
  private MineContract.IMineModel getIMineModel() {
    return MineModels_MineModelFactory.mineModel(mineModels, new MineModel());
  }

  /**
   * Nothing is cached. For example, injecting MineFragment and then UserInfoActivity yields two
   * presenters and two models, both bound to the one module view.
   */
  private MinePresenter getMinePresenter() {
    return new MinePresenter(getIMineModel(), MineModels_MineViewFactory.mineView(mineModels));
  }

  /**
   * These overloads are named inject, matching MineComponent, rather than injectChat or
   * injectLogin. As in the other components, the overload is picked by the screen's declared type.
   */
  @Override
  public void inject(UserInfoActivity activity) {
    injectUserInfoActivity(activity);
  }

  @Override
  public void inject(MineFragment fragment) {
    injectMineFragment(fragment);
  }

  @Override
  public void inject(ClientMapActivity activity) {
    injectClientMapActivity(activity);
  }

  @Override
  public void inject(SelectPwdActivity activity) {
    injectSelectPwdActivity(activity);
  }

  @Override
  public void inject(NavigationRecordsActivity activity) {
    injectNavigationRecordsActivity(activity);
  }

  @Override
  public void inject(RouteNaviActivity activity) {
    injectRouteNaviActivity(activity);
  }

  @Override
  public void inject(CardViewActivity activity) {
    injectCardViewActivity(activity);
  }

  @Override
  public void inject(AddCardActivity activity) {
    injectAddCardActivity(activity);
  }

  /**
   * OpenMapActivity comes from the web view package but receives the same presenter type as the
   * other screens here.
   */
  @Override
  public void inject(OpenMapActivity activity) {
    injectOpenMapActivity(activity);
  }

  private UserInfoActivity injectUserInfoActivity(UserInfoActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  /**
   * MineFragment is the only fragment target, so it is the only one that uses the fragment base
   * injector.
   */
  private MineFragment injectMineFragment(MineFragment instance) {
    BaseFragment_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private ClientMapActivity injectClientMapActivity(ClientMapActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private SelectPwdActivity injectSelectPwdActivity(SelectPwdActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private NavigationRecordsActivity injectNavigationRecordsActivity(NavigationRecordsActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private RouteNaviActivity injectRouteNaviActivity(RouteNaviActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private CardViewActivity injectCardViewActivity(CardViewActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  private AddCardActivity injectAddCardActivity(AddCardActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  /**
   * This is the final activity injector. It is identical in form to the others and differs only in
   * the target type.
   */
  private OpenMapActivity injectOpenMapActivity(OpenMapActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getMinePresenter());
    return instance;
  }

  public static final class Builder {
    private MineModels mineModels;

    private Builder() {
    }

    /**
     * Null is rejected immediately with a NullPointerException.
     */
    public Builder mineModels(MineModels mineModels) {
      this.mineModels = Preconditions.checkNotNull(mineModels);
      return this;
    }

    /**
     * Without a prior mineModels call, this throws IllegalStateException before any component
     * exists.
     */
    public MineComponent build() {
      Preconditions.checkBuilderRequirement(mineModels, MineModels.class);
      return new DaggerMineComponent(mineModels);
    }
  }
}
