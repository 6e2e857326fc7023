/*
 * Creates BranchesViewModel from a single BranchDao provider. get() resolves the provider on each
 * call and hands the DAO to newInstance, which invokes the constructor, while create() wraps a
 * provider in a new factory.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.BranchDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BranchesViewModel_Factory implements Factory<BranchesViewModel> {
  private final Provider<BranchDao> branchDaoProvider;

  public BranchesViewModel_Factory(Provider<BranchDao> branchDaoProvider) {
    this.branchDaoProvider = branchDaoProvider;
  }

  @Override
  public BranchesViewModel get() {
    return newInstance(branchDaoProvider.get());
  }

  public static BranchesViewModel_Factory create(Provider<BranchDao> branchDaoProvider) {
    return new BranchesViewModel_Factory(branchDaoProvider);
  }

  public static BranchesViewModel newInstance(BranchDao branchDao) {
    return new BranchesViewModel(branchDao);
  }
}
