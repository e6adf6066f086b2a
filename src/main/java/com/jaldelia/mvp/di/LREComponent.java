/*
 * Dagger component built from LREModules, with no provision or injection methods.
 */
package com.jaldelia.mvp.di;

import dagger.Component;

@Component(modules = LREModules.class)
public interface LREComponent {
}
