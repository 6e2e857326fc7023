/*
 * Gives Dagger a PartyDao by passing the provider's AppDatabase to AppModule.partyDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.PartyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_PartyDaoFactory implements Factory<PartyDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_PartyDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PartyDao get() {
    // The database comes from the provider at call time, not at construction.
    return partyDao(dbProvider.get());
  }

  public static AppModule_PartyDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_PartyDaoFactory(dbProvider);
  }

  public static PartyDao partyDao(AppDatabase db) {
    // Callable directly with a database; if the module returns null, this throws instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.partyDao(db));
  }
}
