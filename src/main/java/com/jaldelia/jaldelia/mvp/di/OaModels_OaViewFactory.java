/*
 * Exposes the view stored in OaModels as an IOaView binding; the static proxy is what
 * DaggerOaComponent calls when building each presenter.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.OaConteract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OaModels_OaViewFactory implements Factory<OaConteract.IOaView> {
  private final OaModels module;

  public OaModels_OaViewFactory(OaModels module) {
    this.module = module;
  }

  @Override
  public OaConteract.IOaView get() {
    return oaView(module);
  }

  public static OaModels_OaViewFactory create(OaModels module) {
    return new OaModels_OaViewFactory(module);
  }

  /** Proxies to {@link OaModels#oaView()}. */
  public static OaConteract.IOaView oaView(OaModels instance) {
    // A null view stored in the module makes this throw NullPointerException at injection time.
    return Preconditions.checkNotNull(
        instance.oaView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
