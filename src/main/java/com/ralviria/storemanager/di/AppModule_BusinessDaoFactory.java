/*
 * Produces a BusinessDao for Dagger from the AppDatabase that the stored provider yields, through
 * AppModule.businessDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.BusinessDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_BusinessDaoFactory implements Factory<BusinessDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_BusinessDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BusinessDao get() {
    // Resolves the database afresh on each call and delegates the actual lookup to the static
    // method below.
    return businessDao(dbProvider.get());
  }

  public static AppModule_BusinessDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_BusinessDaoFactory(dbProvider);
  }

  public static BusinessDao businessDao(AppDatabase db) {
    // Static so callers holding a database can get the DAO directly; a null from the module throws
    // here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.businessDao(db));
  }
}
