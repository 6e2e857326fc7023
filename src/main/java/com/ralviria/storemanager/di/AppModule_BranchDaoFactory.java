/*
 * Supplies a BranchDao to Dagger: get pulls the AppDatabase from the provider and passes it to
 * AppModule.branchDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.BranchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_BranchDaoFactory implements Factory<BranchDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_BranchDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public BranchDao get() {
    // No DAO is cached here; every get asks the provider and the module again.
    return branchDao(dbProvider.get());
  }

  public static AppModule_BranchDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_BranchDaoFactory(dbProvider);
  }

  public static BranchDao branchDao(AppDatabase db) {
    // A null result from the module is turned into an exception at this point rather than handed
    // on.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.branchDao(db));
  }
}
