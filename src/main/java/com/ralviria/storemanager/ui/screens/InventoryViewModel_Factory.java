/*
 * Creates InventoryViewModel from three providers: a stock DAO, a sale repository and the session
 * repository. The constructor only keeps the providers. get() resolves each one and delegates to
 * newInstance, which calls the constructor, so every call returns a new view model. create()
 * builds the factory from providers, and newInstance accepts ready dependencies directly.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.StockDao;
import com.ralviria.storemanager.data.repo.SaleRepository;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
  private final Provider<StockDao> stockDaoProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<SessionRepository> sessionProvider;

  public InventoryViewModel_Factory(Provider<StockDao> stockDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider, Provider<SessionRepository> sessionProvider) {
    this.stockDaoProvider = stockDaoProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public InventoryViewModel get() {
    // The values are resolved in the constructor's parameter order: stock DAO, sale repository,
    // then session.
    return newInstance(stockDaoProvider.get(), saleRepositoryProvider.get(), sessionProvider.get());
  }

  public static InventoryViewModel_Factory create(Provider<StockDao> stockDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    return new InventoryViewModel_Factory(stockDaoProvider, saleRepositoryProvider, sessionProvider);
  }

  public static InventoryViewModel newInstance(StockDao stockDao, SaleRepository saleRepository,
      SessionRepository session) {
    return new InventoryViewModel(stockDao, saleRepository, session);
  }
}
