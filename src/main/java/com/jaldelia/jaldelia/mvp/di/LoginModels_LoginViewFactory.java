/*
 * Exposes the view stored in LoginModels as an ILoginView binding; get() and the static proxy
 * return the same module-held reference each time.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.LoginContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginModels_LoginViewFactory implements Factory<LoginContract.ILoginView> {
  private final LoginModels module;

  public LoginModels_LoginViewFactory(LoginModels module) {
    this.module = module;
  }

  @Override
  public LoginContract.ILoginView get() {
    return loginView(module);
  }

  public static LoginModels_LoginViewFactory create(LoginModels module) {
    return new LoginModels_LoginViewFactory(module);
  }

  /** Proxies to {@link LoginModels#loginView()}. */
  public static LoginContract.ILoginView loginView(LoginModels instance) {
    // A module built with a null view makes this throw NullPointerException on first use.
    return Preconditions.checkNotNull(
        instance.loginView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
