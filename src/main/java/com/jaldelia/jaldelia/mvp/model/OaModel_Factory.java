/*
 * Supplies OaModel to Dagger. create() shares one factory, while get() and newInstance() each
 * build a new OaModel with its own queue.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class OaModel_Factory implements Factory<OaModel> {
  private static final OaModel_Factory INSTANCE = new OaModel_Factory();

  @Override
  public OaModel get() {
    return new OaModel();
  }

  public static OaModel_Factory create() {
    return INSTANCE;
  }

  public static OaModel newInstance() {
    return new OaModel();
  }
}
