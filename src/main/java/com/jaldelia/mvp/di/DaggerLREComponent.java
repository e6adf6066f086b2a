package com.jaldelia.mvp.di;

import dagger.internal.Preconditions;

/**
 * Holds no module state, because no binding in the component needs an LREModules instance.
 */
public final class DaggerLREComponent implements LREComponent {
  private DaggerLREComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static LREComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder lREModules(LREModules lREModules) {
      // The module passed in is only null-checked and then dropped; build() never uses it.
      Preconditions.checkNotNull(lREModules);
      return this;
    }

    public LREComponent build() {
      return new DaggerLREComponent();
    }
  }
}
