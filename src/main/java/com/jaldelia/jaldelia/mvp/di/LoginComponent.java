/*
 * Declares the login component: one injectLogin overload each for the login, registration,
 * reset-password and forgot-password screens, all resolved from LoginModels, with the argument's
 * static type choosing the overload.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.login.ForGetPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.LoginActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.RegUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.login.ResetPwdActivity;

import dagger.Component;

/**
 * 登录模块
 */

@Component(modules = LoginModels.class)
public interface LoginComponent {

    void injectLogin(LoginActivity activity);

    void injectLogin(RegUserActivity activity);

    void injectLogin(ResetPwdActivity activity);

    void injectLogin(ForGetPwdActivity activity);
}
