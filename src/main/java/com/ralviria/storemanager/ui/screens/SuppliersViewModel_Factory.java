/*
 * Builds a SuppliersViewModel from a PartyDao provider. get() retrieves the DAO and hands it to
 * newInstance, which calls the SuppliersViewModel constructor. No instance is cached, so every
 * get() returns a new view model.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.PartyDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SuppliersViewModel_Factory implements Factory<SuppliersViewModel> {
  private final Provider<PartyDao> partyDaoProvider;

  public SuppliersViewModel_Factory(Provider<PartyDao> partyDaoProvider) {
    // The provider is held unresolved until get() runs.
    this.partyDaoProvider = partyDaoProvider;
  }

  @Override
  public SuppliersViewModel get() {
    return newInstance(partyDaoProvider.get());
  }

  public static SuppliersViewModel_Factory create(Provider<PartyDao> partyDaoProvider) {
    return new SuppliersViewModel_Factory(partyDaoProvider);
  }

  public static SuppliersViewModel newInstance(PartyDao partyDao) {
    return new SuppliersViewModel(partyDao);
  }
}
