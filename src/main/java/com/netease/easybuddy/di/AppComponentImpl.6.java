/*
 * Wires the app's dependency graph. It holds Providers for repositories, services and view models.
 * It gathers the view model providers into a class-keyed map behind one memoized factory. It then
 * fills in fields of the application, one service and a set of chat-room and lottery fragments.
 * initializeFactories builds new providers out of providers already stored in fields, so
 * assignment order follows dependency order. The nested factory/impl pairs each accept one target
 * and read this outer component's fields when inject() runs, so every fragment they serve shares
 * the component's memoized instances.
 */
package com.netease.easybuddy.di;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import com.netease.easybuddy.AppInjector;
import com.netease.easybuddy.EasyBuddyApp;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.api.ApiService2;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.di.AVChatFloatViewServiceModule.AVChatFloatViewServiceInjectorBuilder;
import com.netease.easybuddy.di.AVChatFloatViewServiceModule.AVChatFloatViewServiceInjectorBuilder.AVChatFloatViewServiceInjectorBuilderFactory;
import com.netease.easybuddy.di.BaseActivityModule.BaseActivityInjector.BaseActivityInjectorFactory;
import com.netease.easybuddy.di.ChatRoomMemberFragmentModule.ChatRoomMemberFragmentInjectorBuilder;
import com.netease.easybuddy.di.ChatRoomMemberFragmentModule.ChatRoomMemberFragmentInjectorBuilder.ChatRoomMemberFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.ChatRoomTagListFragmentModule.ChatRoomTagListFragmentSubcomponent;
import com.netease.easybuddy.di.LoginActivityModule.LoginActivitySubcomponent;
import com.netease.easybuddy.di.LotteryDrawBindingModule.LotteryDrawSubcomponent;
import com.netease.easybuddy.di.LotteryHistoryFragmentModule.LotteryHistoryFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryHistoryFragmentModule.LotteryHistoryFragmentInjectorBuilder.LotteryHistoryFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryHomeFragmentModule.LotteryHomeFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryHomeFragmentModule.LotteryHomeFragmentInjectorBuilder.LotteryHomeFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryPrizeFragmentModule.LotteryPrizeFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryPrizeFragmentModule.LotteryPrizeFragmentInjectorBuilder.LotteryPrizeFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryRecordFragmentModule.LotteryRecordFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryRecordFragmentModule.LotteryRecordFragmentInjectorBuilder.LotteryRecordFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryResultFragmentModule.LotteryResultFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryResultFragmentModule.LotteryResultFragmentInjectorBuilder.LotteryResultFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryRuleFragmentModule.LotteryRuleFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryRuleFragmentModule.LotteryRuleFragmentInjectorBuilder.LotteryRuleFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryShareFragmentModule.LotteryShareFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryShareFragmentModule.LotteryShareFragmentInjectorBuilder.LotteryShareFragmentInjectorBuilderFactory;
import com.netease.easybuddy.di.LotteryWinnerFragmentModule.LotteryWinnerFragmentInjectorBuilder;
import com.netease.easybuddy.di.LotteryWinnerFragmentModule.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorBuilderFactory;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.AVChatFloatViewServiceInjector;
import com.netease.easybuddy.im.AVChatSoundPlayer;
import com.netease.easybuddy.im.AVChatSoundPlayerFactory;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.PushReportViewModel;
import com.netease.easybuddy.im.PushReportViewModelFactory;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.ChatRepository;
import com.netease.easybuddy.repository.ConfigRepository;
import com.netease.easybuddy.repository.DatabaseFactory;
import com.netease.easybuddy.repository.DefaultHelper;
import com.netease.easybuddy.repository.MusicRepository;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.easybuddy.ui.SplashViewModel;
import com.netease.easybuddy.ui.UiViewModelFactory;
import com.netease.easybuddy.ui.apply.ApplyViewModel;
import com.netease.easybuddy.ui.apply.ApplyViewModelFactory;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddy.BuddyViewModel;
import com.netease.easybuddy.ui.buddy.ReportViewModel;
import com.netease.easybuddy.ui.buddy.UserInfoViewModel;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponFactory;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModelFactory;
import com.netease.easybuddy.ui.chatroom.ChatRoomFactory;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicViewModelFactory;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsViewModel;
import com.netease.easybuddy.ui.chatroom.ChatRoomTagListFragment;
import com.netease.easybuddy.ui.chatroom.PersonalRoomViewModel;
import com.netease.easybuddy.ui.chatroom.PersonalRoomViewModelFactory;
import com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModel;
import com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModelFactory;
import com.netease.easybuddy.ui.chatroom.ShareRoomPageFragment;
import com.netease.easybuddy.ui.chatroom.ShareRoomViewModel;
import com.netease.easybuddy.ui.chatroom.ShareRoomViewModelFactory;
import com.netease.easybuddy.ui.common.CommonProvidesFactory;
import com.netease.easybuddy.ui.common.WebViewViewModel;
import com.netease.easybuddy.ui.discover.ChatRoomViewModel;
import com.netease.easybuddy.ui.discover.ChatRoomViewModelFactory;
import com.netease.easybuddy.ui.discover.DiscoverViewModel;
import com.netease.easybuddy.ui.discover.DiscoverViewModelFactory;
import com.netease.easybuddy.ui.free.FreeBuddyFactory;
import com.netease.easybuddy.ui.free.FreeOrderViewModel;
import com.netease.easybuddy.ui.login.LoginViewModel;
import com.netease.easybuddy.ui.lottery.LotteryDrawFragment;
import com.netease.easybuddy.ui.lottery.LotteryFactory;
import com.netease.easybuddy.ui.lottery.LotteryPageFragment;
import com.netease.easybuddy.ui.lottery.LotteryRecordFragment;
import com.netease.easybuddy.ui.lottery.LotteryRulesFragment;
import com.netease.easybuddy.ui.lottery.LotteryViewModel;
import com.netease.easybuddy.ui.lottery.LuckyFishFragment;
import com.netease.easybuddy.ui.lottery.LuckyFishRecordFragment;
import com.netease.easybuddy.ui.lottery.LuckyFishRulesFragment;
import com.netease.easybuddy.ui.lottery.LuckyFragment;
import com.netease.easybuddy.ui.lottery.LuckyListFragment;
import com.netease.easybuddy.ui.main.BuddyListViewModel;
import com.netease.easybuddy.ui.main.MainViewModel;
import com.netease.easybuddy.ui.msg.AVChatPresenter;
import com.netease.easybuddy.ui.msg.AVChatPresenterFactory;
import com.netease.easybuddy.ui.msg.ChatOrderInfoViewModel;
import com.netease.easybuddy.ui.msg.ChatSettingsViewModel;
import com.netease.easybuddy.ui.msg.ChatTabPresenterFactory;
import com.netease.easybuddy.ui.msg.ChatViewModel;
import com.netease.easybuddy.ui.msg.FeedbackViewModel;
import com.netease.easybuddy.ui.msg.MsgModuleFactory;
import com.netease.easybuddy.ui.msg.RecentContactViewModel;
import com.netease.easybuddy.ui.my.CharacterTagsViewModel;
import com.netease.easybuddy.ui.my.CharacterTagsViewModelFactory;
import com.netease.easybuddy.ui.my.EditMyInfoViewModel;
import com.netease.easybuddy.ui.my.FollowViewModel;
import com.netease.easybuddy.ui.my.MyViewModel;
import com.netease.easybuddy.ui.my.VideoViewModel;
import com.netease.easybuddy.ui.my.VideoViewModelFactory;
import com.netease.easybuddy.ui.my.VisitorViewModel;
import com.netease.easybuddy.ui.my.VisitorViewModelFactory;
import com.netease.easybuddy.ui.order.OrderPresenterFactory;
import com.netease.easybuddy.ui.order.OrderViewModel;
import com.netease.easybuddy.ui.search.SearchViewModel;
import com.netease.easybuddy.ui.settings.SettingsViewModel;
import com.netease.easybuddy.ui.vip.VipPrivilegeViewModel;
import com.netease.easybuddy.ui.vip.VipServiceFactory;
import com.netease.easybuddy.ui.wallet.WalletViewModel;
import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.ContextFactory;
import com.netease.easybuddy.util.ImageLoader;
import com.netease.easybuddy.util.NetworkManager;
import com.netease.easybuddy.util.NetworkManagerFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import java.util.Map;
import javax.inject.Provider;

/**
 * Every field is a Provider, so consumers ask for a value only when needed. Whether a get()
 * returns a shared or a fresh object depends on whether the provider was wrapped with
 * DoubleCheck.provider.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Holds the BaseActivityInjectorFactory contract, whatever the field name suggests.
   */
  private Provider<BaseActivityInjectorFactory> accountSetBuilder;

  private Provider<LoginActivitySubcomponent.Factory> accountSetBuilderProvider;

  private Provider<MainViewModel> mainViewModel;

  private Provider<DefaultHelper> defaultHelperProvider;

  private Provider<ChatRepository> chatRepositoryProvider;

  private Provider<BuddyListViewModel> mainFragment;

  private Provider<MyViewModel> myViewModel;

  private Provider<SearchViewModel> searchViewModel;

  private Provider<EditMyInfoViewModel> editMyInfoViewModel;

  private Provider<UserInfoViewModel> userInfoViewModel;

  private Provider<ReportViewModel> reportViewModel;

  private Provider<BuddyViewModel> buddyViewModel;

  private Provider<WalletViewModel> walletViewModel;

  private Provider<FollowViewModel> followViewModel;

  private Provider<SettingsViewModel> settingsViewModel;

  private Provider<RecentContactViewModel> recentContactViewModel;

  private Provider<ChatViewModel> chatViewModel;

  private Provider<ChatOrderInfoViewModel> chatOrderInfoViewModel;

  private Provider<AVChatPresenter> avChatPresenter;

  private Provider<FeedbackViewModel> feedbackViewModel;

  private Provider<WebViewViewModel> commonViewModel;

  private Provider<OrderViewModel> orderViewModel;

  private Provider<ApplyViewModel> applyViewModel;

  private Provider<DiscoverViewModel> discoverViewModel;

  private Provider<VisitorViewModel> visitorViewModel;

  private Provider<SplashViewModel> uiViewModel;

  /**
   * Typed for the LotteryWinnerFragmentInjectorBuilderFactory contract, the same interface
   * LuckyFishRulesFragmentSubcomponentFactory implements.
   */
  private Provider<LotteryWinnerFragmentInjectorBuilderFactory> chatRoomBuilderProvider2;

  private Provider<Application> applicationProvider;

  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Passed into most of the view model factories below and resolved directly in injectApp, so it
   * must be set before either happens.
   */
  private Provider<com.a.a.a.a_2> imageLoader;

  private Provider<ApiService2> apiProvider;

  private Provider<Context> contextProvider;

  /**
   * The AudioChatManager source. It is read both by AVChatPresenter and by the floating-view
   * service injection.
   */
  private Provider<AudioChatManager> imClientProvider;

  private Provider<ApiService> apiServiceProvider;

  /**
   * Despite its name, this supplies the UserRepository, which the discover, character-tags and
   * free-order view models receive.
   */
  private Provider<UserRepository> sharedPrefsProvider;

  private Provider<YunxinService> imManager;

  /**
   * Provider of the com.netease.a.a_2 type. Feedback, order, apply, discover and the chat-room
   * settings and personal-room view models receive it.
   */
  private Provider<com.netease.a.a_2> netEaseProvider;

  private Provider<ConfigRepository> appConfigProvider;

  private Provider<LoginViewModel> loginViewModel;

  private Provider<VipPrivilegeViewModel> vipViewModel;

  private Provider<CharacterTagsViewModel> characterTagsViewModel;

  private Provider<VideoViewModel> myProfileProvider;

  private Provider<FreeOrderViewModel> freeFragmentProvider;

  private Provider<BuddyCouponViewModel> buddyCouponProvider;

  private Provider<ChatRoomViewModel> discoverProvider;

  /**
   * Memoized below, so the music and core chat-room view models receive the same MusicRepository.
   */
  private Provider<MusicRepository> musicRepositoryProvider;

  /**
   * Memoized below; only ChatRoomCoreViewModel receives it in this class.
   */
  private Provider<NetworkManager> networkManagerProvider;

  private Provider<ChatRoomCoreViewModel> chatRoomPresenterProvider;

  private Provider<ChatRoomSettingsViewModel> chatRoomSettingsViewModel;

  private Provider<ChatRoomMusicViewModel> chatRoomMusicViewModel;

  private Provider<LotteryViewModel> lotteryProvider;

  private Provider<PushReportViewModel> imMessageProvider;

  private Provider<ShareRoomViewModel> chatRoomActivityProvider;

  private Provider<PersonalRoomViewModel> personalRoomViewModel;

  private Provider<RoomLockCheckViewModel> roomLockCheckViewModel;

  /**
   * Maps each ViewModel class to the provider that creates it. The view model factory looks
   * entries up here.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactoriesProvider;

  /**
   * One factory instance per component, handed to every fragment injected by the nested
   * subcomponents.
   */
  private Provider<EasyBuddyViewModelFactory> viewModelFactory;

  private Provider<AVChatSoundPlayer> imHelper;

  /**
   * Memoized provider built from the Context provider by ContextFactory.
   */
  private Provider<CachedDataSourceFactory> cachedDataSourceFactoryProvider;

  // Creates the remaining view model providers and the map the view model factory looks them up in.
  private void initializeFactories(AppModule appModule, Application applicationParam) {
    // Each create call below receives provider objects, not values, so nothing is constructed
    // here. Objects appear only when a provider's get() runs. Every field passed in must already
    // hold its provider at this point, because its current value is what gets captured.
    this.avChatPresenter = AVChatPresenterFactory.create(imClientProvider);
    // FeedbackViewModel gets the context, ApiService2, config and the com.netease.a.a_2 provider.
    // It gets no database.
    this.feedbackViewModel = MsgModuleFactory.create(contextProvider, apiProvider, appConfigProvider, netEaseProvider);
    // The field is named commonViewModel but holds the WebViewViewModel provider, built from the
    // config repository alone. The map below keys it by WebViewViewModel.class.
    this.commonViewModel = CommonProvidesFactory.create(appConfigProvider);
    // OrderViewModel takes eight providers. It is one of only two view models here that receive
    // chatRepositoryProvider; ChatRoomCoreViewModel is the other.
    this.orderViewModel = OrderPresenterFactory.create(contextProvider, imageLoader, appDatabaseProvider, apiServiceProvider, apiProvider, netEaseProvider, appConfigProvider, chatRepositoryProvider);
    this.applyViewModel = ApplyViewModelFactory.create(contextProvider, apiServiceProvider, imageLoader, appDatabaseProvider, netEaseProvider, appConfigProvider);
    // DiscoverViewModel also takes eight providers, including both UserRepository and
    // DefaultHelper. Both must be assigned before this line.
    this.discoverViewModel = DiscoverViewModelFactory.create(contextProvider, netEaseProvider, appDatabaseProvider, imageLoader, apiServiceProvider, sharedPrefsProvider, appConfigProvider, defaultHelperProvider);
    this.visitorViewModel = VisitorViewModelFactory.create(apiServiceProvider, appConfigProvider, imageLoader);
    // SplashViewModel is built by UiViewModelFactory from the Application provider rather than
    // from contextProvider.
    this.uiViewModel = UiViewModelFactory.create(applicationProvider, apiServiceProvider, appConfigProvider);
    // VipPrivilegeViewModel needs only the ApiService provider.
    this.vipViewModel = VipServiceFactory.create(apiServiceProvider);
    this.characterTagsViewModel = CharacterTagsViewModelFactory.create(apiProvider, sharedPrefsProvider);
    // VideoViewModel is built from the database and the imageLoader provider only, with no API
    // access passed in.
    this.myProfileProvider = VideoViewModelFactory.create(appDatabaseProvider, imageLoader);
    this.freeFragmentProvider = FreeBuddyFactory.create(apiProvider, apiServiceProvider, imageLoader, appDatabaseProvider, sharedPrefsProvider, defaultHelperProvider);
    // BuddyCouponViewModel is the only view model in this method that receives the YunxinService
    // provider.
    this.buddyCouponProvider = BuddyCouponFactory.create(apiProvider, imManager);
    this.discoverProvider = ChatRoomViewModelFactory.create(imageLoader, apiProvider, apiServiceProvider);
    // DoubleCheck caches the first MusicRepository created and returns it on every later get().
    // This assignment must come before the ChatRoomCoreViewModel and ChatRoomMusicViewModel
    // factories below. Otherwise they would capture a null field.
    this.musicRepositoryProvider = DoubleCheck.provider(DatabaseFactory.create(appDatabaseProvider));
    // Like the music repository, this is memoized and must be assigned before the core chat-room
    // factory captures it.
    this.networkManagerProvider = DoubleCheck.provider(NetworkManagerFactory.create(contextProvider));
    // The core view model itself is unscoped, so each get() makes a new one. The music repository
    // and network manager it receives are the shared memoized instances.
    this.chatRoomPresenterProvider = ChatRoomCoreViewModelFactory.create(contextProvider, chatRepositoryProvider, appConfigProvider, apiProvider, musicRepositoryProvider, networkManagerProvider);
    // ChatRoomSettingsViewModel is built by the generically named ChatRoomFactory from context,
    // ApiService2, config and com.netease.a.a_2.
    this.chatRoomSettingsViewModel = ChatRoomFactory.create(contextProvider, apiProvider, appConfigProvider, netEaseProvider);
    this.chatRoomMusicViewModel = ChatRoomMusicViewModelFactory.create(musicRepositoryProvider, contextProvider);
    this.lotteryProvider = LotteryFactory.create(apiProvider);
    // PushReportViewModel uses the ApiService provider, while the lottery, share-room and
    // room-lock view models around it use ApiService2.
    this.imMessageProvider = PushReportViewModelFactory.create(apiServiceProvider);
    this.chatRoomActivityProvider = ShareRoomViewModelFactory.create(apiProvider);
    this.personalRoomViewModel = PersonalRoomViewModelFactory.create(contextProvider, apiProvider, appConfigProvider, netEaseProvider);
    this.roomLockCheckViewModel = RoomLockCheckViewModelFactory.create(apiProvider);
    // The 38 passed to builder is the expected entry count, and it matches the 38 put calls. Each
    // raw (Provider) cast is needed because Provider<LoginViewModel> is not a subtype of
    // Provider<ViewModel> under Java generics. ChatSettingsViewModel is the one entry whose
    // provider comes from ChatTabPresenterFactory.getInstance() rather than from a field. The
    // discover ChatRoomViewModel is written fully qualified, but it is the same imported class. A
    // ViewModel class with no put here has no entry, so the factory cannot find it. Adding a view
    // model means both a field assigned above and a put here.
    this.viewModelFactoriesProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(38)
        .put(LoginViewModel.class, (Provider) loginViewModel)
        .put(MainViewModel.class, (Provider) mainViewModel)
        .put(BuddyListViewModel.class, (Provider) mainFragment)
        .put(MyViewModel.class, (Provider) myViewModel)
        .put(SearchViewModel.class, (Provider) searchViewModel)
        .put(EditMyInfoViewModel.class, (Provider) editMyInfoViewModel)
        .put(UserInfoViewModel.class, (Provider) userInfoViewModel)
        .put(ReportViewModel.class, (Provider) reportViewModel)
        .put(BuddyViewModel.class, (Provider) buddyViewModel)
        .put(WalletViewModel.class, (Provider) walletViewModel)
        .put(FollowViewModel.class, (Provider) followViewModel)
        .put(SettingsViewModel.class, (Provider) settingsViewModel)
        .put(RecentContactViewModel.class, (Provider) recentContactViewModel)
        .put(ChatViewModel.class, (Provider) chatViewModel)
        .put(ChatSettingsViewModel.class, (Provider) ChatTabPresenterFactory.getInstance())
        .put(ChatOrderInfoViewModel.class, (Provider) chatOrderInfoViewModel)
        .put(AVChatPresenter.class, (Provider) avChatPresenter)
        .put(FeedbackViewModel.class, (Provider) feedbackViewModel)
        .put(WebViewViewModel.class, (Provider) commonViewModel)
        .put(OrderViewModel.class, (Provider) orderViewModel)
        .put(ApplyViewModel.class, (Provider) applyViewModel)
        .put(DiscoverViewModel.class, (Provider) discoverViewModel)
        .put(VisitorViewModel.class, (Provider) visitorViewModel)
        .put(SplashViewModel.class, (Provider) uiViewModel)
        .put(VipPrivilegeViewModel.class, (Provider) vipViewModel)
        .put(CharacterTagsViewModel.class, (Provider) characterTagsViewModel)
        .put(VideoViewModel.class, (Provider) myProfileProvider)
        .put(FreeOrderViewModel.class, (Provider) freeFragmentProvider)
        .put(BuddyCouponViewModel.class, (Provider) buddyCouponProvider)
        .put(com.netease.easybuddy.ui.discover.ChatRoomViewModel.class, (Provider) discoverProvider)
        .put(ChatRoomCoreViewModel.class, (Provider) chatRoomPresenterProvider)
        .put(ChatRoomSettingsViewModel.class, (Provider) chatRoomSettingsViewModel)
        .put(ChatRoomMusicViewModel.class, (Provider) chatRoomMusicViewModel)
        .put(LotteryViewModel.class, (Provider) lotteryProvider)
        .put(PushReportViewModel.class, (Provider) imMessageProvider)
        .put(ShareRoomViewModel.class, (Provider) chatRoomActivityProvider)
        .put(PersonalRoomViewModel.class, (Provider) personalRoomViewModel)
        .put(RoomLockCheckViewModel.class, (Provider) roomLockCheckViewModel)
        .build();
    // Memoizing means the map is wrapped only once. All fragment injections receive the same
    // EasyBuddyViewModelFactory, which reaches the map through viewModelFactoriesProvider.
    this.viewModelFactory = DoubleCheck.provider(ViewModelFactoryProvider.create(viewModelFactoriesProvider));
    // The sound player is built from the Application provider on the first get() and reused
    // afterwards.
    this.imHelper = DoubleCheck.provider(AVChatSoundPlayerFactory.create(applicationProvider));
    // This is assigned last because nothing else in this method depends on it.
    this.cachedDataSourceFactoryProvider = DoubleCheck.provider(ContextFactory.create(contextProvider));
  }

  /**
   * Entry point for the application object. It only delegates, so a caller cannot tell injectApp's
   * returned instance apart from the argument.
   */
  @Override
  public void inject(EasyBuddyApp app) {
    injectApp(app);
  }

  /**
   * Sets four members in order: the activity injector, the service injector, the database and the
   * object from the imageLoader provider. The last two are resolved with get() here, so they are
   * created or fetched at injection time. Both fields must be assigned before inject(app) is
   * called.
   */
  private EasyBuddyApp injectApp(EasyBuddyApp instance) {
    // activityInjector() and serviceInjector() are this component's own methods. Their results are
    // stored on the app for later Android component injection.
    AppInjector.setActivityInjector(instance, activityInjector());
    AppInjector.setServiceInjector(instance, serviceInjector());
    // The database object is handed to the app directly, not as a Provider. Later changes to
    // appDatabaseProvider do not reach it.
    AppInjector.setDatabase(instance, appDatabaseProvider.get());
    // The value set through setAppExecutors is whatever the imageLoader provider returns, of type
    // com.a.a.a.a_2.
    AppInjector.setAppExecutors(instance, imageLoader.get());
    return instance;
  }

  /**
   * Factory for the floating-view service injector. It implements
   * AVChatFloatViewServiceInjectorBuilderFactory, whose create method takes the service.
   */
  private final class AVChatFloatViewServiceSubcomponentFactory implements AVChatFloatViewServiceInjectorBuilderFactory {
    @Override
    public AVChatFloatViewServiceInjectorBuilder create(AVChatFloatViewService instance) {
      // A null service fails here with NullPointerException from Dagger's Preconditions, before
      // any impl is built.
      Preconditions.checkNotNull(instance);
      return new AVChatFloatViewServiceSubcomponentImpl(instance);
    }
  }

  /**
   * Holds no state: the constructor drops its argument. inject() fills whatever service instance
   * it is given, which need not be the one passed to create.
   */
  private final class AVChatFloatViewServiceSubcomponentImpl implements AVChatFloatViewServiceInjectorBuilder {
    private AVChatFloatViewServiceSubcomponentImpl(AVChatFloatViewService aVChatFloatViewService) {
    }

    @Override
    public void inject(AVChatFloatViewService aVChatFloatViewService) {
      injectService(aVChatFloatViewService);
    }

    private AVChatFloatViewService injectService(AVChatFloatViewService instance) {
      // Only the AudioChatManager is supplied to the service, resolved from imClientProvider each
      // time inject runs.
      AVChatFloatViewServiceInjector.injectService(instance, imClientProvider.get());
      return instance;
    }
  }

  /**
   * Although it implements a Builder interface, the method is create(fragment), which checks for
   * null and wraps the fragment in a new impl.
   */
  private final class ChatRoomTagListFragmentSubcomponentFactory implements ChatRoomTagListFragmentSubcomponent.Builder {
    @Override
    public ChatRoomTagListFragmentSubcomponent create(ChatRoomTagListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ChatRoomTagListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Like the other fragment impls in this class, it keeps nothing from its constructor and pulls
   * everything from the outer component when inject runs.
   */
  private final class ChatRoomTagListFragmentSubcomponentImpl implements ChatRoomTagListFragmentSubcomponent {
    private ChatRoomTagListFragmentSubcomponentImpl(ChatRoomTagListFragment chatRoomTagListFragment) {
    }

    @Override
    public void inject(ChatRoomTagListFragment chatRoomTagListFragment) {
      injectChatRoomTagListFragment(chatRoomTagListFragment);
    }

    private ChatRoomTagListFragment injectChatRoomTagListFragment(ChatRoomTagListFragment instance) {
      // viewModelFactory is memoized, so every fragment receives the same factory object. Its view
      // models are looked up by class in the map built in initializeFactories.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // Unlike the view model factory, a new ImageLoader is created on every injection and not
      // shared between fragments.
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Serves ShareRoomPageFragment through the ChatRoomMemberFragmentInjectorBuilderFactory
   * contract. The method signatures, not the names, tie the two together.
   */
  private final class ShareRoomPageFragmentSubcomponentFactory implements ChatRoomMemberFragmentInjectorBuilderFactory {
    @Override
    public ChatRoomMemberFragmentInjectorBuilder create(ShareRoomPageFragment instance) {
      // A null fragment fails here before any impl is allocated.
      Preconditions.checkNotNull(instance);
      return new ShareRoomPageFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Implements ChatRoomMemberFragmentInjectorBuilder for ShareRoomPageFragment.
   */
  private final class ShareRoomPageFragmentSubcomponentImpl implements ChatRoomMemberFragmentInjectorBuilder {
    private ShareRoomPageFragmentSubcomponentImpl(ShareRoomPageFragment shareRoomPageFragment) {
    }

    @Override
    public void inject(ShareRoomPageFragment shareRoomPageFragment) {
      injectShareRoomPageFragment(shareRoomPageFragment);
    }

    private ShareRoomPageFragment injectShareRoomPageFragment(ShareRoomPageFragment instance) {
      // Receives the same shared view model factory as the other fragments, plus a fresh
      // ImageLoader on the next line.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LuckyFishRecordFragment with the LotteryPrizeFragmentInjectorBuilderFactory contract.
   */
  private final class LuckyFishRecordFragmentSubcomponentFactory implements LotteryPrizeFragmentInjectorBuilderFactory {
    @Override
    public LotteryPrizeFragmentInjectorBuilder create(LuckyFishRecordFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LuckyFishRecordFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl; the fragment passed to the constructor is discarded.
   */
  private final class LuckyFishRecordFragmentSubcomponentImpl implements LotteryPrizeFragmentInjectorBuilder {
    private LuckyFishRecordFragmentSubcomponentImpl(LuckyFishRecordFragment luckyFishRecordFragment) {
    }

    @Override
    public void inject(LuckyFishRecordFragment luckyFishRecordFragment) {
      injectLuckyFishRecordFragment(luckyFishRecordFragment);
    }

    private LuckyFishRecordFragment injectLuckyFishRecordFragment(LuckyFishRecordFragment instance) {
      // Both members are set through BaseFragmentMembersInjector, so the fragment receives them as
      // a BaseFragment subtype.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LuckyFishRulesFragment with the LotteryWinnerFragmentInjectorBuilderFactory contract,
   * the type held by chatRoomBuilderProvider2.
   */
  private final class LuckyFishRulesFragmentSubcomponentFactory implements LotteryWinnerFragmentInjectorBuilderFactory {
    @Override
    public LotteryWinnerFragmentInjectorBuilder create(LuckyFishRulesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LuckyFishRulesFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LuckyFishRulesFragment.
   */
  private final class LuckyFishRulesFragmentSubcomponentImpl implements LotteryWinnerFragmentInjectorBuilder {
    private LuckyFishRulesFragmentSubcomponentImpl(LuckyFishRulesFragment luckyFishRulesFragment) {
    }

    @Override
    public void inject(LuckyFishRulesFragment luckyFishRulesFragment) {
      injectLuckyFishRulesFragment(luckyFishRulesFragment);
    }

    private LuckyFishRulesFragment injectLuckyFishRulesFragment(LuckyFishRulesFragment instance) {
      // Resolving viewModelFactory here can trigger the first creation of the shared factory, if
      // no earlier injection has done so.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LuckyFishFragment with the LotteryResultFragmentInjectorBuilderFactory contract.
   */
  private final class LuckyFishFragmentSubcomponentFactory implements LotteryResultFragmentInjectorBuilderFactory {
    @Override
    public LotteryResultFragmentInjectorBuilder create(LuckyFishFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LuckyFishFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LuckyFishFragment.
   */
  private final class LuckyFishFragmentSubcomponentImpl implements LotteryResultFragmentInjectorBuilder {
    private LuckyFishFragmentSubcomponentImpl(LuckyFishFragment luckyFishFragment) {
    }

    @Override
    public void inject(LuckyFishFragment luckyFishFragment) {
      injectLuckyFishFragment(luckyFishFragment);
    }

    private LuckyFishFragment injectLuckyFishFragment(LuckyFishFragment instance) {
      // Same two members as the other lottery fragments: the shared view model factory, then a
      // fresh ImageLoader.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LuckyListFragment with the LotteryHistoryFragmentInjectorBuilderFactory contract.
   */
  private final class LuckyListFragmentSubcomponentFactory implements LotteryHistoryFragmentInjectorBuilderFactory {
    @Override
    public LotteryHistoryFragmentInjectorBuilder create(LuckyListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LuckyListFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LuckyListFragment.
   */
  private final class LuckyListFragmentSubcomponentImpl implements LotteryHistoryFragmentInjectorBuilder {
    private LuckyListFragmentSubcomponentImpl(LuckyListFragment luckyListFragment) {
    }

    @Override
    public void inject(LuckyListFragment luckyListFragment) {
      injectLuckyListFragment(luckyListFragment);
    }

    private LuckyListFragment injectLuckyListFragment(LuckyListFragment instance) {
      // The view model factory is read at inject time, so this must run after initializeFactories
      // has assigned viewModelFactory.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LotteryRulesFragment with the LotteryRuleFragmentInjectorBuilderFactory contract.
   */
  private final class LotteryRulesFragmentSubcomponentFactory implements LotteryRuleFragmentInjectorBuilderFactory {
    @Override
    public LotteryRuleFragmentInjectorBuilder create(LotteryRulesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LotteryRulesFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LotteryRulesFragment.
   */
  private final class LotteryRulesFragmentSubcomponentImpl implements LotteryRuleFragmentInjectorBuilder {
    private LotteryRulesFragmentSubcomponentImpl(LotteryRulesFragment lotteryRulesFragment) {
    }

    @Override
    public void inject(LotteryRulesFragment lotteryRulesFragment) {
      injectLotteryRulesFragment(lotteryRulesFragment);
    }

    private LotteryRulesFragment injectLotteryRulesFragment(LotteryRulesFragment instance) {
      // Sets the same members in the same order as every other fragment impl here.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Factory for LotteryRecordFragment, whose contract name matches the fragment.
   */
  private final class LotteryRecordFragmentSubcomponentFactory implements LotteryRecordFragmentInjectorBuilderFactory {
    @Override
    public LotteryRecordFragmentInjectorBuilder create(LotteryRecordFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LotteryRecordFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LotteryRecordFragment.
   */
  private final class LotteryRecordFragmentSubcomponentImpl implements LotteryRecordFragmentInjectorBuilder {
    private LotteryRecordFragmentSubcomponentImpl(LotteryRecordFragment lotteryRecordFragment) {
    }

    @Override
    public void inject(LotteryRecordFragment lotteryRecordFragment) {
      injectLotteryRecordFragment(lotteryRecordFragment);
    }

    private LotteryRecordFragment injectLotteryRecordFragment(LotteryRecordFragment instance) {
      // The shared factory resolves LotteryViewModel and the others by class from the map.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LuckyFragment with the LotteryShareFragmentInjectorBuilderFactory contract.
   */
  private final class LuckyFragmentSubcomponentFactory implements LotteryShareFragmentInjectorBuilderFactory {
    @Override
    public LotteryShareFragmentInjectorBuilder create(LuckyFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LuckyFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LuckyFragment.
   */
  private final class LuckyFragmentSubcomponentImpl implements LotteryShareFragmentInjectorBuilder {
    private LuckyFragmentSubcomponentImpl(LuckyFragment luckyFragment) {
    }

    @Override
    public void inject(LuckyFragment luckyFragment) {
      injectLuckyFragment(luckyFragment);
    }

    private LuckyFragment injectLuckyFragment(LuckyFragment instance) {
      // Injecting the same fragment twice replaces its ImageLoader with a new one. The view model
      // factory stays the same object.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Pairs LotteryPageFragment with the LotteryHomeFragmentInjectorBuilderFactory contract.
   */
  private final class LotteryPageFragmentSubcomponentFactory implements LotteryHomeFragmentInjectorBuilderFactory {
    @Override
    public LotteryHomeFragmentInjectorBuilder create(LotteryPageFragment instance) {
      Preconditions.checkNotNull(instance);
      return new LotteryPageFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for LotteryPageFragment.
   */
  private final class LotteryPageFragmentSubcomponentImpl implements LotteryHomeFragmentInjectorBuilder {
    private LotteryPageFragmentSubcomponentImpl(LotteryPageFragment lotteryPageFragment) {
    }

    @Override
    public void inject(LotteryPageFragment lotteryPageFragment) {
      injectLotteryPageFragment(lotteryPageFragment);
    }

    private LotteryPageFragment injectLotteryPageFragment(LotteryPageFragment instance) {
      // The shared view model factory, then a fresh ImageLoader, as in the other fragment impls.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Builds the LotteryDrawSubcomponent for LotteryDrawFragment; unlike the other lottery screens it
   * goes through a subcomponent Builder, but the injected members are the same.
   */
  private final class LotteryDrawFragmentSubcomponentFactory implements LotteryDrawBindingModule.LotteryDrawSubcomponent.Builder {
    @Override
    public LotteryDrawBindingModule.LotteryDrawSubcomponent create(LotteryDrawFragment instance) {
      // Null is rejected here just as in the other factories, before the subcomponent impl is
      // created.
      Preconditions.checkNotNull(instance);
      return new LotteryDrawFragmentSubcomponentImpl(instance);
    }
  }

  /**
   * Stateless impl for the draw fragment. inject fills the argument it is given and ignores the
   * fragment from create.
   */
  private final class LotteryDrawFragmentSubcomponentImpl implements LotteryDrawSubcomponent {
    private LotteryDrawFragmentSubcomponentImpl(LotteryDrawFragment lotteryDrawFragment) {
    }

    @Override
    public void inject(LotteryDrawFragment lotteryDrawFragment) {
      injectLotteryDrawFragment(lotteryDrawFragment);
    }

    private LotteryDrawFragment injectLotteryDrawFragment(LotteryDrawFragment instance) {
      // Reads the memoized view model factory from the enclosing component, so the draw fragment
      // shares it with every other lottery screen.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }
}
