/*
 * Assembles a PurchasesViewModel from five providers: money, party, product, sale repository and
 * session. The constructor and create() only keep the providers. get() asks each provider for a
 * value in that order and passes the values to newInstance, which calls the PurchasesViewModel
 * constructor. newInstance can also be used directly when all five dependencies are already at
 * hand.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.local.PartyDao;
import com.ralviria.storemanager.data.local.ProductDao;
import com.ralviria.storemanager.data.repo.SaleRepository;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchasesViewModel_Factory implements Factory<PurchasesViewModel> {
  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<PartyDao> partyDaoProvider;

  private final Provider<ProductDao> productDaoProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<SessionRepository> sessionProvider;

  public PurchasesViewModel_Factory(Provider<MoneyDao> moneyDaoProvider,
      Provider<PartyDao> partyDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    this.moneyDaoProvider = moneyDaoProvider;
    this.partyDaoProvider = partyDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PurchasesViewModel get() {
    // No result is kept, so each call builds a new PurchasesViewModel. The argument order must
    // match newInstance's parameter list (money first, product third), or a wrong-typed dependency
    // would fail to compile.
    return newInstance(moneyDaoProvider.get(), partyDaoProvider.get(), productDaoProvider.get(), saleRepositoryProvider.get(), sessionProvider.get());
  }

  public static PurchasesViewModel_Factory create(Provider<MoneyDao> moneyDaoProvider,
      Provider<PartyDao> partyDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    return new PurchasesViewModel_Factory(moneyDaoProvider, partyDaoProvider, productDaoProvider, saleRepositoryProvider, sessionProvider);
  }

  public static PurchasesViewModel newInstance(MoneyDao moneyDao, PartyDao partyDao,
      ProductDao productDao, SaleRepository saleRepository, SessionRepository session) {
    return new PurchasesViewModel(moneyDao, partyDao, productDao, saleRepository, session);
  }
}
