/*
 * Supplies a SearchImgActivity with its ChatPresenter: each injectMembers call gets a presenter
 * from the stored provider and passes it to BaseActivity_MembersInjector.injectP. The static
 * create method builds the same injector as the constructor.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchImgActivity_MembersInjector implements MembersInjector<SearchImgActivity> {
  private final Provider<ChatPresenter> pProvider;

  public SearchImgActivity_MembersInjector(Provider<ChatPresenter> pProvider) {
    this.pProvider = pProvider;
  }

  public static MembersInjector<SearchImgActivity> create(Provider<ChatPresenter> pProvider) {
    return new SearchImgActivity_MembersInjector(pProvider);
  }

  @Override
  public void injectMembers(SearchImgActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, pProvider.get());
  }
}
