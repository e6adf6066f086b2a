/*
 * Stores the OA view from its constructor and exposes it as a binding. The method OaModel returns
 * the given OaModel unchanged as the IOaModel interface.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.OaConteract;
import com.jaldelia.jaldelia.mvp.model.OaModel;

import dagger.Provides;

@dagger.Module
public class OaModels {
    private OaConteract.IOaView view;

    public OaModels(OaConteract.IOaView view) {
        this.view = view;
    }

    @Provides
    public OaConteract.IOaView oaView() {
        return view;
    }

    @Provides
    public OaConteract.IOaModel OaModel(OaModel model) {
        return model;
    }

}
