/*
 * Produces a StaffViewModel from a UserDao provider. get() asks the provider for the DAO and
 * passes it to newInstance, which calls the StaffViewModel constructor, giving a new instance on
 * each call.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StaffViewModel_Factory implements Factory<StaffViewModel> {
  private final Provider<UserDao> userDaoProvider;

  public StaffViewModel_Factory(Provider<UserDao> userDaoProvider) {
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public StaffViewModel get() {
    return newInstance(userDaoProvider.get());
  }

  /**
   * Returns a fresh factory each time; only the provider is captured.
   */
  public static StaffViewModel_Factory create(Provider<UserDao> userDaoProvider) {
    return new StaffViewModel_Factory(userDaoProvider);
  }

  public static StaffViewModel newInstance(UserDao userDao) {
    return new StaffViewModel(userDao);
  }
}
