/*
 * Creates TreasuryViewModel instances from a money provider and a session provider. get() asks
 * both providers for values, money first, and passes them to newInstance, which calls the
 * TreasuryViewModel constructor. newInstance can also be called directly when both dependencies
 * already exist.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TreasuryViewModel_Factory implements Factory<TreasuryViewModel> {
  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public TreasuryViewModel_Factory(Provider<MoneyDao> moneyDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    this.moneyDaoProvider = moneyDaoProvider;
    // Only the providers are kept; neither is called here.
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TreasuryViewModel get() {
    // No instance is cached, so each call builds a new TreasuryViewModel.
    return newInstance(moneyDaoProvider.get(), sessionProvider.get());
  }

  public static TreasuryViewModel_Factory create(Provider<MoneyDao> moneyDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    return new TreasuryViewModel_Factory(moneyDaoProvider, sessionProvider);
  }

  public static TreasuryViewModel newInstance(MoneyDao moneyDao, SessionRepository session) {
    return new TreasuryViewModel(moneyDao, session);
  }
}
