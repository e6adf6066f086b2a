/*
 * Produces WorkConterct.IWorkModel on demand. get() fetches a WorkModel from the provider and
 * passes it through the module's workModel method. The static helper throws a NullPointerException
 * with the message below if that method returns null, and create() only pairs the module with the
 * provider.
 */
package com.jaldelia.jaldelia.mvp.di;

import com.jaldelia.jaldelia.mvp.contract.WorkConterct;
import com.jaldelia.jaldelia.mvp.model.WorkModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkModels_WorkModelFactory implements Factory<WorkConterct.IWorkModel> {
  private final WorkModels module;

  private final Provider<WorkModel> modelProvider;

  public WorkModels_WorkModelFactory(WorkModels module, Provider<WorkModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public WorkConterct.IWorkModel get() {
    // The provider is consulted on every get(), so whether WorkModel instances are shared depends
    // on that provider alone.
    return workModel(module, modelProvider.get());
  }

  public static WorkModels_WorkModelFactory create(WorkModels module,
      Provider<WorkModel> modelProvider) {
    return new WorkModels_WorkModelFactory(module, modelProvider);
  }

  public static WorkConterct.IWorkModel workModel(WorkModels instance, WorkModel model) {
    return Preconditions.checkNotNull(instance.workModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
