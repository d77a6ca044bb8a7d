/*
 * Builds the application's dependency graph by holding one Provider per binding in fields, which
 * initialize2 fills. One group of fields holds typed providers for feature subcomponent builders;
 * each builder provider set in initialize2 creates a new builder on every get() call. The other
 * group holds raw Provider fields for application-wide objects: the Application itself, a database
 * and its DAO, API and chat services, repositories, and view models. initialize2 assigns these in
 * dependency order, so each factory receives providers that were built earlier in the same method.
 * Apart from applicationProvider and the view-model factories, each application-wide provider is
 * passed through dagger.a.c_2.a before it is stored.
 */
package com.netease.easybuddy.di;

import android.app.Application;
import com.netease.easybuddy.repository.InstanceFactory;
import javax.inject.Provider;

/**
 * The unchecked suppression covers the raw Provider fields below, which are handed to factory
 * methods that take generic Provider parameters and so would otherwise raise unchecked-conversion
 * warnings. Every field starts as null and stays null until initialize2 assigns it, so nothing may
 * call get() on a field before that method has run.
 */
@SuppressWarnings("unchecked")
public final class AppComponentImpl implements AppComponent {
  /**
   * Typed providers of per-feature subcomponent builders. The ones assigned in initialize2 are
   * anonymous Provider classes that construct a builder on each call, so the fields themselves
   * keep no builder state between calls.
   */
  private Provider<SplashModule.SplashSubcomponent.Builder> splashSubcomponentBuilderProvider;

  private Provider<MainModule.MainSubcomponent.Builder> mainSubcomponentBuilderProvider;

  private Provider<HomeModule.HomeSubcomponent.Builder> homeSubcomponentBuilderProvider;

  private Provider<SearchModule.SearchSubcomponent.Builder> searchSubcomponentBuilderProvider;

  private Provider<BuddyDetailModule.BuddyDetailSubcomponent.Builder> buddyDetailSubcomponentBuilderProvider;

  private Provider<LoginModule.LoginSubcomponent.Builder> loginSubcomponentBuilderProvider;

  private Provider<MineModule.MineSubcomponent.Builder> mineSubcomponentBuilderProvider;

  /**
   * The field order here differs from the order in which initialize2 assigns these providers. That
   * is harmless, because no builder provider reads another one.
   */
  private Provider<BuddyListModule.BuddyListSubcomponent.Builder> buddyListSubcomponentBuilderProvider;

  private Provider<RankModule.RankSubcomponent.Builder> rankSubcomponentBuilderProvider;

  private Provider<NotificationModule.NotificationSubcomponent.Builder> notificationSubcomponentBuilderProvider;

  private Provider<ReportModule.ReportSubcomponent.Builder> reportSubcomponentBuilderProvider;

  private Provider<BlackListModule.BlackListSubcomponent.Builder> blackListSubcomponentBuilderProvider;

  private Provider<CertificationModule.CertificationSubcomponent.Builder> certificationSubcomponentBuilderProvider;

  private Provider<BindPhoneModule.BindPhoneSubcomponent.Builder> bindPhoneSubcomponentBuilderProvider;

  private Provider<PasswordModule.PasswordSubcomponent.Builder> passwordSubcomponentBuilderProvider;

  private Provider<DiscoverModule.DiscoverSubcomponent.Builder> discoverSubcomponentBuilderProvider;

  private Provider<PaymentModule.PaymentSubcomponent.Builder> paymentSubcomponentBuilderProvider;

  private Provider<PayResultModule.PayResultSubcomponent.Builder> payResultSubcomponentBuilderProvider;

  private Provider<MomentModule.MomentSubcomponent.Builder> momentSubcomponentBuilderProvider;

  private Provider<MomentDetailModule.MomentDetailSubcomponent.Builder> momentDetailSubcomponentBuilderProvider;

  private Provider<PublishModule.PublishSubcomponent.Builder> publishSubcomponentBuilderProvider;

  private Provider<GiftModule.GiftSubcomponent.Builder> giftSubcomponentBuilderProvider;

  private Provider<VoiceRoomModule.VoiceRoomSubcomponent.Builder> voiceRoomSubcomponentBuilderProvider;

  private Provider<AvatarModule.AvatarSubcomponent.Builder> avatarSubcomponentBuilderProvider;

  private Provider<NicknameModule.NicknameSubcomponent.Builder> nicknameSubcomponentBuilderProvider;

  private Provider<CityModule.CitySubcomponent.Builder> citySubcomponentBuilderProvider;

  private Provider<TagModule.TagSubcomponent.Builder> tagSubcomponentBuilderProvider;

  private Provider<LevelModule.LevelSubcomponent.Builder> levelSubcomponentBuilderProvider;

  private Provider<GuideModule.GuideSubcomponent.Builder> guideSubcomponentBuilderProvider;

  private Provider<ShareModule.ShareSubcomponent.Builder> shareSubcomponentBuilderProvider;

  private Provider<InviteModule.InviteSubcomponent.Builder> inviteSubcomponentBuilderProvider;

  private Provider<TaskModule.TaskSubcomponent.Builder> taskSubcomponentBuilderProvider;

  private Provider<ProfileModule.ProfileSubcomponent.Builder> profileSubcomponentBuilderProvider;

  private Provider<EditProfileModule.EditProfileSubcomponent.Builder> editProfileSubcomponentBuilderProvider;

  private Provider<SettingsModule.SettingsSubcomponent.Builder> settingsSubcomponentBuilderProvider;

  private Provider<ChatModule.ChatSubcomponent.Builder> chatSubcomponentBuilderProvider;

  private Provider<WalletModule.WalletSubcomponent.Builder> walletSubcomponentBuilderProvider;

  private Provider<RechargeModule.RechargeSubcomponent.Builder> rechargeSubcomponentBuilderProvider;

  private Provider<WithdrawModule.WithdrawSubcomponent.Builder> withdrawSubcomponentBuilderProvider;

  private Provider<BillModule.BillSubcomponent.Builder> billSubcomponentBuilderProvider;

  private Provider<OrderModule.OrderSubcomponent.Builder> orderSubcomponentBuilderProvider;

  private Provider<OrderDetailModule.OrderDetailSubcomponent.Builder> orderDetailSubcomponentBuilderProvider;

  private Provider<OrderListModule.OrderListSubcomponent.Builder> orderListSubcomponentBuilderProvider;

  private Provider<MessageModule.MessageSubcomponent.Builder> messageSubcomponentBuilderProvider;

  private Provider<ConversationModule.ConversationSubcomponent.Builder> conversationSubcomponentBuilderProvider;

  private Provider<ContactModule.ContactSubcomponent.Builder> contactSubcomponentBuilderProvider;

  private Provider<FollowModule.FollowSubcomponent.Builder> followSubcomponentBuilderProvider;

  private Provider<FansModule.FansSubcomponent.Builder> fansSubcomponentBuilderProvider;

  private Provider<PhotoPreviewModule.PhotoPreviewSubcomponent.Builder> photoPreviewSubcomponentBuilderProvider;

  private Provider<WebViewModule.WebViewSubcomponent.Builder> webViewSubcomponentBuilderProvider;

  private Provider<FeedbackModule.FeedbackSubcomponent.Builder> feedbackSubcomponentBuilderProvider;

  private Provider<AboutModule.AboutSubcomponent.Builder> aboutSubcomponentBuilderProvider;

  private Provider<BuddyApplyModule.BuddyApplySubcomponent.Builder> buddyApplySubcomponentBuilderProvider;

  private Provider<SkillEditModule.SkillEditSubcomponent.Builder> skillEditSubcomponentBuilderProvider;

  private Provider<SkillListModule.SkillListSubcomponent.Builder> skillListSubcomponentBuilderProvider;

  private Provider<GameSelectModule.GameSelectSubcomponent.Builder> gameSelectSubcomponentBuilderProvider;

  private Provider<CommentModule.CommentSubcomponent.Builder> commentSubcomponentBuilderProvider;

  private Provider<CouponModule.CouponSubcomponent.Builder> couponSubcomponentBuilderProvider;

  private Provider<SignInModule.SignInSubcomponent.Builder> signInSubcomponentBuilderProvider;

  private Provider<AccountModule.AccountSubcomponent.Builder> accountSubcomponentBuilderProvider;

  private Provider<SecurityModule.SecuritySubcomponent.Builder> securitySubcomponentBuilderProvider;

  private Provider<HelpModule.HelpSubcomponent.Builder> helpSubcomponentBuilderProvider;

  private Provider<ComplaintModule.ComplaintSubcomponent.Builder> complaintSubcomponentBuilderProvider;

  private Provider<RefundModule.RefundSubcomponent.Builder> refundSubcomponentBuilderProvider;

  private Provider<SystemMessageModule.SystemMessageSubcomponent.Builder> systemMessageSubcomponentBuilderProvider;

  private Provider<VideoPlayerModule.VideoPlayerSubcomponent.Builder> videoPlayerSubcomponentBuilderProvider;

  /**
   * From here on the fields are raw Provider values with no type argument. The type each one
   * produces is set only by the factory assigned to it in initialize2, so a wrong assignment shows
   * up only when get() is called and its result is cast.
   */
  private Provider applicationProvider;

  /**
   * Read by the DAO, the UserBoundStore, the Yunxin and config factories, several repositories and
   * most view models. It must be assigned before any of them.
   */
  private Provider appDatabaseProvider;

  /**
   * Built from appDatabaseProvider alone. Nothing else in initialize2 reads this field after it is
   * set.
   */
  private Provider daoProvider;

  /**
   * Filled from com.a.a.a.b_2.b() with no module or other provider as input. It is then passed to
   * many repository and view-model factories, so it has to be one of the first providers created.
   */
  private Provider imageLoader;

  /**
   * Holds the output of AppModule_ProvideApiManagerFactory, which needs only the module. Login,
   * main, search, profile, buddy, settings, chat and conversation view models all take it.
   */
  private Provider apiProvider;

  /**
   * Holds the AppModule_ProvideUrsServiceFactory output, despite its name. Only the login and
   * settings view-model factories read it.
   */
  private Provider chatApiProvider;

  private Provider contextProvider;

  /**
   * Built from contextProvider alone, and consumed only by the Yunxin service factory that fills
   * imManager.
   */
  private Provider chatManagerProvider;

  /**
   * Distinct from the apiService field, which holds the Wechat service factory's output. Most
   * repositories and many view models read this field, so the two must not be swapped when editing
   * the wiring.
   */
  private Provider apiServiceProvider;

  /**
   * Holds the UserBoundStore_Factory output rather than anything built by a preferences factory.
   * It depends on imageLoader, apiServiceProvider and appDatabaseProvider.
   */
  private Provider sharedPrefsProvider;

  /**
   * Holds the AppModule_ProvideYunxinServiceFactory output. The login, settings, chat and
   * conversation view models depend on it.
   */
  private Provider imManager;

  /**
   * Holds the AppModule_ProvideWechatServiceFactory output. Only the login view model reads it.
   */
  private Provider apiService;

  private Provider apiClientProvider;

  private Provider sdkClientProvider;

  /**
   * Holds the ConfigRepository_Factory output. It is a shared input for the login, main, profile,
   * buddy, wallet, user-info and settings view models.
   */
  private Provider appConfigProvider;

  /**
   * View-model fields from here on, except the repository and cache fields mixed in among them,
   * store the factory's return value directly, without the dagger.a.c_2.a wrapping that the
   * service and repository providers get.
   */
  private Provider loginViewModelProvider;

  private Provider requestProvider;

  private Provider locationManagerProvider;

  private Provider mainViewModelProvider;

  /**
   * Built from RepositoryCache_Factory with no inputs. The chat and user repositories, the main
   * fragment view model and the buddy view model all receive this same provider instance.
   */
  private Provider repositoryCacheProvider;

  private Provider chatRepositoryProvider;

  /**
   * Holds the MainFragmentViewModel_Factory output, a view-model factory. Its name suggests a
   * fragment, which it is not.
   */
  private Provider mainFragmentProvider;

  private Provider myViewModelProvider;

  private Provider searchViewModelProvider;

  private Provider profileViewModelProvider;

  private Provider buddyViewModelProvider;

  private Provider buddyDetailViewModelProvider;

  private Provider buddyListViewModelProvider;

  /**
   * A wrapped WalletRepository provider built from imageLoader and apiServiceProvider. Only
   * walletViewModelProvider reads it.
   */
  private Provider walletRepositoryProvider;

  private Provider walletViewModelProvider;

  /**
   * A wrapped UserRepository provider. It shares the same five inputs as chatRepositoryProvider
   * and is read only by userInfoViewModelProvider.
   */
  private Provider userRepositoryProvider;

  private Provider userInfoViewModelProvider;

  private Provider settingsViewModelProvider;

  private Provider chatViewModelProvider;

  private Provider conversationViewModelProvider;

  private Provider messageViewModelProvider;

  /**
   * Assigns every provider field that this method covers, in two phases. First come the
   * subcomponent builder providers, which depend on nothing and so can appear in any order. Then
   * come the application-wide providers, each built only from providers assigned above it.
   * appModuleParam feeds every AppModule_* factory, and applicationParam is used only to seed
   * applicationProvider. Calling this method again replaces every field with new provider objects.
   */
  @SuppressWarnings("unchecked")
  private void initialize2(final AppModule appModuleParam, final Application applicationParam) {
    // Providers for the subcomponent builders
    mainSubcomponentBuilderProvider = new Provider<MainModule.MainSubcomponent.Builder>() {
      // Each anonymous Provider here is created in an instance method, so it keeps a reference to
      // the enclosing AppComponentImpl.
      @Override
      public MainModule.MainSubcomponent.Builder get() {
        // A new builder is constructed on every get() call and none is cached. Two callers asking
        // for a main subcomponent builder therefore receive two independent builders.
        return new MainSubcomponentBuilder();
      }
    };
    // Like every builder provider in this block, it reads no other field. Moving it up or down
    // among its neighbours cannot leave anything null.
    homeSubcomponentBuilderProvider = new Provider<HomeModule.HomeSubcomponent.Builder>() {
      @Override
      public HomeModule.HomeSubcomponent.Builder get() {
        return new HomeSubcomponentBuilder();
      }
    };
    searchSubcomponentBuilderProvider = new Provider<SearchModule.SearchSubcomponent.Builder>() {
      @Override
      public SearchModule.SearchSubcomponent.Builder get() {
        return new SearchSubcomponentBuilder();
      }
    };
    // Same pattern as above: get() returns a fresh BuddyDetailSubcomponentBuilder each time.
    buddyDetailSubcomponentBuilderProvider = new Provider<BuddyDetailModule.BuddyDetailSubcomponent.Builder>() {
      @Override
      public BuddyDetailModule.BuddyDetailSubcomponent.Builder get() {
        return new BuddyDetailSubcomponentBuilder();
      }
    };
    profileSubcomponentBuilderProvider = new Provider<ProfileModule.ProfileSubcomponent.Builder>() {
      @Override
      public ProfileModule.ProfileSubcomponent.Builder get() {
        return new ProfileSubcomponentBuilder();
      }
    };
    editProfileSubcomponentBuilderProvider = new Provider<EditProfileModule.EditProfileSubcomponent.Builder>() {
      @Override
      public EditProfileModule.EditProfileSubcomponent.Builder get() {
        return new EditProfileSubcomponentBuilder();
      }
    };
    settingsSubcomponentBuilderProvider = new Provider<SettingsModule.SettingsSubcomponent.Builder>() {
      @Override
      public SettingsModule.SettingsSubcomponent.Builder get() {
        return new SettingsSubcomponentBuilder();
      }
    };
    chatSubcomponentBuilderProvider = new Provider<ChatModule.ChatSubcomponent.Builder>() {
      @Override
      public ChatModule.ChatSubcomponent.Builder get() {
        return new ChatSubcomponentBuilder();
      }
    };
    walletSubcomponentBuilderProvider = new Provider<WalletModule.WalletSubcomponent.Builder>() {
      @Override
      public WalletModule.WalletSubcomponent.Builder get() {
        return new WalletSubcomponentBuilder();
      }
    };
    rechargeSubcomponentBuilderProvider = new Provider<RechargeModule.RechargeSubcomponent.Builder>() {
      @Override
      public RechargeModule.RechargeSubcomponent.Builder get() {
        return new RechargeSubcomponentBuilder();
      }
    };
    withdrawSubcomponentBuilderProvider = new Provider<WithdrawModule.WithdrawSubcomponent.Builder>() {
      @Override
      public WithdrawModule.WithdrawSubcomponent.Builder get() {
        return new WithdrawSubcomponentBuilder();
      }
    };
    billSubcomponentBuilderProvider = new Provider<BillModule.BillSubcomponent.Builder>() {
      @Override
      public BillModule.BillSubcomponent.Builder get() {
        return new BillSubcomponentBuilder();
      }
    };
    orderSubcomponentBuilderProvider = new Provider<OrderModule.OrderSubcomponent.Builder>() {
      @Override
      public OrderModule.OrderSubcomponent.Builder get() {
        return new OrderSubcomponentBuilder();
      }
    };
    orderDetailSubcomponentBuilderProvider = new Provider<OrderDetailModule.OrderDetailSubcomponent.Builder>() {
      @Override
      public OrderDetailModule.OrderDetailSubcomponent.Builder get() {
        return new OrderDetailSubcomponentBuilder();
      }
    };
    orderListSubcomponentBuilderProvider = new Provider<OrderListModule.OrderListSubcomponent.Builder>() {
      @Override
      public OrderListModule.OrderListSubcomponent.Builder get() {
        return new OrderListSubcomponentBuilder();
      }
    };
    messageSubcomponentBuilderProvider = new Provider<MessageModule.MessageSubcomponent.Builder>() {
      @Override
      public MessageModule.MessageSubcomponent.Builder get() {
        return new MessageSubcomponentBuilder();
      }
    };
    conversationSubcomponentBuilderProvider = new Provider<ConversationModule.ConversationSubcomponent.Builder>() {
      @Override
      public ConversationModule.ConversationSubcomponent.Builder get() {
        return new ConversationSubcomponentBuilder();
      }
    };
    contactSubcomponentBuilderProvider = new Provider<ContactModule.ContactSubcomponent.Builder>() {
      @Override
      public ContactModule.ContactSubcomponent.Builder get() {
        return new ContactSubcomponentBuilder();
      }
    };
    followSubcomponentBuilderProvider = new Provider<FollowModule.FollowSubcomponent.Builder>() {
      @Override
      public FollowModule.FollowSubcomponent.Builder get() {
        return new FollowSubcomponentBuilder();
      }
    };
    fansSubcomponentBuilderProvider = new Provider<FansModule.FansSubcomponent.Builder>() {
      @Override
      public FansModule.FansSubcomponent.Builder get() {
        return new FansSubcomponentBuilder();
      }
    };
    photoPreviewSubcomponentBuilderProvider = new Provider<PhotoPreviewModule.PhotoPreviewSubcomponent.Builder>() {
      @Override
      public PhotoPreviewModule.PhotoPreviewSubcomponent.Builder get() {
        return new PhotoPreviewSubcomponentBuilder();
      }
    };
    webViewSubcomponentBuilderProvider = new Provider<WebViewModule.WebViewSubcomponent.Builder>() {
      @Override
      public WebViewModule.WebViewSubcomponent.Builder get() {
        return new WebViewSubcomponentBuilder();
      }
    };
    feedbackSubcomponentBuilderProvider = new Provider<FeedbackModule.FeedbackSubcomponent.Builder>() {
      @Override
      public FeedbackModule.FeedbackSubcomponent.Builder get() {
        return new FeedbackSubcomponentBuilder();
      }
    };
    aboutSubcomponentBuilderProvider = new Provider<AboutModule.AboutSubcomponent.Builder>() {
      @Override
      public AboutModule.AboutSubcomponent.Builder get() {
        return new AboutSubcomponentBuilder();
      }
    };
    buddyApplySubcomponentBuilderProvider = new Provider<BuddyApplyModule.BuddyApplySubcomponent.Builder>() {
      @Override
      public BuddyApplyModule.BuddyApplySubcomponent.Builder get() {
        return new BuddyApplySubcomponentBuilder();
      }
    };
    skillEditSubcomponentBuilderProvider = new Provider<SkillEditModule.SkillEditSubcomponent.Builder>() {
      @Override
      public SkillEditModule.SkillEditSubcomponent.Builder get() {
        return new SkillEditSubcomponentBuilder();
      }
    };
    skillListSubcomponentBuilderProvider = new Provider<SkillListModule.SkillListSubcomponent.Builder>() {
      @Override
      public SkillListModule.SkillListSubcomponent.Builder get() {
        return new SkillListSubcomponentBuilder();
      }
    };
    gameSelectSubcomponentBuilderProvider = new Provider<GameSelectModule.GameSelectSubcomponent.Builder>() {
      @Override
      public GameSelectModule.GameSelectSubcomponent.Builder get() {
        return new GameSelectSubcomponentBuilder();
      }
    };
    commentSubcomponentBuilderProvider = new Provider<CommentModule.CommentSubcomponent.Builder>() {
      @Override
      public CommentModule.CommentSubcomponent.Builder get() {
        return new CommentSubcomponentBuilder();
      }
    };
    couponSubcomponentBuilderProvider = new Provider<CouponModule.CouponSubcomponent.Builder>() {
      @Override
      public CouponModule.CouponSubcomponent.Builder get() {
        return new CouponSubcomponentBuilder();
      }
    };
    // The mine and buddy-list builder providers are assigned later than their field declarations
    // suggest. Because no builder provider depends on another, this ordering is safe to keep or
    // change.
    mineSubcomponentBuilderProvider = new Provider<MineModule.MineSubcomponent.Builder>() {
      @Override
      public MineModule.MineSubcomponent.Builder get() {
        return new MineSubcomponentBuilder();
      }
    };
    buddyListSubcomponentBuilderProvider = new Provider<BuddyListModule.BuddyListSubcomponent.Builder>() {
      @Override
      public BuddyListModule.BuddyListSubcomponent.Builder get() {
        return new BuddyListSubcomponentBuilder();
      }
    };
    rankSubcomponentBuilderProvider = new Provider<RankModule.RankSubcomponent.Builder>() {
      @Override
      public RankModule.RankSubcomponent.Builder get() {
        return new RankSubcomponentBuilder();
      }
    };
    notificationSubcomponentBuilderProvider = new Provider<NotificationModule.NotificationSubcomponent.Builder>() {
      @Override
      public NotificationModule.NotificationSubcomponent.Builder get() {
        return new NotificationSubcomponentBuilder();
      }
    };
    reportSubcomponentBuilderProvider = new Provider<ReportModule.ReportSubcomponent.Builder>() {
      @Override
      public ReportModule.ReportSubcomponent.Builder get() {
        return new ReportSubcomponentBuilder();
      }
    };
    blackListSubcomponentBuilderProvider = new Provider<BlackListModule.BlackListSubcomponent.Builder>() {
      @Override
      public BlackListModule.BlackListSubcomponent.Builder get() {
        return new BlackListSubcomponentBuilder();
      }
    };
    certificationSubcomponentBuilderProvider = new Provider<CertificationModule.CertificationSubcomponent.Builder>() {
      @Override
      public CertificationModule.CertificationSubcomponent.Builder get() {
        return new CertificationSubcomponentBuilder();
      }
    };
    bindPhoneSubcomponentBuilderProvider = new Provider<BindPhoneModule.BindPhoneSubcomponent.Builder>() {
      @Override
      public BindPhoneModule.BindPhoneSubcomponent.Builder get() {
        return new BindPhoneSubcomponentBuilder();
      }
    };
    passwordSubcomponentBuilderProvider = new Provider<PasswordModule.PasswordSubcomponent.Builder>() {
      @Override
      public PasswordModule.PasswordSubcomponent.Builder get() {
        return new PasswordSubcomponentBuilder();
      }
    };
    discoverSubcomponentBuilderProvider = new Provider<DiscoverModule.DiscoverSubcomponent.Builder>() {
      @Override
      public DiscoverModule.DiscoverSubcomponent.Builder get() {
        return new DiscoverSubcomponentBuilder();
      }
    };
    paymentSubcomponentBuilderProvider = new Provider<PaymentModule.PaymentSubcomponent.Builder>() {
      @Override
      public PaymentModule.PaymentSubcomponent.Builder get() {
        return new PaymentSubcomponentBuilder();
      }
    };
    payResultSubcomponentBuilderProvider = new Provider<PayResultModule.PayResultSubcomponent.Builder>() {
      @Override
      public PayResultModule.PayResultSubcomponent.Builder get() {
        return new PayResultSubcomponentBuilder();
      }
    };
    momentSubcomponentBuilderProvider = new Provider<MomentModule.MomentSubcomponent.Builder>() {
      @Override
      public MomentModule.MomentSubcomponent.Builder get() {
        return new MomentSubcomponentBuilder();
      }
    };
    momentDetailSubcomponentBuilderProvider = new Provider<MomentDetailModule.MomentDetailSubcomponent.Builder>() {
      @Override
      public MomentDetailModule.MomentDetailSubcomponent.Builder get() {
        return new MomentDetailSubcomponentBuilder();
      }
    };
    publishSubcomponentBuilderProvider = new Provider<PublishModule.PublishSubcomponent.Builder>() {
      @Override
      public PublishModule.PublishSubcomponent.Builder get() {
        return new PublishSubcomponentBuilder();
      }
    };
    giftSubcomponentBuilderProvider = new Provider<GiftModule.GiftSubcomponent.Builder>() {
      @Override
      public GiftModule.GiftSubcomponent.Builder get() {
        return new GiftSubcomponentBuilder();
      }
    };
    voiceRoomSubcomponentBuilderProvider = new Provider<VoiceRoomModule.VoiceRoomSubcomponent.Builder>() {
      @Override
      public VoiceRoomModule.VoiceRoomSubcomponent.Builder get() {
        return new VoiceRoomSubcomponentBuilder();
      }
    };
    avatarSubcomponentBuilderProvider = new Provider<AvatarModule.AvatarSubcomponent.Builder>() {
      @Override
      public AvatarModule.AvatarSubcomponent.Builder get() {
        return new AvatarSubcomponentBuilder();
      }
    };
    nicknameSubcomponentBuilderProvider = new Provider<NicknameModule.NicknameSubcomponent.Builder>() {
      @Override
      public NicknameModule.NicknameSubcomponent.Builder get() {
        return new NicknameSubcomponentBuilder();
      }
    };
    citySubcomponentBuilderProvider = new Provider<CityModule.CitySubcomponent.Builder>() {
      @Override
      public CityModule.CitySubcomponent.Builder get() {
        return new CitySubcomponentBuilder();
      }
    };
    tagSubcomponentBuilderProvider = new Provider<TagModule.TagSubcomponent.Builder>() {
      @Override
      public TagModule.TagSubcomponent.Builder get() {
        return new TagSubcomponentBuilder();
      }
    };
    levelSubcomponentBuilderProvider = new Provider<LevelModule.LevelSubcomponent.Builder>() {
      @Override
      public LevelModule.LevelSubcomponent.Builder get() {
        return new LevelSubcomponentBuilder();
      }
    };
    guideSubcomponentBuilderProvider = new Provider<GuideModule.GuideSubcomponent.Builder>() {
      @Override
      public GuideModule.GuideSubcomponent.Builder get() {
        return new GuideSubcomponentBuilder();
      }
    };
    shareSubcomponentBuilderProvider = new Provider<ShareModule.ShareSubcomponent.Builder>() {
      @Override
      public ShareModule.ShareSubcomponent.Builder get() {
        return new ShareSubcomponentBuilder();
      }
    };
    inviteSubcomponentBuilderProvider = new Provider<InviteModule.InviteSubcomponent.Builder>() {
      @Override
      public InviteModule.InviteSubcomponent.Builder get() {
        return new InviteSubcomponentBuilder();
      }
    };
    taskSubcomponentBuilderProvider = new Provider<TaskModule.TaskSubcomponent.Builder>() {
      @Override
      public TaskModule.TaskSubcomponent.Builder get() {
        return new TaskSubcomponentBuilder();
      }
    };
    signInSubcomponentBuilderProvider = new Provider<SignInModule.SignInSubcomponent.Builder>() {
      @Override
      public SignInModule.SignInSubcomponent.Builder get() {
        return new SignInSubcomponentBuilder();
      }
    };
    accountSubcomponentBuilderProvider = new Provider<AccountModule.AccountSubcomponent.Builder>() {
      @Override
      public AccountModule.AccountSubcomponent.Builder get() {
        return new AccountSubcomponentBuilder();
      }
    };
    securitySubcomponentBuilderProvider = new Provider<SecurityModule.SecuritySubcomponent.Builder>() {
      @Override
      public SecurityModule.SecuritySubcomponent.Builder get() {
        return new SecuritySubcomponentBuilder();
      }
    };
    helpSubcomponentBuilderProvider = new Provider<HelpModule.HelpSubcomponent.Builder>() {
      @Override
      public HelpModule.HelpSubcomponent.Builder get() {
        return new HelpSubcomponentBuilder();
      }
    };
    complaintSubcomponentBuilderProvider = new Provider<ComplaintModule.ComplaintSubcomponent.Builder>() {
      @Override
      public ComplaintModule.ComplaintSubcomponent.Builder get() {
        return new ComplaintSubcomponentBuilder();
      }
    };
    refundSubcomponentBuilderProvider = new Provider<RefundModule.RefundSubcomponent.Builder>() {
      @Override
      public RefundModule.RefundSubcomponent.Builder get() {
        return new RefundSubcomponentBuilder();
      }
    };
    systemMessageSubcomponentBuilderProvider = new Provider<SystemMessageModule.SystemMessageSubcomponent.Builder>() {
      @Override
      public SystemMessageModule.SystemMessageSubcomponent.Builder get() {
        return new SystemMessageSubcomponentBuilder();
      }
    };
    // This is the last builder provider in the block. None of the application-wide providers below
    // reads a builder provider, so the two blocks could also be reordered against each other.
    videoPlayerSubcomponentBuilderProvider = new Provider<VideoPlayerModule.VideoPlayerSubcomponent.Builder>() {
      @Override
      public VideoPlayerModule.VideoPlayerSubcomponent.Builder get() {
        return new VideoPlayerSubcomponentBuilder();
      }
    };

    // Application-wide bindings, scoped ones wrapped so they are created once
    applicationProvider = InstanceFactory.create(applicationParam);
    // Needs applicationProvider, which is assigned just above. If the two steps were swapped, the
    // factory would receive the field's current null value, and the failure would surface only
    // later, when get() ran.
    appDatabaseProvider = dagger.a.c_2.a(AppModule_ProvideAppDatabaseFactory.create(appModuleParam, applicationProvider));
    // Depends only on appDatabaseProvider. This shows the chain the rest of the method follows:
    // the application feeds the database, and the database feeds the DAO.
    daoProvider = dagger.a.c_2.a(AppModule_ProvideDaoFactory.create(appModuleParam, appDatabaseProvider));
    // Takes no inputs. It must still be placed ahead of the UserBoundStore, Yunxin and config
    // factories and the other consumers of imageLoader further down.
    imageLoader = dagger.a.c_2.a(com.a.a.a.b_2.b());
    apiProvider = dagger.a.c_2.a(AppModule_ProvideApiManagerFactory.create(appModuleParam));
    // The Urs service factory receives the module and applicationProvider.
    chatApiProvider = dagger.a.c_2.a(AppModule_ProvideUrsServiceFactory.create(appModuleParam, applicationProvider));
    // contextProvider comes from the application. It must be set before chatManagerProvider, the
    // Yunxin service factory, and the profile, buddy-detail, wallet and settings view models.
    contextProvider = dagger.a.c_2.a(AppModule_ProvideContextFactory.create(appModuleParam, applicationProvider));
    chatManagerProvider = dagger.a.c_2.a(com.netease.easybuddy.im.ChatManager_Factory.create(contextProvider));
    // Built from the module alone. It is one of the most widely used inputs below: UserBoundStore,
    // config, request, chat, wallet and user repositories and several view models read it.
    apiServiceProvider = dagger.a.c_2.a(AppModule_ProvideApiServiceFactory.create(appModuleParam));
    // Requires imageLoader, apiServiceProvider and appDatabaseProvider, all of which are assigned
    // earlier in this method. It must come before the Yunxin, login, main, my, profile,
    // chat-repository, user-repository and conversation factories that take it.
    sharedPrefsProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.UserBoundStore_Factory.create(imageLoader, apiServiceProvider, appDatabaseProvider));
    // This factory has the most inputs among the services: the module plus seven providers
    // (context, API manager, imageLoader, database, application, chat manager and UserBoundStore).
    // It can only come after all seven have been assigned.
    imManager = dagger.a.c_2.a(AppModule_ProvideYunxinServiceFactory.create(appModuleParam, contextProvider, apiProvider, imageLoader, appDatabaseProvider, applicationProvider, chatManagerProvider, sharedPrefsProvider));
    // Stored in apiService, not apiServiceProvider. The login view model receives this Wechat
    // service provider separately from the API service.
    apiService = dagger.a.c_2.a(AppModule_ProvideWechatServiceFactory.create(appModuleParam, applicationProvider));
    apiClientProvider = dagger.a.c_2.a(AppModule_ProvideApiClientFactory.create(appModuleParam, applicationProvider));
    // The file-picker client is built from the module alone. It is shared by the login, profile,
    // buddy-detail and wallet view models.
    sdkClientProvider = dagger.a.c_2.a(AppModule_ProvideFilePickerClientFactory.create(appModuleParam));
    // The config repository needs the database, the API service and imageLoader. It must therefore
    // follow all three, and it must precede every view model that takes appConfigProvider.
    appConfigProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.ConfigRepository_Factory.create(appDatabaseProvider, apiServiceProvider, imageLoader));
    // Takes eleven providers, and each one is assigned above. The login view-model factory is
    // stored without the dagger.a.c_2.a wrapping.
    loginViewModelProvider = com.netease.easybuddy.ui.login.LoginViewModel_Factory.create(applicationProvider, apiProvider, chatApiProvider, imManager, apiService, apiClientProvider, imageLoader, appDatabaseProvider, sdkClientProvider, sharedPrefsProvider, appConfigProvider);
    // RequestRepository depends only on apiServiceProvider. It is read by the main view model on
    // the next lines.
    requestProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.RequestRepository_Factory.create(apiServiceProvider));
    locationManagerProvider = dagger.a.c_2.a(AppModule_ProvideLocationManagerFactory.create(appModuleParam, applicationProvider));
    // The main view model needs the location manager assigned just before it, along with the
    // request and config repositories, so it cannot move above them.
    mainViewModelProvider = com.netease.easybuddy.ui.main.MainViewModel_Factory.create(applicationProvider, imageLoader, apiProvider, requestProvider, appConfigProvider, sharedPrefsProvider, appDatabaseProvider, locationManagerProvider);
    // The repository cache has no inputs. It still has to precede the chat repository, the main
    // fragment view model, the buddy view model and the user repository, which all take it.
    repositoryCacheProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.RepositoryCache_Factory.create());
    // Builds the chat repository from the database, API service, imageLoader, UserBoundStore and
    // repository cache.
    chatRepositoryProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.ChatRepository_Factory.create(appDatabaseProvider, apiServiceProvider, imageLoader, sharedPrefsProvider, repositoryCacheProvider));
    // Passes the same repositoryCacheProvider instance as the chat repository received, so both
    // read one shared provider.
    mainFragmentProvider = com.netease.easybuddy.ui.main.MainFragmentViewModel_Factory.create(imageLoader, chatRepositoryProvider, apiServiceProvider, appDatabaseProvider, repositoryCacheProvider);
    myViewModelProvider = com.netease.easybuddy.ui.my.MyViewModel_Factory.create(sharedPrefsProvider, appDatabaseProvider, apiServiceProvider);
    searchViewModelProvider = com.netease.easybuddy.ui.search.SearchViewModel_Factory.create(appDatabaseProvider, imageLoader, apiProvider);
    // The profile view model mixes a context, the API manager, the file-picker client,
    // UserBoundStore and config. All five are created earlier.
    profileViewModelProvider = com.netease.easybuddy.ui.my.ProfileViewModel_Factory.create(contextProvider, apiProvider, sdkClientProvider, sharedPrefsProvider, appConfigProvider);
    // The buddy view model takes chatRepositoryProvider, so it must follow the chat repository's
    // creation.
    buddyViewModelProvider = com.netease.easybuddy.ui.buddy.BuddyViewModel_Factory.create(chatRepositoryProvider, repositoryCacheProvider, apiProvider);
    buddyDetailViewModelProvider = com.netease.easybuddy.ui.buddy.BuddyDetailViewModel_Factory.create(contextProvider, apiServiceProvider, imageLoader, sdkClientProvider, appConfigProvider);
    buddyListViewModelProvider = com.netease.easybuddy.ui.buddy.BuddyListViewModel_Factory.create(apiServiceProvider, appConfigProvider);
    // The wallet repository is wrapped like the other repositories. It must be set before
    // walletViewModelProvider on the next line.
    walletRepositoryProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.WalletRepository_Factory.create(imageLoader, apiServiceProvider));
    walletViewModelProvider = com.netease.easybuddy.ui.wallet.WalletViewModel_Factory.create(contextProvider, walletRepositoryProvider, appConfigProvider, apiServiceProvider, sdkClientProvider, imageLoader);
    // The user repository's inputs mirror those of the chat repository. userInfoViewModelProvider
    // below depends on it.
    userRepositoryProvider = dagger.a.c_2.a(com.netease.easybuddy.repository.UserRepository_Factory.create(appDatabaseProvider, apiServiceProvider, imageLoader, sharedPrefsProvider, repositoryCacheProvider));
    userInfoViewModelProvider = com.netease.easybuddy.ui.my.UserInfoViewModel_Factory.create(userRepositoryProvider, sharedPrefsProvider, appConfigProvider);
    // The settings view model takes both the API manager and the Urs service, plus imManager, so
    // it must follow the Yunxin service factory.
    settingsViewModelProvider = com.netease.easybuddy.ui.settings.SettingsViewModel_Factory.create(contextProvider, apiProvider, chatApiProvider, imManager, appDatabaseProvider, imageLoader, appConfigProvider);
    // The chat view model reads imManager and apiProvider, not the chat repository.
    chatViewModelProvider = com.netease.easybuddy.ui.msg.ChatViewModel_Factory.create(imageLoader, imManager, apiProvider);
    conversationViewModelProvider = com.netease.easybuddy.ui.msg.ConversationViewModel_Factory.create(imManager, apiProvider, sharedPrefsProvider);
    // The message view model has a single input, apiServiceProvider. This last assignment
    // completes the providers this method sets.
    messageViewModelProvider = com.netease.easybuddy.ui.msg.MessageViewModel_Factory.create(apiServiceProvider);
  }
}
