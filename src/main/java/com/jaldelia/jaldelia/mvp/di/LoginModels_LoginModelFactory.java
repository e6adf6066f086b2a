/*
 * Supplies ILoginModel by asking modelProvider for a LoginModel and passing it through
 * LoginModels.loginModel. The static proxy lets callers that already hold a LoginModel skip the
 * provider.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.model.LoginModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModels_LoginModelFactory implements Factory<LoginContract.ILoginModel> {
  private final LoginModels module;

  private final Provider<LoginModel> modelProvider;

  public LoginModels_LoginModelFactory(LoginModels module, Provider<LoginModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public LoginContract.ILoginModel get() {
    // The provider is queried on every get(), so whether each call yields a new LoginModel depends
    // on that provider.
    return loginModel(module, modelProvider.get());
  }

  public static LoginModels_LoginModelFactory create(
      LoginModels module, Provider<LoginModel> modelProvider) {
    return new LoginModels_LoginModelFactory(module, modelProvider);
  }

  /** Proxies to {@link LoginModels#loginModel(LoginModel)}. */
  public static LoginContract.ILoginModel loginModel(LoginModels instance, LoginModel model) {
    // Throws NullPointerException with this message if loginModel returns null.
    return Preconditions.checkNotNull(
        instance.loginModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
