/*
 * Builds the app's dependency graph for Dagger's Android injection. An Application passed to the
 * nested builder yields an AppComponentImpl built on a new AppModule. The component holds Provider
 * fields for activity and fragment subcomponent factories, for view models, and for shared
 * services such as repositories, API clients and the database. When a screen is injected, its
 * subcomponent factory rejects a null instance and returns a subcomponent whose inject method
 * fills the screen's base-class members from that shared state. Those members are the
 * ViewModelProvider.Factory from viewModelFactoryProvider, a new ImageLoader, and, for activities,
 * a fragment injector built from the component's class-keyed factory map.
 */
package com.netease.easybuddy.di;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.appkit.base.thread.AppExecutors;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.api.QQService;
import com.netease.easybuddy.api.UrsService;
import com.netease.easybuddy.api.WechatService;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.db.ConfigDao;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.ContactManager;
import com.netease.easybuddy.repository.DefaultHelper;
import com.netease.easybuddy.repository.GameRepository;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.easybuddy.repository.WalletRepository;
import com.netease.easybuddy.ui.SplashViewModel;
import com.netease.easybuddy.ui.apply.ApplyViewModel;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddy.BuddyViewModel;
import com.netease.easybuddy.ui.buddy.ReportViewModel;
import com.netease.easybuddy.ui.buddy.UserInfoViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.common.WebViewViewModel;
import com.netease.easybuddy.ui.discover.DiscoverViewModel;
import com.netease.easybuddy.ui.login.BindMobileFragment;
import com.netease.easybuddy.ui.login.LoginViewModel;
import com.netease.easybuddy.ui.main.BuddyListViewModel;
import com.netease.easybuddy.ui.main.MainViewModel;
import com.netease.easybuddy.ui.msg.ChatActivity;
import com.netease.easybuddy.ui.msg.ChatOrderInfoViewModel;
import com.netease.easybuddy.ui.msg.ChatViewModel;
import com.netease.easybuddy.ui.msg.FeedbackViewModel;
import com.netease.easybuddy.ui.msg.MsgViewModel;
import com.netease.easybuddy.ui.msg.RecentContactViewModel;
import com.netease.easybuddy.ui.my.CharacterTagsViewModel;
import com.netease.easybuddy.ui.my.EditMyInfoViewModel;
import com.netease.easybuddy.ui.my.FollowViewModel;
import com.netease.easybuddy.ui.my.MyViewModel;
import com.netease.easybuddy.ui.my.VideoViewModel;
import com.netease.easybuddy.ui.my.VisitorViewModel;
import com.netease.easybuddy.ui.order.CancelReasonActivity;
import com.netease.easybuddy.ui.order.CancelReasonActivityMembersInjector;
import com.netease.easybuddy.ui.order.OrderViewModel;
import com.netease.easybuddy.ui.search.SearchViewModel;
import com.netease.easybuddy.ui.settings.BindAccountActivity;
import com.netease.easybuddy.ui.settings.BindAccountActivityMembersInjector;
import com.netease.easybuddy.ui.settings.ChangeBindPhoneActivity;
import com.netease.easybuddy.ui.settings.SettingsViewModel;
import com.netease.easybuddy.ui.vip.VipPrivilegeViewModel;
import com.netease.easybuddy.ui.wallet.WalletViewModel;
import com.netease.easybuddy.util.ImageLoader;
import com.netease.filepicker.FilePickerClient;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

/**
 * Root component: nested factories and subcomponents reach its provider fields through
 * AppComponentImpl.this, so all injection they perform depends on state this instance holds.
 * Instances come only from AppComponentBuilder.build, which hands over a fresh AppModule and the
 * supplied Application.
 */
public final class AppComponentImpl implements AppComponent {

    /**
     * Produces the subcomponent that injects a ChatRoomBgListFragment; its provider field is
     * chatRoomBgListFragmentSubcomponentFactoryProvider, and the injector for that fragment type
     * is looked up through that field.
     */
    private final class ChatRoomBgListFragmentSubcomponentFactory implements ChatRoomBgListFragmentModule.ChatRoomBgListFragmentSubcomponent.Factory {
        @Override
        public ChatRoomBgListFragmentModule.ChatRoomBgListFragmentSubcomponent create(ChatRoomBgListFragment fragment) {
            // Dagger's Preconditions.checkNotNull throws NullPointerException on null, so a
            // missing fragment fails here at creation rather than later inside inject.
            Preconditions.checkNotNull(fragment);
            // The fragment goes to the subcomponent's constructor; the actual member filling
            // happens in that subcomponent's inject.
            return new ChatRoomBgListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Injects a ChatRoomAnnouncementFragment; it only fills members inherited from the base
     * fragment type, using the view-model factory and a new image loader.
     */
    private final class ChatRoomAnnouncementFragmentSubcomponentImpl implements ChatRoomAnnouncementFragmentModule.ChatRoomAnnouncementFragmentSubcomponent {
        /**
         * The fragment argument is not stored: the subcomponent keeps no per-fragment state, and
         * the instance to fill arrives again through inject.
         */
        private ChatRoomAnnouncementFragmentSubcomponentImpl(ChatRoomAnnouncementFragment fragment) {}

        @Override
        public void inject(ChatRoomAnnouncementFragment fragment) {
            // Delegates to the private helper, which returns the same fragment; inject itself
            // discards that return value.
            injectChatRoomAnnouncementFragment(fragment);
        }

        /**
         * Fills the two BaseFragment members in place and returns the argument unchanged. If
         * viewModelFactoryProvider has not been assigned on the enclosing component, the get()
         * call throws NullPointerException before any member is set.
         */
        private ChatRoomAnnouncementFragment injectChatRoomAnnouncementFragment(ChatRoomAnnouncementFragment fragment) {
            // get() is called on each injection, so whether fragments share one factory depends on
            // how the provider behind viewModelFactoryProvider is scoped, not on this method.
            BaseFragmentMembersInjector.injectViewModelFactory(fragment, (ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactoryProvider.get());
            // A new ImageLoader is built for every injection: two ChatRoomAnnouncementFragment
            // instances each receive their own loader object.
            BaseFragmentMembersInjector.injectImageLoader(fragment, new ImageLoader());
            // Returning the same instance lets the helper be used as an expression; the caller in
            // inject ignores it.
            return fragment;
        }
    }

    /**
     * Produces the subcomponent for ChatRoomUserListFragment, in the same shape as the other
     * fragment factories: check for null, then wrap.
     */
    private final class ChatRoomUserListFragmentSubcomponentFactory implements ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Factory {
        @Override
        public ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment fragment) {
            // A null fragment throws NullPointerException here, so the subcomponent is never built
            // around null.
            Preconditions.checkNotNull(fragment);
            return new ChatRoomUserListFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Factory for the BindMobileFragment subcomponent; it follows the same check-then-construct
     * pattern as the chat-room fragment factories.
     */
    private final class BindMobileFragmentSubcomponentFactory implements BindMobileFragmentModule.BindMobileFragmentSubcomponent.Factory {
        @Override
        public BindMobileFragmentModule.BindMobileFragmentSubcomponent create(BindMobileFragment fragment) {
            // The fragment passed in is only validated and handed on; the factory itself keeps
            // nothing between calls.
            Preconditions.checkNotNull(fragment);
            return new BindMobileFragmentSubcomponentImpl(fragment);
        }
    }

    /**
     * Factory for the ChangeBindPhoneActivity subcomponent; activities and fragments share this
     * factory shape, differing only in the type they accept.
     */
    private final class ChangeBindPhoneActivitySubcomponentFactory implements ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent.Factory {
        @Override
        public ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent create(ChangeBindPhoneActivity activity) {
            // Null is rejected before construction, matching every other factory here.
            Preconditions.checkNotNull(activity);
            return new ChangeBindPhoneActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Injects a CancelReasonActivity. Members declared in BaseActivity are set first, then the one
     * declared by CancelReasonActivity itself, so base-class values are in place before the
     * subclass member is filled.
     */
    private final class CancelReasonActivitySubcomponentImpl implements CancelReasonActivityModule.CancelReasonActivitySubcomponent {
        /**
         * The activity is not kept; each inject call passes the instance to fill.
         */
        private CancelReasonActivitySubcomponentImpl(CancelReasonActivity activity) {}

        /**
         * Builds a new DispatchingAndroidInjector on each call from the component's class-keyed
         * map of injector factories. The string-keyed map is empty, so fragments hosted by this
         * activity are resolved only by their class. A fragment type missing from the class-keyed
         * map cannot be injected through it.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            // Collections.emptyMap() is immutable and shared; passing it here means no fragment
            // injector can be registered by class name for this activity.
            return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        @Override
        public void inject(CancelReasonActivity activity) {
            // Runs the helper for its side effects on the activity; the returned instance is
            // ignored.
            injectCancelReasonActivity(activity);
        }

        /**
         * Four injector calls in a fixed order: fragment injector, image loader, base view-model
         * factory, then the subclass view-model factory. As an example, one injection calls
         * viewModelFactoryProvider.get() twice and builds one ImageLoader and one
         * DispatchingAndroidInjector.
         */
        private CancelReasonActivity injectCancelReasonActivity(CancelReasonActivity activity) {
            // The fragment injector is built fresh per activity injection, so two
            // CancelReasonActivity instances do not share one DispatchingAndroidInjector object.
            BaseActivityMembersInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            // Each activity gets its own ImageLoader, like the fragment injectors above.
            BaseActivityMembersInjector.injectImageLoader(activity, new ImageLoader());
            // Fills the view-model factory member declared on BaseActivity.
            BaseActivityMembersInjector.injectViewModelFactory(activity, (ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactoryProvider.get());
            // Fills the view-model factory member declared on CancelReasonActivity; it is a
            // separate member from the BaseActivity one and gets its own get() call.
            CancelReasonActivityMembersInjector.injectViewModelFactory(activity, (ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactoryProvider.get());
            return activity;
        }
    }

    /**
     * Factory for CancelReasonActivitySubcomponentImpl;
     * cancelReasonActivitySubcomponentFactoryProvider is the field through which this factory type
     * is supplied.
     */
    private final class CancelReasonActivitySubcomponentFactory implements CancelReasonActivityModule.CancelReasonActivitySubcomponent.Factory {
        @Override
        public CancelReasonActivityModule.CancelReasonActivitySubcomponent create(CancelReasonActivity activity) {
            // Rejects a null activity with NullPointerException before the subcomponent exists.
            Preconditions.checkNotNull(activity);
            // Returns a new subcomponent per call; no subcomponent is reused across activity
            // instances.
            return new CancelReasonActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Factory for the ChatActivity subcomponent; as with the other factories, its only logic is
     * the null check and the construction.
     */
    private final class ChatActivitySubcomponentFactory implements ChatActivityModule.ChatActivitySubcomponent.Factory {
        @Override
        public ChatActivityModule.ChatActivitySubcomponent create(ChatActivity activity) {
            // A null activity fails here, so a subcomponent is never created without an activity.
            Preconditions.checkNotNull(activity);
            return new ChatActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Injects a BindAccountActivity with the same sequence as the cancel-reason subcomponent:
     * BaseActivity members first, then the subclass's own view-model factory.
     */
    private final class BindAccountActivitySubcomponentImpl implements BindAccountActivityModule.BindAccountActivitySubcomponent {
        /**
         * The constructor keeps no reference to the activity; all work happens in inject.
         */
        private BindAccountActivitySubcomponentImpl(BindAccountActivity activity) {}

        /**
         * Returns a new DispatchingAndroidInjector per call, keyed only by fragment class because
         * the string-keyed map passed is empty.
         */
        private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
            return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
        }

        @Override
        public void inject(BindAccountActivity activity) {
            // Calls the helper; its return value is discarded.
            injectBindAccountActivity(activity);
        }

        /**
         * The fragment injector is set before the view-model factories, so BaseActivity's fragment
         * injector is populated before either view-model factory member.
         */
        private BindAccountActivity injectBindAccountActivity(BindAccountActivity activity) {
            // The map comes from the enclosing component on each call, so the injector reflects
            // the component's map at the time this activity is injected.
            BaseActivityMembersInjector.injectFragmentInjector(activity, getDispatchingAndroidInjectorOfFragment());
            // A new ImageLoader per injection, not shared with other activities or fragments.
            BaseActivityMembersInjector.injectImageLoader(activity, new ImageLoader());
            // Base-class view-model factory from the shared provider.
            BaseActivityMembersInjector.injectViewModelFactory(activity, (ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactoryProvider.get());
            // Subclass member set last; a second get() call supplies it, independent of the value
            // given to the base-class member.
            BindAccountActivityMembersInjector.injectViewModelFactory(activity, (ViewModelProvider.Factory) AppComponentImpl.this.viewModelFactoryProvider.get());
            return activity;
        }
    }

    /**
     * Static builder: it needs no enclosing component, because it is the only way one is created.
     * It holds the single required input until build is called.
     */
    private static final class AppComponentBuilder implements AppComponent.Builder {
        /**
         * Stays null until application(...) is called; build refuses to run while it is null.
         */
        private Application application;

        @Override
        public AppComponentBuilder application(Application application) {
            // A null Application throws NullPointerException here, so the field never goes from
            // set back to null through this method; a second call replaces the earlier value.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AppComponent build() {
            // If application was never set, Dagger's checkBuilderRequirement throws
            // IllegalStateException naming Application, and no component is constructed.
            Preconditions.checkBuilderRequirement(application, Application.class);
            // The AppModule is always created here; the builder offers no way to supply a custom
            // one.
            return new AppComponentImpl(new AppModule(), application);
        }
    }
    /**
     * Providers of subcomponent factories for activities. None is final or initialized at
     * declaration, so each must be assigned after construction before its factory can be obtained.
     */
    private Provider<WebViewActivityModule.WebViewActivitySubcomponent.Factory> webViewActivitySubcomponentFactoryProvider;
    private Provider<YouthModeActivityModule.YouthModeActivitySubcomponent.Factory> youthModeActivitySubcomponentFactoryProvider;
    private Provider<VoiceRecordActivityModule.VoiceRecordActivitySubcomponent.Factory> voiceRecordActivitySubcomponentFactoryProvider;
    private Provider<QrCodeActivityModule.QrCodeActivitySubcomponent.Factory> qrCodeActivitySubcomponentFactoryProvider;
    private Provider<RankActivityModule.RankActivitySubcomponent.Factory> rankActivitySubcomponentFactoryProvider;
    private Provider<SearchActivityModule.SearchActivitySubcomponent.Factory> searchActivitySubcomponentFactoryProvider;
    /**
     * The provider for CancelReasonActivitySubcomponentFactory; injecting a CancelReasonActivity
     * through the Android injector relies on this field holding a provider.
     */
    private Provider<CancelReasonActivityModule.CancelReasonActivitySubcomponent.Factory> cancelReasonActivitySubcomponentFactoryProvider;
    private Provider<IncomeActivityModule.IncomeActivitySubcomponent.Factory> incomeActivitySubcomponentFactoryProvider;
    private Provider<SelectGameActivityModule.SelectGameActivitySubcomponent.Factory> selectGameActivitySubcomponentFactoryProvider;
    private Provider<SettingsActivityModule.SettingsActivitySubcomponent.Factory> settingsActivitySubcomponentFactoryProvider;
    private Provider<VipActivityModule.VipActivitySubcomponent.Factory> vipActivitySubcomponentFactoryProvider;
    private Provider<AlbumActivityModule.AlbumActivitySubcomponent.Factory> albumActivitySubcomponentFactoryProvider;
    private Provider<ImagePreviewActivityModule.ImagePreviewActivitySubcomponent.Factory> imagePreviewActivitySubcomponentFactoryProvider;
    private Provider<GameSkillActivityModule.GameSkillActivitySubcomponent.Factory> gameSkillActivitySubcomponentFactoryProvider;
    private Provider<ReportActivityModule.ReportActivitySubcomponent.Factory> reportActivitySubcomponentFactoryProvider;
    private Provider<GuideActivityModule.GuideActivitySubcomponent.Factory> guideActivitySubcomponentFactoryProvider;
    private Provider<GiftActivityModule.GiftActivitySubcomponent.Factory> giftActivitySubcomponentFactoryProvider;
    private Provider<FollowActivityModule.FollowActivitySubcomponent.Factory> followActivitySubcomponentFactoryProvider;
    private Provider<SystemMessageActivityModule.SystemMessageActivitySubcomponent.Factory> systemMessageActivitySubcomponentFactoryProvider;
    private Provider<AddGameActivityModule.AddGameActivitySubcomponent.Factory> addGameActivitySubcomponentFactoryProvider;
    private Provider<WithdrawRecordActivityModule.WithdrawRecordActivitySubcomponent.Factory> withdrawRecordActivitySubcomponentFactoryProvider;
    private Provider<WithdrawActivityModule.WithdrawActivitySubcomponent.Factory> withdrawActivitySubcomponentFactoryProvider;
    private Provider<RechargeActivityModule.RechargeActivitySubcomponent.Factory> rechargeActivitySubcomponentFactoryProvider;
    private Provider<UserInfoActivityModule.UserInfoActivitySubcomponent.Factory> userInfoActivitySubcomponentFactoryProvider;
    /**
     * Supplies the ChangeBindPhoneActivitySubcomponentFactory defined above.
     */
    private Provider<ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent.Factory> changeBindPhoneActivitySubcomponentFactoryProvider;
    private Provider<AccountSecurityActivityModule.AccountSecurityActivitySubcomponent.Factory> accountSecurityActivitySubcomponentFactoryProvider;
    private Provider<AudioMatchActivityModule.AudioMatchActivitySubcomponent.Factory> audioMatchActivitySubcomponentFactoryProvider;
    private Provider<ProfileActivityModule.ProfileActivitySubcomponent.Factory> profileActivitySubcomponentFactoryProvider;
    private Provider<EditProfileActivityModule.EditProfileActivitySubcomponent.Factory> editProfileActivitySubcomponentFactoryProvider;
    private Provider<VerifyIdentityActivityModule.VerifyIdentityActivitySubcomponent.Factory> verifyIdentityActivitySubcomponentFactoryProvider;
    /**
     * Providers of subcomponent factories for fragments begin here; fragment and activity factory
     * fields are interleaved further down.
     */
    private Provider<BalanceFragmentModule.BalanceFragmentSubcomponent.Factory> balanceFragmentSubcomponentFactoryProvider;
    private Provider<RecentContactFragmentModule.RecentContactFragmentSubcomponent.Factory> recentContactFragmentSubcomponentFactoryProvider;
    private Provider<TagFragmentModule.TagFragmentSubcomponent.Factory> tagFragmentSubcomponentFactoryProvider;
    /**
     * Supplies BindMobileFragmentSubcomponentFactory.
     */
    private Provider<BindMobileFragmentModule.BindMobileFragmentSubcomponent.Factory> bindMobileFragmentSubcomponentFactoryProvider;
    private Provider<VideoFragmentModule.VideoFragmentSubcomponent.Factory> videoFragmentSubcomponentFactoryProvider;
    private Provider<TradeRecordFragmentModule.TradeRecordFragmentSubcomponent.Factory> tradeRecordFragmentSubcomponentFactoryProvider;
    private Provider<TopicFragmentModule.TopicFragmentSubcomponent.Factory> topicFragmentSubcomponentFactoryProvider;
    private Provider<FollowListFragmentModule.FollowListFragmentSubcomponent.Factory> followListFragmentSubcomponentFactoryProvider;
    private Provider<MatchFragmentModule.MatchFragmentSubcomponent.Factory> matchFragmentSubcomponentFactoryProvider;
    private Provider<WithdrawFragmentModule.WithdrawFragmentSubcomponent.Factory> withdrawFragmentSubcomponentFactoryProvider;
    private Provider<UserCardFragmentModule.UserCardFragmentSubcomponent.Factory> userCardFragmentSubcomponentFactoryProvider;
    private Provider<WebViewFragmentModule.WebViewFragmentSubcomponent.Factory> webViewFragmentSubcomponentFactoryProvider;
    private Provider<NearbyFragmentModule.NearbyFragmentSubcomponent.Factory> nearbyFragmentSubcomponentFactoryProvider;
    private Provider<ProfileFragmentModule.ProfileFragmentSubcomponent.Factory> profileFragmentSubcomponentFactoryProvider;
    private Provider<OrderListFragmentModule.OrderListFragmentSubcomponent.Factory> orderListFragmentSubcomponentFactoryProvider;
    private Provider<OrderFragmentModule.OrderFragmentSubcomponent.Factory> orderFragmentSubcomponentFactoryProvider;
    private Provider<UserInfoFragmentModule.UserInfoFragmentSubcomponent.Factory> userInfoFragmentSubcomponentFactoryProvider;
    private Provider<UserSkillFragmentModule.UserSkillFragmentSubcomponent.Factory> userSkillFragmentSubcomponentFactoryProvider;
    private Provider<HomeFragmentModule.HomeFragmentSubcomponent.Factory> homeFragmentSubcomponentFactoryProvider;
    private Provider<IncomeListFragmentModule.IncomeListFragmentSubcomponent.Factory> incomeListFragmentSubcomponentFactoryProvider;
    private Provider<LoginFragmentModule.LoginFragmentSubcomponent.Factory> loginFragmentSubcomponentFactoryProvider;
    private Provider<GiftListFragmentModule.GiftListFragmentSubcomponent.Factory> giftListFragmentSubcomponentFactoryProvider;
    private Provider<ChatFragmentModule.ChatFragmentSubcomponent.Factory> chatFragmentSubcomponentFactoryProvider;
    /**
     * Activity factory providers resume here after the first run of fragment ones.
     */
    private Provider<ChangePasswordActivityModule.ChangePasswordActivitySubcomponent.Factory> changePasswordActivitySubcomponentFactoryProvider;
    private Provider<PayActivityModule.PayActivitySubcomponent.Factory> payActivitySubcomponentFactoryProvider;
    private Provider<TagSelectActivityModule.TagSelectActivitySubcomponent.Factory> tagSelectActivitySubcomponentFactoryProvider;
    private Provider<FeedbackActivityModule.FeedbackActivitySubcomponent.Factory> feedbackActivitySubcomponentFactoryProvider;
    private Provider<MainActivityModule.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<RefundActivityModule.RefundActivitySubcomponent.Factory> refundActivitySubcomponentFactoryProvider;
    private Provider<SplashActivityModule.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;
    private Provider<VisitorActivityModule.VisitorActivitySubcomponent.Factory> visitorActivitySubcomponentFactoryProvider;
    private Provider<WorkbenchActivityModule.WorkbenchActivitySubcomponent.Factory> workbenchActivitySubcomponentFactoryProvider;
    private Provider<MyOrderActivityModule.MyOrderActivitySubcomponent.Factory> myOrderActivitySubcomponentFactoryProvider;
    private Provider<BuddyDetailActivityModule.BuddyDetailActivitySubcomponent.Factory> buddyDetailActivitySubcomponentFactoryProvider;
    private Provider<ChatRoomCreateActivityModule.ChatRoomCreateActivitySubcomponent.Factory> chatRoomCreateActivitySubcomponentFactoryProvider;
    private Provider<ComplaintActivityModule.ComplaintActivitySubcomponent.Factory> complaintActivitySubcomponentFactoryProvider;
    private Provider<ZoomImageActivityModule.ZoomImageActivitySubcomponent.Factory> zoomImageActivitySubcomponentFactoryProvider;
    private Provider<WalletActivityModule.WalletActivitySubcomponent.Factory> walletActivitySubcomponentFactoryProvider;
    private Provider<AboutActivityModule.AboutActivitySubcomponent.Factory> aboutActivitySubcomponentFactoryProvider;
    private Provider<PrivacySettingsActivityModule.PrivacySettingsActivitySubcomponent.Factory> privacySettingsActivitySubcomponentFactoryProvider;
    private Provider<SkillCertifyActivityModule.SkillCertifyActivitySubcomponent.Factory> skillCertifyActivitySubcomponentFactoryProvider;
    private Provider<MessageSettingsActivityModule.MessageSettingsActivitySubcomponent.Factory> messageSettingsActivitySubcomponentFactoryProvider;
    private Provider<ChatRoomActivityModule.ChatRoomActivitySubcomponent.Factory> chatRoomActivitySubcomponentFactoryProvider;
    private Provider<CouponActivityModule.CouponActivitySubcomponent.Factory> couponActivitySubcomponentFactoryProvider;
    private Provider<CommentActivityModule.CommentActivitySubcomponent.Factory> commentActivitySubcomponentFactoryProvider;
    private Provider<ChatRoomSettingsActivityModule.ChatRoomSettingsActivitySubcomponent.Factory> chatRoomSettingsActivitySubcomponentFactoryProvider;
    private Provider<LoginActivityModule.LoginActivitySubcomponent.Factory> loginActivitySubcomponentFactoryProvider;
    private Provider<OrderDetailActivityModule.OrderDetailActivitySubcomponent.Factory> orderDetailActivitySubcomponentFactoryProvider;
    private Provider<NotificationActivityModule.NotificationActivitySubcomponent.Factory> notificationActivitySubcomponentFactoryProvider;
    private Provider<VideoPlayerActivityModule.VideoPlayerActivitySubcomponent.Factory> videoPlayerActivitySubcomponentFactoryProvider;
    /**
     * Another run of fragment factory providers.
     */
    private Provider<EditInfoFragmentModule.EditInfoFragmentSubcomponent.Factory> editInfoFragmentSubcomponentFactoryProvider;
    private Provider<AccountFragmentModule.AccountFragmentSubcomponent.Factory> accountFragmentSubcomponentFactoryProvider;
    private Provider<UserDynamicFragmentModule.UserDynamicFragmentSubcomponent.Factory> userDynamicFragmentSubcomponentFactoryProvider;
    private Provider<PhotoFragmentModule.PhotoFragmentSubcomponent.Factory> photoFragmentSubcomponentFactoryProvider;
    private Provider<CategoryFragmentModule.CategoryFragmentSubcomponent.Factory> categoryFragmentSubcomponentFactoryProvider;
    private Provider<BuddyListFragmentModule.BuddyListFragmentSubcomponent.Factory> buddyListFragmentSubcomponentFactoryProvider;
    private Provider<BuddyFragmentModule.BuddyFragmentSubcomponent.Factory> buddyFragmentSubcomponentFactoryProvider;
    private Provider<OnlineFragmentModule.OnlineFragmentSubcomponent.Factory> onlineFragmentSubcomponentFactoryProvider;
    private Provider<MyFragmentModule.MyFragmentSubcomponent.Factory> myFragmentSubcomponentFactoryProvider;
    private Provider<DiscoverFragmentModule.DiscoverFragmentSubcomponent.Factory> discoverFragmentSubcomponentFactoryProvider;
    private Provider<VerifyCodeFragmentModule.VerifyCodeFragmentSubcomponent.Factory> verifyCodeFragmentSubcomponentFactoryProvider;
    private Provider<NoticeFragmentModule.NoticeFragmentSubcomponent.Factory> noticeFragmentSubcomponentFactoryProvider;
    private Provider<WalletFragmentModule.WalletFragmentSubcomponent.Factory> walletFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomMicFragmentModule.ChatRoomMicFragmentSubcomponent.Factory> chatRoomMicFragmentSubcomponentFactoryProvider;
    /**
     * Supplies ChatRoomUserListFragmentSubcomponentFactory.
     */
    private Provider<ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Factory> chatRoomUserListFragmentSubcomponentFactoryProvider;
    private Provider<VoiceFragmentModule.VoiceFragmentSubcomponent.Factory> voiceFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomManagerFragmentModule.ChatRoomManagerFragmentSubcomponent.Factory> chatRoomManagerFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomMemberFragmentModule.ChatRoomMemberFragmentSubcomponent.Factory> chatRoomMemberFragmentSubcomponentFactoryProvider;
    /**
     * Supplies the factory whose subcomponent is ChatRoomAnnouncementFragmentSubcomponentImpl.
     */
    private Provider<ChatRoomAnnouncementFragmentModule.ChatRoomAnnouncementFragmentSubcomponent.Factory> chatRoomAnnouncementFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomListFragmentModule.ChatRoomListFragmentSubcomponent.Factory> chatRoomListFragmentSubcomponentFactoryProvider;
    /**
     * Supplies ChatRoomBgListFragmentSubcomponentFactory.
     */
    private Provider<ChatRoomBgListFragmentModule.ChatRoomBgListFragmentSubcomponent.Factory> chatRoomBgListFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomGiftFragmentModule.ChatRoomGiftFragmentSubcomponent.Factory> chatRoomGiftFragmentSubcomponentFactoryProvider;
    private Provider<RegisterFragmentModule.RegisterFragmentSubcomponent.Factory> registerFragmentSubcomponentFactoryProvider;
    private Provider<ReportFragmentModule.ReportFragmentSubcomponent.Factory> reportFragmentSubcomponentFactoryProvider;
    private Provider<SquareFragmentModule.SquareFragmentSubcomponent.Factory> squareFragmentSubcomponentFactoryProvider;
    private Provider<SearchResultFragmentModule.SearchResultFragmentSubcomponent.Factory> searchResultFragmentSubcomponentFactoryProvider;
    private Provider<CouponListFragmentModule.CouponListFragmentSubcomponent.Factory> couponListFragmentSubcomponentFactoryProvider;
    private Provider<RechargeFragmentModule.RechargeFragmentSubcomponent.Factory> rechargeFragmentSubcomponentFactoryProvider;
    private Provider<PlaygroundFragmentModule.PlaygroundFragmentSubcomponent.Factory> playgroundFragmentSubcomponentFactoryProvider;
    private Provider<DynamicFragmentModule.DynamicFragmentSubcomponent.Factory> dynamicFragmentSubcomponentFactoryProvider;
    private Provider<VipFragmentModule.VipFragmentSubcomponent.Factory> vipFragmentSubcomponentFactoryProvider;
    private Provider<QuickOrderFragmentModule.QuickOrderFragmentSubcomponent.Factory> quickOrderFragmentSubcomponentFactoryProvider;
    private Provider<ApplySkillFragmentModule.ApplySkillFragmentSubcomponent.Factory> applySkillFragmentSubcomponentFactoryProvider;
    private Provider<AudioRecordFragmentModule.AudioRecordFragmentSubcomponent.Factory> audioRecordFragmentSubcomponentFactoryProvider;
    private Provider<CommentListFragmentModule.CommentListFragmentSubcomponent.Factory> commentListFragmentSubcomponentFactoryProvider;
    private Provider<FansFragmentModule.FansFragmentSubcomponent.Factory> fansFragmentSubcomponentFactoryProvider;
    private Provider<RankListFragmentModule.RankListFragmentSubcomponent.Factory> rankListFragmentSubcomponentFactoryProvider;
    private Provider<InviteFragmentModule.InviteFragmentSubcomponent.Factory> inviteFragmentSubcomponentFactoryProvider;
    private Provider<EmojiFragmentModule.EmojiFragmentSubcomponent.Factory> emojiFragmentSubcomponentFactoryProvider;
    private Provider<AlbumFragmentModule.AlbumFragmentSubcomponent.Factory> albumFragmentSubcomponentFactoryProvider;
    private Provider<ApplyInfoFragmentModule.ApplyInfoFragmentSubcomponent.Factory> applyInfoFragmentSubcomponentFactoryProvider;
    private Provider<LabelFragmentModule.LabelFragmentSubcomponent.Factory> labelFragmentSubcomponentFactoryProvider;
    private Provider<CashFlowFragmentModule.CashFlowFragmentSubcomponent.Factory> cashFlowFragmentSubcomponentFactoryProvider;
    private Provider<GreetingFragmentModule.GreetingFragmentSubcomponent.Factory> greetingFragmentSubcomponentFactoryProvider;
    private Provider<EvaluationFragmentModule.EvaluationFragmentSubcomponent.Factory> evaluationFragmentSubcomponentFactoryProvider;
    private Provider<BlackListFragmentModule.BlackListFragmentSubcomponent.Factory> blackListFragmentSubcomponentFactoryProvider;
    private Provider<PasswordLoginFragmentModule.PasswordLoginFragmentSubcomponent.Factory> passwordLoginFragmentSubcomponentFactoryProvider;
    private Provider<MessageFragmentModule.MessageFragmentSubcomponent.Factory> messageFragmentSubcomponentFactoryProvider;
    private Provider<VisitorListFragmentModule.VisitorListFragmentSubcomponent.Factory> visitorListFragmentSubcomponentFactoryProvider;
    private Provider<ContactFragmentModule.ContactFragmentSubcomponent.Factory> contactFragmentSubcomponentFactoryProvider;
    private Provider<RecommendFragmentModule.RecommendFragmentSubcomponent.Factory> recommendFragmentSubcomponentFactoryProvider;
    private Provider<GameListFragmentModule.GameListFragmentSubcomponent.Factory> gameListFragmentSubcomponentFactoryProvider;
    private Provider<PhotoViewActivityModule.PhotoViewActivitySubcomponent.Factory> photoViewActivitySubcomponentFactoryProvider;
    /**
     * Providers of view models and of the repositories some of them use; view-model and repository
     * fields alternate rather than being grouped.
     */
    private Provider<MainViewModel> mainViewModelProvider;
    /**
     * Repository providers such as this one are fields on the root component, so every
     * subcomponent that reads them shares the same Provider object.
     */
    private Provider<UserRepository> userRepositoryProvider;
    private Provider<ConfigRepository> configRepositoryProvider;
    private Provider<BuddyListViewModel> buddyListViewModelProvider;
    private Provider<MyViewModel> myViewModelProvider;
    private Provider<SearchViewModel> searchViewModelProvider;
    private Provider<EditMyInfoViewModel> editMyInfoViewModelProvider;
    private Provider<BuddyViewModel> buddyViewModelProvider;
    private Provider<ReportViewModel> reportViewModelProvider;
    private Provider<UserInfoViewModel> userInfoViewModelProvider;
    private Provider<WalletRepository> walletRepositoryProvider;
    private Provider<WalletViewModel> walletViewModelProvider;
    private Provider<GameRepository> gameRepositoryProvider;
    private Provider<FollowViewModel> followViewModelProvider;
    private Provider<SettingsViewModel> settingsViewModelProvider;
    private Provider<MsgViewModel> msgViewModelProvider;
    private Provider<ChatViewModel> chatViewModelProvider;
    private Provider<ChatOrderInfoViewModel> chatOrderInfoViewModelProvider;
    private Provider<FeedbackViewModel> feedbackViewModelProvider;
    private Provider<RecentContactViewModel> recentContactViewModelProvider;
    private Provider<WebViewViewModel> webViewViewModelProvider;
    private Provider<OrderViewModel> orderViewModelProvider;
    private Provider<ApplyViewModel> applyViewModelProvider;
    private Provider<DiscoverViewModel> discoverViewModelProvider;
    private Provider<VisitorViewModel> visitorViewModelProvider;
    private Provider<SplashViewModel> splashViewModelProvider;
    /**
     * A further set of fragment factory providers, declared after the view-model fields.
     */
    private Provider<SettingsFragmentModule.SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;
    private Provider<SystemNoticeFragmentModule.SystemNoticeFragmentSubcomponent.Factory> systemNoticeFragmentSubcomponentFactoryProvider;
    private Provider<SkillFragmentModule.SkillFragmentSubcomponent.Factory> skillFragmentSubcomponentFactoryProvider;
    private Provider<SmsLoginFragmentModule.SmsLoginFragmentSubcomponent.Factory> smsLoginFragmentSubcomponentFactoryProvider;
    private Provider<SkillListFragmentModule.SkillListFragmentSubcomponent.Factory> skillListFragmentSubcomponentFactoryProvider;
    private Provider<WithdrawRecordFragmentModule.WithdrawRecordFragmentSubcomponent.Factory> withdrawRecordFragmentSubcomponentFactoryProvider;
    private Provider<ChatRoomRankFragmentModule.ChatRoomRankFragmentSubcomponent.Factory> chatRoomRankFragmentSubcomponentFactoryProvider;
    private Provider<StoreFragmentModule.StoreFragmentSubcomponent.Factory> storeFragmentSubcomponentFactoryProvider;
    /**
     * Holds the Application given to the builder, so graph members can depend on Application
     * directly.
     */
    private Provider<Application> applicationProvider;
    /**
     * Providers for storage, threading, network, messaging and platform services that repositories
     * and view models depend on.
     */
    private Provider<AppDatabase> appDatabaseProvider;
    private Provider<ConfigDao> configDaoProvider;
    private Provider<AppExecutors> appExecutorsProvider;
    private Provider<ApiService> apiServiceProvider;
    private Provider<ApiService2> apiService2Provider;
    /**
     * Context is provided separately from Application, so consumers can ask for either type.
     */
    private Provider<Context> contextProvider;
    private Provider<YunxinService> yunxinServiceProvider;
    private Provider<UrsService> ursServiceProvider;
    private Provider<ChatRepository> chatRepositoryProvider;
    private Provider<AudioChatManager> audioChatManagerProvider;
    private Provider<QQService> qqServiceProvider;
    private Provider<WechatService> wechatServiceProvider;
    private Provider<FilePickerClient> filePickerClientProvider;
    private Provider<ContactManager> contactManagerProvider;
    private Provider<LoginViewModel> loginViewModelProvider;
    private Provider<DefaultHelper> defaultHelperProvider;
    private Provider<LocationManager> locationManagerProvider;
    /**
     * The one provider every injector here reads: every BaseFragment and BaseActivity injection
     * calls get() on it, and the activity injectors call it a second time for their subclass
     * member. It must be non-null before the first inject.
     */
    private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    /**
     * Factory provider for the PlaceOrderActivity subcomponent, declared apart from the other
     * activity factory fields.
     */
    private Provider<PlaceOrderActivityModule.PlaceOrderActivitySubcomponent.Factory> placeOrderActivitySubcomponentFactoryProvider;
    /**
     * View-model providers declared after the service providers, at the end of the field list.
     */
    private Provider<VipPrivilegeViewModel> vipPrivilegeViewModelProvider;
    private Provider<CharacterTagsViewModel> characterTagsViewModelProvider;
    /**
     * Last field; like the rest, it has no initializer at its declaration.
     */
    private Provider<VideoViewModel> videoViewModelProvider;
}
