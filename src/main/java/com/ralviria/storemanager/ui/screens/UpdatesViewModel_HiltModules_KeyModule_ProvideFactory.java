/*
 * Exposes the true entry from UpdatesViewModel_HiltModules.KeyModule to Dagger through one shared
 * factory; get boxes the result of static provide, which delegates to the module.
 */
package com.ralviria.storemanager.ui.screens;

import dagger.internal.Factory;

public final class UpdatesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UpdatesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UpdatesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers building INSTANCE until create first reads it.
   */
  private static final class InstanceHolder {
    private static final UpdatesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UpdatesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
