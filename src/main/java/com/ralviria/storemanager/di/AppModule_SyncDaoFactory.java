/*
 * Produces a SyncDao for Dagger through AppModule.syncDao, using whatever AppDatabase the provider
 * yields.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.SyncDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_SyncDaoFactory implements Factory<SyncDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_SyncDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SyncDao get() {
    // Each call pulls the database from the provider again and defers to the static method.
    return syncDao(dbProvider.get());
  }

  public static AppModule_SyncDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_SyncDaoFactory(dbProvider);
  }

  public static SyncDao syncDao(AppDatabase db) {
    // Usable without building the factory; a null from the module is turned into an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.syncDao(db));
  }
}
