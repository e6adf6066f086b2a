/*
 * Dagger factory for WebModel; create() returns one shared factory, while get() and newInstance()
 * build a new model each time.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class WebModel_Factory implements Factory<WebModel> {
  private static final WebModel_Factory INSTANCE = new WebModel_Factory();

  @Override
  public WebModel get() {
    return new WebModel();
  }

  public static WebModel_Factory create() {
    return INSTANCE;
  }

  public static WebModel newInstance() {
    return new WebModel();
  }
}
