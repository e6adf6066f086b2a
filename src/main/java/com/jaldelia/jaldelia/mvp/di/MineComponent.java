/*
 * Declares the "mine" component: nine inject overloads, one fragment and eight activities, all
 * resolved from MineModels. OpenMapActivity comes from the web package but is injected here. Every
 * method shares the name inject, so the argument's static type decides which overload runs.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.mine.AddCardActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.CardViewActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.ClientMapActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.MineFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.NavigationRecordsActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.RouteNaviActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.SelectPwdActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.mine.UserInfoActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.web.OpenMapActivity;

import dagger.Component;

@Component(modules = MineModels.class)
public interface MineComponent {

    void inject(MineFragment fragment);

    void inject(SelectPwdActivity activity);

    void inject(UserInfoActivity activity);

    void inject(AddCardActivity activity);

    void inject(CardViewActivity activity);

    void inject(ClientMapActivity activity);

    void inject(NavigationRecordsActivity activity);

    void inject(RouteNaviActivity activity);

    void inject(OpenMapActivity activity);
}
