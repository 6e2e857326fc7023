/*
 * Serves the KeyModule flag for InventoryViewModel through a shared Boolean factory, and get()
 * boxes a value that is always true.
 */
package com.ralviria.storemanager.ui.screens;

import dagger.internal.Factory;

public final class InventoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InventoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InventoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class postpones creating the single instance until create() first touches it, and
   * class initialization runs that only once.
   */
  private static final class InstanceHolder {
    private static final InventoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InventoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
