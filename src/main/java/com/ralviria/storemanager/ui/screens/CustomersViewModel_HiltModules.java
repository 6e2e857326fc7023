/*
 * Registers CustomersViewModel in two maps keyed by its class. BindsModule exposes it as a
 * ViewModel, and KeyModule adds a true entry under the same key so the class is listed.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomersViewModel_HiltModules {
  private CustomersViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomersViewModel.class)
    public abstract ViewModel binds(CustomersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
