/*
 * Implements LoginComponent by giving each of four screen classes a new LoginPresenter. The
 * Builder must receive a LoginModels module. Each inject call then builds a fresh LoginModel,
 * passes it through the module's loginModel method, and pairs the result with the view the module
 * holds. That view is the only object shared between injected screens.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.model.LoginModel;
import com.jaldelia.jaldelia.mvp.presenter.LoginPresenter;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ForGetPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.RegUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ResetPwdActivity;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerLoginComponent implements LoginComponent {
  private final LoginModels loginModels;

  private DaggerLoginComponent(LoginModels loginModelsParam) {
    this.loginModels = loginModelsParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the chat component, this sends the new model through the module's provider method, so
   * whatever that method returns is what the presenter receives.
   */
  private LoginContract.ILoginModel getILoginModel() {
    return LoginModels_LoginModelFactory.loginModel(loginModels, new LoginModel());
  }

  /**
   * Every call creates a separate presenter and model, so two screens injected by the same
   * component never share a presenter.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(getILoginModel(), LoginModels_LoginViewFactory.loginView(loginModels));
  }

  @Override
  public void injectLogin(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void injectLogin(ForGetPwdActivity activity) {
    injectForGetPwdActivity(activity);
  }

  @Override
  public void injectLogin(ResetPwdActivity activity) {
    injectResetPwdActivity(activity);
  }

  @Override
  public void injectLogin(RegUserActivity activity) {
    injectRegUserActivity(activity);
  }

  /**
   * Each of the four private injectors writes its presenter through the base-activity injector, so
   * all targets here are activities.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getLoginPresenter());
    return instance;
  }

  private ForGetPwdActivity injectForGetPwdActivity(ForGetPwdActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getLoginPresenter());
    return instance;
  }

  private ResetPwdActivity injectResetPwdActivity(ResetPwdActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getLoginPresenter());
    return instance;
  }

  private RegUserActivity injectRegUserActivity(RegUserActivity instance) {
    BaseActivity_MembersInjector.injectP(instance, getLoginPresenter());
    return instance;
  }

  public static final class Builder {
    private LoginModels loginModels;

    private Builder() {
    }

    public Builder loginModels(LoginModels loginModels) {
      // Null is rejected immediately with a NullPointerException.
      this.loginModels = Preconditions.checkNotNull(loginModels);
      return this;
    }

    /**
     * Throws IllegalStateException if loginModels was never supplied.
     */
    public LoginComponent build() {
      Preconditions.checkBuilderRequirement(loginModels, LoginModels.class);
      return new DaggerLoginComponent(loginModels);
    }
  }
}
