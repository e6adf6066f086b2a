/*
 * Supplies PersonFragment's presenter through Dagger. The constructor or create keeps a Provider,
 * and each injectMembers call takes one presenter from it and hands it to
 * BaseFragment_MembersInjector.injectP, which sets it on the given fragment.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.preson;

import com.jaldelia.jaldelia.mvp.presenter.PresonPresenter;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonFragment_MembersInjector implements MembersInjector<PersonFragment> {
  private final Provider<PresonPresenter> presenterProvider;

  public PersonFragment_MembersInjector(Provider<PresonPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PersonFragment> create(
      Provider<PresonPresenter> presenterProvider) {
    return new PersonFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PersonFragment instance) {
    BaseFragment_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
