/*
 * Builds a SettingsViewModel from a BusinessDao provider. get() pulls the DAO from the provider
 * and passes it to newInstance, which calls the constructor. Nothing is stored between calls, so
 * every get() returns a new view model.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.BusinessDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<BusinessDao> businessDaoProvider;

  public SettingsViewModel_Factory(Provider<BusinessDao> businessDaoProvider) {
    // Keeps the provider unresolved until get() needs it.
    this.businessDaoProvider = businessDaoProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(businessDaoProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<BusinessDao> businessDaoProvider) {
    return new SettingsViewModel_Factory(businessDaoProvider);
  }

  public static SettingsViewModel newInstance(BusinessDao businessDao) {
    return new SettingsViewModel(businessDao);
  }
}
