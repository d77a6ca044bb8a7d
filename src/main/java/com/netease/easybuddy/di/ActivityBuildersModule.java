/*
 * Each abstract method registers one activity with dagger-android. From every
 * @ContributesAndroidInjector method Dagger generates a subcomponent for that activity type and
 * binds its factory into the map that AndroidInjectionModule collects, keyed by the activity
 * class. AppComponent includes this module, so these subcomponents are its children and see its
 * bindings, such as those of AppModule and ViewModelModule. The methods are never called, and only
 * their return types matter. An activity that calls AndroidInjection.inject without an entry here
 * fails at runtime with an IllegalArgumentException, because no factory is found for its class.
 */
package com.netease.easybuddy.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** One injector for each activity that BaseActivity injects (AndroidInjection). */
@Module
public abstract class ActivityBuildersModule {
    /**
     * No modules are given and no scope is set, so each activity's subcomponent adds no bindings
     * of its own and draws only on AppComponent's. The generated class is named after the module
     * and method, as ActivityBuildersModule_ContributeAVChatActivity, so renaming a method renames
     * that class.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.AVChatActivity contributeAVChatActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.settings.AboutActivity contributeAboutActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.AccountSetActivity contributeAccountSetActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.AddAccountActivity contributeAddAccountActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.AddTagsActivity contributeAddTagsActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.AllDynamicActivity contributeAllDynamicActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.AptitudeApplyActivity contributeAptitudeApplyActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.settings.BindAccountActivity contributeBindAccountActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.BindMobileActivity contributeBindMobileActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.BuddyCouponActivity contributeBuddyCouponActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.BuddyInfoActivity contributeBuddyInfoActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.CancelReasonActivity contributeCancelReasonActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.settings.ChangeBindPhoneActivity contributeChangeBindPhoneActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.CharacterTagActivity contributeCharacterTagActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.ChatActivity contributeChatActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomActivity contributeChatRoomActivity();

    /**
     * ChatRoomListActivity and ChatRoomRankActivity come from ui.discover while the other ChatRoom
     * activities come from ui.chatroom. The map key is the class itself, so only binding one class
     * twice would clash, and Dagger reports that at compile time.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.ChatRoomListActivity contributeChatRoomListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomMusicActivity contributeChatRoomMusicActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomOnlineListActivity contributeChatRoomOnlineListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.ChatRoomRankActivity contributeChatRoomRankActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomSettingsActivity contributeChatRoomSettingsActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.ChatSettingsActivity contributeChatSettingsActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.CommentListActivity contributeCommentListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.ConfirmOrderActivity contributeConfirmOrderActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.CreateRoomActivity contributeCreateRoomActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.DynamicDetailActivity contributeDynamicDetailActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.DynamicListActivity contributeDynamicListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.DynamicNotificationActivity contributeDynamicNotificationActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.EditDescActivity contributeEditDescActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.EditGameDescActivity contributeEditGameDescActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.EditGameNickNameActivity contributeEditGameNickNameActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditGoodAtGameActivity contributeEditGoodAtGameActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditMyInfoActivity contributeEditMyInfoActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.EvaluateActivity contributeEvaluateActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.ExchangeCoinActivity contributeExchangeCoinActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.FeedbackActivity contributeFeedbackActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.FirstOrderFreeActivity contributeFirstOrderFreeActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.FollowerListActivity contributeFollowerListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.FollowingListActivity contributeFollowingListActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.ForgetWithdrawPwdActivity contributeForgetWithdrawPwdActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.FreeBuddyActivity contributeFreeBuddyActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.FullscreenMediaActivity contributeFullscreenMediaActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.GiftDealActivity contributeGiftDealActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.GiftWallActivity contributeGiftWallActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.common.ImageViewerActivity contributeImageViewerActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.InputSkillActivity contributeInputSkillActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.LoginActivity contributeLoginActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.main.MainActivity contributeMainActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.ModifyAccountActivity contributeModifyAccountActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.MyInfoActivity contributeMyInfoActivity();

    /**
     * This activity lives in the im package rather than under ui, yet it is injected the same way,
     * so any injected activity needs a line here whatever its package.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.im.NimNotificationDispatchActivity contributeNimNotificationDispatchActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.OrderActivity contributeOrderActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.OrderDetailActivity contributeOrderDetailActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.vip.PresentingGoddessActivity contributePresentingGoddessActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.RankingActivity contributeRankingActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.RecordAudioActivity contributeRecordAudioActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.RefundActivity contributeRefundActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.RejectReasonActivity contributeRejectReasonActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.ReplyEvaluationActivity contributeReplyEvaluationActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.ReportActivity contributeReportActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.ResetWithdrawPwdActivity contributeResetWithdrawPwdActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.RulesActivity contributeRulesActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.search.SearchActivity contributeSearchActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.SendDynamicActivity contributeSendDynamicActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.SetUnlockTaskActivity contributeSetUnlockTaskActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.settings.SettingsActivity contributeSettingsActivity();

    /**
     * ShareBuddyActivity sits one package deeper, in ui.common.share, which changes nothing since
     * the binding key is the class.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.common.share.ShareBuddyActivity contributeShareBuddyActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ShareChatRoomActivity contributeShareChatRoomActivity();

    /**
     * SplashActivity sits directly in the ui package, and its place in the list follows its simple
     * name, not its package.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.SplashActivity contributeSplashActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.SubmitComplainActivity contributeSubmitComplainActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.SubscribeYouActivity contributeSubscribeYouActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.SystemMsgActivity contributeSystemMsgActivity();

    /**
     * The test-settings activity is declared in this main module next to the other screens, so its
     * injector exists wherever this module is compiled.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.test.TestSettingsActivity contributeTestSettingsActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.UserInfoActivity contributeUserInfoActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.common.VideoPlayerActivity contributeVideoPlayerActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.vip.VipPrivilegeActivity contributeVipPrivilegeActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.VisitorActivity contributeVisitorActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.WalletActivity contributeWalletActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.common.WebViewActivity contributeWebViewActivity();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.WithdrawAlipayActivity contributeWithdrawAlipayActivity();

    /**
     * Entries are ordered by the activity's simple name in character order, which puts
     * AVChatActivity before AboutActivity, and a new activity fits in by that rule.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.free.YouSubscribeActivity contributeYouSubscribeActivity();
}
