/*
 * Wires dependency injection for the app through a Dagger component whose inner factory classes
 * turn a screen instance into a subcomponent, and whose subcomponents fill that screen's fields.
 * Control runs from a factory's create, which rejects a null screen, to a subcomponent whose
 * inject passes the screen to member injectors along with the shared view-model factory from
 * easyBuddyViewModelFactoryProvider and a new ImageLoader. The component-wide state lives in
 * Provider fields, which have no initializers and stay null until the constructor's init calls
 * assign them. Outside code obtains instances only through builder().
 */
package com.netease.easybuddy.di;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.im.AVChatSoundPlayer;
import com.netease.easybuddy.im.PushReportViewModel;
import com.netease.easybuddy.repository.MusicRepository;
import com.netease.easybuddy.ui.apply.EditDescActivity;
import com.netease.easybuddy.ui.apply.EditGameDescActivity;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.chatroom.PersonalRoomViewModel;
import com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModel;
import com.netease.easybuddy.ui.chatroom.ShareRoomViewModel;
import com.netease.easybuddy.ui.discover.ChatRoomViewModel;
import com.netease.easybuddy.ui.discover.DiscoverFragment;
import com.netease.easybuddy.ui.discover.DiscoverListFragment;
import com.netease.easybuddy.ui.discover.DynamicListActivity;
import com.netease.easybuddy.ui.discover.DynamicNotificationActivity;
import com.netease.easybuddy.ui.discover.DynamicNotificationActivityMembersInjector;
import com.netease.easybuddy.ui.free.FreeOrderViewModel;
import com.netease.easybuddy.ui.lottery.LotteryViewModel;
import com.netease.easybuddy.ui.my.MyFragment;
import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.ImageLoader;
import com.netease.easybuddy.util.NetworkManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The constructor is private, so code outside this class reaches an instance only through
 * builder(). The inner classes are non-static, which lets them read the outer instance's provider
 * fields through AppComponentImpl.this.
 */
public final class AppComponentImpl implements AppComponent
{
    /**
     * Providers of subcomponent factories. Like every Provider field here, they start as null and
     * depend on the constructor's init calls to be set.
     */
    private Provider<BindAccountActivityModule.BindAccountActivitySubcomponent.Factory> bindAccountActivitySubcomponentFactoryProvider;

    private Provider<ReportActivityModule.ReportActivitySubcomponent.Factory> reportActivitySubcomponentFactoryProvider;

    private Provider<EditMyInfoNickNameFragmentModule.EditMyInfoNickNameFragmentSubcomponent.Factory> editMyInfoNickNameFragmentSubcomponentFactoryProvider;

    /**
     * Turns a ChatRoomUserListFragment into its subcomponent. The null check means a missing
     * fragment fails at creation time rather than later during injection.
     */
    private final class ChatRoomUserListFragmentSubcomponentFactory
        implements ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Factory
    {
        @Override
        public ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment fragment) {
            // Preconditions.checkNotNull throws NullPointerException for a null argument, so
            // create never builds a subcomponent around null.
            Preconditions.checkNotNull(fragment);
            return new ChatRoomUserListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * The constructor accepts the fragment but keeps no reference to it. inject works only on the
     * fragment passed to inject itself.
     */
    private final class DiscoverFragmentSubcomponentImpl
        implements DiscoverFragmentModule.DiscoverFragmentSubcomponent
    {
        private DiscoverFragmentSubcomponentImpl(DiscoverFragment fragment) {}

        /**
         * Delegates to the private helper and discards its return value.
         */
        @Override
        public void inject(DiscoverFragment fragment) {
            injectDiscoverFragment(fragment);
        }

        /**
         * Sets two members declared on the fragment's base type: first the view-model factory,
         * then an image loader. A new ImageLoader is built on every call, so two injected
         * fragments do not receive the same loader instance.
         */
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment fragment) {
            // The provider is read through the outer instance on every injection. If it has not
            // been assigned by the time inject runs, this line throws NullPointerException.
            BaseFragmentMembersInjector.injectViewModelFactory(fragment,
                (ViewModelProvider.Factory) AppComponentImpl.this.easyBuddyViewModelFactoryProvider.get());
            BaseFragmentMembersInjector.injectImageLoader(fragment, new ImageLoader());
            return fragment;
        }
    }

    private final class DiscoverFragmentSubcomponentFactory
        implements DiscoverFragmentModule.DiscoverFragmentSubcomponent.Factory
    {
        @Override
        public DiscoverFragmentModule.DiscoverFragmentSubcomponent create(DiscoverFragment fragment) {
            // A null fragment throws NullPointerException here, before
            // DiscoverFragmentSubcomponentImpl is constructed.
            Preconditions.checkNotNull(fragment);
            return new DiscoverFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Follows the same pattern as the DiscoverFragment subcomponent: the constructor argument is
     * dropped, and injection sets the view-model factory and then a new ImageLoader.
     */
    private final class MyFragmentSubcomponentImpl
        implements MyFragmentModule.MyFragmentSubcomponent
    {
        private MyFragmentSubcomponentImpl(MyFragment fragment) {}

        @Override
        public void inject(MyFragment fragment) {
            injectMyFragment(fragment);
        }

        /**
         * The fragment's members are filled in the same order as injectDiscoverFragment, using the
         * same shared provider.
         */
        private MyFragment injectMyFragment(MyFragment fragment) {
            BaseFragmentMembersInjector.injectViewModelFactory(fragment,
                (ViewModelProvider.Factory) AppComponentImpl.this.easyBuddyViewModelFactoryProvider.get());
            BaseFragmentMembersInjector.injectImageLoader(fragment, new ImageLoader());
            return fragment;
        }
    }

    private final class MyFragmentSubcomponentFactory
        implements MyFragmentModule.MyFragmentSubcomponent.Factory
    {
        @Override
        public MyFragmentModule.MyFragmentSubcomponent create(MyFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new MyFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Creates the DiscoverListFragment subcomponent after rejecting a null fragment.
     */
    private final class DiscoverListFragmentSubcomponentFactory
        implements DiscoverListFragmentModule.DiscoverListFragmentSubcomponent.Factory
    {
        @Override
        public DiscoverListFragmentModule.DiscoverListFragmentSubcomponent create(DiscoverListFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new DiscoverListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Creates the DynamicListActivity subcomponent after rejecting a null activity.
     */
    private final class DynamicListActivitySubcomponentFactory
        implements DynamicListActivityModule.DynamicListActivitySubcomponent.Factory
    {
        @Override
        public DynamicListActivityModule.DynamicListActivitySubcomponent create(DynamicListActivity activity) {
            Preconditions.checkNotNull(activity);
            return new DynamicListActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Unlike the fragment subcomponents, this one also gives the activity a fragment injector, in
     * addition to the image loader and the view-model factory.
     */
    private final class DynamicNotificationActivitySubcomponentImpl
        implements DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent
    {
        private DynamicNotificationActivitySubcomponentImpl(DynamicNotificationActivity activity) {}

        /**
         * Returns the DispatchingAndroidInjector<Fragment> that dagger.android.c_2.a yields when
         * handed the outer component's injectorFactoriesByClass() map and an empty second map. A
         * new one is requested on each call.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return dagger.android.c_2.a(AppComponentImpl.this.injectorFactoriesByClass(), Collections.emptyMap());
        }

        @Override
        public void inject(DynamicNotificationActivity activity) {
            injectDynamicNotificationActivity(activity);
        }

        /**
         * Sets members in this order: the fragment injector, the image loader and the base
         * view-model factory, all through BaseActivityMembersInjector, and then the activity's own
         * view-model factory field through DynamicNotificationActivityMembersInjector. The two
         * view-model factory calls each call get() on the provider separately.
         */
        private DynamicNotificationActivity injectDynamicNotificationActivity(DynamicNotificationActivity activity) {
            BaseActivityMembersInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            BaseActivityMembersInjector.injectImageLoader(activity, new ImageLoader());
            BaseActivityMembersInjector.injectViewModelFactory(activity,
                (ViewModelProvider.Factory) AppComponentImpl.this.easyBuddyViewModelFactoryProvider.get());
            // This is a second field, separate from the base-class one set just above. It is
            // declared on DynamicNotificationActivity, so it needs its own injector.
            DynamicNotificationActivityMembersInjector.injectViewModelFactory(activity,
                (ViewModelProvider.Factory) AppComponentImpl.this.easyBuddyViewModelFactoryProvider.get());
            return activity;
        }
    }

    private final class DynamicNotificationActivitySubcomponentFactory
        implements DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent.Factory
    {
        @Override
        public DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent create(DynamicNotificationActivity activity) {
            // A null activity throws NullPointerException here, so the subcomponent is never
            // constructed without one.
            Preconditions.checkNotNull(activity);
            return new DynamicNotificationActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Creates the EditGameDescActivity subcomponent after rejecting a null activity.
     */
    private final class EditGameDescActivitySubcomponentFactory
        implements EditGameDescActivityModule.EditGameDescActivitySubcomponent.Factory
    {
        @Override
        public EditGameDescActivityModule.EditGameDescActivitySubcomponent create(EditGameDescActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditGameDescActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Creates the EditGameNickNameActivity subcomponent after rejecting a null activity.
     */
    private final class EditGameNickNameActivitySubcomponentFactory
        implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.Factory
    {
        @Override
        public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditGameNickNameActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Creates the EditDescActivity subcomponent after rejecting a null activity.
     */
    private final class EditDescActivitySubcomponentFactory
        implements EditDescActivityModule.EditDescActivitySubcomponent.Factory
    {
        @Override
        public EditDescActivityModule.EditDescActivitySubcomponent create(EditDescActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditDescActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Providers for the individual view models. Their names match the types they yield. Like the
     * other fields, they are null until the init methods run.
     */
    private Provider<FreeOrderViewModel> freeOrderViewModelProvider;

    private Provider<BuddyCouponViewModel> buddyCouponViewModelProvider;

    private Provider<ChatRoomViewModel> chatRoomViewModelProvider;

    private Provider<MusicRepository> musicRepositoryProvider;

    /**
     * MusicRepository and NetworkManager sit among the view-model providers as dependencies the
     * component can supply, rather than as view models themselves.
     */
    private Provider<NetworkManager> networkManagerProvider;

    private Provider<ChatRoomCoreViewModel> chatRoomCoreViewModelProvider;

    private Provider<ChatRoomSettingsViewModel> chatRoomSettingsViewModelProvider;

    private Provider<ChatRoomMusicViewModel> chatRoomMusicViewModelProvider;

    private Provider<LotteryViewModel> lotteryViewModelProvider;

    private Provider<PushReportViewModel> pushReportViewModelProvider;

    private Provider<ShareRoomViewModel> shareRoomViewModelProvider;

    private Provider<PersonalRoomViewModel> personalRoomViewModelProvider;

    private Provider<RoomLockCheckViewModel> roomLockCheckViewModelProvider;

    /**
     * Maps a ViewModel subclass to the provider that creates it. The key type is Class<? extends
     * ViewModel>, so only ViewModel subclasses can serve as keys.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

    /**
     * Every inject method in this class reads this field, casting its result to
     * ViewModelProvider.Factory. It must therefore be assigned before any fragment or activity is
     * injected.
     */
    private Provider<EasyBuddyViewModelFactory> easyBuddyViewModelFactoryProvider;

    private Provider<AVChatSoundPlayer> avChatSoundPlayerProvider;

    private Provider<CachedDataSourceFactory> cachedDataSourceFactoryProvider;

    /**
     * Providers of activity subcomponent factories, one field per activity module. These too
     * remain null until initialization.
     */
    private Provider<ChatActivityModule.ChatActivitySubcomponent.Factory> chatActivitySubcomponentFactoryProvider;

    private Provider<ImageViewerActivityModule.ImageViewerActivitySubcomponent.Factory> imageViewerActivitySubcomponentFactoryProvider;

    private Provider<MyInfoActivityModule.MyInfoActivitySubcomponent.Factory> myInfoActivitySubcomponentFactoryProvider;

    private Provider<FollowerListActivityModule.FollowerListActivitySubcomponent.Factory> followerListActivitySubcomponentFactoryProvider;

    private Provider<EditMyInfoActivityModule.EditMyInfoActivitySubcomponent.Factory> editMyInfoActivitySubcomponentFactoryProvider;

    private Provider<EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent.Factory> editGoodAtGameActivitySubcomponentFactoryProvider;

    private Provider<ConfirmOrderActivityModule.ConfirmOrderActivitySubcomponent.Factory> confirmOrderActivitySubcomponentFactoryProvider;

    private Provider<ChatSettingsActivityModule.ChatSettingsActivitySubcomponent.Factory> chatSettingsActivitySubcomponentFactoryProvider;

    private Provider<LotteryActivityModule.LotteryActivitySubcomponent.Factory> lotteryActivitySubcomponentFactoryProvider;

    private Provider<CommentListActivityModule.CommentListActivitySubcomponent.Factory> commentListActivitySubcomponentFactoryProvider;

    private Provider<SystemMsgActivityModule.SystemMsgActivitySubcomponent.Factory> systemMsgActivitySubcomponentFactoryProvider;

    private Provider<FeedbackActivityModule.FeedbackActivitySubcomponent.Factory> feedbackActivitySubcomponentFactoryProvider;

    private Provider<FollowingListActivityModule.FollowingListActivitySubcomponent.Factory> followingListActivitySubcomponentFactoryProvider;

    private Provider<SearchActivityModule.SearchActivitySubcomponent.Factory> searchActivitySubcomponentFactoryProvider;

    private Provider<BindMobileActivityModule.BindMobileActivitySubcomponent.Factory> bindMobileActivitySubcomponentFactoryProvider;

    private Provider<AboutActivityModule.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;

    private Provider<ChatRoomActivityModule.ChatRoomActivitySubcomponent.Factory> chatRoomActivitySubcomponentFactoryProvider;

    private Provider<AVChatActivityModule.AVChatActivitySubcomponent.Factory> avChatActivitySubcomponentFactoryProvider;

    private Provider<BuddyCouponActivityModule.BuddyCouponActivitySubcomponent.Factory> buddyCouponActivitySubcomponentFactoryProvider;

    private Provider<SettingsActivityModule.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;

    private Provider<FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent.Factory> fullscreenMediaActivitySubcomponentFactoryProvider;

    private Provider<UserInfoActivityModule.UserInfoActivitySubcomponent.Factory> userInfoActivitySubcomponentFactoryProvider;

    /**
     * Runs the three init steps in a fixed sequence: initialize, then initFactories, then
     * initializeFactories. Each receives the same AppModule and Application. Since the fields have
     * no initializers, any injection attempted before all three complete could hit a null
     * provider.
     */
    private AppComponentImpl(AppModule appModule, Application application)
    {
        initialize(appModule, application);
        initFactories(appModule, application);
        initializeFactories(appModule, application);
    }

    /**
     * The only public entry point shown. Each call returns a new Builder, and the builder is
     * expected to supply the AppModule and Application that the private constructor needs.
     */
    public static AppComponent.Builder builder()
    {
        return new Builder();
    }
}
