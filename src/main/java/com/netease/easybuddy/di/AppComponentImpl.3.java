/*
 * Builds the app's dependency graph for screens and services. It keeps providers of per-screen
 * subcomponent builders plus shared dependencies, assembles a table from Android component classes
 * to those builders, and offers factories for several view models. getInjectorFactories rebuilds
 * that table on every call. activityInjector and serviceInjector each wrap the table in a new
 * DispatchingAndroidInjector, so injection looks up an instance's exact runtime class and asks the
 * matching builder for an injector. The view model factories read their provider fields when
 * called, so those fields must be assigned before any factory runs.
 */
package com.netease.easybuddy.di;

import android.app.Activity;
import android.app.Service;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.NimNotificationDispatchActivity;
import com.netease.easybuddy.test.TestSettingsActivity;
import com.netease.easybuddy.ui.SplashActivity;
import com.netease.easybuddy.ui.apply.AptitudeApplyActivity;
import com.netease.easybuddy.ui.apply.EditDescActivity;
import com.netease.easybuddy.ui.apply.EditGameDescActivity;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.apply.EditNickNameActivity;
import com.netease.easybuddy.ui.apply.InputSkillActivity;
import com.netease.easybuddy.ui.apply.RecordAudioActivity;
import com.netease.easybuddy.ui.apply.ApplyFragment;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.UnderReviewFragment;
import com.netease.easybuddy.ui.apply.StepOneFragment;
import com.netease.easybuddy.ui.apply.StepTwoFragment;
import com.netease.easybuddy.ui.apply.StepThreeFragment;
import com.netease.easybuddy.ui.apply.StepFourFragment;
import com.netease.easybuddy.ui.apply.GameAptitudeFragment;
import com.netease.easybuddy.ui.base.BaseActivity;
import com.netease.easybuddy.ui.base.BaseFragment;
import com.netease.easybuddy.ui.buddy.CommentListActivity;
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity;
import com.netease.easybuddy.ui.buddy.ReportActivity;
import com.netease.easybuddy.ui.buddy.UserInfoActivity;
import com.netease.easybuddy.ui.buddy.UserInfoFragment;
import com.netease.easybuddy.ui.buddy.CommentListFragment;
import com.netease.easybuddy.ui.buddy.UserInfoViewModel;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponActivity;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponAddFragment;
import com.netease.easybuddy.ui.buddycoupon.UserSelectFragment;
import com.netease.easybuddy.ui.buddycoupon.VisitorListFragment;
import com.netease.easybuddy.ui.buddycoupon.FollowerListFragment;
import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;
import com.netease.easybuddy.ui.buddycoupon.OrderHistoryListFragment;
import com.netease.easybuddy.ui.buddycoupon.BookedUserListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomOnlineListActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsActivity;
import com.netease.easybuddy.ui.chatroom.CreateRoomActivity;
import com.netease.easybuddy.ui.chatroom.GiftDealActivity;
import com.netease.easybuddy.ui.chatroom.GiftWallActivity;
import com.netease.easybuddy.ui.chatroom.ShareChatRoomActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicScanFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMemberFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment;
import com.netease.easybuddy.ui.chatroom.ShareRoomPageFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomTagListFragment;
import com.netease.easybuddy.ui.common.ImageViewerActivity;
import com.netease.easybuddy.ui.common.VideoPlayerActivity;
import com.netease.easybuddy.ui.common.WebViewActivity;
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity;
import com.netease.easybuddy.ui.discover.AllDynamicActivity;
import com.netease.easybuddy.ui.discover.ChatRoomListActivity;
import com.netease.easybuddy.ui.discover.ChatRoomRankActivity;
import com.netease.easybuddy.ui.discover.DynamicListActivity;
import com.netease.easybuddy.ui.discover.DynamicNotificationActivity;
import com.netease.easybuddy.ui.discover.SendDynamicActivity;
import com.netease.easybuddy.ui.discover.DiscoverListFragment;
import com.netease.easybuddy.ui.discover.LikeFragment;
import com.netease.easybuddy.ui.discover.DynamicCommentFragment;
import com.netease.easybuddy.ui.discover.CommentFragment;
import com.netease.easybuddy.ui.discover.FollowMomentFragment;
import com.netease.easybuddy.ui.discover.RecommendFragment;
import com.netease.easybuddy.ui.discover.RoomRankListFragment;
import com.netease.easybuddy.ui.free.FirstOrderFreeActivity;
import com.netease.easybuddy.ui.free.FreeBuddyActivity;
import com.netease.easybuddy.ui.free.RankingActivity;
import com.netease.easybuddy.ui.free.RulesActivity;
import com.netease.easybuddy.ui.free.SubscribeYouActivity;
import com.netease.easybuddy.ui.free.YouSubscribeActivity;
import com.netease.easybuddy.ui.login.BindMobileActivity;
import com.netease.easybuddy.ui.login.LoginActivity;
import com.netease.easybuddy.ui.login.LoginFragment;
import com.netease.easybuddy.ui.login.BindMobileFragment;
import com.netease.easybuddy.ui.login.PhoneLoginFragment;
import com.netease.easybuddy.ui.login.SetGenderFragment;
import com.netease.easybuddy.ui.lottery.LotteryDrawFragment;
import com.netease.easybuddy.ui.lottery.LotteryPageFragment;
import com.netease.easybuddy.ui.lottery.LuckyFragment;
import com.netease.easybuddy.ui.lottery.LotteryRecordFragment;
import com.netease.easybuddy.ui.lottery.LotteryRulesFragment;
import com.netease.easybuddy.ui.lottery.LuckyListFragment;
import com.netease.easybuddy.ui.lottery.LuckyFishFragment;
import com.netease.easybuddy.ui.lottery.LuckyFishRecordFragment;
import com.netease.easybuddy.ui.lottery.LuckyFishRulesFragment;
import com.netease.easybuddy.ui.main.MainActivity;
import com.netease.easybuddy.ui.main.MainFragment;
import com.netease.easybuddy.ui.main.MainHostFragment;
import com.netease.easybuddy.ui.main.ChatRoomFragment;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.msg.ChatActivity;
import com.netease.easybuddy.ui.msg.ChatSettingsActivity;
import com.netease.easybuddy.ui.msg.FeedbackActivity;
import com.netease.easybuddy.ui.msg.SystemMsgActivity;
import com.netease.easybuddy.ui.msg.MessageFragment;
import com.netease.easybuddy.ui.msg.SystemMsgFragment;
import com.netease.easybuddy.ui.msg.CustomServiceFragment;
import com.netease.easybuddy.ui.msg.ChatViewModel;
import com.netease.easybuddy.ui.my.AddTagsActivity;
import com.netease.easybuddy.ui.my.CharacterTagActivity;
import com.netease.easybuddy.ui.my.EditGoodAtGameActivity;
import com.netease.easybuddy.ui.my.EditMyInfoActivity;
import com.netease.easybuddy.ui.my.FollowerListActivity;
import com.netease.easybuddy.ui.my.FollowingListActivity;
import com.netease.easybuddy.ui.my.FullscreenMediaActivity;
import com.netease.easybuddy.ui.my.MyInfoActivity;
import com.netease.easybuddy.ui.my.SetUnlockTaskActivity;
import com.netease.easybuddy.ui.my.VisitorActivity;
import com.netease.easybuddy.ui.my.MyProfileFragment;
import com.netease.easybuddy.ui.my.MyInfoFragment;
import com.netease.easybuddy.ui.my.ImageFragment;
import com.netease.easybuddy.ui.my.VideoFragment;
import com.netease.easybuddy.ui.my.VideoMediaFragment;
import com.netease.easybuddy.ui.my.FullscreenImageFragment;
import com.netease.easybuddy.ui.my.EditMyInfoFragment;
import com.netease.easybuddy.ui.my.EditNicknameFragment;
import com.netease.easybuddy.ui.my.EditSelfIntroFragment;
import com.netease.easybuddy.ui.my.EditAudioFragment;
import com.netease.easybuddy.ui.my.MyViewModel;
import com.netease.easybuddy.ui.my.EditMyInfoViewModel;
import com.netease.easybuddy.ui.order.CancelReasonActivity;
import com.netease.easybuddy.ui.order.EvaluateActivity;
import com.netease.easybuddy.ui.order.OrderActivity;
import com.netease.easybuddy.ui.order.OrderDetailActivity;
import com.netease.easybuddy.ui.order.RefundActivity;
import com.netease.easybuddy.ui.order.RejectReasonActivity;
import com.netease.easybuddy.ui.order.ReplyEvaluationActivity;
import com.netease.easybuddy.ui.order.SubmitComplainActivity;
import com.netease.easybuddy.ui.order.OrderFragment;
import com.netease.easybuddy.ui.order.OrderListFragment;
import com.netease.easybuddy.ui.search.SearchActivity;
import com.netease.easybuddy.ui.search.SearchFragment;
import com.netease.easybuddy.ui.search.SearchViewModel;
import com.netease.easybuddy.ui.settings.AboutActivity;
import com.netease.easybuddy.ui.settings.BindAccountActivity;
import com.netease.easybuddy.ui.settings.ChangeBindPhoneActivity;
import com.netease.easybuddy.ui.settings.SettingsActivity;
import com.netease.easybuddy.ui.vip.PresentingGoddessActivity;
import com.netease.easybuddy.ui.vip.VipPrivilegeActivity;
import com.netease.easybuddy.ui.vip.NoGoddessPresentingFragment;
import com.netease.easybuddy.ui.vip.GoddessFragment;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.AddAccountActivity;
import com.netease.easybuddy.ui.wallet.ExchangeCoinActivity;
import com.netease.easybuddy.ui.wallet.ForgetWithdrawPwdActivity;
import com.netease.easybuddy.ui.wallet.ModifyAccountActivity;
import com.netease.easybuddy.ui.wallet.ResetWithdrawPwdActivity;
import com.netease.easybuddy.ui.wallet.WalletActivity;
import com.netease.easybuddy.ui.wallet.WithdrawAlipayActivity;
import com.netease.easybuddy.ui.wallet.IncomeFragment;
import com.netease.easybuddy.ui.wallet.WalletFragment;
import com.netease.easybuddy.ui.wallet.CouponFragment;
import com.netease.easybuddy.ui.wallet.CouponListFragment;
import com.netease.easybuddy.ui.wallet.AllCouponFragment;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.ui.wallet.BankcardModifyFragment;
import com.netease.easybuddy.ui.wallet.ChooseBankFragment;
import com.netease.easybuddy.ui.wallet.DealDetailFragment;
import com.netease.easybuddy.ui.wallet.IncomeDetailFragment;
import com.netease.easybuddy.ui.wallet.RechargeFragment;
import com.netease.easybuddy.ui.wallet.WithdrawFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds references to providers, not built objects. Assigning a field calls nothing; a builder or
 * dependency is produced only when Provider.get() runs during an injection or a view model factory
 * call. The injector table is derived from these fields at call time, so reassigning a field
 * changes what later lookups return.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Typed for the VideoPlayerActivity subcomponent builder and registered under
   * VideoPlayerActivity.class in getInjectorFactories. Injection of that screen goes through this
   * field, so renaming or retyping it means updating that map entry too.
   */
  private Provider<VideoPlayerActivityInjectorModule.VideoPlayerActivitySubcomponent.Builder> chatRoomProvider;
  /**
   * Each provider in this run yields a subcomponent builder for one activity. Dagger's injector
   * builder is seeded with the activity instance and turned into an AndroidInjector that fills
   * that activity's injected members.
   */
  private Provider<WebViewActivityInjectorModule.WebViewActivitySubcomponent.Builder> webViewActivityInjector;
  private Provider<TestSettingsActivityInjectorModule.TestSettingsActivitySubcomponent.Builder> testSettingsActivityInjector;
  /**
   * The order screens each have their own provider and their own map entry, so one of them can be
   * rebound without disturbing the entries of its siblings.
   */
  private Provider<OrderActivityInjectorModule.OrderActivitySubcomponent.Builder> orderActivityInjector;
  private Provider<OrderDetailActivityInjectorModule.OrderDetailActivitySubcomponent.Builder> orderDetailActivityInjector;
  private Provider<RefundActivityInjectorModule.RefundActivitySubcomponent.Builder> refundActivityInjector;
  private Provider<CancelReasonActivityInjectorModule.CancelReasonActivitySubcomponent.Builder> cancelReasonActivityInjector;
  private Provider<EvaluateActivityInjectorModule.EvaluateActivitySubcomponent.Builder> evaluateActivityInjector;
  private Provider<RejectReasonActivityInjectorModule.RejectReasonActivitySubcomponent.Builder> rejectReasonActivityInjector;
  private Provider<ReplyEvaluationActivityInjectorModule.ReplyEvaluationActivitySubcomponent.Builder> replyEvaluationActivityInjector;
  private Provider<SubmitComplainActivityInjectorModule.SubmitComplainActivitySubcomponent.Builder> submitComplainActivityInjector;
  /**
   * The aptitude-apply activity and its edit and record-audio helpers each get a separate builder
   * provider. Their fragments (ApplyFragment, the step fragments, GameAptitudeFragment) are keyed
   * separately in the map.
   */
  private Provider<AptitudeApplyActivityInjectorModule.AptitudeApplyActivitySubcomponent.Builder> aptitudeApplyActivityInjector;
  private Provider<EditNickNameActivityInjectorModule.EditNickNameActivitySubcomponent.Builder> editNickNameActivityInjector;
  private Provider<EditDescActivityInjectorModule.EditDescActivitySubcomponent.Builder> editDescActivityInjector;
  private Provider<RecordAudioActivityInjectorModule.RecordAudioActivitySubcomponent.Builder> recordAudioActivityInjector;
  private Provider<EditGameNickNameActivityInjectorModule.EditGameNickNameActivitySubcomponent.Builder> editGameNickNameActivityInjector;
  private Provider<EditGameDescActivityInjectorModule.EditGameDescActivitySubcomponent.Builder> editGameDescActivityInjector;
  /**
   * The dynamic-feed activities (notifications, sending, list of all) are registered individually.
   * DynamicListActivity uses a different provider that is not declared in this run.
   */
  private Provider<DynamicNotificationActivityInjectorModule.DynamicNotificationActivitySubcomponent.Builder> dynamicNotificationActivityInjector;
  private Provider<SendDynamicActivityInjectorModule.SendDynamicActivitySubcomponent.Builder> sendDynamicActivityInjector;
  private Provider<AllDynamicActivityInjectorModule.AllDynamicActivitySubcomponent.Builder> allDynamicActivityInjector;
  private Provider<VisitorActivityInjectorModule.VisitorActivitySubcomponent.Builder> visitorActivityInjector;
  /**
   * The VIP privilege and goddess-presenting screens pair with NoGoddessPresentingFragment and
   * GoddessFragment in the map. Each fragment has its own provider, separate from the activity
   * providers.
   */
  private Provider<VipPrivilegeActivityInjectorModule.VipPrivilegeActivitySubcomponent.Builder> vipPrivilegeActivityInjector;
  private Provider<PresentingGoddessActivityInjectorModule.PresentingGoddessActivitySubcomponent.Builder> presentingGoddessActivityInjector;
  private Provider<ShareBuddyActivityInjectorModule.ShareBuddyActivitySubcomponent.Builder> shareBuddyActivityInjector;
  private Provider<ChangeBindPhoneActivityInjectorModule.ChangeBindPhoneActivitySubcomponent.Builder> changeBindPhoneActivityInjector;
  private Provider<AddTagsActivityInjectorModule.AddTagsActivitySubcomponent.Builder> addTagsActivityInjector;
  /**
   * Typed for the BaseActivity subcomponent and registered under BaseActivity.class. Dagger looks
   * entries up by the instance's exact class name. This entry therefore serves only objects whose
   * class is BaseActivity itself. A subclass without its own entry does not fall back to it and
   * fails injection instead.
   */
  private Provider<BaseActivityInjectorModule.BaseActivitySubcomponent.Builder> accountSetBuilder;
  private Provider<NimNotificationDispatchActivityInjectorModule.NimNotificationDispatchActivitySubcomponent.Builder> nimNotificationDispatchActivityInjector;
  /**
   * Room creation and room sharing have separate builders. ChatRoomActivity itself is registered
   * through another provider further down the map.
   */
  private Provider<CreateRoomActivityInjectorModule.CreateRoomActivitySubcomponent.Builder> createRoomActivityInjector;
  private Provider<ShareChatRoomActivityInjectorModule.ShareChatRoomActivitySubcomponent.Builder> shareChatRoomActivityInjector;
  /**
   * Typed for the BaseFragment subcomponent and keyed by BaseFragment.class. The exact-class rule
   * means it does not cover fragments that merely extend BaseFragment.
   */
  private Provider<BaseFragmentInjectorModule.BaseFragmentSubcomponent.Builder> baseFragmentInjector;
  /**
   * Fragment builders start here. They go into the same Class-keyed table as activities, so a
   * fragment key and an activity key must never be the same class.
   */
  private Provider<LoginFragmentInjectorModule.LoginFragmentSubcomponent.Builder> loginFragmentInjector;
  private Provider<MainFragmentInjectorModule.MainFragmentSubcomponent.Builder> mainFragmentInjector;
  private Provider<BindMobileFragmentInjectorModule.BindMobileFragmentSubcomponent.Builder> bindMobileFragmentInjector;
  private Provider<MainHostFragmentInjectorModule.MainHostFragmentSubcomponent.Builder> mainHostFragmentInjector;
  /**
   * Profile, message and discover-list fragments are keyed by their own classes. Adding a new
   * fragment type requires both a provider field and a matching put in getInjectorFactories.
   */
  private Provider<MyProfileFragmentInjectorModule.MyProfileFragmentSubcomponent.Builder> myProfileFragmentInjector;
  private Provider<MessageFragmentInjectorModule.MessageFragmentSubcomponent.Builder> messageFragmentInjector;
  private Provider<DiscoverListFragmentInjectorModule.DiscoverListFragmentSubcomponent.Builder> discoverListFragmentInjector;
  private Provider<PhoneLoginFragmentInjectorModule.PhoneLoginFragmentSubcomponent.Builder> phoneLoginFragmentInjector;
  private Provider<SetGenderFragmentInjectorModule.SetGenderFragmentSubcomponent.Builder> setGenderFragmentInjector;
  private Provider<MyInfoFragmentInjectorModule.MyInfoFragmentSubcomponent.Builder> myInfoFragmentInjector;
  private Provider<SearchFragmentInjectorModule.SearchFragmentSubcomponent.Builder> searchFragmentInjector;
  /**
   * The media-viewing fragments (video, image, video media, fullscreen image) each get their own
   * builder, so each can receive different dependencies.
   */
  private Provider<VideoFragmentInjectorModule.VideoFragmentSubcomponent.Builder> videoFragmentInjector;
  private Provider<ImageFragmentInjectorModule.ImageFragmentSubcomponent.Builder> imageFragmentInjector;
  private Provider<VideoMediaFragmentInjectorModule.VideoMediaFragmentSubcomponent.Builder> videoMediaFragmentInjector;
  private Provider<FullscreenImageFragmentInjectorModule.FullscreenImageFragmentSubcomponent.Builder> fullscreenImageFragmentInjector;
  /**
   * OrderFragment and OrderListFragment are injected independently of OrderActivity. Their entries
   * are looked up separately whenever each fragment is injected.
   */
  private Provider<OrderFragmentInjectorModule.OrderFragmentSubcomponent.Builder> orderFragmentInjector;
  private Provider<OrderListFragmentInjectorModule.OrderListFragmentSubcomponent.Builder> orderListFragmentInjector;
  /**
   * The three edit-profile fragments follow EditMyInfoActivity. EditAudioFragment, which also
   * belongs to that group, uses a provider not in this run.
   */
  private Provider<EditMyInfoFragmentInjectorModule.EditMyInfoFragmentSubcomponent.Builder> editMyInfoFragmentInjector;
  private Provider<EditNicknameFragmentInjectorModule.EditNicknameFragmentSubcomponent.Builder> editNicknameFragmentInjector;
  private Provider<EditSelfIntroFragmentInjectorModule.EditSelfIntroFragmentSubcomponent.Builder> editSelfIntroFragmentInjector;
  /**
   * Shared database provider read by createMyPresenter and createSearchPresenter. Both call get()
   * on each invocation, so whether they receive one AppDatabase instance or several depends on how
   * this provider is bound.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  // Maps every injectable activity, fragment and service class to the provider of its injector factory.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getInjectorFactories() {
    // newMapBuilder presizes the backing map from its argument, and build() returns an
    // unmodifiable view, so entries cannot be added afterwards. Keys are Class objects, so the two
    // RoomRankListFragment entries stay distinct: one is the imported discover class, the other
    // the fully qualified chatroom class. Putting the same class twice keeps only the later
    // provider. The raw (Provider) casts are needed because a Provider of a specific Builder is
    // not a Provider<AndroidInjector.Factory<?>> under invariant generics, so type checks move to
    // injection time.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(164)
        .put(BaseActivity.class, (Provider) accountSetBuilder).put(SplashActivity.class, (Provider) addAccountBuilderProvider)
        .put(LoginActivity.class, (Provider) accountSetBuilderProvider).put(MainActivity.class, (Provider) mainActivityInjector)
        .put(BindMobileActivity.class, (Provider) bindMobileActivityInjector).put(MyInfoActivity.class, (Provider) myInfoActivityInjector)
        .put(SearchActivity.class, (Provider) searchActivityInjector).put(FullscreenMediaActivity.class, (Provider) fullscreenMediaActivityInjector)
        .put(EditMyInfoActivity.class, (Provider) editMyInfoActivityInjector).put(EditGoodAtGameActivity.class, (Provider) editGoodAtGameActivityInjector)
        .put(ConfirmOrderActivity.class, (Provider) confirmOrderActivityInjector).put(UserInfoActivity.class, (Provider) userInfoActivityInjector)
        .put(ReportActivity.class, (Provider) reportActivityInjector).put(CommentListActivity.class, (Provider) commentListActivityInjector)
        .put(WalletActivity.class, (Provider) walletActivityInjector).put(FollowerListActivity.class, (Provider) followerListActivityInjector)
        .put(FollowingListActivity.class, (Provider) followingListActivityInjector).put(SettingsActivity.class, (Provider) settingsActivityInjector)
        .put(BindAccountActivity.class, (Provider) bindAccountActivityInjector).put(AboutActivity.class, (Provider) aboutActivityInjector)
        .put(ChatActivity.class, (Provider) chatActivityInjector).put(ChatSettingsActivity.class, (Provider) chatSettingsActivityInjector)
        .put(AVChatActivity.class, (Provider) avChatActivityInjector).put(SystemMsgActivity.class, (Provider) systemMsgActivityInjector)
        .put(FeedbackActivity.class, (Provider) feedbackActivityInjector).put(ImageViewerActivity.class, (Provider) imageViewerActivityInjector)
        .put(VideoPlayerActivity.class, (Provider) chatRoomProvider).put(WebViewActivity.class, (Provider) webViewActivityInjector)
        .put(TestSettingsActivity.class, (Provider) testSettingsActivityInjector).put(OrderActivity.class, (Provider) orderActivityInjector)
        .put(OrderDetailActivity.class, (Provider) orderDetailActivityInjector).put(RefundActivity.class, (Provider) refundActivityInjector)
        .put(CancelReasonActivity.class, (Provider) cancelReasonActivityInjector).put(EvaluateActivity.class, (Provider) evaluateActivityInjector)
        .put(RejectReasonActivity.class, (Provider) rejectReasonActivityInjector).put(ReplyEvaluationActivity.class, (Provider) replyEvaluationActivityInjector)
        .put(SubmitComplainActivity.class, (Provider) submitComplainActivityInjector).put(AptitudeApplyActivity.class, (Provider) aptitudeApplyActivityInjector)
        .put(EditNickNameActivity.class, (Provider) editNickNameActivityInjector).put(EditDescActivity.class, (Provider) editDescActivityInjector)
        .put(RecordAudioActivity.class, (Provider) recordAudioActivityInjector).put(EditGameNickNameActivity.class, (Provider) editGameNickNameActivityInjector)
        .put(EditGameDescActivity.class, (Provider) editGameDescActivityInjector).put(DynamicNotificationActivity.class, (Provider) dynamicNotificationActivityInjector)
        .put(SendDynamicActivity.class, (Provider) sendDynamicActivityInjector).put(AllDynamicActivity.class, (Provider) allDynamicActivityInjector)
        .put(VisitorActivity.class, (Provider) visitorActivityInjector).put(VipPrivilegeActivity.class, (Provider) vipPrivilegeActivityInjector)
        .put(PresentingGoddessActivity.class, (Provider) presentingGoddessActivityInjector).put(ShareBuddyActivity.class, (Provider) shareBuddyActivityInjector)
        .put(ChangeBindPhoneActivity.class, (Provider) changeBindPhoneActivityInjector).put(AddTagsActivity.class, (Provider) addTagsActivityInjector)
        .put(CharacterTagActivity.class, (Provider) characterTagActivityInjector).put(InputSkillActivity.class, (Provider) inputSkillActivityInjector)
        .put(SetUnlockTaskActivity.class, (Provider) setUnlockTaskActivityInjector).put(DynamicListActivity.class, (Provider) dynamicListActivityInjector)
        .put(FirstOrderFreeActivity.class, (Provider) firstOrderFreeActivityInjector).put(RankingActivity.class, (Provider) rankingActivityInjector)
        .put(RulesActivity.class, (Provider) rulesActivityInjector).put(SubscribeYouActivity.class, (Provider) subscribeYouActivityInjector)
        .put(YouSubscribeActivity.class, (Provider) youSubscribeActivityInjector).put(FreeBuddyActivity.class, (Provider) freeBuddyActivityInjector)
        .put(BuddyCouponActivity.class, (Provider) buddyCouponActivityInjector).put(ChatRoomListActivity.class, (Provider) chatRoomListActivityInjector)
        .put(ChatRoomRankActivity.class, (Provider) chatRoomRankActivityInjector).put(WithdrawAlipayActivity.class, (Provider) withdrawAlipayActivityInjector)
        .put(AddAccountActivity.class, (Provider) addAccountActivityInjector).put(AccountSetActivity.class, (Provider) accountSetActivityInjector)
        .put(ModifyAccountActivity.class, (Provider) modifyAccountActivityInjector).put(ResetWithdrawPwdActivity.class, (Provider) resetWithdrawPwdActivityInjector)
        .put(ForgetWithdrawPwdActivity.class, (Provider) chatRoomBuilderProvider).put(ChatRoomActivity.class, (Provider) chatRoomBuilder)
        .put(ChatRoomSettingsActivity.class, (Provider) chatRoomSettingsActivityInjector).put(ChatRoomOnlineListActivity.class, (Provider) chatRoomOnlineListActivityInjector)
        .put(ChatRoomMusicActivity.class, (Provider) chatRoomMusicActivityInjector).put(ExchangeCoinActivity.class, (Provider) exchangeCoinActivityInjector)
        .put(GiftWallActivity.class, (Provider) giftWallActivityInjector).put(GiftDealActivity.class, (Provider) giftDealActivityInjector)
        .put(NimNotificationDispatchActivity.class, (Provider) nimNotificationDispatchActivityInjector).put(CreateRoomActivity.class, (Provider) createRoomActivityInjector)
        .put(ShareChatRoomActivity.class, (Provider) shareChatRoomActivityInjector).put(BaseFragment.class, (Provider) baseFragmentInjector)
        .put(LoginFragment.class, (Provider) loginFragmentInjector).put(MainFragment.class, (Provider) mainFragmentInjector)
        .put(BindMobileFragment.class, (Provider) bindMobileFragmentInjector).put(MainHostFragment.class, (Provider) mainHostFragmentInjector)
        .put(MyProfileFragment.class, (Provider) myProfileFragmentInjector).put(MessageFragment.class, (Provider) messageFragmentInjector)
        .put(DiscoverListFragment.class, (Provider) discoverListFragmentInjector).put(PhoneLoginFragment.class, (Provider) phoneLoginFragmentInjector)
        .put(SetGenderFragment.class, (Provider) setGenderFragmentInjector).put(MyInfoFragment.class, (Provider) myInfoFragmentInjector)
        .put(SearchFragment.class, (Provider) searchFragmentInjector).put(VideoFragment.class, (Provider) videoFragmentInjector)
        .put(ImageFragment.class, (Provider) imageFragmentInjector).put(VideoMediaFragment.class, (Provider) videoMediaFragmentInjector)
        .put(FullscreenImageFragment.class, (Provider) fullscreenImageFragmentInjector).put(OrderFragment.class, (Provider) orderFragmentInjector)
        .put(OrderListFragment.class, (Provider) orderListFragmentInjector).put(EditMyInfoFragment.class, (Provider) editMyInfoFragmentInjector)
        .put(EditNicknameFragment.class, (Provider) editNicknameFragmentInjector).put(EditSelfIntroFragment.class, (Provider) editSelfIntroFragmentInjector)
        .put(EditAudioFragment.class, (Provider) editAudioFragmentInjector).put(UserInfoFragment.class, (Provider) userInfoFragmentInjector)
        .put(CommentListFragment.class, (Provider) commentListFragmentInjector).put(IncomeFragment.class, (Provider) incomeFragmentInjector)
        .put(WalletFragment.class, (Provider) walletFragmentInjector).put(CouponFragment.class, (Provider) couponFragmentInjector)
        .put(RechargeFragment.class, (Provider) rechargeFragmentInjector).put(WithdrawFragment.class, (Provider) aVChatBuilderProvider)
        .put(BankcardFragment.class, (Provider) bankcardFragmentInjector).put(BankcardModifyFragment.class, (Provider) bankcardModifyFragmentInjector)
        .put(ChooseBankFragment.class, (Provider) chooseBankFragmentInjector).put(DealDetailFragment.class, (Provider) chatRoomListBuilderProvider)
        .put(IncomeDetailFragment.class, (Provider) chatRoomRankBuilderProvider).put(SystemMsgFragment.class, (Provider) systemMsgFragmentInjector)
        .put(CustomServiceFragment.class, (Provider) customServiceFragmentInjector).put(ApplyFragment.class, (Provider) applyFragmentInjector)
        .put(ApplySuccFragment.class, (Provider) applySuccFragmentInjector).put(UnderReviewFragment.class, (Provider) underReviewFragmentInjector)
        .put(StepOneFragment.class, (Provider) stepOneFragmentInjector).put(StepTwoFragment.class, (Provider) orderBuilderProvider)
        .put(StepThreeFragment.class, (Provider) stepThreeFragmentInjector).put(StepFourFragment.class, (Provider) loginBuilderProvider)
        .put(GameAptitudeFragment.class, (Provider) gameAptitudeFragmentProvider).put(FollowMomentFragment.class, (Provider) dynamicListBuilderProvider)
        .put(RecommendFragment.class, (Provider) firstOrderFreeBuilderProvider).put(CommentFragment.class, (Provider) editGameDescBuilder)
        .put(LikeFragment.class, (Provider) likeFragmentProvider).put(DynamicCommentFragment.class, (Provider) dynamicCommentFragmentProvider)
        .put(CouponListFragment.class, (Provider) couponListFragmentInjector).put(AllCouponFragment.class, (Provider) allCouponFragmentInjector)
        .put(NoGoddessPresentingFragment.class, (Provider) noGoddessPresentingFragmentInjector).put(GoddessFragment.class, (Provider) goddessFragmentInjector)
        .put(BuddyCouponListFragment.class, (Provider) buddyCouponListFragmentInjector)
        .put(BuddyCouponAddFragment.class, (Provider) buddyCouponAddFragmentInjector)
        .put(UserSelectFragment.class, (Provider) userSelectFragmentInjector).put(VisitorListFragment.class, (Provider) visitorListFragmentInjector)
        .put(FollowerListFragment.class, (Provider) followerListFragmentInjector).put(RecentChatListFragment.class, (Provider) recentChatListFragmentInjector)
        .put(OrderHistoryListFragment.class, (Provider) orderHistoryListFragmentInjector).put(BookedUserListFragment.class, (Provider) bookedUserListFragmentInjector)
        .put(RoomRankListFragment.class, (Provider) discoverRoomRankListFragmentInjector).put(ChatRoomSettingsFragment.class, (Provider) chatRoomSettingsFragmentInjector)
        .put(ChatRoomUserListFragment.class, (Provider) chatRoomUserListFragmentInjector).put(com.netease.easybuddy.ui.chatroom.RoomRankListFragment.class, (Provider) chatRoomRankListFragmentInjector)
        .put(ChatRoomMusicFragment.class, (Provider) chatRoomMusicFragmentInjector).put(ChatRoomMusicScanFragment.class, (Provider) chatRoomMusicScanFragmentInjector)
        .put(ChatRoomAnnouncementFragment.class, (Provider) chatRoomAnnouncementFragmentInjector).put(ChatRoomMemberFragment.class, (Provider) chatRoomMemberFragmentInjector)
        .put(ChatRoomBgListFragment.class, (Provider) chatRoomBgListFragmentInjector).put(ChatRoomFragment.class, (Provider) chatRoomFragmentInjector)
        .put(LotteryDrawFragment.class, (Provider) lotteryDrawFragmentInjector).put(LotteryPageFragment.class, (Provider) lotteryPageFragmentInjector)
        .put(LuckyFragment.class, (Provider) luckyFragmentInjector).put(LotteryRecordFragment.class, (Provider) lotteryRecordFragmentInjector)
        .put(LotteryRulesFragment.class, (Provider) lotteryRulesFragmentProvider).put(LuckyListFragment.class, (Provider) luckyListFragmentProvider)
        .put(LuckyFishFragment.class, (Provider) luckyFishFragmentProvider).put(LuckyFishRulesFragment.class, (Provider) luckyFishRulesFragmentProvider)
        .put(LuckyFishRecordFragment.class, (Provider) luckyFishRecordFragmentProvider).put(ShareRoomPageFragment.class, (Provider) shareRoomPageFragmentProvider)
        .put(ChatRoomTagListFragment.class, (Provider) chatRoomTagListFragmentProvider).put(AVChatFloatViewService.class, (Provider) avChatFloatViewServiceProvider)
        .build();
  }

  /**
   * Produces the dispatcher used for activities. For an activity it finds the entry for the
   * activity's exact class, calls get() to obtain a builder, and has the builder create and run an
   * injector for that instance. Example: a LoginActivity resolves to accountSetBuilderProvider,
   * while a class with no entry makes inject throw IllegalArgumentException.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    // getInjectorFactories runs on each call, so each call returns a new dispatcher over a freshly
    // built table. The table also holds fragment and service keys, which an Activity instance's
    // class cannot match. The second argument is the string-keyed table. It is empty because all
    // bindings here are keyed by Class, and the raw (Map) cast bridges the generic types.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getInjectorFactories(), Collections.emptyMap());
  }

  /**
   * Same lookup as activityInjector but typed for Service. A running AVChatFloatViewService, for
   * example, is resolved through avChatFloatViewServiceProvider.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    // Builds its own copy of the table rather than reusing the activity dispatcher's. Both copies
    // hold the same entries because they come from the same method.
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector((Map) getInjectorFactories(), Collections.emptyMap());
  }

  /**
   * Returns a new MyViewModel on each call, so a caller that needs one instance across calls must
   * keep the result itself. The three dependencies are fetched from their providers at the moment
   * of the call.
   */
  private MyViewModel createMyPresenter() {
    // Arguments follow the MyViewModel constructor order: preferences, then database, then API
    // service. Swapping two of the same type would still compile.
    return new MyViewModel(sharedPrefsProvider.get(), appDatabaseProvider.get(), apiServiceProvider.get());
  }

  /**
   * Pulls five dependencies, including a context, at call time. If any of those provider fields is
   * still null, the call fails with a NullPointerException before the view model is created.
   */
  private EditMyInfoViewModel createMyInfoPresenter() {
    return new EditMyInfoViewModel(contextProvider.get(), apiProvider.get(), netEaseProvider.get(), sharedPrefsProvider.get(), appConfigProvider.get());
  }

  /**
   * Uses the same appDatabaseProvider as createMyPresenter, so the search and profile view models
   * read from whatever database instance that provider hands out.
   */
  private SearchViewModel createSearchPresenter() {
    return new SearchViewModel(appDatabaseProvider.get(), imageLoader.get(), apiProvider.get());
  }

  /**
   * Each call builds a separate UserInfoViewModel from three providers. No instance is cached
   * here, so repeated calls do not share state through this component.
   */
  private UserInfoViewModel createBuddyPresenter() {
    return new UserInfoViewModel(utilityProvider.get(), repositoryProvider.get(), apiProvider.get());
  }

  /**
   * Builds a ChatViewModel with the IM dependency first, then API and preferences. Like the other
   * factories, it resolves providers on each call and returns a new instance.
   */
  private ChatViewModel createMsgPresenter() {
    return new ChatViewModel(imManager.get(), apiProvider.get(), sharedPrefsProvider.get());
  }
}
