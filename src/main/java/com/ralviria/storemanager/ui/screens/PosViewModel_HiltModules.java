/*
 * Registers PosViewModel in two maps keyed by its class. BindsModule's abstract binds method adds
 * it as a ViewModel entry. KeyModule's provide adds a true flag under the same key.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PosViewModel_HiltModules {
  private PosViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public abstract ViewModel binds(PosViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PosViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
