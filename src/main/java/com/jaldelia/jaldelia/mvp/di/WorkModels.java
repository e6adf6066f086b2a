/*
 * Binds the work contract for injection. IWorkView resolves to the view given at construction and
 * is returned unchanged on each request, and IWorkModel resolves to an injected WorkModel
 * instance.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.model.WorkModel;

import dagger.Module;
import dagger.Provides;

@Module
public class WorkModels {


    private WorkConterct.IWorkView view;

    public WorkModels(WorkConterct.IWorkView view) {
        this.view = view;
    }

    @Provides
    public WorkConterct.IWorkView workView() {
        return view;
    }


    @Provides
    public WorkConterct.IWorkModel workModel(WorkModel model) {
        return model;
    }
}
