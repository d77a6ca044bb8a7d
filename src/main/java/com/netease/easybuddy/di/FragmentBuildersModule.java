/*
 * Declares the fragment injectors for Dagger's Android extension. For every abstract method tagged
 * @ContributesAndroidInjector, Dagger generates a subcomponent plus a factory for the method's
 * return type. It adds that factory to the map a DispatchingAndroidInjector reads when
 * AndroidSupportInjection.inject runs. The methods are never called, so only the return types
 * matter and the names need only be distinct. Nothing here takes effect unless a component
 * includes this module.
 */
package com.netease.easybuddy.di;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** One injector for each fragment that BaseFragment injects (AndroidSupportInjection). */
@Module
public abstract class FragmentBuildersModule {
    /**
     * Return types are written fully qualified instead of imported, so each entry stands alone and
     * classes from wallet, apply, login and other packages share one list sorted by class name;
     * that order has no effect on injection.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.AllCouponFragment contributeAllCouponFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.ApplyFragment contributeApplyFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.ApplySuccFragment contributeApplySuccFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.BankcardFragment contributeBankcardFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.BankcardModifyFragment contributeBankcardModifyFragment();

    /**
     * The factory is keyed by the exact class, since lookup uses the runtime class of the instance
     * passed in; a subclass of BindMobileFragment would need its own entry here.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.BindMobileFragment contributeBindMobileFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.BuddyCouponAddFragment contributeBuddyCouponAddFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment contributeBuddyCouponListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment contributeChatRoomAnnouncementFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment contributeChatRoomBgListFragment();

    /**
     * ChatRoomFragment lives in ui.main rather than ui.chatroom like its neighbours; the package
     * in the return type is what decides which class this injector serves.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.main.ChatRoomFragment contributeChatRoomFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomMusicFragment contributeChatRoomMusicFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomMusicScanFragment contributeChatRoomMusicScanFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomSettingsFragment contributeChatRoomSettingsFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomTagListFragment contributeChatRoomTagListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment contributeChatRoomUserListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.ChooseBankFragment contributeChooseBankFragment();

    /**
     * CommentFragment from discover and CommentListFragment from buddy are unrelated keys; map
     * keys are Class objects, so similar or even equal simple names in different packages never
     * clash.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.CommentFragment contributeCommentFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.CommentListFragment contributeCommentListFragment();

    /**
     * Listing the same fragment class in two methods would bind two factories to one map key,
     * which Dagger reports as a compile-time error.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.ContactListFragment contributeContactListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.CouponFragment contributeCouponFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.CouponListFragment contributeCouponListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.CustomServiceFragment contributeCustomServiceFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.DealDetailFragment contributeDealDetailFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.DiscoverFragment contributeDiscoverFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.DynamicCommentFragment contributeDynamicCommentFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditAudioFragment contributeEditAudioFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditMyInfoFragment contributeEditMyInfoFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditNicknameFragment contributeEditNicknameFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.EditSelfIntroFragment contributeEditSelfIntroFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.FollowFragment contributeFollowFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.FollowerListFragment contributeFollowerListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.FreePlaySubUserListFragment contributeFreePlaySubUserListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.FullscreenImageFragment contributeFullscreenImageFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.GameAptitudeFragment contributeGameAptitudeFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.vip.GoddessFragment contributeGoddessFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.ImageFragment contributeImageFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.IncomeDetailFragment contributeIncomeDetailFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.IncomeFragment contributeIncomeFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.LikeFragment contributeLikeFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.LoginFragment contributeLoginFragment();

    /**
     * Each lottery-package fragment from here through LuckyListFragment has its own entry, since a
     * generated injector serves exactly one class and is never shared.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LotteryDrawFragment contributeLotteryDrawFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LotteryPageFragment contributeLotteryPageFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LotteryRecordFragment contributeLotteryRecordFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LotteryRulesFragment contributeLotteryRulesFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LuckyFishFragment contributeLuckyFishFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LuckyFishRecordFragment contributeLuckyFishRecordFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LuckyFishRulesFragment contributeLuckyFishRulesFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LuckyFragment contributeLuckyFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.lottery.LuckyListFragment contributeLuckyListFragment();

    /**
     * A child fragment is not injected through its parent's injector: AndroidSupportInjection
     * walks up parent fragments, then the activity, then the application to find the dispatching
     * injector, but still needs an entry for the child's own class, so MainFragment and
     * MainHostFragment are listed separately.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.main.MainFragment contributeMainFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.main.MainHostFragment contributeMainHostFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.MessageFragment contributeMessageFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.MyInfoFragment contributeMyInfoFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.MyProfileFragment contributeMyProfileFragment();

    /**
     * Dagger builds a new subcomponent for each fragment instance injected, so the injector holds
     * nothing across two instances of the same fragment.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.vip.NoGoddessPresentingFragment contributeNoGoddessPresentingFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.OrderFragment contributeOrderFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.order.OrderListFragment contributeOrderListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.OrderUserListFragment contributeOrderUserListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.PhoneLoginFragment contributePhoneLoginFragment();

    /**
     * Wallet fragments such as this one are spread through the list by name, from
     * AllCouponFragment at the top to WithdrawFragment at the end.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.RechargeFragment contributeRechargeFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.RecommendFragment contributeRecommendFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.RoomInnerRankListFragment contributeRoomInnerRankListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.discover.RoomRankListFragment contributeRoomRankListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.search.SearchFragment contributeSearchFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.login.SetGenderFragment contributeSetGenderFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.chatroom.ShareRoomPageFragment contributeShareRoomPageFragment();

    /**
     * The step fragments appear in name order (Four, One, Three, Two), not in sequence; the order
     * of methods in a module does not affect the bindings.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.StepFourFragment contributeStepFourFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.StepOneFragment contributeStepOneFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.StepThreeFragment contributeStepThreeFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.StepTwoFragment contributeStepTwoFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.msg.SystemMsgFragment contributeSystemMsgFragment();

    /**
     * The apply-package fragments, this one included, each get a separate injector, so none of
     * them depends on another being injected first.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.apply.UnderReviewFragment contributeUnderReviewFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddy.UserInfoFragment contributeUserInfoFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.UserSelectFragment contributeUserSelectFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.VideoFragment contributeVideoFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.my.VideoMediaFragment contributeVideoMediaFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.buddycoupon.VisitorListFragment contributeVisitorListFragment();

    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.WalletFragment contributeWalletFragment();

    /**
     * Adding a fragment means adding one method like this; if a fragment calls
     * AndroidSupportInjection.inject without an entry here, the call fails at runtime with an
     * IllegalArgumentException saying no injector factory is bound for that class.
     */
    @ContributesAndroidInjector
    abstract com.netease.easybuddy.ui.wallet.WithdrawFragment contributeWithdrawFragment();
}
