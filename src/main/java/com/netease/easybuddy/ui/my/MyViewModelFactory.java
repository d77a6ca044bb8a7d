/*
 * Builds FollowViewModel instances from three providers. The constructor and create only store the
 * providers. get delegates to createViewModel, which reads one value from each provider on every
 * call and returns a fresh view model.
 */
package com.netease.easybuddy.ui.my;

import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.ContactManager;
import com.netease.easybuddy.repository.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyViewModelFactory implements Factory<FollowViewModel> {

    /**
     * Holds the ContactManager provider, passed first to FollowViewModel.
     */
    private final Provider<ContactManager> profileProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<ConfigRepository> orderRepositoryProvider;


    @Override
    public FollowViewModel get() {
        return createViewModel();
    }

    public MyViewModelFactory(Provider<ContactManager> accountManagerProvider,
                                     Provider<UserRepository> userRepositoryProvider,
                                     Provider<ConfigRepository> orderRepositoryProvider) {
        this.profileProvider = accountManagerProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.orderRepositoryProvider = orderRepositoryProvider;
    }

    /**
     * Arguments are matched by position, so the order ContactManager, UserRepository,
     * ConfigRepository must match FollowViewModel's constructor.
     */
    public FollowViewModel createViewModel() {
        return new FollowViewModel(
                profileProvider.get(),
                userRepositoryProvider.get(),
                orderRepositoryProvider.get());
    }

    /**
     * Returns a new factory over the same three providers and does nothing else.
     */
    public static MyViewModelFactory create(Provider<ContactManager> signInAccountProvider,
                                                   Provider<UserRepository> userRepositoryProvider,
                                                   Provider<ConfigRepository> orderRepositoryProvider) {
        return new MyViewModelFactory(signInAccountProvider, userRepositoryProvider, orderRepositoryProvider);
    }
}
