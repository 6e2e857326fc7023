/*
 * Creates ExpensesViewModel from a money DAO provider and a session repository provider. get()
 * resolves both on every call and passes them to newInstance, which runs the constructor. create()
 * wraps the providers in a new factory.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.MoneyDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpensesViewModel_Factory implements Factory<ExpensesViewModel> {
  private final Provider<MoneyDao> moneyDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public ExpensesViewModel_Factory(Provider<MoneyDao> moneyDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    this.moneyDaoProvider = moneyDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ExpensesViewModel get() {
    // The money DAO comes first to match the ExpensesViewModel constructor, and each call builds a
    // new view model.
    return newInstance(moneyDaoProvider.get(), sessionProvider.get());
  }

  public static ExpensesViewModel_Factory create(Provider<MoneyDao> moneyDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    return new ExpensesViewModel_Factory(moneyDaoProvider, sessionProvider);
  }

  public static ExpensesViewModel newInstance(MoneyDao moneyDao, SessionRepository session) {
    return new ExpensesViewModel(moneyDao, session);
  }
}
