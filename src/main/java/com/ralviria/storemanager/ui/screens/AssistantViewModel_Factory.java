/*
 * Builds AssistantViewModel instances for dependency injection from five providers: the sale,
 * stock, money and product DAOs and the session repository. The constructor only stores the
 * providers. Each get() call pulls one value from every provider and passes them to newInstance,
 * which calls the view model constructor directly. create() is the static way to wire up the
 * factory, and newInstance lets callers that already hold the dependencies skip the providers.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.local.ProductDao;
import com.ralviria.storemanager.data.local.SaleDao;
import com.ralviria.storemanager.data.local.StockDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssistantViewModel_Factory implements Factory<AssistantViewModel> {
  /**
   * Providers are kept instead of resolved values, so nothing is looked up until get() runs.
   */
  private final Provider<SaleDao> saleDaoProvider;

  private final Provider<StockDao> stockDaoProvider;

  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public AssistantViewModel_Factory(Provider<SaleDao> saleDaoProvider,
      Provider<StockDao> stockDaoProvider, Provider<MoneyDao> moneyDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<SessionRepository> sessionProvider) {
    this.saleDaoProvider = saleDaoProvider;
    this.stockDaoProvider = stockDaoProvider;
    this.moneyDaoProvider = moneyDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AssistantViewModel get() {
    // The arguments must stay in the AssistantViewModel constructor's parameter order, and every
    // call returns a new view model.
    return newInstance(saleDaoProvider.get(), stockDaoProvider.get(), moneyDaoProvider.get(), productDaoProvider.get(), sessionProvider.get());
  }

  public static AssistantViewModel_Factory create(Provider<SaleDao> saleDaoProvider,
      Provider<StockDao> stockDaoProvider, Provider<MoneyDao> moneyDaoProvider,
      Provider<ProductDao> productDaoProvider, Provider<SessionRepository> sessionProvider) {
    return new AssistantViewModel_Factory(saleDaoProvider, stockDaoProvider, moneyDaoProvider, productDaoProvider, sessionProvider);
  }

  public static AssistantViewModel newInstance(SaleDao saleDao, StockDao stockDao,
      MoneyDao moneyDao, ProductDao productDao, SessionRepository session) {
    return new AssistantViewModel(saleDao, stockDao, moneyDao, productDao, session);
  }
}
