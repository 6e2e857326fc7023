/*
 * Builds PosViewModel instances from five providers. The constructor and create() only store the
 * providers. Each get() call asks every provider for a value and passes the values to newInstance,
 * which calls the PosViewModel constructor. newInstance can also be called directly when the
 * product, party, business, sale and session dependencies are already in hand, so the providers
 * are skipped.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.BusinessDao;
import com.ralviria.storemanager.data.local.PartyDao;
import com.ralviria.storemanager.data.local.ProductDao;
import com.ralviria.storemanager.data.repo.SaleRepository;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PosViewModel_Factory implements Factory<PosViewModel> {
  private final Provider<ProductDao> productDaoProvider;

  private final Provider<PartyDao> partyDaoProvider;

  private final Provider<BusinessDao> businessDaoProvider;

  private final Provider<SaleRepository> saleRepositoryProvider;

  private final Provider<SessionRepository> sessionProvider;

  /**
   * The providers are kept without being called, so no dependency is resolved until get() runs.
   */
  public PosViewModel_Factory(Provider<ProductDao> productDaoProvider,
      Provider<PartyDao> partyDaoProvider, Provider<BusinessDao> businessDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    this.productDaoProvider = productDaoProvider;
    this.partyDaoProvider = partyDaoProvider;
    this.businessDaoProvider = businessDaoProvider;
    this.saleRepositoryProvider = saleRepositoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PosViewModel get() {
    // Java evaluates the arguments left to right, so the providers are asked in constructor order.
    // Nothing is cached here, so every get() returns a new PosViewModel.
    return newInstance(productDaoProvider.get(), partyDaoProvider.get(), businessDaoProvider.get(), saleRepositoryProvider.get(), sessionProvider.get());
  }

  public static PosViewModel_Factory create(Provider<ProductDao> productDaoProvider,
      Provider<PartyDao> partyDaoProvider, Provider<BusinessDao> businessDaoProvider,
      Provider<SaleRepository> saleRepositoryProvider,
      Provider<SessionRepository> sessionProvider) {
    return new PosViewModel_Factory(productDaoProvider, partyDaoProvider, businessDaoProvider, saleRepositoryProvider, sessionProvider);
  }

  public static PosViewModel newInstance(ProductDao productDao, PartyDao partyDao,
      BusinessDao businessDao, SaleRepository saleRepository, SessionRepository session) {
    return new PosViewModel(productDao, partyDao, businessDao, saleRepository, session);
  }
}
