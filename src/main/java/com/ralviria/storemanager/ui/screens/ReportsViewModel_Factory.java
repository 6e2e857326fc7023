/*
 * Creates ReportsViewModel instances from sale, money and session providers. get() fetches one
 * value from each provider, in that order, and hands them to newInstance, which calls the
 * ReportsViewModel constructor.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.local.SaleDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<SaleDao> saleDaoProvider;

  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  /**
   * Only stores the providers; none of them is called here.
   */
  public ReportsViewModel_Factory(Provider<SaleDao> saleDaoProvider,
      Provider<MoneyDao> moneyDaoProvider, Provider<SessionRepository> sessionProvider) {
    this.saleDaoProvider = saleDaoProvider;
    this.moneyDaoProvider = moneyDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ReportsViewModel get() {
    // No instance is kept, so each call constructs a new ReportsViewModel and asks all three
    // providers again.
    return newInstance(saleDaoProvider.get(), moneyDaoProvider.get(), sessionProvider.get());
  }

  public static ReportsViewModel_Factory create(Provider<SaleDao> saleDaoProvider,
      Provider<MoneyDao> moneyDaoProvider, Provider<SessionRepository> sessionProvider) {
    return new ReportsViewModel_Factory(saleDaoProvider, moneyDaoProvider, sessionProvider);
  }

  public static ReportsViewModel newInstance(SaleDao saleDao, MoneyDao moneyDao,
      SessionRepository session) {
    return new ReportsViewModel(saleDao, moneyDao, session);
  }
}
