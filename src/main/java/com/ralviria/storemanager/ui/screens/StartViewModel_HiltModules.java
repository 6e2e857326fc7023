/*
 * Registers StartViewModel in two class-keyed maps. BindsModule's abstract binds method maps the
 * class to the instance as a ViewModel. KeyModule's provide maps the same class to true.
 */
package com.ralviria.storemanager.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartViewModel_HiltModules {
  private StartViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StartViewModel.class)
    public abstract ViewModel binds(StartViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
