/*
 * Produces IMineModel by taking a MineModel from mineModelProvider and running it through
 * MineModels.mineModel. The static create and mineModel methods let callers build the factory or
 * call the proxy directly with an existing module.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.MineContract;
import com.jaldelia.jaldelia.mvp.model.MineModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModels_MineModelFactory implements Factory<MineContract.IMineModel> {
    private final MineModels module;

    private final Provider<MineModel> mineModelProvider;

    public MineModels_MineModelFactory(MineModels module, Provider<MineModel> mineModelProvider) {
        this.module = module;
        this.mineModelProvider = mineModelProvider;
    }

    @Override
    public MineContract.IMineModel get() {
        // mineModelProvider.get() runs on every call, so whether instances repeat depends entirely
        // on that provider.
        return mineModel(module, mineModelProvider.get());
    }

    public static MineModels_MineModelFactory create(
            MineModels module, Provider<MineModel> mineModelProvider) {
        return new MineModels_MineModelFactory(module, mineModelProvider);
    }

    /** Proxies to {@link MineModels#mineModel(MineModel)}. */
    public static MineContract.IMineModel mineModel(MineModels instance, MineModel model) {
        // A null from MineModels.mineModel throws NullPointerException with this message instead
        // of being returned.
        return Preconditions.checkNotNull(
                instance.mineModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
