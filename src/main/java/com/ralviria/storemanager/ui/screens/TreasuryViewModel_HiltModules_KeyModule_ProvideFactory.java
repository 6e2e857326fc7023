/*
 * Hands Dagger the Boolean map entry from TreasuryViewModel_HiltModules.KeyModule through one
 * shared factory; get forwards to static provide, which calls the module method on each request.
 */
package com.ralviria.storemanager.ui.screens;

import dagger.internal.Factory;

public final class TreasuryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TreasuryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TreasuryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this nested holder only when create first reads INSTANCE, so the single
   * instance is built lazily and once.
   */
  private static final class InstanceHolder {
    private static final TreasuryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TreasuryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
