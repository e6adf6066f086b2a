/*
 * Injects a WorkPresenter into WorkFragment: injectMembers takes one presenter from the provider
 * and passes it, with the fragment, to BaseFragment_MembersInjector.injectP. create is a static
 * factory for the same object.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import com.jaldelia.jaldelia.mvp.presenter.WorkPresenter;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkFragment_MembersInjector implements MembersInjector<WorkFragment> {
  private final Provider<WorkPresenter> workPresenterProvider;

  public WorkFragment_MembersInjector(Provider<WorkPresenter> workPresenterProvider) {
    this.workPresenterProvider = workPresenterProvider;
  }

  public static MembersInjector<WorkFragment> create(
      Provider<WorkPresenter> workPresenterProvider) {
    return new WorkFragment_MembersInjector(workPresenterProvider);
  }

  @Override
  public void injectMembers(WorkFragment instance) {
    // get runs on every injection, so each fragment receives whatever the provider's binding
    // returns at that moment.
    BaseFragment_MembersInjector.injectP(instance, workPresenterProvider.get());
  }
}
