/*
 * Adds SuppliersViewModel to two maps under its class key. BindsModule's abstract binds method
 * exposes it as a ViewModel. KeyModule's provide returns true for the same key, flagging the class
 * as registered.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SuppliersViewModel_HiltModules {
  private SuppliersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SuppliersViewModel.class)
    public abstract ViewModel binds(SuppliersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SuppliersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
