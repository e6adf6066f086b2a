/*
 * Generated Dagger factory kept as one stateless shared instance. Each get() builds a new
 * LREModel, and nothing is cached between calls.
 */
package com.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class LREModel_Factory implements Factory<LREModel> {
  private static final LREModel_Factory INSTANCE = new LREModel_Factory();

  @Override
  public LREModel get() {
    return newInstance();
  }

  public static LREModel_Factory create() {
    return INSTANCE;
  }

  public static LREModel newInstance() {
    return new LREModel();
  }
}
