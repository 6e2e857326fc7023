/*
 * Supplies a MoneyDao to Dagger, obtained from AppModule.moneyDao with the AppDatabase drawn from
 * the provider.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.MoneyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_MoneyDaoFactory implements Factory<MoneyDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_MoneyDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MoneyDao get() {
    // Each call reads the provider again, so nothing is cached between requests.
    return moneyDao(dbProvider.get());
  }

  public static AppModule_MoneyDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_MoneyDaoFactory(dbProvider);
  }

  public static MoneyDao moneyDao(AppDatabase db) {
    // Rejects a null from the module with an exception, so injected code always gets a MoneyDao.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.moneyDao(db));
  }
}
