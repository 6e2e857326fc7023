/*
 * Creates UpdatesViewModel instances for Dagger: each get asks the stored Provider for an
 * UpdateManager and passes it to newInstance, so every call constructs a new view model.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.update.UpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatesViewModel_Factory implements Factory<UpdatesViewModel> {
  /**
   * This is resolved on every get rather than when the factory is constructed.
   */
  private final Provider<UpdateManager> updateManagerProvider;

  public UpdatesViewModel_Factory(Provider<UpdateManager> updateManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
  }

  @Override
  public UpdatesViewModel get() {
    return newInstance(updateManagerProvider.get());
  }

  public static UpdatesViewModel_Factory create(Provider<UpdateManager> updateManagerProvider) {
    return new UpdatesViewModel_Factory(updateManagerProvider);
  }

  public static UpdatesViewModel newInstance(UpdateManager updateManager) {
    return new UpdatesViewModel(updateManager);
  }
}
