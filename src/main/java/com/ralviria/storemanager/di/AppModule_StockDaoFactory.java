/*
 * Gives Dagger a StockDao by passing the provider's AppDatabase into AppModule.stockDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.StockDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_StockDaoFactory implements Factory<StockDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_StockDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public StockDao get() {
    // The database is looked up on each get instead of being captured once in the constructor.
    return stockDao(dbProvider.get());
  }

  public static AppModule_StockDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_StockDaoFactory(dbProvider);
  }

  public static StockDao stockDao(AppDatabase db) {
    // Throws when the module hands back null, so no null StockDao reaches injected code.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.stockDao(db));
  }
}
