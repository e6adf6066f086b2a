/*
 * Wires the person screens: one PersonFragment and four activities, each getting its own
 * PresonPresenter built from the module held by this component. A Builder must first receive a
 * non-null PresonModels. Then each of the five inject methods creates a new PresonModel and passes
 * it through PresonModels.presonModel. It combines the result with the module's view in a new
 * presenter and sets that presenter on the target through the fragment or activity members
 * injector. No instance is shared between calls, so injecting the same screen twice replaces its
 * presenter with a fresh one.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.model.PresonModel;
import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddressActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.GroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.PersonFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.SearchUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerPresonComponent implements PresonComponent {
  private final PresonModels presonModels;

  private PresonContract.IPresonModel getIPresonModel() {
    // The factory proxy rejects a null result from presonModel with NullPointerException, so the
    // presenter never gets a null model.
    return PresonModels_PresonModelFactory.presonModel(presonModels, new PresonModel());
  }

  private PresonPresenter getPresonPresenter() {
    // The view argument is the one stored in PresonModels, not the screen passed to inject, so all
    // five targets share that same view reference.
    return new PresonPresenter(getIPresonModel(), PresonModels_PresonViewFactory.presonView(presonModels));
  }

  private DaggerPresonComponent(PresonModels presonModelsParam) {
    this.presonModels = presonModelsParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * injectOrg is overloaded for three activity types; Java picks the overload from the argument's
   * static type, so callers must hold the concrete activity type to reach the right method.
   */
  @Override
  public void injectOrg(AddressActivity addressActivity) {
    injectAddressActivity(addressActivity);
  }

  @Override
  public void injectOrg(UserDetailActivity userDetailActivity) {
    injectUserDetailActivity(userDetailActivity);
  }

  @Override
  public void injectOrg(SearchUserActivity searchUserActivity) {
    injectSearchUserActivity(searchUserActivity);
  }

  @Override
  public void injectPer(PersonFragment personFragment) {
    injectPersonFragment(personFragment);
  }

  @Override
  public void inject(GroupActivity groupActivity) {
    injectGroupActivity(groupActivity);
  }

  private AddressActivity injectAddressActivity(AddressActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getPresonPresenter());
    return instance;
  }

  private UserDetailActivity injectUserDetailActivity(UserDetailActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getPresonPresenter());
    return instance;
  }

  private SearchUserActivity injectSearchUserActivity(SearchUserActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getPresonPresenter());
    return instance;
  }

  private PersonFragment injectPersonFragment(PersonFragment instance) {
    // PersonFragment is the only fragment here, so it is the only target that goes through the
    // fragment-side injector.
    BaseFragment_MembersInjector.injectP(instance, getPresonPresenter());
    return instance;
  }

  private GroupActivity injectGroupActivity(GroupActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getPresonPresenter());
    return instance;
  }

  public static final class Builder {
    private PresonModels presonModels;

    private Builder() {
    }

    public Builder presonModels(PresonModels presonModels) {
      this.presonModels = Preconditions.checkNotNull(presonModels);
      return this;
    }

    public PresonComponent build() {
      // Throws IllegalStateException when presonModels(...) was never set.
      Preconditions.checkBuilderRequirement(presonModels, PresonModels.class);
      return new DaggerPresonComponent(presonModels);
    }
  }
}
