/*
 * Hands Dagger a ProductDao, built by AppModule.productDao from the AppDatabase that the provider
 * returns.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.ProductDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProductDaoFactory implements Factory<ProductDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProductDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProductDao get() {
    // Every get repeats the provider lookup and module call; no result is held in this class.
    return productDao(dbProvider.get());
  }

  public static AppModule_ProductDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProductDaoFactory(dbProvider);
  }

  public static ProductDao productDao(AppDatabase db) {
    // Static path for callers that already have the database; a null from the module ends in an
    // exception here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.productDao(db));
  }
}
