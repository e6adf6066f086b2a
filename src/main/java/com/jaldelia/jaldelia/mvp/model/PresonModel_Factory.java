/*
 * Dagger factory for PresonModel: get() and newInstance() each build a fresh model through the
 * no-argument constructor, while create() hands back one shared factory instance.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class PresonModel_Factory implements Factory<PresonModel> {
  private static final PresonModel_Factory INSTANCE = new PresonModel_Factory();

  @Override
  public PresonModel get() {
    return new PresonModel();
  }

  public static PresonModel_Factory create() {
    return INSTANCE;
  }

  public static PresonModel newInstance() {
    return new PresonModel();
  }
}
