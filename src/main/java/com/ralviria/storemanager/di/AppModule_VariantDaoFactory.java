/*
 * Supplies the VariantDao that Dagger injects, obtained from AppModule.variantDao with the
 * provider's AppDatabase.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.VariantDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_VariantDaoFactory implements Factory<VariantDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_VariantDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VariantDao get() {
    // Resolves the database on each call; the factory itself holds only the provider.
    return variantDao(dbProvider.get());
  }

  public static AppModule_VariantDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_VariantDaoFactory(dbProvider);
  }

  public static VariantDao variantDao(AppDatabase db) {
    // Callers that already have a database can use this directly; a null from the module fails
    // with an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.variantDao(db));
  }
}
