/*
 * Hands Dagger a UserDao made by AppModule.userDao from the AppDatabase supplied by the provider.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_UserDaoFactory implements Factory<UserDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_UserDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    // The provider is asked on every get, so this class keeps no UserDao between calls.
    return userDao(dbProvider.get());
  }

  public static AppModule_UserDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_UserDaoFactory(dbProvider);
  }

  public static UserDao userDao(AppDatabase db) {
    // Static route when the database is already known; a null from the module throws here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.userDao(db));
  }
}
