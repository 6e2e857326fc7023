/*
 * Gives Dagger an AuditDao by taking the AppDatabase from its provider and handing it to
 * AppModule.auditDao.
 */
package com.ralviria.storemanager.di;

import com.ralviria.storemanager.data.local.AppDatabase;
import com.ralviria.storemanager.data.local.AuditDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_AuditDaoFactory implements Factory<AuditDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_AuditDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public AuditDao get() {
    // The database is fetched from the provider on every call, not kept from construction.
    return auditDao(dbProvider.get());
  }

  public static AppModule_AuditDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_AuditDaoFactory(dbProvider);
  }

  public static AuditDao auditDao(AppDatabase db) {
    // Throws if the module method returns null, so callers never receive a null AuditDao.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.auditDao(db));
  }
}
