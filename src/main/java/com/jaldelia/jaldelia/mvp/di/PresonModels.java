/*
 * Holds the person view from its constructor and exposes it as a binding. presonModel has
 * package-private access, which is enough for the factory in this package to call it; it returns
 * the given PresonModel as the interface.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.PresonContract;
import com.jaldelia.jaldelia.mvp.model.PresonModel;

import dagger.Provides;

@dagger.Module
public class PresonModels {
    private PresonContract.IPresonView view;

    public PresonModels(PresonContract.IPresonView view) {
        this.view = view;
    }

    @Provides
    public PresonContract.IPresonView presonView() {
        return view;
    }

    @Provides
    PresonContract.IPresonModel presonModel(PresonModel model) {
        return model;
    }
}
