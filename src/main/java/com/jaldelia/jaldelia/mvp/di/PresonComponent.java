/*
 * Declares the person component. It has one injectPer for the fragment, three overloaded injectOrg
 * methods for the address, user-detail and search activities, and a plain inject for
 * GroupActivity, all resolved from PresonModels.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.preson.AddressActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.GroupActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.PersonFragment;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.SearchUserActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.preson.UserDetailActivity;

import dagger.Component;

@Component(modules = PresonModels.class)
public interface PresonComponent {
    void injectPer(PersonFragment personFragment);

    void injectOrg(AddressActivity addressActivity);

    void injectOrg(UserDetailActivity userDetailActivity);

    void injectOrg(SearchUserActivity searchUserActivity);

    void inject(GroupActivity groupActivity);
}
