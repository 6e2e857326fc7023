/*
 * Registers ReportsViewModel under its class key in two maps. BindsModule's abstract binds method
 * maps the key to the view model as a ViewModel. KeyModule's provide maps the same key to true.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReportsViewModel_HiltModules {
  private ReportsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportsViewModel.class)
    public abstract ViewModel binds(ReportsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
