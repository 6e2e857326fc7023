/*
 * Supplies a SaleDao to Dagger from AppModule.saleDao, with the AppDatabase taken from the stored
 * provider.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.SaleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_SaleDaoFactory implements Factory<SaleDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_SaleDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SaleDao get() {
    // No caching: the provider and the module are consulted again on every call.
    return saleDao(dbProvider.get());
  }

  public static AppModule_SaleDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_SaleDaoFactory(dbProvider);
  }

  public static SaleDao saleDao(AppDatabase db) {
    // Direct entry for code holding a database; a null SaleDao from the module throws here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.saleDao(db));
  }
}
