/*
 * Builds DashboardViewModel instances for dependency injection from five providers: the sale,
 * stock, money and business DAOs and the session repository. The constructor only stores the
 * providers. Each get() call pulls one value from every provider and forwards them to newInstance,
 * which calls the view model constructor. create() is the static way to wire up the factory, and
 * newInstance lets callers that already hold the dependencies skip the providers.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.BusinessDao;
import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.local.SaleDao;
import com.ralviria.storemanager.data.local.StockDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Providers are kept instead of resolved values, so lookup waits until get() is called.
   */
  private final Provider<SaleDao> saleDaoProvider;

  private final Provider<StockDao> stockDaoProvider;

  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<BusinessDao> businessDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public DashboardViewModel_Factory(Provider<SaleDao> saleDaoProvider,
      Provider<StockDao> stockDaoProvider, Provider<MoneyDao> moneyDaoProvider,
      Provider<BusinessDao> businessDaoProvider, Provider<SessionRepository> sessionProvider) {
    this.saleDaoProvider = saleDaoProvider;
    this.stockDaoProvider = stockDaoProvider;
    this.moneyDaoProvider = moneyDaoProvider;
    this.businessDaoProvider = businessDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The arguments must stay in the DashboardViewModel constructor's parameter order, and each
    // call produces a separate view model.
    return newInstance(saleDaoProvider.get(), stockDaoProvider.get(), moneyDaoProvider.get(), businessDaoProvider.get(), sessionProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<SaleDao> saleDaoProvider,
      Provider<StockDao> stockDaoProvider, Provider<MoneyDao> moneyDaoProvider,
      Provider<BusinessDao> businessDaoProvider, Provider<SessionRepository> sessionProvider) {
    return new DashboardViewModel_Factory(saleDaoProvider, stockDaoProvider, moneyDaoProvider, businessDaoProvider, sessionProvider);
  }

  public static DashboardViewModel newInstance(SaleDao saleDao, StockDao stockDao,
      MoneyDao moneyDao, BusinessDao businessDao, SessionRepository session) {
    return new DashboardViewModel(saleDao, stockDao, moneyDao, businessDao, session);
  }
}
