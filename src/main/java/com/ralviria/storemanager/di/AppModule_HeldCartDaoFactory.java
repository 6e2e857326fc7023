/*
 * Resolves a HeldCartDao for Dagger by feeding the provider's AppDatabase into
 * AppModule.heldCartDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.HeldCartDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_HeldCartDaoFactory implements Factory<HeldCartDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_HeldCartDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public HeldCartDao get() {
    // The provider is queried on every get; this factory keeps no DAO of its own.
    return heldCartDao(dbProvider.get());
  }

  public static AppModule_HeldCartDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_HeldCartDaoFactory(dbProvider);
  }

  public static HeldCartDao heldCartDao(AppDatabase db) {
    // Usable without a factory instance when the database is already at hand; a null from the
    // module raises an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.heldCartDao(db));
  }
}
