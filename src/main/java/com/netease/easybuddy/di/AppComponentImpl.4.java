/*
 * Gathers a holder for each builder that creates an activity or fragment subcomponent, and fills
 * those holders in one initialize pass. Each holder's type argument takes one of three nested
 * interface shapes: a Module's Subcomponent Factory, an Injector's InjectorBuilder Factory, or a
 * BindingModule's Subcomponent Builder. initialize stores in each holder an anonymous object whose
 * c() override constructs a new concrete builder on every call. So no builder exists before c() is
 * invoked, and none is cached afterwards. No override reads another field, so the only order the
 * code needs is that initialize runs before any holder is read, since until then each holder is
 * null.
 */
package com.netease.easybuddy.di;

import android.app.Application;
import com.netease.easybuddy.ui.login.LoginViewModel;

// Creates the providers that hand out the subcomponent builders.
// Every provider field assigned below is declared in this class.
public final class AppComponentImpl implements AppComponent {
    /**
     * The declared type is the video player factory, not what the field name suggests, and
     * initialize fills it with an object that returns VideoPlayerActivitySubcomponentBuilder. The
     * chat room activity's factory is held by chatRoomBuilder, so code that needs the chat room
     * must go through that field instead of this one.
     */
    private javax.a.a_2<VideoPlayerActivityModule.VideoPlayerActivitySubcomponent.VideoPlayerActivitySubcomponentFactory> chatRoomProvider;
    /**
     * The suffixes Provider, Injector, Builder and BuilderProvider mean nothing to the code. Every
     * holder that initialize assigns is built the same way, and only the type argument decides
     * which factory c() hands back.
     */
    private javax.a.a_2<WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory> webViewProvider;
    /**
     * TestSettingsSubcomponentBuilder fills this holder. The type argument here is also the
     * declared return type of its c() override, so that builder class has to be a subtype of
     * TestSettingsActivitySubcomponentFactory for the class to compile.
     */
    private javax.a.a_2<TestSettingsActivityModule.TestSettingsActivitySubcomponent.TestSettingsActivitySubcomponentFactory> testSettingsProvider;
    /**
     * Three order holders use three distinct factory types: this one for the order activity,
     * orderDetailActivityInjector for the order detail activity and orderDetailFragmentInjector
     * for the order detail fragment. Swapping the builder behind one of them leaves the other two
     * unchanged.
     */
    private javax.a.a_2<OrderActivityModule.OrderActivitySubcomponent.OrderActivitySubcomponentFactory> orderActivityInjector;
    private javax.a.a_2<OrderDetailActivityModule.OrderDetailActivitySubcomponent.OrderDetailActivitySubcomponentFactory> orderDetailActivityInjector;
    private javax.a.a_2<RefundActivityModule.RefundActivitySubcomponent.RefundActivitySubcomponentFactory> refundProvider;
    /**
     * This is the first holder in the Injector shape. Here the factory interface sits in
     * CancelReasonActivityInjectorBuilder, nested in CancelReasonActivityInjector, rather than in
     * a Module's Subcomponent. Among others, the chat, chat room, change bind phone, create room
     * and comment list holders use the same shape, as do the main tab, main host, search and order
     * list fragment holders.
     */
    private javax.a.a_2<CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder.CancelReasonActivityInjectorFactory> cancelReasonActivityInjector;
    /**
     * EvaluateSubcomponentBuilder fills this holder and ReplyEvaluationSubcomponentBuilder fills
     * replyEvaluationProvider. They are separate types with separate builder classes, so a change
     * to one evaluation builder does not reach the other.
     */
    private javax.a.a_2<EvaluateActivityModule.EvaluateActivitySubcomponent.EvaluateActivitySubcomponentFactory> evaluateActivityInjector;
    private javax.a.a_2<RejectReasonActivityModule.RejectReasonActivitySubcomponent.RejectReasonActivitySubcomponentFactory> rejectReasonProvider;
    private javax.a.a_2<ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent.ReplyEvaluationActivitySubcomponentFactory> replyEvaluationProvider;
    private javax.a.a_2<SubmitComplainActivityModule.SubmitComplainActivitySubcomponent.SubmitComplainActivitySubcomponentFactory> submitComplainProvider;
    /**
     * This holder uses the third shape, a Builder nested in a BindingModule's Subcomponent.
     * Besides this one, allDynamicActivityInjector, baseFragmentInjector, loginEntryInjector,
     * loginInjector, discoverListFragmentInjector, myPageInjector, myPanelInjector, myCardInjector
     * and myTabInjector use it, and their c() overrides create builders exactly as the
     * Factory-shaped ones do.
     */
    private javax.a.a_2<AptitudeApplyBindingModule.AptitudeApplySubcomponent.Builder> aptitudeApplyActivityInjector;
    /**
     * editNickNameActivityInjector, editDescActivityInjector, editGameNickNameActivityInjector and
     * editGameDescActivityInjector are four separate holders with four builder classes. The plain
     * edit holders and the game edit holders never share a builder.
     */
    private javax.a.a_2<EditNickNameActivityModule.EditNickNameActivitySubcomponent.EditNickNameActivitySubcomponentFactory> editNickNameActivityInjector;
    private javax.a.a_2<EditDescActivityModule.EditDescActivitySubcomponent.EditDescActivitySubcomponentFactory> editDescActivityInjector;
    private javax.a.a_2<RecordAudioActivityModule.RecordAudioActivitySubcomponent.RecordAudioActivitySubcomponentFactory> recordAudioProvider;
    private javax.a.a_2<EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory> editGameNickNameActivityInjector;
    private javax.a.a_2<EditGameDescActivityModule.EditGameDescActivitySubcomponent.EditGameDescActivitySubcomponentFactory> editGameDescActivityInjector;
    /**
     * The dynamic holders are dynamicNotificationActivityInjector, sendDynamicProvider,
     * allDynamicActivityInjector (Builder shape) and dynamicListProvider (Injector shape). Each
     * has its own builder class, so none of them ever returns another's builder.
     */
    private javax.a.a_2<DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent.DynamicNotificationActivitySubcomponentFactory> dynamicNotificationActivityInjector;
    private javax.a.a_2<SendDynamicActivityModule.SendDynamicActivitySubcomponent.SendDynamicActivitySubcomponentFactory> sendDynamicProvider;
    private javax.a.a_2<AllDynamicBindingModule.AllDynamicSubcomponent.Builder> allDynamicActivityInjector;
    private javax.a.a_2<VisitorActivityModule.VisitorActivitySubcomponent.VisitorActivitySubcomponentFactory> visitorProvider;
    private javax.a.a_2<VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent.VipPrivilegeActivitySubcomponentFactory> vipPrivilegeProvider;
    private javax.a.a_2<PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent.PresentingGoddessActivitySubcomponentFactory> presentingGoddessActivityInjector;
    private javax.a.a_2<ShareBuddyActivityModule.ShareBuddyActivitySubcomponent.ShareBuddyActivitySubcomponentFactory> shareBuddyProvider;
    /**
     * This holder is kept apart from bindMobileActivityBuilderProvider and loginInjector. Each of
     * the three has its own type and builder class, so editing one leaves the others alone.
     */
    private javax.a.a_2<ChangeBindPhoneActivityInjector.ChangeBindPhoneActivityInjectorBuilder.ChangeBindPhoneActivityInjectorFactory> changeBindPhoneActivityInjector;
    private javax.a.a_2<AddTagsActivityModule.AddTagsActivitySubcomponent.AddTagsActivitySubcomponentFactory> addTagsActivityInjector;
    /**
     * Typed for the BaseActivityInjector factory and filled with BaseActivityBuilder. It is
     * unrelated to accountSetProvider, which holds the account set activity factory, and to
     * accountSetBuilderProvider, which holds the login activity factory.
     */
    private javax.a.a_2<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> accountSetBuilder;
    /**
     * Declared among the activity holders but assigned late in initialize, after the gift holders.
     * Declaration order and assignment order differ in several places, and neither affects any
     * holder's value.
     */
    private javax.a.a_2<NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent.NimNotificationDispatchActivitySubcomponentFactory> nimNotificationDispatchActivityInjector;
    private javax.a.a_2<CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder.CreateRoomActivityInjectorFactory> createRoomActivityInjector;
    /**
     * shareChatRoomProvider uses the Module shape, while chatRoomBuilder, chatRoomSettingsProvider
     * and the other chat room holders use the Injector shape. A caller must ask for the interface
     * that matches each field's declared type.
     */
    private javax.a.a_2<ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent.ShareChatRoomActivitySubcomponentFactory> shareChatRoomProvider;
    /**
     * Holds the BaseBindingModule builder and is filled with BaseFragmentSubcomponentBuilder. It
     * shares no type with accountSetBuilder, which holds the BaseActivityInjector factory, so the
     * two base holders cannot stand in for each other.
     */
    private javax.a.a_2<BaseBindingModule.BaseSubcomponent.Builder> baseFragmentInjector;
    /**
     * Typed for the LoginEntryBindingModule builder but filled with
     * LoginActivitySubcomponentBuilder. That is a different class from the LoginActivityBuilder
     * that accountSetBuilderProvider returns, and renaming either class means editing only its own
     * override in initialize.
     */
    private javax.a.a_2<LoginEntryBindingModule.LoginEntrySubcomponent.Builder> loginEntryInjector;
    /**
     * Filled with MainActivitySubcomponentBuilder, while mainActivityBuilderProvider is filled
     * with MainActivityBuilder. The main tab holder and the main activity holder therefore produce
     * different builder classes behind different factory types.
     */
    private javax.a.a_2<MainTabFragmentInjector.MainTabFragmentInjectorBuilder.MainTabFragmentInjectorFactory> mainTabFragmentInjector;
    /**
     * The type is the BindMobileBindingModule builder, not what the field name suggests, and
     * initialize fills it with LoginSubcomponentBuilder. It is a different holder from
     * bindMobileActivityBuilderProvider, whose type comes from BindMobileActivityInjector.
     */
    private javax.a.a_2<BindMobileBindingModule.BindMobileSubcomponent.Builder> loginInjector;
    /**
     * Filled with MainSubBuilder. Together with mainTabFragmentInjector and
     * mainActivityBuilderProvider it is one of three main holders, each returning its own builder
     * class.
     */
    private javax.a.a_2<MainHostFragmentInjector.MainHostFragmentInjectorBuilder.MainHostFragmentInjectorFactory> mainHostFragmentInjector;
    private javax.a.a_2<MyProfileFragmentInjector.MyProfileFragmentInjectorBuilder.MyProfileFragmentInjectorFactory> myProfileFragmentInjector;
    private javax.a.a_2<MessageListFragmentInjector.MessageListFragmentInjectorBuilder.MessageListFragmentInjectorFactory> messageListFragmentInjector;
    private javax.a.a_2<DiscoverListBindingModule.DiscoverListSubcomponent.Builder> discoverListFragmentInjector;
    private javax.a.a_2<PhoneLoginFragmentInjector.PhoneLoginFragmentInjectorBuilder.PhoneLoginFragmentInjectorFactory> phoneLoginFragmentInjector;
    private javax.a.a_2<LoginFragmentInjector.LoginFragmentInjectorBuilder.LoginFragmentInjectorFactory> loginFragmentInjector;
    private javax.a.a_2<MySettingsFragmentInjector.MySettingsFragmentInjectorBuilder.MySettingsFragmentInjectorFactory> mySettingsFragmentInjector;
    /**
     * Filled with SearchSubBuilder. It is distinct from searchActivityBuilderProvider, which
     * returns SearchActivityBuilder under the SearchActivityModule factory type, so the search
     * activity and the search fragment get separate builders.
     */
    private javax.a.a_2<SearchFragmentInjector.SearchFragmentInjectorBuilder.SearchFragmentInjectorFactory> searchFragmentInjector;
    private javax.a.a_2<ProfileEditFragmentInjector.ProfileEditFragmentInjectorBuilder.ProfileEditFragmentInjectorFactory> profileEditFragmentInjector;
    /**
     * myPageInjector, myPanelInjector, myCardInjector and myTabInjector are filled with
     * MyPageSubBuilder, MyPanelSubBuilder, MyCardSubBuilder and MyTabSubBuilder. That is one class
     * per holder, all in the BindingModule Builder shape.
     */
    private javax.a.a_2<MyPageBindingModule.MyPageSubcomponent.Builder> myPageInjector;
    private javax.a.a_2<MyPanelBindingModule.MyPanelSubcomponent.Builder> myPanelInjector;
    private javax.a.a_2<MyCardBindingModule.MyCardSubcomponent.Builder> myCardInjector;
    private javax.a.a_2<OrderListFragmentInjector.OrderListFragmentInjectorBuilder.OrderListFragmentInjectorFactory> orderListFragmentInjector;
    private javax.a.a_2<OrderDetailFragmentInjector.OrderDetailFragmentInjectorBuilder.OrderDetailFragmentInjectorFactory> orderDetailFragmentInjector;
    private javax.a.a_2<MyTabBindingModule.MyTabSubcomponent.Builder> myTabInjector;
    /**
     * Declared between the fragment holders and inputSkillProvider, yet typed as an activity
     * injector factory. The code relies on no grouping by declaration position.
     */
    private javax.a.a_2<CharacterTagActivityInjector.CharacterTagActivityInjectorBuilder.CharacterTagActivityInjectorFactory> characterTagProvider;
    private javax.a.a_2<InputSkillActivityModule.InputSkillActivitySubcomponent.InputSkillActivitySubcomponentFactory> inputSkillProvider;
    private javax.a.a_2<LoginViewModel> loginViewModel;
    /**
     * Typed for the splash activity factory and filled with SplashActivityBuilder, not what the
     * field name suggests. The add account factory is held by addAccountProvider, which is filled
     * with AddAccountBuilder.
     */
    private javax.a.a_2<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> addAccountBuilderProvider;
    /**
     * Typed for the login activity factory and filled with LoginActivityBuilder. It shares part of
     * its name with accountSetBuilder (base activity injector) and accountSetProvider (account set
     * activity), but they hold unrelated types.
     */
    private javax.a.a_2<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory> accountSetBuilderProvider;
    private javax.a.a_2<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory> mainActivityBuilderProvider;
    /**
     * Filled with BindMobileActivityBuilder under the BindMobileActivityInjector factory type.
     * loginInjector holds a different bind mobile type, the BindMobileBindingModule builder.
     */
    private javax.a.a_2<BindMobileActivityInjector.BindMobileActivityInjectorBuilder.BindMobileActivityInjectorFactory> bindMobileActivityBuilderProvider;
    /**
     * From addAccountBuilderProvider through imageViewerActivityBuilderProvider, initialize
     * assigns the fields in the same order as they are declared here, straight after
     * accountSetBuilder.
     */
    private javax.a.a_2<MyInfoActivityModule.MyInfoActivitySubcomponent.MyInfoActivitySubcomponentFactory> myInfoActivityBuilderProvider;
    private javax.a.a_2<SearchActivityModule.SearchActivitySubcomponent.SearchActivitySubcomponentFactory> searchActivityBuilderProvider;
    private javax.a.a_2<FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent.FullscreenMediaActivitySubcomponentFactory> fullscreenMediaActivityBuilderProvider;
    private javax.a.a_2<EditMyInfoActivityModule.EditMyInfoActivitySubcomponent.EditMyInfoActivitySubcomponentFactory> editMyInfoActivityBuilderProvider;
    private javax.a.a_2<EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent.EditGoodAtGameActivitySubcomponentFactory> editGoodAtGameActivityBuilderProvider;
    private javax.a.a_2<ConfirmOrderActivityInjector.ConfirmOrderActivityInjectorBuilder.ConfirmOrderActivityInjectorFactory> confirmOrderActivityBuilderProvider;
    private javax.a.a_2<UserInfoActivityInjector.UserInfoActivityInjectorBuilder.UserInfoActivityInjectorFactory> userInfoActivityBuilderProvider;
    private javax.a.a_2<ReportActivityModule.ReportActivitySubcomponent.ReportActivitySubcomponentFactory> reportActivityBuilderProvider;
    /**
     * Typed in the Injector shape but filled with CommentListActivitySubcomponentBuilder. From
     * this holder through imageViewerActivityBuilderProvider, every builder class ends in
     * SubcomponentBuilder, whichever factory shape the holder has.
     */
    private javax.a.a_2<CommentListActivityInjector.CommentListActivityInjectorBuilder.CommentListActivityInjectorFactory> commentListActivityBuilderProvider;
    private javax.a.a_2<WalletActivityModule.WalletActivitySubcomponent.WalletActivitySubcomponentFactory> walletActivityBuilderProvider;
    private javax.a.a_2<FollowerListActivityModule.FollowerListActivitySubcomponent.FollowerListActivitySubcomponentFactory> followerListActivityBuilderProvider;
    private javax.a.a_2<FollowingListActivityModule.FollowingListActivitySubcomponent.FollowingListActivitySubcomponentFactory> followingListActivityBuilderProvider;
    private javax.a.a_2<SettingsActivityModule.SettingsActivitySubcomponent.SettingsActivitySubcomponentFactory> settingsActivityBuilderProvider;
    private javax.a.a_2<BindAccountActivityInjector.BindAccountActivityInjectorBuilder.BindAccountActivityInjectorFactory> bindAccountActivityBuilderProvider;
    private javax.a.a_2<AboutActivityModule.AboutActivitySubcomponent.AboutActivitySubcomponentFactory> aboutActivityBuilderProvider;
    /**
     * chatActivityBuilderProvider and chatSettingsActivityBuilderProvider hold the chat activity
     * factories. The chat room equivalents are chatRoomBuilder and chatRoomSettingsProvider, each
     * with its own Injector type and builder class.
     */
    private javax.a.a_2<ChatActivityInjector.ChatActivityInjectorBuilder.ChatActivityInjectorFactory> chatActivityBuilderProvider;
    private javax.a.a_2<ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder.ChatSettingsActivityInjectorFactory> chatSettingsActivityBuilderProvider;
    private javax.a.a_2<AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory> avChatActivityBuilderProvider;
    private javax.a.a_2<SystemMsgActivityModule.SystemMsgActivitySubcomponent.SystemMsgActivitySubcomponentFactory> systemMsgActivityBuilderProvider;
    private javax.a.a_2<FeedbackActivityModule.FeedbackActivitySubcomponent.FeedbackActivitySubcomponentFactory> feedbackActivityBuilderProvider;
    private javax.a.a_2<ImageViewerActivityModule.ImageViewerActivitySubcomponent.ImageViewerActivitySubcomponentFactory> imageViewerActivityBuilderProvider;
    /**
     * From setUnlockTaskProvider through giftDealProvider, initialize again assigns in declaration
     * order, starting right after the input skill holder.
     */
    private javax.a.a_2<SetUnlockTaskActivityModule.SetUnlockTaskActivitySubcomponent.SetUnlockTaskActivitySubcomponentFactory> setUnlockTaskProvider;
    private javax.a.a_2<DynamicListActivityInjector.DynamicListActivityInjectorBuilder.DynamicListActivityInjectorFactory> dynamicListProvider;
    private javax.a.a_2<FirstOrderFreeActivityModule.FirstOrderFreeActivitySubcomponent.FirstOrderFreeActivitySubcomponentFactory> firstOrderFreeProvider;
    private javax.a.a_2<RankingActivityModule.RankingActivitySubcomponent.RankingActivitySubcomponentFactory> rankingProvider;
    private javax.a.a_2<RulesActivityModule.RulesActivitySubcomponent.RulesActivitySubcomponentFactory> rulesProvider;
    /**
     * subscribeYouProvider and youSubscribeProvider hold two different factory types, filled with
     * SubscribeYouBuilder and YouSubscribeBuilder. Only the word order in their names tells them
     * apart, so check the type argument before using one.
     */
    private javax.a.a_2<SubscribeYouActivityModule.SubscribeYouActivitySubcomponent.SubscribeYouActivitySubcomponentFactory> subscribeYouProvider;
    private javax.a.a_2<YouSubscribeActivityModule.YouSubscribeActivitySubcomponent.YouSubscribeActivitySubcomponentFactory> youSubscribeProvider;
    private javax.a.a_2<FreeBuddyActivityModule.FreeBuddyActivitySubcomponent.FreeBuddyActivitySubcomponentFactory> freeBuddyProvider;
    private javax.a.a_2<BuddyCouponActivityInjector.BuddyCouponActivityInjectorBuilder.BuddyCouponActivityInjectorFactory> buddyCouponProvider;
    private javax.a.a_2<ChatRoomListActivityInjector.ChatRoomListActivityInjectorBuilder.ChatRoomListActivityInjectorFactory> chatRoomListProvider;
    private javax.a.a_2<ChatRoomRankActivityInjector.ChatRoomRankActivityInjectorBuilder.ChatRoomRankActivityInjectorFactory> chatRoomRankProvider;
    /**
     * withdrawAlipayProvider, resetWithdrawPwdProvider and forgetWithdrawPwdProvider are three
     * separate holders. The reset and forget holders return SubcomponentBuilder classes, while
     * this one returns WithdrawAlipayBuilder.
     */
    private javax.a.a_2<WithdrawAlipayActivityModule.WithdrawAlipayActivitySubcomponent.WithdrawAlipayActivitySubcomponentFactory> withdrawAlipayProvider;
    private javax.a.a_2<AddAccountActivityModule.AddAccountActivitySubcomponent.AddAccountActivitySubcomponentFactory> addAccountProvider;
    /**
     * Filled with AccountSetActivitySubcomponentBuilder, this is the holder for the account set
     * activity factory; neither accountSetBuilder nor accountSetBuilderProvider holds it.
     */
    private javax.a.a_2<AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory> accountSetProvider;
    private javax.a.a_2<ModifyAccountActivityModule.ModifyAccountActivitySubcomponent.ModifyAccountActivitySubcomponentFactory> modifyAccountProvider;
    private javax.a.a_2<ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent.ResetWithdrawPwdActivitySubcomponentFactory> resetWithdrawPwdProvider;
    private javax.a.a_2<ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent.ForgetWithdrawPwdActivitySubcomponentFactory> forgetWithdrawPwdProvider;
    /**
     * Holds the chat room activity factory holder and is filled with ChatRoomActivityBuilder.
     * Despite the Builder suffix, the field stores a holder like every other field, and the
     * builder itself appears only when c() runs.
     */
    private javax.a.a_2<ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder.ChatRoomActivityInjectorFactory> chatRoomBuilder;
    /**
     * chatRoomSettingsProvider, chatRoomOnlineListProvider and chatRoomMusicProvider each use
     * their own Injector type and a SubcomponentBuilder class. Together with chatRoomListProvider,
     * chatRoomRankProvider and chatRoomBuilder they make up the chat room holders, and
     * chatRoomProvider is not one of them.
     */
    private javax.a.a_2<ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder.ChatRoomSettingsActivityInjectorFactory> chatRoomSettingsProvider;
    private javax.a.a_2<ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder.ChatRoomOnlineListActivityInjectorFactory> chatRoomOnlineListProvider;
    private javax.a.a_2<ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder.ChatRoomMusicActivityInjectorFactory> chatRoomMusicProvider;
    private javax.a.a_2<ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent.ExchangeCoinActivitySubcomponentFactory> exchangeCoinProvider;
    private javax.a.a_2<GiftWallActivityModule.GiftWallActivitySubcomponent.GiftWallActivitySubcomponentFactory> giftWallProvider;
    private javax.a.a_2<GiftDealActivityModule.GiftDealActivitySubcomponent.GiftDealActivitySubcomponentFactory> giftDealProvider;

    /**
     * Writes each holder it covers, replacing whatever the field held before. Calling it again
     * swaps in new holder objects, while a caller that kept an older holder keeps using that one.
     * No block reads a field, so the assignments can be reordered, and adding a holder takes one
     * declaration plus one block here. Until this runs, each of these fields is null and calling
     * c() on it throws NullPointerException.
     */
    private void initialize(final AppModule component, Application application) {
        // The anonymous subclass declares no fields and only overrides c(), so the same holder can
        // be asked for a builder any number of times.
        this.accountSetBuilder = new javax.a.a_2<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory>() {
            @Override
            public BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory c() {
                // Returns a new BaseActivityBuilder per call. For example, calling
                // accountSetBuilder.c() twice yields two distinct objects, so comparing them with
                // == gives false. Because c() is declared to return BaseActivityInjectorFactory,
                // BaseActivityBuilder must implement or extend that type for this line to compile.
                return new BaseActivityBuilder();
            }
        };
        this.addAccountBuilderProvider = new javax.a.a_2<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory>() {
            @Override
            public SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory c() {
                // SplashActivityBuilder is constructed only when c() is called on this holder,
                // never during initialize. initialize creates the 100 holder objects, not the
                // builders behind them.
                return new SplashActivityBuilder();
            }
        };
        this.accountSetBuilderProvider = new javax.a.a_2<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory>() {
            @Override
            public LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory c() {
                return new LoginActivityBuilder();
            }
        };
        this.mainActivityBuilderProvider = new javax.a.a_2<MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory>() {
            @Override
            public MainActivityModule.MainActivitySubcomponent.MainActivitySubcomponentFactory c() {
                return new MainActivityBuilder();
            }
        };
        this.bindMobileActivityBuilderProvider = new javax.a.a_2<BindMobileActivityInjector.BindMobileActivityInjectorBuilder.BindMobileActivityInjectorFactory>() {
            @Override
            public BindMobileActivityInjector.BindMobileActivityInjectorBuilder.BindMobileActivityInjectorFactory c() {
                return new BindMobileActivityBuilder();
            }
        };
        this.myInfoActivityBuilderProvider = new javax.a.a_2<MyInfoActivityModule.MyInfoActivitySubcomponent.MyInfoActivitySubcomponentFactory>() {
            @Override
            public MyInfoActivityModule.MyInfoActivitySubcomponent.MyInfoActivitySubcomponentFactory c() {
                return new MyInfoActivityBuilder();
            }
        };
        this.searchActivityBuilderProvider = new javax.a.a_2<SearchActivityModule.SearchActivitySubcomponent.SearchActivitySubcomponentFactory>() {
            @Override
            public SearchActivityModule.SearchActivitySubcomponent.SearchActivitySubcomponentFactory c() {
                return new SearchActivityBuilder();
            }
        };
        this.fullscreenMediaActivityBuilderProvider = new javax.a.a_2<FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent.FullscreenMediaActivitySubcomponentFactory>() {
            @Override
            public FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent.FullscreenMediaActivitySubcomponentFactory c() {
                return new FullscreenMediaActivityBuilder();
            }
        };
        this.editMyInfoActivityBuilderProvider = new javax.a.a_2<EditMyInfoActivityModule.EditMyInfoActivitySubcomponent.EditMyInfoActivitySubcomponentFactory>() {
            @Override
            public EditMyInfoActivityModule.EditMyInfoActivitySubcomponent.EditMyInfoActivitySubcomponentFactory c() {
                return new EditMyInfoActivityBuilder();
            }
        };
        this.editGoodAtGameActivityBuilderProvider = new javax.a.a_2<EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent.EditGoodAtGameActivitySubcomponentFactory>() {
            @Override
            public EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent.EditGoodAtGameActivitySubcomponentFactory c() {
                return new EditGoodAtGameActivityBuilder();
            }
        };
        this.confirmOrderActivityBuilderProvider = new javax.a.a_2<ConfirmOrderActivityInjector.ConfirmOrderActivityInjectorBuilder.ConfirmOrderActivityInjectorFactory>() {
            @Override
            public ConfirmOrderActivityInjector.ConfirmOrderActivityInjectorBuilder.ConfirmOrderActivityInjectorFactory c() {
                return new ConfirmOrderActivityBuilder();
            }
        };
        this.userInfoActivityBuilderProvider = new javax.a.a_2<UserInfoActivityInjector.UserInfoActivityInjectorBuilder.UserInfoActivityInjectorFactory>() {
            @Override
            public UserInfoActivityInjector.UserInfoActivityInjectorBuilder.UserInfoActivityInjectorFactory c() {
                return new UserInfoActivityBuilder();
            }
        };
        this.reportActivityBuilderProvider = new javax.a.a_2<ReportActivityModule.ReportActivitySubcomponent.ReportActivitySubcomponentFactory>() {
            @Override
            public ReportActivityModule.ReportActivitySubcomponent.ReportActivitySubcomponentFactory c() {
                return new ReportActivityBuilder();
            }
        };
        this.commentListActivityBuilderProvider = new javax.a.a_2<CommentListActivityInjector.CommentListActivityInjectorBuilder.CommentListActivityInjectorFactory>() {
            @Override
            public CommentListActivityInjector.CommentListActivityInjectorBuilder.CommentListActivityInjectorFactory c() {
                // The factory type comes from CommentListActivityInjector, yet the class returned
                // is CommentListActivitySubcomponentBuilder. The compiler only requires it to be a
                // subtype of CommentListActivityInjectorFactory, so a builder's name need not
                // follow its factory's shape.
                return new CommentListActivitySubcomponentBuilder();
            }
        };
        this.walletActivityBuilderProvider = new javax.a.a_2<WalletActivityModule.WalletActivitySubcomponent.WalletActivitySubcomponentFactory>() {
            @Override
            public WalletActivityModule.WalletActivitySubcomponent.WalletActivitySubcomponentFactory c() {
                return new WalletActivitySubcomponentBuilder();
            }
        };
        this.followerListActivityBuilderProvider = new javax.a.a_2<FollowerListActivityModule.FollowerListActivitySubcomponent.FollowerListActivitySubcomponentFactory>() {
            @Override
            public FollowerListActivityModule.FollowerListActivitySubcomponent.FollowerListActivitySubcomponentFactory c() {
                return new FollowerListActivitySubcomponentBuilder();
            }
        };
        this.followingListActivityBuilderProvider = new javax.a.a_2<FollowingListActivityModule.FollowingListActivitySubcomponent.FollowingListActivitySubcomponentFactory>() {
            @Override
            public FollowingListActivityModule.FollowingListActivitySubcomponent.FollowingListActivitySubcomponentFactory c() {
                return new FollowingListActivitySubcomponentBuilder();
            }
        };
        this.settingsActivityBuilderProvider = new javax.a.a_2<SettingsActivityModule.SettingsActivitySubcomponent.SettingsActivitySubcomponentFactory>() {
            @Override
            public SettingsActivityModule.SettingsActivitySubcomponent.SettingsActivitySubcomponentFactory c() {
                return new SettingsActivitySubcomponentBuilder();
            }
        };
        this.bindAccountActivityBuilderProvider = new javax.a.a_2<BindAccountActivityInjector.BindAccountActivityInjectorBuilder.BindAccountActivityInjectorFactory>() {
            @Override
            public BindAccountActivityInjector.BindAccountActivityInjectorBuilder.BindAccountActivityInjectorFactory c() {
                return new BindAccountActivitySubcomponentBuilder();
            }
        };
        this.aboutActivityBuilderProvider = new javax.a.a_2<AboutActivityModule.AboutActivitySubcomponent.AboutActivitySubcomponentFactory>() {
            @Override
            public AboutActivityModule.AboutActivitySubcomponent.AboutActivitySubcomponentFactory c() {
                return new AboutActivitySubcomponentBuilder();
            }
        };
        this.chatActivityBuilderProvider = new javax.a.a_2<ChatActivityInjector.ChatActivityInjectorBuilder.ChatActivityInjectorFactory>() {
            @Override
            public ChatActivityInjector.ChatActivityInjectorBuilder.ChatActivityInjectorFactory c() {
                return new ChatActivitySubcomponentBuilder();
            }
        };
        this.chatSettingsActivityBuilderProvider = new javax.a.a_2<ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder.ChatSettingsActivityInjectorFactory>() {
            @Override
            public ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder.ChatSettingsActivityInjectorFactory c() {
                return new ChatSettingsActivitySubcomponentBuilder();
            }
        };
        this.avChatActivityBuilderProvider = new javax.a.a_2<AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory>() {
            @Override
            public AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory c() {
                return new AVChatActivitySubcomponentBuilder();
            }
        };
        this.systemMsgActivityBuilderProvider = new javax.a.a_2<SystemMsgActivityModule.SystemMsgActivitySubcomponent.SystemMsgActivitySubcomponentFactory>() {
            @Override
            public SystemMsgActivityModule.SystemMsgActivitySubcomponent.SystemMsgActivitySubcomponentFactory c() {
                return new SystemMsgActivitySubcomponentBuilder();
            }
        };
        this.feedbackActivityBuilderProvider = new javax.a.a_2<FeedbackActivityModule.FeedbackActivitySubcomponent.FeedbackActivitySubcomponentFactory>() {
            @Override
            public FeedbackActivityModule.FeedbackActivitySubcomponent.FeedbackActivitySubcomponentFactory c() {
                return new FeedbackActivitySubcomponentBuilder();
            }
        };
        this.imageViewerActivityBuilderProvider = new javax.a.a_2<ImageViewerActivityModule.ImageViewerActivitySubcomponent.ImageViewerActivitySubcomponentFactory>() {
            @Override
            public ImageViewerActivityModule.ImageViewerActivitySubcomponent.ImageViewerActivitySubcomponentFactory c() {
                return new ImageViewerActivitySubcomponentBuilder();
            }
        };
        this.chatRoomProvider = new javax.a.a_2<VideoPlayerActivityModule.VideoPlayerActivitySubcomponent.VideoPlayerActivitySubcomponentFactory>() {
            @Override
            public VideoPlayerActivityModule.VideoPlayerActivitySubcomponent.VideoPlayerActivitySubcomponentFactory c() {
                return new VideoPlayerActivitySubcomponentBuilder();
            }
        };
        this.webViewProvider = new javax.a.a_2<WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory>() {
            @Override
            public WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory c() {
                // WebViewSubcomponentBuilder drops the Activity word that the factory type
                // WebViewActivitySubcomponentFactory carries, so look the class up under this
                // shorter name.
                return new WebViewSubcomponentBuilder();
            }
        };
        this.testSettingsProvider = new javax.a.a_2<TestSettingsActivityModule.TestSettingsActivitySubcomponent.TestSettingsActivitySubcomponentFactory>() {
            @Override
            public TestSettingsActivityModule.TestSettingsActivitySubcomponent.TestSettingsActivitySubcomponentFactory c() {
                return new TestSettingsSubcomponentBuilder();
            }
        };
        this.orderActivityInjector = new javax.a.a_2<OrderActivityModule.OrderActivitySubcomponent.OrderActivitySubcomponentFactory>() {
            @Override
            public OrderActivityModule.OrderActivitySubcomponent.OrderActivitySubcomponentFactory c() {
                return new OrderSubcomponentBuilder();
            }
        };
        this.orderDetailActivityInjector = new javax.a.a_2<OrderDetailActivityModule.OrderDetailActivitySubcomponent.OrderDetailActivitySubcomponentFactory>() {
            @Override
            public OrderDetailActivityModule.OrderDetailActivitySubcomponent.OrderDetailActivitySubcomponentFactory c() {
                return new OrderDetailSubcomponentBuilder();
            }
        };
        this.refundProvider = new javax.a.a_2<RefundActivityModule.RefundActivitySubcomponent.RefundActivitySubcomponentFactory>() {
            @Override
            public RefundActivityModule.RefundActivitySubcomponent.RefundActivitySubcomponentFactory c() {
                return new RefundSubcomponentBuilder();
            }
        };
        this.cancelReasonActivityInjector = new javax.a.a_2<CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder.CancelReasonActivityInjectorFactory>() {
            @Override
            public CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder.CancelReasonActivityInjectorFactory c() {
                return new CancelReasonActivityBuilder();
            }
        };
        this.evaluateActivityInjector = new javax.a.a_2<EvaluateActivityModule.EvaluateActivitySubcomponent.EvaluateActivitySubcomponentFactory>() {
            @Override
            public EvaluateActivityModule.EvaluateActivitySubcomponent.EvaluateActivitySubcomponentFactory c() {
                return new EvaluateSubcomponentBuilder();
            }
        };
        this.rejectReasonProvider = new javax.a.a_2<RejectReasonActivityModule.RejectReasonActivitySubcomponent.RejectReasonActivitySubcomponentFactory>() {
            @Override
            public RejectReasonActivityModule.RejectReasonActivitySubcomponent.RejectReasonActivitySubcomponentFactory c() {
                return new RejectReasonSubcomponentBuilder();
            }
        };
        this.replyEvaluationProvider = new javax.a.a_2<ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent.ReplyEvaluationActivitySubcomponentFactory>() {
            @Override
            public ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent.ReplyEvaluationActivitySubcomponentFactory c() {
                return new ReplyEvaluationSubcomponentBuilder();
            }
        };
        this.submitComplainProvider = new javax.a.a_2<SubmitComplainActivityModule.SubmitComplainActivitySubcomponent.SubmitComplainActivitySubcomponentFactory>() {
            @Override
            public SubmitComplainActivityModule.SubmitComplainActivitySubcomponent.SubmitComplainActivitySubcomponentFactory c() {
                return new SubmitComplainSubcomponentBuilder();
            }
        };
        this.aptitudeApplyActivityInjector = new javax.a.a_2<AptitudeApplyBindingModule.AptitudeApplySubcomponent.Builder>() {
            @Override
            public AptitudeApplyBindingModule.AptitudeApplySubcomponent.Builder c() {
                return new AptitudeApplySubcomponentBuilder();
            }
        };
        this.editNickNameActivityInjector = new javax.a.a_2<EditNickNameActivityModule.EditNickNameActivitySubcomponent.EditNickNameActivitySubcomponentFactory>() {
            @Override
            public EditNickNameActivityModule.EditNickNameActivitySubcomponent.EditNickNameActivitySubcomponentFactory c() {
                return new EditNickNameSubcomponentBuilder();
            }
        };
        this.editDescActivityInjector = new javax.a.a_2<EditDescActivityModule.EditDescActivitySubcomponent.EditDescActivitySubcomponentFactory>() {
            @Override
            public EditDescActivityModule.EditDescActivitySubcomponent.EditDescActivitySubcomponentFactory c() {
                return new EditDescActivitySubcomponentBuilder();
            }
        };
        this.recordAudioProvider = new javax.a.a_2<RecordAudioActivityModule.RecordAudioActivitySubcomponent.RecordAudioActivitySubcomponentFactory>() {
            @Override
            public RecordAudioActivityModule.RecordAudioActivitySubcomponent.RecordAudioActivitySubcomponentFactory c() {
                return new RecordAudioActivityBuilder();
            }
        };
        this.editGameNickNameActivityInjector = new javax.a.a_2<EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory>() {
            @Override
            public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory c() {
                return new EditGameNickNameSubcomponentBuilder();
            }
        };
        this.editGameDescActivityInjector = new javax.a.a_2<EditGameDescActivityModule.EditGameDescActivitySubcomponent.EditGameDescActivitySubcomponentFactory>() {
            @Override
            public EditGameDescActivityModule.EditGameDescActivitySubcomponent.EditGameDescActivitySubcomponentFactory c() {
                return new EditGameDescActivityBuilder();
            }
        };
        this.dynamicNotificationActivityInjector = new javax.a.a_2<DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent.DynamicNotificationActivitySubcomponentFactory>() {
            @Override
            public DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent.DynamicNotificationActivitySubcomponentFactory c() {
                return new DynamicNotificationActivityBuilder();
            }
        };
        this.sendDynamicProvider = new javax.a.a_2<SendDynamicActivityModule.SendDynamicActivitySubcomponent.SendDynamicActivitySubcomponentFactory>() {
            @Override
            public SendDynamicActivityModule.SendDynamicActivitySubcomponent.SendDynamicActivitySubcomponentFactory c() {
                return new SendDynamicActivityBuilder();
            }
        };
        this.allDynamicActivityInjector = new javax.a.a_2<AllDynamicBindingModule.AllDynamicSubcomponent.Builder>() {
            @Override
            public AllDynamicBindingModule.AllDynamicSubcomponent.Builder c() {
                // AllDynamicActivityBuilder is returned as AllDynamicSubcomponent.Builder, the
                // Builder shape, even though its name matches the ActivityBuilder classes used for
                // Factory-shaped holders. The declared return type, not the class name, tells
                // which interface a caller receives.
                return new AllDynamicActivityBuilder();
            }
        };
        this.visitorProvider = new javax.a.a_2<VisitorActivityModule.VisitorActivitySubcomponent.VisitorActivitySubcomponentFactory>() {
            @Override
            public VisitorActivityModule.VisitorActivitySubcomponent.VisitorActivitySubcomponentFactory c() {
                return new VisitorActivityBuilder();
            }
        };
        this.vipPrivilegeProvider = new javax.a.a_2<VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent.VipPrivilegeActivitySubcomponentFactory>() {
            @Override
            public VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent.VipPrivilegeActivitySubcomponentFactory c() {
                return new VipPrivilegeActivityBuilder();
            }
        };
        this.presentingGoddessActivityInjector = new javax.a.a_2<PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent.PresentingGoddessActivitySubcomponentFactory>() {
            @Override
            public PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent.PresentingGoddessActivitySubcomponentFactory c() {
                return new PresentingGoddessActivityBuilder();
            }
        };
        this.shareBuddyProvider = new javax.a.a_2<ShareBuddyActivityModule.ShareBuddyActivitySubcomponent.ShareBuddyActivitySubcomponentFactory>() {
            @Override
            public ShareBuddyActivityModule.ShareBuddyActivitySubcomponent.ShareBuddyActivitySubcomponentFactory c() {
                return new ShareBuddyActivityBuilder();
            }
        };
        this.changeBindPhoneActivityInjector = new javax.a.a_2<ChangeBindPhoneActivityInjector.ChangeBindPhoneActivityInjectorBuilder.ChangeBindPhoneActivityInjectorFactory>() {
            @Override
            public ChangeBindPhoneActivityInjector.ChangeBindPhoneActivityInjectorBuilder.ChangeBindPhoneActivityInjectorFactory c() {
                return new ChangeBindPhoneActivityBuilder();
            }
        };
        this.addTagsActivityInjector = new javax.a.a_2<AddTagsActivityModule.AddTagsActivitySubcomponent.AddTagsActivitySubcomponentFactory>() {
            @Override
            public AddTagsActivityModule.AddTagsActivitySubcomponent.AddTagsActivitySubcomponentFactory c() {
                return new AddTagsActivityBuilder();
            }
        };
        this.characterTagProvider = new javax.a.a_2<CharacterTagActivityInjector.CharacterTagActivityInjectorBuilder.CharacterTagActivityInjectorFactory>() {
            @Override
            public CharacterTagActivityInjector.CharacterTagActivityInjectorBuilder.CharacterTagActivityInjectorFactory c() {
                return new CharacterTagActivityBuilder();
            }
        };
        this.inputSkillProvider = new javax.a.a_2<InputSkillActivityModule.InputSkillActivitySubcomponent.InputSkillActivitySubcomponentFactory>() {
            @Override
            public InputSkillActivityModule.InputSkillActivitySubcomponent.InputSkillActivitySubcomponentFactory c() {
                return new InputSkillActivityBuilder();
            }
        };
        // SetUnlockTaskBuilder, FirstOrderFreeBuilder, RankingBuilder, RulesBuilder and the other
        // builders in this run use short names without Activity, while their factory types keep
        // it. Find each builder class by the name in its own override.
        this.setUnlockTaskProvider = new javax.a.a_2<SetUnlockTaskActivityModule.SetUnlockTaskActivitySubcomponent.SetUnlockTaskActivitySubcomponentFactory>() {
            @Override
            public SetUnlockTaskActivityModule.SetUnlockTaskActivitySubcomponent.SetUnlockTaskActivitySubcomponentFactory c() {
                return new SetUnlockTaskBuilder();
            }
        };
        this.dynamicListProvider = new javax.a.a_2<DynamicListActivityInjector.DynamicListActivityInjectorBuilder.DynamicListActivityInjectorFactory>() {
            @Override
            public DynamicListActivityInjector.DynamicListActivityInjectorBuilder.DynamicListActivityInjectorFactory c() {
                return new DynamicListActivitySubcomponentBuilder();
            }
        };
        this.firstOrderFreeProvider = new javax.a.a_2<FirstOrderFreeActivityModule.FirstOrderFreeActivitySubcomponent.FirstOrderFreeActivitySubcomponentFactory>() {
            @Override
            public FirstOrderFreeActivityModule.FirstOrderFreeActivitySubcomponent.FirstOrderFreeActivitySubcomponentFactory c() {
                return new FirstOrderFreeBuilder();
            }
        };
        this.rankingProvider = new javax.a.a_2<RankingActivityModule.RankingActivitySubcomponent.RankingActivitySubcomponentFactory>() {
            @Override
            public RankingActivityModule.RankingActivitySubcomponent.RankingActivitySubcomponentFactory c() {
                return new RankingBuilder();
            }
        };
        this.rulesProvider = new javax.a.a_2<RulesActivityModule.RulesActivitySubcomponent.RulesActivitySubcomponentFactory>() {
            @Override
            public RulesActivityModule.RulesActivitySubcomponent.RulesActivitySubcomponentFactory c() {
                return new RulesBuilder();
            }
        };
        this.subscribeYouProvider = new javax.a.a_2<SubscribeYouActivityModule.SubscribeYouActivitySubcomponent.SubscribeYouActivitySubcomponentFactory>() {
            @Override
            public SubscribeYouActivityModule.SubscribeYouActivitySubcomponent.SubscribeYouActivitySubcomponentFactory c() {
                return new SubscribeYouBuilder();
            }
        };
        this.youSubscribeProvider = new javax.a.a_2<YouSubscribeActivityModule.YouSubscribeActivitySubcomponent.YouSubscribeActivitySubcomponentFactory>() {
            @Override
            public YouSubscribeActivityModule.YouSubscribeActivitySubcomponent.YouSubscribeActivitySubcomponentFactory c() {
                return new YouSubscribeBuilder();
            }
        };
        this.freeBuddyProvider = new javax.a.a_2<FreeBuddyActivityModule.FreeBuddyActivitySubcomponent.FreeBuddyActivitySubcomponentFactory>() {
            @Override
            public FreeBuddyActivityModule.FreeBuddyActivitySubcomponent.FreeBuddyActivitySubcomponentFactory c() {
                return new FreeBuddyBuilder();
            }
        };
        this.buddyCouponProvider = new javax.a.a_2<BuddyCouponActivityInjector.BuddyCouponActivityInjectorBuilder.BuddyCouponActivityInjectorFactory>() {
            @Override
            public BuddyCouponActivityInjector.BuddyCouponActivityInjectorBuilder.BuddyCouponActivityInjectorFactory c() {
                return new BuddyCouponBuilder();
            }
        };
        this.chatRoomListProvider = new javax.a.a_2<ChatRoomListActivityInjector.ChatRoomListActivityInjectorBuilder.ChatRoomListActivityInjectorFactory>() {
            @Override
            public ChatRoomListActivityInjector.ChatRoomListActivityInjectorBuilder.ChatRoomListActivityInjectorFactory c() {
                return new ChatRoomListBuilder();
            }
        };
        this.chatRoomRankProvider = new javax.a.a_2<ChatRoomRankActivityInjector.ChatRoomRankActivityInjectorBuilder.ChatRoomRankActivityInjectorFactory>() {
            @Override
            public ChatRoomRankActivityInjector.ChatRoomRankActivityInjectorBuilder.ChatRoomRankActivityInjectorFactory c() {
                return new ChatRoomRankBuilder();
            }
        };
        this.withdrawAlipayProvider = new javax.a.a_2<WithdrawAlipayActivityModule.WithdrawAlipayActivitySubcomponent.WithdrawAlipayActivitySubcomponentFactory>() {
            @Override
            public WithdrawAlipayActivityModule.WithdrawAlipayActivitySubcomponent.WithdrawAlipayActivitySubcomponentFactory c() {
                return new WithdrawAlipayBuilder();
            }
        };
        this.addAccountProvider = new javax.a.a_2<AddAccountActivityModule.AddAccountActivitySubcomponent.AddAccountActivitySubcomponentFactory>() {
            @Override
            public AddAccountActivityModule.AddAccountActivitySubcomponent.AddAccountActivitySubcomponentFactory c() {
                return new AddAccountBuilder();
            }
        };
        this.accountSetProvider = new javax.a.a_2<AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory>() {
            @Override
            public AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory c() {
                return new AccountSetActivitySubcomponentBuilder();
            }
        };
        this.modifyAccountProvider = new javax.a.a_2<ModifyAccountActivityModule.ModifyAccountActivitySubcomponent.ModifyAccountActivitySubcomponentFactory>() {
            @Override
            public ModifyAccountActivityModule.ModifyAccountActivitySubcomponent.ModifyAccountActivitySubcomponentFactory c() {
                return new ModifyAccountBuilder();
            }
        };
        this.resetWithdrawPwdProvider = new javax.a.a_2<ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent.ResetWithdrawPwdActivitySubcomponentFactory>() {
            @Override
            public ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent.ResetWithdrawPwdActivitySubcomponentFactory c() {
                return new ResetWithdrawPwdActivitySubcomponentBuilder();
            }
        };
        this.forgetWithdrawPwdProvider = new javax.a.a_2<ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent.ForgetWithdrawPwdActivitySubcomponentFactory>() {
            @Override
            public ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent.ForgetWithdrawPwdActivitySubcomponentFactory c() {
                return new ForgetWithdrawPwdActivitySubcomponentBuilder();
            }
        };
        this.chatRoomBuilder = new javax.a.a_2<ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder.ChatRoomActivityInjectorFactory>() {
            @Override
            public ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder.ChatRoomActivityInjectorFactory c() {
                return new ChatRoomActivityBuilder();
            }
        };
        this.chatRoomSettingsProvider = new javax.a.a_2<ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder.ChatRoomSettingsActivityInjectorFactory>() {
            @Override
            public ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder.ChatRoomSettingsActivityInjectorFactory c() {
                return new ChatRoomSettingsActivitySubcomponentBuilder();
            }
        };
        this.chatRoomOnlineListProvider = new javax.a.a_2<ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder.ChatRoomOnlineListActivityInjectorFactory>() {
            @Override
            public ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder.ChatRoomOnlineListActivityInjectorFactory c() {
                return new ChatRoomOnlineListActivitySubcomponentBuilder();
            }
        };
        this.chatRoomMusicProvider = new javax.a.a_2<ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder.ChatRoomMusicActivityInjectorFactory>() {
            @Override
            public ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder.ChatRoomMusicActivityInjectorFactory c() {
                return new ChatRoomMusicActivitySubcomponentBuilder();
            }
        };
        this.exchangeCoinProvider = new javax.a.a_2<ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent.ExchangeCoinActivitySubcomponentFactory>() {
            @Override
            public ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent.ExchangeCoinActivitySubcomponentFactory c() {
                return new ExchangeCoinActivitySubcomponentBuilder();
            }
        };
        this.giftWallProvider = new javax.a.a_2<GiftWallActivityModule.GiftWallActivitySubcomponent.GiftWallActivitySubcomponentFactory>() {
            @Override
            public GiftWallActivityModule.GiftWallActivitySubcomponent.GiftWallActivitySubcomponentFactory c() {
                return new GiftWallActivitySubcomponentBuilder();
            }
        };
        this.giftDealProvider = new javax.a.a_2<GiftDealActivityModule.GiftDealActivitySubcomponent.GiftDealActivitySubcomponentFactory>() {
            @Override
            public GiftDealActivityModule.GiftDealActivitySubcomponent.GiftDealActivitySubcomponentFactory c() {
                return new GiftDealActivitySubcomponentBuilder();
            }
        };
        // From here to the end, initialize assigns holders declared in the middle of the field
        // list, ending with the fragment holders. Placing them after the gift holders changes
        // nothing, because no block depends on another.
        this.nimNotificationDispatchActivityInjector = new javax.a.a_2<NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent.NimNotificationDispatchActivitySubcomponentFactory>() {
            @Override
            public NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent.NimNotificationDispatchActivitySubcomponentFactory c() {
                return new NimNotificationDispatchActivitySubcomponentBuilder();
            }
        };
        this.createRoomActivityInjector = new javax.a.a_2<CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder.CreateRoomActivityInjectorFactory>() {
            @Override
            public CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder.CreateRoomActivityInjectorFactory c() {
                return new CreateRoomActivitySubcomponentBuilder();
            }
        };
        this.shareChatRoomProvider = new javax.a.a_2<ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent.ShareChatRoomActivitySubcomponentFactory>() {
            @Override
            public ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent.ShareChatRoomActivitySubcomponentFactory c() {
                return new ShareChatRoomActivitySubcomponentBuilder();
            }
        };
        this.baseFragmentInjector = new javax.a.a_2<BaseBindingModule.BaseSubcomponent.Builder>() {
            @Override
            public BaseBindingModule.BaseSubcomponent.Builder c() {
                return new BaseFragmentSubcomponentBuilder();
            }
        };
        this.loginEntryInjector = new javax.a.a_2<LoginEntryBindingModule.LoginEntrySubcomponent.Builder>() {
            @Override
            public LoginEntryBindingModule.LoginEntrySubcomponent.Builder c() {
                return new LoginActivitySubcomponentBuilder();
            }
        };
        this.mainTabFragmentInjector = new javax.a.a_2<MainTabFragmentInjector.MainTabFragmentInjectorBuilder.MainTabFragmentInjectorFactory>() {
            @Override
            public MainTabFragmentInjector.MainTabFragmentInjectorBuilder.MainTabFragmentInjectorFactory c() {
                return new MainActivitySubcomponentBuilder();
            }
        };
        this.loginInjector = new javax.a.a_2<BindMobileBindingModule.BindMobileSubcomponent.Builder>() {
            @Override
            public BindMobileBindingModule.BindMobileSubcomponent.Builder c() {
                // LoginSubcomponentBuilder has to be a subtype of
                // BindMobileBindingModule.BindMobileSubcomponent.Builder for this return to
                // compile. This ties a class named for login to the bind mobile builder interface.
                return new LoginSubcomponentBuilder();
            }
        };
        this.mainHostFragmentInjector = new javax.a.a_2<MainHostFragmentInjector.MainHostFragmentInjectorBuilder.MainHostFragmentInjectorFactory>() {
            @Override
            public MainHostFragmentInjector.MainHostFragmentInjectorBuilder.MainHostFragmentInjectorFactory c() {
                return new MainSubBuilder();
            }
        };
        this.myProfileFragmentInjector = new javax.a.a_2<MyProfileFragmentInjector.MyProfileFragmentInjectorBuilder.MyProfileFragmentInjectorFactory>() {
            @Override
            public MyProfileFragmentInjector.MyProfileFragmentInjectorBuilder.MyProfileFragmentInjectorFactory c() {
                return new MyProfileFragmentBuilder();
            }
        };
        this.messageListFragmentInjector = new javax.a.a_2<MessageListFragmentInjector.MessageListFragmentInjectorBuilder.MessageListFragmentInjectorFactory>() {
            @Override
            public MessageListFragmentInjector.MessageListFragmentInjectorBuilder.MessageListFragmentInjectorFactory c() {
                return new MessageListFragmentBuilder();
            }
        };
        this.discoverListFragmentInjector = new javax.a.a_2<DiscoverListBindingModule.DiscoverListSubcomponent.Builder>() {
            @Override
            public DiscoverListBindingModule.DiscoverListSubcomponent.Builder c() {
                return new DiscoverListFragmentSubcomponentBuilder();
            }
        };
        this.phoneLoginFragmentInjector = new javax.a.a_2<PhoneLoginFragmentInjector.PhoneLoginFragmentInjectorBuilder.PhoneLoginFragmentInjectorFactory>() {
            @Override
            public PhoneLoginFragmentInjector.PhoneLoginFragmentInjectorBuilder.PhoneLoginFragmentInjectorFactory c() {
                return new PhoneLoginFragmentBuilder();
            }
        };
        this.loginFragmentInjector = new javax.a.a_2<LoginFragmentInjector.LoginFragmentInjectorBuilder.LoginFragmentInjectorFactory>() {
            @Override
            public LoginFragmentInjector.LoginFragmentInjectorBuilder.LoginFragmentInjectorFactory c() {
                return new LoginFragmentBuilder();
            }
        };
        this.mySettingsFragmentInjector = new javax.a.a_2<MySettingsFragmentInjector.MySettingsFragmentInjectorBuilder.MySettingsFragmentInjectorFactory>() {
            @Override
            public MySettingsFragmentInjector.MySettingsFragmentInjectorBuilder.MySettingsFragmentInjectorFactory c() {
                return new MySettingsFragmentBuilder();
            }
        };
        this.searchFragmentInjector = new javax.a.a_2<SearchFragmentInjector.SearchFragmentInjectorBuilder.SearchFragmentInjectorFactory>() {
            @Override
            public SearchFragmentInjector.SearchFragmentInjectorBuilder.SearchFragmentInjectorFactory c() {
                return new SearchSubBuilder();
            }
        };
        this.profileEditFragmentInjector = new javax.a.a_2<ProfileEditFragmentInjector.ProfileEditFragmentInjectorBuilder.ProfileEditFragmentInjectorFactory>() {
            @Override
            public ProfileEditFragmentInjector.ProfileEditFragmentInjectorBuilder.ProfileEditFragmentInjectorFactory c() {
                return new ProfileEditFragmentBuilder();
            }
        };
        this.myPageInjector = new javax.a.a_2<MyPageBindingModule.MyPageSubcomponent.Builder>() {
            @Override
            public MyPageBindingModule.MyPageSubcomponent.Builder c() {
                // MyPageSubBuilder, like MyPanelSubBuilder, MyCardSubBuilder and MyTabSubBuilder
                // below, is returned as its BindingModule Builder interface. Through the holder,
                // callers see only that interface, not the SubBuilder class.
                return new MyPageSubBuilder();
            }
        };
        this.myPanelInjector = new javax.a.a_2<MyPanelBindingModule.MyPanelSubcomponent.Builder>() {
            @Override
            public MyPanelBindingModule.MyPanelSubcomponent.Builder c() {
                return new MyPanelSubBuilder();
            }
        };
        this.myCardInjector = new javax.a.a_2<MyCardBindingModule.MyCardSubcomponent.Builder>() {
            @Override
            public MyCardBindingModule.MyCardSubcomponent.Builder c() {
                return new MyCardSubBuilder();
            }
        };
        this.orderListFragmentInjector = new javax.a.a_2<OrderListFragmentInjector.OrderListFragmentInjectorBuilder.OrderListFragmentInjectorFactory>() {
            @Override
            public OrderListFragmentInjector.OrderListFragmentInjectorBuilder.OrderListFragmentInjectorFactory c() {
                return new OrderListFragmentBuilder();
            }
        };
        this.orderDetailFragmentInjector = new javax.a.a_2<OrderDetailFragmentInjector.OrderDetailFragmentInjectorBuilder.OrderDetailFragmentInjectorFactory>() {
            @Override
            public OrderDetailFragmentInjector.OrderDetailFragmentInjectorBuilder.OrderDetailFragmentInjectorFactory c() {
                return new OrderDetailFragmentBuilder();
            }
        };
        // This is the last assignment. Once it completes, all 100 holders that initialize sets are
        // non-null, each backed by its own anonymous object.
        this.myTabInjector = new javax.a.a_2<MyTabBindingModule.MyTabSubcomponent.Builder>() {
            @Override
            public MyTabBindingModule.MyTabSubcomponent.Builder c() {
                return new MyTabSubBuilder();
            }
        };
    }
}
