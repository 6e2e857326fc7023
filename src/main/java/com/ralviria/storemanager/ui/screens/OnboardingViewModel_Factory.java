/*
 * Creates OnboardingViewModel from four providers: the business, branch and user DAOs and the
 * session repository. The constructor only stores the providers. get() resolves each provider on
 * every call and hands the values to newInstance, which invokes the constructor, so each call
 * yields a new view model. create() wires the factory from providers, and newInstance lets callers
 * pass concrete dependencies without providers.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.local.BranchDao;
import com.ralviria.storemanager.data.local.BusinessDao;
import com.ralviria.storemanager.data.local.UserDao;
import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<BusinessDao> businessDaoProvider;

  private final Provider<BranchDao> branchDaoProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<SessionRepository> sessionProvider;

  public OnboardingViewModel_Factory(Provider<BusinessDao> businessDaoProvider,
      Provider<BranchDao> branchDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    this.businessDaoProvider = businessDaoProvider;
    this.branchDaoProvider = branchDaoProvider;
    this.userDaoProvider = userDaoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // The arguments follow the OnboardingViewModel constructor's order: business, branch, user,
    // then session.
    return newInstance(businessDaoProvider.get(), branchDaoProvider.get(), userDaoProvider.get(), sessionProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<BusinessDao> businessDaoProvider,
      Provider<BranchDao> branchDaoProvider, Provider<UserDao> userDaoProvider,
      Provider<SessionRepository> sessionProvider) {
    return new OnboardingViewModel_Factory(businessDaoProvider, branchDaoProvider, userDaoProvider, sessionProvider);
  }

  public static OnboardingViewModel newInstance(BusinessDao businessDao, BranchDao branchDao,
      UserDao userDao, SessionRepository session) {
    return new OnboardingViewModel(businessDao, branchDao, userDao, session);
  }
}
