/*
 * Provides a ReturnDao to Dagger by asking AppModule.returnDao for one, using the AppDatabase from
 * the provider.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.ReturnDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ReturnDaoFactory implements Factory<ReturnDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ReturnDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ReturnDao get() {
    // Fetches the database from the provider each time get runs, then delegates to the static
    // method.
    return returnDao(dbProvider.get());
  }

  public static AppModule_ReturnDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ReturnDaoFactory(dbProvider);
  }

  public static ReturnDao returnDao(AppDatabase db) {
    // The module's result is checked here, and null is reported as an exception rather than passed
    // to callers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.returnDao(db));
  }
}
