/*
 * Registers UpdatesViewModel in Dagger map multibindings keyed by its class through LazyClassKey:
 * BindsModule puts it into a ViewModel map, and KeyModule puts true into a Boolean map.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdatesViewModel_HiltModules {
  private UpdatesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The method is abstract with no body; Dagger binds the injected UpdatesViewModel as a
     * ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UpdatesViewModel.class)
    public abstract ViewModel binds(UpdatesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdatesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
