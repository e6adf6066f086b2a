/*
 * Binds the web contract. IWebView resolves to the view passed to the constructor and is returned
 * unchanged, and IWebModel resolves to an injected WebModel.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WebContract;
import com.jaldelia.jaldelia.mvp.model.WebModel;

import dagger.Module;
import dagger.Provides;

@Module
public class WebModels {
    private WebContract.IWebView view;

    public WebModels(WebContract.IWebView view){
        this.view = view;
    }

    @Provides
    public WebContract.IWebView webView(){
        return view;
    }

    @Provides
    public WebContract.IWebModel webModel(WebModel model){
        return model;
    }
}
