/*
 * Holds the login view given at construction and exposes it as a binding. It binds the model
 * interface by returning the LoginModel it receives unchanged; a null view makes the view factory
 * throw NullPointerException.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.LoginContract;
import com.jaldelia.jaldelia.mvp.model.LoginModel;

import dagger.Provides;

@dagger.Module
public class LoginModels {
    private LoginContract.ILoginView iView;

    public LoginModels(LoginContract.ILoginView iView) {
        this.iView = iView;
    }
    @Provides
    public LoginContract.ILoginView loginView() {

        return iView;
    }

    //提供model
    @Provides
    public LoginContract.ILoginModel loginModel(LoginModel model) {
        return model;
    }
}
