/*
 * Supplies the KeyModule flag for PurchasesViewModel as a Boolean. get() boxes the true returned
 * by provide(), which forwards to KeyModule.provide().
 */
package com.ralviria.storemanager.ui.screens;

import dagger.internal.Factory;

public final class PurchasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchasesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchasesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised on the first create() call, so the single shared instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final PurchasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchasesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
