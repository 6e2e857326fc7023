/*
 * Hands out the StaffViewModel KeyModule flag as a Boolean. get() boxes the true that provide()
 * obtains from KeyModule.provide().
 */
package com.ralviria.storemanager.ui.screens;

import dagger.internal.Factory;

public final class StaffViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StaffViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StaffViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on the first create() call, so exactly one instance is built, lazily.
   */
  private static final class InstanceHolder {
    private static final StaffViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StaffViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
