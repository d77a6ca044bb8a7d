/*
 * Wires dependencies into Android screens and one service through pairs of nested classes. A
 * builder's create method rejects a null target and returns a subcomponent for it, and that
 * subcomponent's inject method writes members onto the target. Every fragment subcomponent here
 * sets a view-model factory and a new ImageLoader, and six of them add one more object taken from
 * an outer provider field. The two activity subcomponents also build a fragment dispatcher from
 * the outer getInjectorFactories(). The provider fields are the only state shared across
 * subcomponents, and each must be assigned before any inject method that calls get() on it runs.
 */
package com.netease.easybuddy.di;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.api.WechatService;
import com.netease.easybuddy.ui.apply.ApplyFragment;
import com.netease.easybuddy.ui.apply.ApplyFragmentMembersInjector;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.apply.GameAptitudeFragment;
import com.netease.easybuddy.ui.apply.StepFourFragment;
import com.netease.easybuddy.ui.apply.StepOneFragment;
import com.netease.easybuddy.ui.apply.StepOneFragmentMembersInjector;
import com.netease.easybuddy.ui.apply.StepThreeFragment;
import com.netease.easybuddy.ui.apply.StepThreeFragmentMembersInjector;
import com.netease.easybuddy.ui.apply.StepTwoFragment;
import com.netease.easybuddy.ui.apply.UnderReviewFragment;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.discover.CommentFragment;
import com.netease.easybuddy.ui.discover.DiscoverPageInjector;
import com.netease.easybuddy.ui.discover.DynamicCommentFragment;
import com.netease.easybuddy.ui.discover.FollowMomentFragment;
import com.netease.easybuddy.ui.discover.LikeFragment;
import com.netease.easybuddy.ui.discover.RecommendFragment;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.msg.CustomServiceFragment;
import com.netease.easybuddy.ui.my.FullscreenImageFragment;
import com.netease.easybuddy.ui.vip.GoddessFragment;
import com.netease.easybuddy.ui.vip.NoGoddessPresentingFragment;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.AddAccountActivity;
import com.netease.easybuddy.ui.wallet.AllCouponFragment;
import com.netease.easybuddy.ui.wallet.AllCouponFragmentMembersInjector;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.ui.wallet.CouponListFragment;
import com.netease.easybuddy.ui.wallet.CouponListFragmentMembersInjector;
import com.netease.easybuddy.ui.wallet.ExchangeCoinActivity;
import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.ImageLoader;

import dagger.android.DispatchingAndroidInjector;

import java.util.Collections;

// Dagger component implementation; its nested factories and subcomponents hand
// activities, fragments and services their injected members.
public final class AppComponentImpl implements AppComponent {
    /**
     * Factory providers are held as javax.inject.Provider, so a factory is obtained only when
     * get() is called on its provider, not when this component is built.
     */
    private javax.inject.Provider<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> baseActivityInjectorFactoryProvider;
    private javax.inject.Provider<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> splashActivitySubcomponentFactoryProvider;
    private javax.inject.Provider<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory> loginActivitySubcomponentFactoryProvider;
    private javax.inject.Provider<LotteryWinnerFragmentInjector.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorFactory> lotteryWinnerFragmentInjectorFactoryProvider;
    /**
     * Read only by the AllCouponFragment injection, which casts the provided value to
     * YunxinService.
     */
    private javax.inject.Provider<YunxinService> imManager;
    private javax.inject.Provider<WechatService> apiService;
    /**
     * Read by every activity and fragment injection in this class, each call asking the provider
     * again through get().
     */
    private javax.inject.Provider<EasyBuddyViewModelFactory> viewModelFactory;
    /**
     * Read only when AVChatFloatViewService is injected; it supplies that service's
     * AudioChatManager.
     */
    private javax.inject.Provider<AudioChatManager> imClientProvider;
    /**
     * Read by the CouponListFragment and StepThreeFragment injections, which cast the result to
     * com.a.a.a.a_2.
     */
    private javax.inject.Provider<com.a.a.a.a_2> appExecutorsProvider;
    /**
     * Read only by the RecommendFragment injection, which hands the result to
     * DiscoverPageInjector.injectHelper.
     */
    private javax.inject.Provider<CachedDataSourceFactory> cachedDataSourceFactoryProvider;
    /**
     * Read by the StepOneFragment and ApplyFragment injections, each of which stores the provided
     * AppDatabase on its fragment.
     */
    private javax.inject.Provider<AppDatabase> appDatabaseProvider;

    /**
     * Subcomponent for the floating call view service. The constructor does not keep the service
     * it receives, so the instance to fill must be passed again to inject, and this object holds
     * no state of its own.
     */
    private final class AVChatFloatViewServiceSubcomponentImpl implements AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder {
        private AVChatFloatViewServiceSubcomponentImpl(AVChatFloatViewService service) {}

        @Override
        public void inject(AVChatFloatViewService service) {
            // The returned service is not used here, because injectService fills the object in
            // place.
            injectService(service);
        }

        private AVChatFloatViewService injectService(AVChatFloatViewService service) {
            // The AudioChatManager is fetched at injection time, not at construction. A service
            // injected before imClientProvider is assigned would fail here rather than when the
            // subcomponent was built.
            com.netease.easybuddy.im.AVChatFloatViewServiceMembersInjector.injectService(service, (AudioChatManager) AppComponentImpl.this.imClientProvider.get());
            return service;
        }
    }

    /**
     * Builds the subcomponent for ChatRoomUserListFragment. Dagger's checkNotNull throws
     * NullPointerException on a null fragment, so no subcomponent is ever created for a missing
     * target.
     */
    private final class ChatRoomSubcomponentBuilder implements ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Builder {
        @Override
        public ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new ChatRoomUserListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Returns the BankcardFragment subcomponent after the same null check, so a null fragment
     * stops creation with a NullPointerException.
     */
    private final class WalletSubcomponentBuilder implements BankcardBindingModule.BankcardSubcomponent.Builder {
        @Override
        public BankcardBindingModule.BankcardSubcomponent create(BankcardFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new BankcardFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Builder for the full-screen image fragment. As in every builder here, create fails fast on
     * null and otherwise returns a new subcomponent on each call.
     */
    private final class FullscreenImageFragmentSubcomponentBuilder implements FullscreenImageFragmentModule.FullscreenImageFragmentSubcomponent.Builder {
        @Override
        public FullscreenImageFragmentModule.FullscreenImageFragmentSubcomponent create(FullscreenImageFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new FullscreenImageFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for ExchangeCoinActivity. Like the other activity subcomponent here, it fills a
     * fragment dispatcher, an ImageLoader and the view-model factory, and ignores the activity
     * passed at construction.
     */
    private final class ExchangeCoinActivitySubcomponentImpl implements ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent {
        private ExchangeCoinActivitySubcomponentImpl(ExchangeCoinActivity activity) {}

        /**
         * Builds a new DispatchingAndroidInjector on every call from the outer injector factory
         * map plus an empty second map. Fragments hosted by this activity can therefore be
         * resolved only through entries returned by getInjectorFactories().
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
        }

        @Override
        public void inject(ExchangeCoinActivity activity) {
            // Delegates to the private method and drops its return value, since the activity is
            // changed in place.
            injectExchangeCoinActivity(activity);
        }

        private ExchangeCoinActivity injectExchangeCoinActivity(ExchangeCoinActivity activity) {
            // The dispatcher is built anew for each injection, so injecting the same activity
            // twice leaves it holding a different dispatcher object the second time.
            BaseActivityMembersInjector.setFragmentInjector(activity, fragmentInjector());
            // A fresh ImageLoader per injection means no loader instance is shared between screens
            // through this class.
            BaseActivityMembersInjector.setUtil(activity, new ImageLoader());
            // The cast succeeds at run time only if the provided EasyBuddyViewModelFactory is a
            // ViewModelProvider.Factory. Otherwise a ClassCastException is thrown here, after the
            // dispatcher and loader have already been set.
            BaseActivityMembersInjector.setViewModelFactory(activity, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            return activity;
        }
    }

    /**
     * Builder for AccountSetActivity. It null-checks the activity and returns an
     * AccountSetActivityInjectorImpl bound to it.
     */
    private final class AccountSetActivitySubcomponentBuilder implements AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory {
        @Override
        public AccountSetActivityModule.AccountSetActivitySubcomponent create(AccountSetActivity activity) {
            dagger.internal.Preconditions.checkNotNull(activity);
            return new AccountSetActivityInjectorImpl(activity);
        }
    }

    /**
     * Subcomponent for AddAccountActivity, with the same three members, in the same order, as the
     * ExchangeCoinActivity subcomponent.
     */
    private final class AddAccountActivitySubcomponentImpl implements AddAccountActivityModule.AddAccountActivitySubcomponent {
        private AddAccountActivitySubcomponentImpl(AddAccountActivity activity) {}

        /**
         * A new dispatcher per call, backed by the outer factory map and an empty string-keyed
         * map. Two activities injected here never share a dispatcher instance.
         */
        private DispatchingAndroidInjector<Fragment> fragmentInjector() {
            return dagger.android.DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
        }

        @Override
        public void inject(AddAccountActivity activity) {
            injectActivity(activity);
        }

        private AddAccountActivity injectActivity(AddAccountActivity activity) {
            // The dispatcher is set before the loader and the view-model factory. If a later cast
            // fails, the activity is left holding only the members set so far.
            BaseActivityMembersInjector.setFragmentInjector(activity, fragmentInjector());
            BaseActivityMembersInjector.setUtil(activity, new ImageLoader());
            BaseActivityMembersInjector.setViewModelFactory(activity, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            return activity;
        }
    }

    /**
     * Builder for EditGameNickNameActivity. A null activity raises NullPointerException; otherwise
     * it returns an EditGameNickNameActivityInjector for it.
     */
    private final class EditGameNickNameSubcomponentBuilder implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory {
        @Override
        public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity activity) {
            dagger.internal.Preconditions.checkNotNull(activity);
            return new EditGameNickNameActivityInjector(activity);
        }
    }

    /**
     * Its create method is declared to return the AVChatActivityInjector builder type, and it
     * returns an AVChatActivitySubcomponent after rejecting a null activity.
     */
    private final class AVChatActivitySubcomponentBuilder implements AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory {
        @Override
        public AVChatActivityInjector.AVChatActivityInjectorBuilder create(AVChatActivity activity) {
            dagger.internal.Preconditions.checkNotNull(activity);
            return new AVChatActivitySubcomponent(activity);
        }
    }

    /**
     * Subcomponent for GoddessFragment. Fragment injection here sets only the view-model factory
     * and an ImageLoader, with no fragment dispatcher, unlike the activity subcomponents above.
     */
    private final class VipFragmentSubcomponentImpl implements GoddessFragmentModule.GoddessFragmentSubcomponent {
        private VipFragmentSubcomponentImpl(GoddessFragment fragment) {}

        @Override
        public void inject(GoddessFragment fragment) {
            injectGoddessFragment(fragment);
        }

        private GoddessFragment injectGoddessFragment(GoddessFragment fragment) {
            // The view-model factory comes from the shared provider on each injection, while the
            // loader on the next line is created fresh.
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder returning the GoddessFragment subcomponent; each create call yields a separate
     * object.
     */
    private final class VipFragmentSubcomponentBuilder implements GoddessFragmentModule.GoddessFragmentSubcomponent.Builder {
        @Override
        public GoddessFragmentModule.GoddessFragmentSubcomponent create(GoddessFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new VipFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Implements the VipFragmentInjector builder interface, so that interface's inject method
     * targets NoGoddessPresentingFragment, going by the parameter type.
     */
    private final class NoGoddessPresentingFragmentSubcomponentImpl implements VipFragmentInjector.VipFragmentInjectorBuilder {
        private NoGoddessPresentingFragmentSubcomponentImpl(NoGoddessPresentingFragment fragment) {}

        @Override
        public void inject(NoGoddessPresentingFragment fragment) {
            injectNoGoddessPresentingFragment(fragment);
        }

        private NoGoddessPresentingFragment injectNoGoddessPresentingFragment(NoGoddessPresentingFragment fragment) {
            // The same two base members as every other fragment here. This fragment receives
            // nothing extra from the provider fields.
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the NoGoddessPresentingFragment subcomponent. Its create returns the
     * VipFragmentInjector builder type.
     */
    private final class NoGoddessPresentingFragmentSubcomponentBuilder implements VipFragmentInjector.VipFragmentInjectorBuilder.VipFragmentInjectorFactory {
        @Override
        public VipFragmentInjector.VipFragmentInjectorBuilder create(NoGoddessPresentingFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new NoGoddessPresentingFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Despite the class name, this subcomponent injects AllCouponFragment, as its constructor and
     * inject signatures show.
     */
    private final class WalletActivityInjector implements AllCouponFragmentModule.AllCouponFragmentSubcomponent {
        private WalletActivityInjector(AllCouponFragment fragment) {}

        @Override
        public void inject(AllCouponFragment fragment) {
            injectAllCouponFragment(fragment);
        }

        private AllCouponFragment injectAllCouponFragment(AllCouponFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // The base-fragment members are set first. AllCouponFragment is the only target here
            // that also receives the object from imManager, cast to YunxinService.
            AllCouponFragmentMembersInjector.setYunxinService(fragment, (YunxinService) AppComponentImpl.this.imManager.get());
            return fragment;
        }
    }

    /**
     * Builder returning the AllCouponFragment subcomponent after the null check on the fragment.
     */
    private final class WalletActivityInjectorBuilder implements AllCouponFragmentModule.AllCouponFragmentSubcomponent.Builder {
        @Override
        public AllCouponFragmentModule.AllCouponFragmentSubcomponent create(AllCouponFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new WalletActivityInjector(fragment);
        }
    }

    /**
     * Subcomponent for CouponListFragment, which gets one extra member beyond the base pair.
     */
    private final class CouponListFragmentSubcomponentImpl implements CouponListFragmentModule.CouponListFragmentSubcomponent {
        private CouponListFragmentSubcomponentImpl(CouponListFragment fragment) {}

        @Override
        public void inject(CouponListFragment fragment) {
            injectCouponListFragment(fragment);
        }

        private CouponListFragment injectCouponListFragment(CouponListFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // The extra member comes from appExecutorsProvider. StepThreeFragment is filled from
            // the same provider, so whether the two fragments share one instance depends on that
            // provider.
            CouponListFragmentMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) AppComponentImpl.this.appExecutorsProvider.get());
            return fragment;
        }
    }

    /**
     * Builder for the CouponListFragment subcomponent. A null fragment stops creation with
     * NullPointerException.
     */
    private final class CouponListFragmentSubcomponentBuilder implements CouponListFragmentModule.CouponListFragmentSubcomponent.Builder {
        @Override
        public CouponListFragmentModule.CouponListFragmentSubcomponent create(CouponListFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new CouponListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Despite the name, this subcomponent serves DynamicCommentFragment and sets only the two base
     * members.
     */
    private final class DiscoverFragmentSubcomponent implements DynamicCommentFragmentModule.DynamicCommentFragmentSubcomponent {
        private DiscoverFragmentSubcomponent(DynamicCommentFragment fragment) {}

        @Override
        public void inject(DynamicCommentFragment fragment) {
            injectDynamicCommentFragment(fragment);
        }

        private DynamicCommentFragment injectDynamicCommentFragment(DynamicCommentFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Returns the DynamicCommentFragment subcomponent after the null check.
     */
    private final class DiscoverFragmentSubcomponentBuilder implements DynamicCommentFragmentModule.DynamicCommentFragmentSubcomponent.Builder {
        @Override
        public DynamicCommentFragmentModule.DynamicCommentFragmentSubcomponent create(DynamicCommentFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new DiscoverFragmentSubcomponent(fragment);
        }
    }

    /**
     * Subcomponent for LikeFragment, limited to the view-model factory and a new ImageLoader.
     */
    private final class LikeFragmentSubcomponentImpl implements LikeFragmentModule.LikeFragmentSubcomponent {
        private LikeFragmentSubcomponentImpl(LikeFragment fragment) {}

        @Override
        public void inject(LikeFragment fragment) {
            injectLikeFragment(fragment);
        }

        private LikeFragment injectLikeFragment(LikeFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder for LikeFragment. Each call returns a new subcomponent that holds no reference to
     * the fragment.
     */
    private final class LikeFragmentSubcomponentBuilder implements LikeFragmentModule.LikeFragmentSubcomponent.Builder {
        @Override
        public LikeFragmentModule.LikeFragmentSubcomponent create(LikeFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new LikeFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for CommentFragment, with the same base pair of members.
     */
    private final class CommentFragmentSubcomponentImpl implements CommentFragmentModule.CommentFragmentSubcomponent {
        private CommentFragmentSubcomponentImpl(CommentFragment fragment) {}

        @Override
        public void inject(CommentFragment fragment) {
            injectCommentFragment(fragment);
        }

        private CommentFragment injectCommentFragment(CommentFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder for CommentFragment; the null check runs before construction.
     */
    private final class CommentFragmentSubcomponentBuilder implements CommentFragmentModule.CommentFragmentSubcomponent.Builder {
        @Override
        public CommentFragmentModule.CommentFragmentSubcomponent create(CommentFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new CommentFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Implements the DiscoverFragmentInjector builder interface for RecommendFragment, and adds a
     * data source helper to the base pair.
     */
    private final class RecommendFragmentSubcomponentImpl implements DiscoverFragmentInjector.DiscoverFragmentInjectorBuilder {
        private RecommendFragmentSubcomponentImpl(RecommendFragment fragment) {}

        @Override
        public void inject(RecommendFragment fragment) {
            injectRecommendFragment(fragment);
        }

        private RecommendFragment injectRecommendFragment(RecommendFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // The CachedDataSourceFactory goes through DiscoverPageInjector.injectHelper, not a
            // BaseFragmentMembersInjector setter. It is set last, after the view-model factory and
            // loader.
            DiscoverPageInjector.injectHelper(fragment, (CachedDataSourceFactory) AppComponentImpl.this.cachedDataSourceFactoryProvider.get());
            return fragment;
        }
    }

    /**
     * Factory whose create returns the DiscoverFragmentInjector builder type for a non-null
     * RecommendFragment.
     */
    private final class RecommendFragmentSubcomponentBuilder implements DiscoverFragmentInjector.DiscoverFragmentInjectorBuilder.DiscoverFragmentInjectorFactory {
        @Override
        public DiscoverFragmentInjector.DiscoverFragmentInjectorBuilder create(RecommendFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new RecommendFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for FollowMomentFragment, setting only the view-model factory and a fresh
     * loader.
     */
    private final class FollowMomentFragmentSubcomponentImpl implements FollowMomentFragmentModule.FollowMomentFragmentSubcomponent {
        private FollowMomentFragmentSubcomponentImpl(FollowMomentFragment fragment) {}

        @Override
        public void inject(FollowMomentFragment fragment) {
            injectFollowMomentFragment(fragment);
        }

        private FollowMomentFragment injectFollowMomentFragment(FollowMomentFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder for FollowMomentFragment. A null argument throws before any subcomponent exists.
     */
    private final class FollowMomentFragmentSubcomponentBuilder implements FollowMomentFragmentModule.FollowMomentFragmentSubcomponent.Builder {
        @Override
        public FollowMomentFragmentModule.FollowMomentFragmentSubcomponent create(FollowMomentFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new FollowMomentFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for GameAptitudeFragment, with the same two base members.
     */
    private final class GameAptitudeFragmentSubcomponentImpl implements GameAptitudeFragmentModule.GameAptitudeFragmentSubcomponent {
        private GameAptitudeFragmentSubcomponentImpl(GameAptitudeFragment fragment) {}

        @Override
        public void inject(GameAptitudeFragment fragment) {
            injectGameAptitudeFragment(fragment);
        }

        private GameAptitudeFragment injectGameAptitudeFragment(GameAptitudeFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder returning the GameAptitudeFragment subcomponent for a non-null fragment.
     */
    private final class GameAptitudeFragmentSubcomponentBuilder implements GameAptitudeFragmentModule.GameAptitudeFragmentSubcomponent.Builder {
        @Override
        public GameAptitudeFragmentModule.GameAptitudeFragmentSubcomponent create(GameAptitudeFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new GameAptitudeFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Bound through the ApplyStepOneFragmentInjector interfaces, but going by the parameter types
     * it serves StepFourFragment. Interface step numbers do not match fragment names, so match
     * injectors by type, not by name.
     */
    private final class StepFourFragmentSubcomponentImpl implements ApplyStepOneFragmentInjector.ApplyStepOneFragmentInjectorBuilder {
        private StepFourFragmentSubcomponentImpl(StepFourFragment fragment) {}

        @Override
        public void inject(StepFourFragment fragment) {
            injectStepFourFragment(fragment);
        }

        private StepFourFragment injectStepFourFragment(StepFourFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for StepFourFragment declared through the ApplyStepOneFragmentInjector factory
     * interface.
     */
    private final class StepFourFragmentSubcomponentBuilder implements ApplyStepOneFragmentInjector.ApplyStepOneFragmentInjectorBuilder.ApplyStepOneFragmentInjectorFactory {
        @Override
        public ApplyStepOneFragmentInjector.ApplyStepOneFragmentInjectorBuilder create(StepFourFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new StepFourFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * StepThreeFragment is served through the ApplyStepThreeFragmentInjector interfaces, and it
     * also receives the object from appExecutorsProvider.
     */
    private final class StepThreeFragmentSubcomponentImpl implements ApplyStepThreeFragmentInjector.ApplyStepThreeFragmentInjectorBuilder {
        private StepThreeFragmentSubcomponentImpl(StepThreeFragment fragment) {}

        @Override
        public void inject(StepThreeFragment fragment) {
            injectStepThreeFragment(fragment);
        }

        private StepThreeFragment injectStepThreeFragment(StepThreeFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // Set after the base members and cast to com.a.a.a.a_2, the same source the
            // CouponListFragment injection uses.
            StepThreeFragmentMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) AppComponentImpl.this.appExecutorsProvider.get());
            return fragment;
        }
    }

    /**
     * Factory for StepThreeFragment; create null-checks and returns a new subcomponent.
     */
    private final class StepThreeFragmentSubcomponentBuilder implements ApplyStepThreeFragmentInjector.ApplyStepThreeFragmentInjectorBuilder.ApplyStepThreeFragmentInjectorFactory {
        @Override
        public ApplyStepThreeFragmentInjector.ApplyStepThreeFragmentInjectorBuilder create(StepThreeFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new StepThreeFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * StepTwoFragment is bound through the ApplyStepFourFragmentInjector interfaces. It receives
     * only the base pair.
     */
    private final class StepTwoFragmentSubcomponentImpl implements ApplyStepFourFragmentInjector.ApplyStepFourFragmentInjectorBuilder {
        private StepTwoFragmentSubcomponentImpl(StepTwoFragment fragment) {}

        @Override
        public void inject(StepTwoFragment fragment) {
            injectStepTwoFragment(fragment);
        }

        private StepTwoFragment injectStepTwoFragment(StepTwoFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory declared through the ApplyStepFourFragmentInjector factory interface, producing the
     * StepTwoFragment subcomponent.
     */
    private final class StepTwoFragmentSubcomponentBuilder implements ApplyStepFourFragmentInjector.ApplyStepFourFragmentInjectorBuilder.ApplyStepFourFragmentInjectorFactory {
        @Override
        public ApplyStepFourFragmentInjector.ApplyStepFourFragmentInjectorBuilder create(StepTwoFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new StepTwoFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * StepOneFragment is bound through the ApplyStepTwoFragmentInjector interfaces, and it also
     * gets a database handle.
     */
    private final class StepOneFragmentSubcomponentImpl implements ApplyStepTwoFragmentInjector.ApplyStepTwoFragmentInjectorBuilder {
        private StepOneFragmentSubcomponentImpl(StepOneFragment fragment) {}

        @Override
        public void inject(StepOneFragment fragment) {
            injectStepOneFragment(fragment);
        }

        private StepOneFragment injectStepOneFragment(StepOneFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // The AppDatabase from appDatabaseProvider is set last. ApplyFragment is filled from
            // the same provider.
            StepOneFragmentMembersInjector.setAppDatabase(fragment, (AppDatabase) AppComponentImpl.this.appDatabaseProvider.get());
            return fragment;
        }
    }

    /**
     * Factory for StepOneFragment declared through the ApplyStepTwoFragmentInjector factory
     * interface.
     */
    private final class StepOneFragmentSubcomponentBuilder implements ApplyStepTwoFragmentInjector.ApplyStepTwoFragmentInjectorBuilder.ApplyStepTwoFragmentInjectorFactory {
        @Override
        public ApplyStepTwoFragmentInjector.ApplyStepTwoFragmentInjectorBuilder create(StepOneFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new StepOneFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * UnderReviewFragment is bound through the ApplyStepFiveFragmentInjector interfaces and
     * receives only the base pair.
     */
    private final class UnderReviewFragmentSubcomponentImpl implements ApplyStepFiveFragmentInjector.ApplyStepFiveFragmentInjectorBuilder {
        private UnderReviewFragmentSubcomponentImpl(UnderReviewFragment fragment) {}

        @Override
        public void inject(UnderReviewFragment fragment) {
            injectUnderReviewFragment(fragment);
        }

        private UnderReviewFragment injectUnderReviewFragment(UnderReviewFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory producing the UnderReviewFragment subcomponent after the null check.
     */
    private final class UnderReviewFragmentSubcomponentBuilder implements ApplyStepFiveFragmentInjector.ApplyStepFiveFragmentInjectorBuilder.ApplyStepFiveFragmentInjectorFactory {
        @Override
        public ApplyStepFiveFragmentInjector.ApplyStepFiveFragmentInjectorBuilder create(UnderReviewFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new UnderReviewFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for ApplySuccFragment, setting the view-model factory and a new loader.
     */
    private final class ApplySuccFragmentSubcomponentImpl implements ApplySuccBindingModule.ApplySuccSubcomponent {
        private ApplySuccFragmentSubcomponentImpl(ApplySuccFragment fragment) {}

        @Override
        public void inject(ApplySuccFragment fragment) {
            injectApplySuccFragment(fragment);
        }

        private ApplySuccFragment injectApplySuccFragment(ApplySuccFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder for ApplySuccFragment. Each call creates an independent subcomponent.
     */
    private final class ApplySuccFragmentSubcomponentBuilder implements ApplySuccBindingModule.ApplySuccSubcomponent.Builder {
        @Override
        public ApplySuccBindingModule.ApplySuccSubcomponent create(ApplySuccFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new ApplySuccFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for ApplyFragment, which adds the AppDatabase to the base pair, the same as
     * StepOneFragment.
     */
    private final class ApplyFragmentSubcomponentImpl implements ApplyBindingModule.ApplySubcomponent {
        private ApplyFragmentSubcomponentImpl(ApplyFragment fragment) {}

        @Override
        public void inject(ApplyFragment fragment) {
            injectApplyFragment(fragment);
        }

        private ApplyFragment injectApplyFragment(ApplyFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // The database is requested from the provider at each injection, after the base
            // members have been set.
            ApplyFragmentMembersInjector.setAppDatabase(fragment, (AppDatabase) AppComponentImpl.this.appDatabaseProvider.get());
            return fragment;
        }
    }

    /**
     * Builder returning the ApplyFragment subcomponent; a null fragment raises
     * NullPointerException.
     */
    private final class ApplyFragmentSubcomponentBuilder implements ApplyBindingModule.ApplySubcomponent.Builder {
        @Override
        public ApplyBindingModule.ApplySubcomponent create(ApplyFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new ApplyFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Subcomponent for CustomServiceFragment, limited to the view-model factory and a fresh
     * ImageLoader.
     */
    private final class CustomServiceFragmentSubcomponentImpl implements CustomServiceFragmentModule.CustomServiceFragmentSubcomponent {
        private CustomServiceFragmentSubcomponentImpl(CustomServiceFragment fragment) {}

        @Override
        public void inject(CustomServiceFragment fragment) {
            injectCustomServiceFragment(fragment);
        }

        private CustomServiceFragment injectCustomServiceFragment(CustomServiceFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (androidx.lifecycle.ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Builder for CustomServiceFragment. It follows the same null check and new-instance pattern
     * as every builder in this class.
     */
    private final class CustomServiceFragmentSubcomponentBuilder implements CustomServiceFragmentModule.CustomServiceFragmentSubcomponent.Builder {
        @Override
        public CustomServiceFragmentModule.CustomServiceFragmentSubcomponent create(CustomServiceFragment fragment) {
            dagger.internal.Preconditions.checkNotNull(fragment);
            return new CustomServiceFragmentSubcomponentImpl(fragment);
        }
    }
}
