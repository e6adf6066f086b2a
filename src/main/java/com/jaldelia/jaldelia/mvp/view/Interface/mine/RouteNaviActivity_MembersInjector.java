/*
 * Dagger members injector for RouteNaviActivity. For each instance it asks the provider for a
 * MinePresenter and passes it to BaseActivity_MembersInjector.injectP. create is the factory form
 * of the constructor.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.mine;

import com.jaldelia.jaldelia.mvp.presenter.MinePresenter;
import com.jaldelia.mvp.view.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouteNaviActivity_MembersInjector implements MembersInjector<RouteNaviActivity> {
    private final Provider<MinePresenter> minePresenterProvider;

    public RouteNaviActivity_MembersInjector(Provider<MinePresenter>  minePresenterProvider) {
        this.minePresenterProvider = minePresenterProvider;
    }

    public static MembersInjector<RouteNaviActivity> create(Provider<MinePresenter>  minePresenterProvider) {
        return new RouteNaviActivity_MembersInjector(minePresenterProvider);
    }

    @Override
    public void injectMembers(RouteNaviActivity instance) {
        // get() is called once per injection, so whether activities share a presenter depends on
        // the provider's scope.
        BaseActivity_MembersInjector.injectP(instance, minePresenterProvider.get());
    }
}
