/*
 * Injects a WorkPresenter into WorkDetailsActivity: injectMembers takes one presenter from the
 * provider and passes it, with the activity, to BaseActivity_MembersInjector.injectP. create is a
 * static factory for the same object.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.work;

import com.jaldelia.jaldelia.mvp.presenter.WorkPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkDetailsActivity_MembersInjector implements MembersInjector<WorkDetailsActivity> {
  private final Provider<WorkPresenter> workPresenterProvider;

  public WorkDetailsActivity_MembersInjector(Provider<WorkPresenter> workPresenterProvider) {
    this.workPresenterProvider = workPresenterProvider;
  }

  public static MembersInjector<WorkDetailsActivity> create(
      Provider<WorkPresenter> workPresenterProvider) {
    return new WorkDetailsActivity_MembersInjector(workPresenterProvider);
  }

  @Override
  public void injectMembers(WorkDetailsActivity instance) {
    // get is called on every injection, so each instance receives whatever the provider's binding
    // returns at that moment.
    BaseActivity_MembersInjector.injectP(instance, workPresenterProvider.get());
  }
}
