/*
 * Supplies MineModel to Dagger through one shared factory. Each get() or newInstance() call yields
 * a separate MineModel with its own empty request queue.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class MineModel_Factory implements Factory<MineModel> {
  private static final MineModel_Factory INSTANCE = new MineModel_Factory();

  @Override
  public MineModel get() {
    return new MineModel();
  }

  public static MineModel_Factory create() {
    return INSTANCE;
  }

  public static MineModel newInstance() {
    return new MineModel();
  }
}
