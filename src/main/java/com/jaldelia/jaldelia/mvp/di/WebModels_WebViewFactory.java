/*
 * Serves the view held by a WebModels module. Each get() goes through the static webView helper,
 * which throws NullPointerException if the module was built with a null view. Otherwise the same
 * view instance comes back on every call.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WebContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WebModels_WebViewFactory implements Factory<WebContract.IWebView> {
  private final WebModels module;

  public WebModels_WebViewFactory(WebModels module) {
    this.module = module;
  }

  @Override
  public WebContract.IWebView get() {
    return webView(module);
  }

  public static WebModels_WebViewFactory create(WebModels module) {
    return new WebModels_WebViewFactory(module);
  }

  public static WebContract.IWebView webView(WebModels instance) {
    return Preconditions.checkNotNull(instance.webView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
