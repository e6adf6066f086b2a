/*
 * Dagger members injector for GroupActivity: it stores a PresonPresenter provider and, when
 * injectMembers runs, passes the presenter it supplies to BaseActivity_MembersInjector.injectP,
 * which fills the activity's presenter.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupActivity_MembersInjector implements MembersInjector<GroupActivity> {
  private final Provider<PresonPresenter> presenterProvider;

  public GroupActivity_MembersInjector(Provider<PresonPresenter> presenterProvider) {

    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupActivity> create(Provider<PresonPresenter> presenterProvider) {
    return new GroupActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupActivity instance) {
    // The provider is asked once per injectMembers call, and the presenter it returns is handed
    // straight to injectP.
    BaseActivity_MembersInjector.injectP(instance, presenterProvider.get());
  }

}
