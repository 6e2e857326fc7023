/*
 * Creates CustomersViewModel from providers of a party DAO, a money DAO and the session
 * repository. The constructor only stores the providers. get() resolves all three and delegates to
 * newInstance, so every call yields a new view model. create() builds the factory from providers,
 * and newInstance serves callers that already have concrete dependencies.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.local.PartyDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomersViewModel_Factory implements Factory<CustomersViewModel> {
  private final Provider<PartyDao> partyDaoProvider;

  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public CustomersViewModel_Factory(Provider<PartyDao> partyDaoProvider,
      Provider<MoneyDao> moneyDaoProvider, Provider<SessionRepository> sessionProvider) {
    this.partyDaoProvider = partyDaoProvider;
    this.moneyDaoProvider = moneyDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CustomersViewModel get() {
    // The provider order must follow the CustomersViewModel constructor's parameter order, because
    // the party and money DAOs are different types and a swap would not compile.
    return newInstance(partyDaoProvider.get(), moneyDaoProvider.get(), sessionProvider.get());
  }

  public static CustomersViewModel_Factory create(Provider<PartyDao> partyDaoProvider,
      Provider<MoneyDao> moneyDaoProvider, Provider<SessionRepository> sessionProvider) {
    return new CustomersViewModel_Factory(partyDaoProvider, moneyDaoProvider, sessionProvider);
  }

  public static CustomersViewModel newInstance(PartyDao partyDao, MoneyDao moneyDao,
      SessionRepository session) {
    return new CustomersViewModel(partyDao, moneyDao, session);
  }
}
