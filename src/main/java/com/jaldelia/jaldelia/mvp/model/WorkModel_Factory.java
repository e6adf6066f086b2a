/*
 * Dagger factory for WorkModel: create() returns a single shared factory, and get() or
 * newInstance() each construct a new WorkModel.
 */
package com.jaldelia.jaldelia.mvp.model;

import dagger.internal.Factory;

public final class WorkModel_Factory implements Factory<WorkModel> {
  private static final WorkModel_Factory INSTANCE = new WorkModel_Factory();

  @Override
  public WorkModel get() {
    return new WorkModel();
  }

  public static WorkModel_Factory create() {
    return INSTANCE;
  }

  public static WorkModel newInstance() {
    return new WorkModel();
  }
}
