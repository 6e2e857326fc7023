/*
 * Builds a SaleRepository for Dagger from an AppDatabase and a SessionRepository, each taken from
 * its own provider.
 */
package com.ralviria.storemanager.data.repo;

import com.ralviria.storemanager.data.local.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SaleRepository_Factory implements Factory<SaleRepository> {
  private final Provider<AppDatabase> dbProvider;

  private final Provider<SessionRepository> sessionProvider;

  public SaleRepository_Factory(Provider<AppDatabase> dbProvider,
      Provider<SessionRepository> sessionProvider) {
    this.dbProvider = dbProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SaleRepository get() {
    // Both dependencies are resolved again on every get, and newInstance constructs a new
    // repository each time.
    return newInstance(dbProvider.get(), sessionProvider.get());
  }

  public static SaleRepository_Factory create(Provider<AppDatabase> dbProvider,
      Provider<SessionRepository> sessionProvider) {
    return new SaleRepository_Factory(dbProvider, sessionProvider);
  }

  // Lets code that already holds both values build the repository without going through providers.
  public static SaleRepository newInstance(AppDatabase db, SessionRepository session) {
    return new SaleRepository(db, session);
  }
}
