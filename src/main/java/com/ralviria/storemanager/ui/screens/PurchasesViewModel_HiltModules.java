/*
 * Adds PurchasesViewModel to two maps under its class key. BindsModule's abstract binds method
 * supplies the instance as a ViewModel value. KeyModule's provide supplies a true flag for the
 * same key, so both maps list this class.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchasesViewModel_HiltModules {
  private PurchasesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchasesViewModel.class)
    public abstract ViewModel binds(PurchasesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchasesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
