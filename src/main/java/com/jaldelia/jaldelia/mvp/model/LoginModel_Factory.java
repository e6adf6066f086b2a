/*
 * Supplies LoginModel to Dagger. create() returns one shared factory, while get() and
 * newInstance() each construct a new LoginModel.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class LoginModel_Factory implements Factory<LoginModel> {
  private static final LoginModel_Factory INSTANCE = new LoginModel_Factory();

  @Override
  public LoginModel get() {
    return new LoginModel();
  }

  public static LoginModel_Factory create() {
    return INSTANCE;
  }

  public static LoginModel newInstance() {
    return new LoginModel();
  }
}
