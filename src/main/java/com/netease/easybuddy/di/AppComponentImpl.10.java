/*
 * Injects dependencies into the app's activities, fragments and a floating call-view service
 * through Dagger's per-target subcomponent pattern. Each target type has a small factory whose
 * create method rejects a null argument and returns an injector object. That injector's inject
 * method then pushes values into the target through static MembersInjector setter helpers. Shared
 * objects come from Provider fields on the enclosing component, read through AppComponentImpl.this
 * when inject runs rather than when the injector is created, so those fields must be assigned
 * before the first inject call. Activity injectors also give each activity a fresh
 * DispatchingAndroidInjector built from the component's factory map, so fragments the activity
 * hosts can be injected in turn.
 */
package com.netease.easybuddy.di;

import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.AVChatFloatViewServiceMembersInjector;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.NimNotificationDispatchActivity;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.GameRepository;
import com.netease.easybuddy.ui.apply.ApplyFragment;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.AptitudeApplyActivityInjector;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragment;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomActivityMembersInjector;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomOnlineListActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.chatroom.CreateRoomActivity;
import com.netease.easybuddy.ui.chatroom.GiftDealActivity;
import com.netease.easybuddy.ui.chatroom.GiftWallActivity;
import com.netease.easybuddy.ui.chatroom.ShareChatRoomActivity;
import com.netease.easybuddy.ui.login.LoginFragment;
import com.netease.easybuddy.ui.main.MainFragment;
import com.netease.easybuddy.ui.main.MainFragmentMembersInjector;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.ui.wallet.ExchangeCoinActivity;
import com.netease.easybuddy.ui.wallet.ForgetWithdrawPwdActivity;
import com.netease.easybuddy.ui.wallet.ResetWithdrawPwdActivity;
import com.netease.easybuddy.util.CachedDataSourceFactory;
import com.netease.easybuddy.util.ImageLoader;
import com.netease.easybuddy.util.NetworkManager;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

/**
 * Inner injector classes are declared non-static so they can read the provider fields below; a
 * value is fetched by calling get() each time a target is injected, not cached by the injector.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory>
      accountSetBuilderProvider;

  private Provider<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> addAccountBuilderProvider;

  private Provider<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> accountSetBuilder;

  private Provider<LotteryWinnerFragmentInjector.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorFactory>
      chatRoomBuilderProvider2;

  /**
   * Supplies the database handed to ApplyFragment, MainFragment and ChatRoomActivity during their
   * injection.
   */
  private Provider<AppDatabase> appDatabaseProvider;

  /**
   * Its value is passed to MainFragment through setAnalytics; the ImageLoader objects that
   * injectors set as the util member are built with new, not taken from this provider.
   */
  private Provider<com.a.a.a.a_2> imageLoader;

  /**
   * Supplies the YunxinService given to MainFragment and ChatRoomActivity through their
   * setImManager setters.
   */
  private Provider<YunxinService> imManager;

  /**
   * Supplies the AudioChatManager set on AVChatFloatViewService when that service is injected.
   */
  private Provider<AudioChatManager> imClientProvider;

  private Provider<GameRepository> preferences;

  private Provider<LocationManager> locationManager;

  /**
   * Supplies the NetworkManager that MainFragment and ChatRoomActivity receive through setAdUtil.
   */
  private Provider<NetworkManager> adProvider;

  /**
   * Read by every fragment and activity injector in this file; each one calls get() during
   * injection, so this provider must be set before any screen is injected.
   */
  private Provider<EasyBuddyViewModelFactory> viewModelFactory;

  /**
   * Supplies the CachedDataSourceFactory given to MainFragment through setHelper.
   */
  private Provider<CachedDataSourceFactory> cachedDataSourceFactoryProvider;

  /**
   * Injector for the floating call-view service; unlike the screen injectors it sets a single
   * member and takes neither the view-model factory nor an ImageLoader.
   */
  private final class AVChatFloatViewServiceSubcomponentImpl implements AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder {
    /**
     * The service passed to the constructor is not kept; injection acts on whatever instance is
     * later handed to inject.
     */
    private AVChatFloatViewServiceSubcomponentImpl(AVChatFloatViewService arg0) {
    }

    @Override
    public void inject(AVChatFloatViewService arg0) {
      injectService(arg0);
    }

    private AVChatFloatViewService injectService(AVChatFloatViewService instance) {
      // The AudioChatManager provider is read at injection time, so a null provider field here
      // would throw NullPointerException on this line.
      AVChatFloatViewServiceMembersInjector.injectService(instance, (AudioChatManager) AppComponentImpl.this.imClientProvider.get());
      return instance;
    }
  }

  /**
   * Factory for the chat-room user-list fragment's injector; it does nothing but validate the
   * fragment and construct ChatRoomUserListFragmentSubcomponentImpl.
   */
  private final class ChatRoomSubcomponentBuilder implements ChatRoomUserListFragmentBindingModule.ChatRoomUserListFragmentSubcomponent.Builder {
    @Override
    public ChatRoomUserListFragmentBindingModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment arg0) {
      // Preconditions.checkNotNull throws NullPointerException for a null fragment, so the
      // injector constructor never sees null.
      Preconditions.checkNotNull(arg0);
      return new ChatRoomUserListFragmentSubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for RecentChatListFragment that sets only the two members shared by all fragment
   * injectors here.
   */
  private final class BuddyCouponInjector implements RecentChatListFragmentBindingModule.RecentChatListFragmentSubcomponent {
    /**
     * Constructor argument is discarded; the fragment actually filled is the one passed to inject.
     */
    private BuddyCouponInjector(RecentChatListFragment arg0) {
    }

    @Override
    public void inject(RecentChatListFragment arg0) {
      injectBuddyCoupon(arg0);
    }

    private RecentChatListFragment injectBuddyCoupon(RecentChatListFragment instance) {
      // View-model factory is taken from the component's provider at this moment, so a fragment
      // injected later gets whatever the provider returns then.
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // A new ImageLoader is constructed on every injection, so two fragments injected through
      // this path each get their own instance.
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Injector for ApplySuccFragment; it sets the same two base-fragment members as the recent-chat
   * injector above.
   */
  private final class ApplyInjector implements ApplySuccBindingModule.ApplySuccSubcomponent {
    private ApplyInjector(ApplySuccFragment arg0) {
    }

    @Override
    public void inject(ApplySuccFragment arg0) {
      injectApply(arg0);
    }

    /**
     * Returns the instance it received so the result matches the object that was filled.
     */
    private ApplySuccFragment injectApply(ApplySuccFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Injector for ApplyFragment, which needs the database as well as the base-fragment members.
   */
  private final class ApplyFragmentSubcomponentImpl implements ApplyBindingModule.ApplySubcomponent {
    private ApplyFragmentSubcomponentImpl(ApplyFragment arg0) {
    }

    @Override
    public void inject(ApplyFragment arg0) {
      injectApplyActivity(arg0);
    }

    private ApplyFragment injectApplyActivity(ApplyFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      // Database is set last, after the base members, and comes from the component's AppDatabase
      // provider at injection time; the setter used belongs to AptitudeApplyActivityInjector even
      // though the target is ApplyFragment.
      AptitudeApplyActivityInjector.injectDatabase(instance, AppComponentImpl.this.appDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * Factory for the bank-card fragment's injector; it validates the fragment and constructs
   * WalletSubcomponentImpl.
   */
  private final class WalletSubcomponentBuilder implements BankcardBindingModule.BankcardSubcomponent.Builder {
    @Override
    public BankcardBindingModule.BankcardSubcomponent create(BankcardFragment arg0) {
      // Null fragments are rejected here with NullPointerException before any injector is built.
      Preconditions.checkNotNull(arg0);
      return new WalletSubcomponentImpl(arg0);
    }
  }

  /**
   * Factory for AccountSetActivity; the injector it returns is AccountSetActivityInjectorImpl.
   */
  private final class AccountSetActivitySubcomponentBuilder implements AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory {
    @Override
    public AccountSetActivityModule.AccountSetActivitySubcomponent create(AccountSetActivity arg0) {
      // Same null guard as the other factories: a null activity throws before construction.
      Preconditions.checkNotNull(arg0);
      return new AccountSetActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for MainFragment, the fragment with the most dependencies in this file: the two base
   * members plus five objects drawn from component providers.
   */
  private final class MainFragmentSubcomponentImpl implements MainTabFragmentInjector.MainTabFragmentInjectorBuilder {
    private MainFragmentSubcomponentImpl(MainFragment arg0) {
    }

    @Override
    public void inject(MainFragment arg0) {
      injectMainFragment(arg0);
    }

    /**
     * Each of the five MainFragment-specific setters pulls from a different provider on the
     * enclosing component, so all five must be initialised before a MainFragment is injected; a
     * provider field left null would fail with NullPointerException at its line.
     */
    private MainFragment injectMainFragment(MainFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      // Value for setAnalytics comes from the provider typed com.a.a.a.a_2, not from the
      // ImageLoader built two lines above.
      MainFragmentMembersInjector.setAnalytics(instance, AppComponentImpl.this.imageLoader.get());
      MainFragmentMembersInjector.setDatabase(instance, AppComponentImpl.this.appDatabaseProvider.get());
      MainFragmentMembersInjector.setAdUtil(instance, AppComponentImpl.this.adProvider.get());
      MainFragmentMembersInjector.setImManager(instance, AppComponentImpl.this.imManager.get());
      // CachedDataSourceFactory reaches the fragment through the setter named setHelper.
      MainFragmentMembersInjector.setHelper(instance, AppComponentImpl.this.cachedDataSourceFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Factory for MainFragment's injector; the fragment passed to create is only null-checked and
   * not stored.
   */
  private final class MainFragmentSubcomponentBuilder implements MainTabFragmentInjector.MainTabFragmentInjectorBuilder.MainTabFragmentInjectorFactory {
    @Override
    public MainTabFragmentInjector.MainTabFragmentInjectorBuilder create(MainFragment arg0) {
      // Throws NullPointerException for a null fragment, so no injector is created for it.
      Preconditions.checkNotNull(arg0);
      return new MainFragmentSubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for LoginFragment; it sets only the view-model factory and a new ImageLoader.
   */
  private final class LoginFragmentSubcomponentImpl implements LoginFragmentBindingModule.LoginFragmentSubcomponent {
    private LoginFragmentSubcomponentImpl(LoginFragment arg0) {
    }

    @Override
    public void inject(LoginFragment arg0) {
      injectLoginFragment(arg0);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Factory for LoginFragment's injector, following the same validate-then-construct steps as the
   * others.
   */
  private final class LoginFragmentSubcomponentBuilder implements LoginFragmentBindingModule.LoginFragmentSubcomponent.Builder {
    @Override
    public LoginFragmentBindingModule.LoginFragmentSubcomponent create(LoginFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new LoginFragmentSubcomponentImpl(arg0);
    }
  }

  /**
   * Injector bound to BaseFragment itself; it sets exactly the two members that every fragment
   * injector in this file sets first, in the same order.
   */
  private final class BaseFragmentSubcomponentImpl implements BaseBindingModule.BaseSubcomponent {
    private BaseFragmentSubcomponentImpl(BaseFragment arg0) {
    }

    @Override
    public void inject(BaseFragment arg0) {
      injectBaseFragment(arg0);
    }

    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Factory for the BaseFragment injector; a null fragment throws before the injector is built.
   */
  private final class BaseFragmentSubcomponentBuilder implements BaseBindingModule.BaseSubcomponent.Builder {
    @Override
    public BaseBindingModule.BaseSubcomponent create(BaseFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BaseFragmentSubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ShareChatRoomActivity; like most activity injectors here it sets a fragment
   * injector, a new ImageLoader and the view-model factory, and nothing else.
   */
  private final class ShareChatRoomActivitySubcomponentImpl implements ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent {
    private ShareChatRoomActivitySubcomponentImpl(ShareChatRoomActivity arg0) {
    }

    /**
     * Builds a new DispatchingAndroidInjector on every call from the class-keyed factory map
     * returned by getInjectorFactories() and an empty string-keyed map, so fragments are matched
     * by class only; Dagger's dispatcher throws when asked to inject a fragment whose class has no
     * factory in that map.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ShareChatRoomActivity arg0) {
      injectShareChatRoomActivity(arg0);
    }

    private ShareChatRoomActivity injectShareChatRoomActivity(ShareChatRoomActivity instance) {
      // Fragment dispatcher is set before the other members; each activity receives its own
      // dispatcher instance, created here for this injection only.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ShareChatRoomActivity's injector; null input throws NullPointerException from
   * Preconditions.
   */
  private final class ShareChatRoomActivitySubcomponentBuilder implements ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent.ShareChatRoomActivitySubcomponentFactory {
    @Override
    public ShareChatRoomActivityModule.ShareChatRoomActivitySubcomponent create(ShareChatRoomActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ShareChatRoomActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for CreateRoomActivity with the standard three activity members.
   */
  private final class CreateRoomActivitySubcomponentImpl implements CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder {
    private CreateRoomActivitySubcomponentImpl(CreateRoomActivity arg0) {
    }

    /**
     * Same construction as the other activity dispatchers: a fresh instance per injection, with no
     * string-keyed factories.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(CreateRoomActivity arg0) {
      injectCreateRoomActivity(arg0);
    }

    private CreateRoomActivity injectCreateRoomActivity(CreateRoomActivity instance) {
      // Order matches the other activity injectors: fragment dispatcher, then ImageLoader, then
      // view-model factory.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for CreateRoomActivity; it validates the activity and builds the injector above.
   */
  private final class CreateRoomActivitySubcomponentBuilder implements CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder.CreateRoomActivityInjectorFactory {
    @Override
    public CreateRoomActivityInjector.CreateRoomActivityInjectorBuilder create(CreateRoomActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CreateRoomActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for NimNotificationDispatchActivity; it receives only the standard activity members.
   */
  private final class NimNotificationDispatchActivitySubcomponentImpl implements NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent {
    private NimNotificationDispatchActivitySubcomponentImpl(NimNotificationDispatchActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Dispatcher for fragments hosted by this activity, looked up by fragment class in the
      // component-wide factory map.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(NimNotificationDispatchActivity arg0) {
      injectNimNotificationDispatchActivity(arg0);
    }

    private NimNotificationDispatchActivity injectNimNotificationDispatchActivity(NimNotificationDispatchActivity instance) {
      // Members are set through BaseActivityMembersInjector, so this activity gets no IM or
      // database objects from this injector.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for the notification dispatch activity's injector; a null activity throws before
   * construction.
   */
  private final class NimNotificationDispatchActivitySubcomponentBuilder implements NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent.NimNotificationDispatchActivitySubcomponentFactory {
    @Override
    public NimNotificationDispatchActivityModule.NimNotificationDispatchActivitySubcomponent create(NimNotificationDispatchActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new NimNotificationDispatchActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for GiftDealActivity with the standard three activity members.
   */
  private final class GiftDealActivitySubcomponentImpl implements GiftDealActivityModule.GiftDealActivitySubcomponent {
    private GiftDealActivitySubcomponentImpl(GiftDealActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // New dispatcher per call, built from getInjectorFactories() with an empty string-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(GiftDealActivity arg0) {
      injectGiftDealActivity(arg0);
    }

    private GiftDealActivity injectGiftDealActivity(GiftDealActivity instance) {
      // Standard activity member order: dispatcher, new ImageLoader, view-model factory from the
      // component provider.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for GiftDealActivity; it only null-checks and constructs.
   */
  private final class GiftDealActivitySubcomponentBuilder implements GiftDealActivityModule.GiftDealActivitySubcomponent.GiftDealActivitySubcomponentFactory {
    @Override
    public GiftDealActivityModule.GiftDealActivitySubcomponent create(GiftDealActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new GiftDealActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for GiftWallActivity with the standard three activity members.
   */
  private final class GiftWallActivitySubcomponentImpl implements GiftWallActivityModule.GiftWallActivitySubcomponent {
    private GiftWallActivitySubcomponentImpl(GiftWallActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Fragments hosted by this activity are resolved by class through this freshly built
      // dispatcher.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(GiftWallActivity arg0) {
      injectGiftWallActivity(arg0);
    }

    private GiftWallActivity injectGiftWallActivity(GiftWallActivity instance) {
      // Each injection sets a new dispatcher and a new ImageLoader, so re-injecting the same
      // activity replaces both.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for GiftWallActivity; a null activity throws NullPointerException.
   */
  private final class GiftWallActivitySubcomponentBuilder implements GiftWallActivityModule.GiftWallActivitySubcomponent.GiftWallActivitySubcomponentFactory {
    @Override
    public GiftWallActivityModule.GiftWallActivitySubcomponent create(GiftWallActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new GiftWallActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ExchangeCoinActivity with the standard three activity members.
   */
  private final class ExchangeCoinActivitySubcomponentImpl implements ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent {
    private ExchangeCoinActivitySubcomponentImpl(ExchangeCoinActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Dispatcher built the same way as every other activity's: class-keyed factories, empty
      // string-keyed map.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ExchangeCoinActivity arg0) {
      injectExchangeCoinActivity(arg0);
    }

    private ExchangeCoinActivity injectExchangeCoinActivity(ExchangeCoinActivity instance) {
      // View-model factory is read from the component provider last, after the dispatcher and
      // ImageLoader are set.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ExchangeCoinActivity; validates the activity and returns its injector.
   */
  private final class ExchangeCoinActivitySubcomponentBuilder implements ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent.ExchangeCoinActivitySubcomponentFactory {
    @Override
    public ExchangeCoinActivityModule.ExchangeCoinActivitySubcomponent create(ExchangeCoinActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ExchangeCoinActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ChatRoomMusicActivity with the standard three activity members.
   */
  private final class ChatRoomMusicActivitySubcomponentImpl implements ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder {
    private ChatRoomMusicActivitySubcomponentImpl(ChatRoomMusicActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Fresh dispatcher for fragments this activity hosts, created on each injection.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatRoomMusicActivity arg0) {
      injectChatRoomMusicActivity(arg0);
    }

    private ChatRoomMusicActivity injectChatRoomMusicActivity(ChatRoomMusicActivity instance) {
      // Standard activity member order; no chat-room-specific members are set for this activity.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ChatRoomMusicActivity; null input is rejected before construction.
   */
  private final class ChatRoomMusicActivitySubcomponentBuilder implements ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder.ChatRoomMusicActivityInjectorFactory {
    @Override
    public ChatRoomMusicActivityInjector.ChatRoomMusicActivityInjectorBuilder create(ChatRoomMusicActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomMusicActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ChatRoomOnlineListActivity with the standard three activity members.
   */
  private final class ChatRoomOnlineListActivitySubcomponentImpl implements ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder {
    private ChatRoomOnlineListActivitySubcomponentImpl(ChatRoomOnlineListActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Dispatcher built from getInjectorFactories(); a fragment class missing from that map
      // cannot be injected inside this activity.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatRoomOnlineListActivity arg0) {
      injectChatRoomOnlineListActivity(arg0);
    }

    private ChatRoomOnlineListActivity injectChatRoomOnlineListActivity(ChatRoomOnlineListActivity instance) {
      // Standard three members, in the shared order.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ChatRoomOnlineListActivity; it null-checks and constructs.
   */
  private final class ChatRoomOnlineListActivitySubcomponentBuilder implements ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder.ChatRoomOnlineListActivityInjectorFactory {
    @Override
    public ChatRoomOnlineListActivityInjector.ChatRoomOnlineListActivityInjectorBuilder create(ChatRoomOnlineListActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomOnlineListActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ChatRoomSettingsActivity with the standard three activity members.
   */
  private final class ChatRoomSettingsActivitySubcomponentImpl implements ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder {
    private ChatRoomSettingsActivitySubcomponentImpl(ChatRoomSettingsActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // New dispatcher each call, using the same empty string-keyed map as the other activities.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatRoomSettingsActivity arg0) {
      injectChatRoomSettingsActivity(arg0);
    }

    private ChatRoomSettingsActivity injectChatRoomSettingsActivity(ChatRoomSettingsActivity instance) {
      // Dispatcher set first, then ImageLoader and view-model factory.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ChatRoomSettingsActivity; a null activity throws NullPointerException.
   */
  private final class ChatRoomSettingsActivitySubcomponentBuilder implements ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder.ChatRoomSettingsActivityInjectorFactory {
    @Override
    public ChatRoomSettingsActivityInjector.ChatRoomSettingsActivityInjectorBuilder create(ChatRoomSettingsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomSettingsActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ChatRoomActivity, the one activity here that also receives IM, ad-util and
   * database objects in addition to the standard members.
   */
  private final class ChatRoomActivitySubcomponentImpl implements ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder {
    private ChatRoomActivitySubcomponentImpl(ChatRoomActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Fragments hosted by the chat room are injected through this dispatcher, rebuilt on every
      // injection.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatRoomActivity arg0) {
      injectChatRoomActivity(arg0);
    }

    /**
     * Base members are set first through BaseActivityMembersInjector, then four
     * ChatRoomActivity-specific members; the providers for view-model factory, YunxinService,
     * NetworkManager and AppDatabase must all be set before this runs.
     */
    private ChatRoomActivity injectChatRoomActivity(ChatRoomActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // ChatRoomActivity receives the view-model factory a second time through its own members
      // injector, from a separate get() call on the same provider; whether both calls yield one
      // object depends on how that provider is bound.
      ChatRoomActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // YunxinService is read from the component provider here, the same source MainFragment's
      // setImManager uses.
      ChatRoomActivityMembersInjector.setImManager(instance, AppComponentImpl.this.imManager.get());
      ChatRoomActivityMembersInjector.setAdUtil(instance, AppComponentImpl.this.adProvider.get());
      // Database comes from the same AppDatabase provider used for ApplyFragment and MainFragment.
      ChatRoomActivityMembersInjector.setDatabase(instance, AppComponentImpl.this.appDatabaseProvider.get());
      return instance;
    }
  }

  /**
   * Factory for ChatRoomActivity's injector; it validates the activity and constructs the injector
   * above.
   */
  private final class ChatRoomActivitySubcomponentBuilder implements ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder.ChatRoomActivityInjectorFactory {
    @Override
    public ChatRoomActivityInjector.ChatRoomActivityInjectorBuilder create(ChatRoomActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ForgetWithdrawPwdActivity with the standard three activity members.
   */
  private final class ForgetWithdrawPwdActivitySubcomponentImpl implements ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent {
    private ForgetWithdrawPwdActivitySubcomponentImpl(ForgetWithdrawPwdActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Fresh dispatcher per injection, class-keyed only.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ForgetWithdrawPwdActivity arg0) {
      injectForgetWithdrawPwdActivity(arg0);
    }

    private ForgetWithdrawPwdActivity injectForgetWithdrawPwdActivity(ForgetWithdrawPwdActivity instance) {
      // Standard activity member order: dispatcher, ImageLoader, view-model factory.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ForgetWithdrawPwdActivity; null input throws before construction.
   */
  private final class ForgetWithdrawPwdActivitySubcomponentBuilder implements ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent.ForgetWithdrawPwdActivitySubcomponentFactory {
    @Override
    public ForgetWithdrawPwdActivityModule.ForgetWithdrawPwdActivitySubcomponent create(ForgetWithdrawPwdActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ForgetWithdrawPwdActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Injector for ResetWithdrawPwdActivity with the standard three activity members.
   */
  private final class ResetWithdrawPwdActivitySubcomponentImpl implements ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent {
    private ResetWithdrawPwdActivitySubcomponentImpl(ResetWithdrawPwdActivity arg0) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Dispatcher built from getInjectorFactories() with an empty string-keyed map, like every
      // other activity dispatcher here.
      return DispatchingAndroidInjector_Factory.newInstance(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ResetWithdrawPwdActivity arg0) {
      injectResetWithdrawPwdActivity(arg0);
    }

    private ResetWithdrawPwdActivity injectResetWithdrawPwdActivity(ResetWithdrawPwdActivity instance) {
      // Standard three activity members; the view-model factory is fetched from the component
      // provider when this runs.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ResetWithdrawPwdActivity; it null-checks the activity and returns a new injector.
   */
  private final class ResetWithdrawPwdActivitySubcomponentBuilder implements ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent.ResetWithdrawPwdActivitySubcomponentFactory {
    @Override
    public ResetWithdrawPwdActivityModule.ResetWithdrawPwdActivitySubcomponent create(ResetWithdrawPwdActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ResetWithdrawPwdActivitySubcomponentImpl(arg0);
    }
  }
}
