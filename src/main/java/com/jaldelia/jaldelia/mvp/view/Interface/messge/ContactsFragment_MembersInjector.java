/*
 * Supplies a ContactsFragment with its ChatPresenter by passing presenterProvider.get() to
 * BaseFragment_MembersInjector.injectP. create only wraps the provider in a new injector. Each
 * injectMembers call asks the provider for a presenter again.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.messge;

import com.jaldelia.jaldelia.mvp.presenter.ChatPresenter;
import com.jaldelia.mvp.view.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ChatPresenter> presenterProvider;

  public ContactsFragment_MembersInjector(Provider<ChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ContactsFragment> create(
      Provider<ChatPresenter> presenterProvider) {
    return new ContactsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    BaseFragment_MembersInjector.injectP(instance, presenterProvider.get());
  }
}
