/*
 * Keeps the mine view passed to its constructor and offers it as a binding. The model binding
 * returns the given MineModel as the IMineModel interface without change.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.model.MineModel;

import dagger.Provides;

@dagger.Module
public class MineModels {
    private MineContract.IMineView view;

    public MineModels(MineContract.IMineView view) {
        this.view = view;
    }
    @Provides public MineContract.IMineView mineView() {
        return view;
    }

    @Provides public MineContract.IMineModel mineModel(MineModel model) {
        return model;
    }
}
