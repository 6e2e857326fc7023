/*
 * Puts ProductsViewModel into two maps keyed by its class. BindsModule's abstract binds method
 * exposes it as a ViewModel. KeyModule's provide returns true under the same key, marking the
 * class as registered.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductsViewModel_HiltModules {
  private ProductsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public abstract ViewModel binds(ProductsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
