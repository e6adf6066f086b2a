/*
 * Exposes the view held by MineModels as an IMineView binding; every get() returns that same
 * stored reference.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.MineContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MineModels_MineViewFactory implements Factory<MineContract.IMineView> {
    private final MineModels module;

    public MineModels_MineViewFactory(MineModels module) {
        this.module = module;
    }

    @Override
    public MineContract.IMineView get() {
        return mineView(module);
    }

    public static MineModels_MineViewFactory create(MineModels module) {
        return new MineModels_MineViewFactory(module);
    }

    /** Proxies to {@link MineModels#mineView()}. */
    public static MineContract.IMineView mineView(MineModels instance) {
        // Throws NullPointerException with this message when the module was constructed with a
        // null view.
        return Preconditions.checkNotNull(
                instance.mineView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
