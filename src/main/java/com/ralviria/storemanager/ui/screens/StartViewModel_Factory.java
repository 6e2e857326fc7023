/*
 * Creates StartViewModel instances from a SessionRepository provider. get() resolves the provider
 * and passes the repository to newInstance, which calls the constructor, so each call gives a new
 * StartViewModel.
 */
package com.ralviria.storemanager.ui.screens;

import com.ralviria.storemanager.data.repo.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartViewModel_Factory implements Factory<StartViewModel> {
  private final Provider<SessionRepository> sessionProvider;

  public StartViewModel_Factory(Provider<SessionRepository> sessionProvider) {
    // Stores the provider only; the repository is fetched later, in get().
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StartViewModel get() {
    return newInstance(sessionProvider.get());
  }

  public static StartViewModel_Factory create(Provider<SessionRepository> sessionProvider) {
    return new StartViewModel_Factory(sessionProvider);
  }

  public static StartViewModel newInstance(SessionRepository session) {
    return new StartViewModel(session);
  }
}
