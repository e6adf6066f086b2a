/*
 * Injects a SearchActivity by taking one ChatPresenter from the provider on each injectMembers
 * call and passing it, with the activity, to BaseActivity_MembersInjector.injectP. The static
 * create method builds the same injector as the constructor.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<ChatPresenter> pProvider;

  public SearchActivity_MembersInjector(Provider<ChatPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<ChatPresenter> pProvider) {
    return new SearchActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
