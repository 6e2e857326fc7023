/*
 * Registers TreasuryViewModel under its class key in two maps. BindsModule's abstract binds method
 * offers the instance as a ViewModel. KeyModule's provide puts true under the same key, marking
 * the class as present.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TreasuryViewModel_HiltModules {
  private TreasuryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TreasuryViewModel.class)
    public abstract ViewModel binds(TreasuryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TreasuryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
