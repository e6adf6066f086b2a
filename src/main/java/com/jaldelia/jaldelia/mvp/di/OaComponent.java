/*
 * Declares the OA component: three inject overloads for the OA fragment, the details activity and
 * the drafts list, all resolved from OaModels.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.view.Interface.oa.DraftsListActivity;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaActivity_Details;
import com.jaldelia.jaldelia.mvp.view.Interface.oa.OaFragment;

import dagger.Component;

@Component(modules = OaModels.class)
public interface OaComponent {

    void inject(OaFragment fragment);

    void inject(OaActivity_Details activity);

    void inject(DraftsListActivity activity);

}
