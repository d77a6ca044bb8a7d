/*
 * Connects the app's activities, fragments and floating-window service to shared dependencies held
 * by one outer component. Each Factory or Builder class rejects a null instance and returns an
 * injector. The injector's inject method first sets the base fields through
 * BaseActivityMembersInjector or BaseFragmentMembersInjector, then any screen-specific fields. All
 * injectors read the outer provider fields through get() at injection time, and they pass a
 * freshly constructed ImageLoader as the util on every call. AppComponentBuilder must receive an
 * Application before build(), which creates the component with a new ApplicationModule.
 */
package com.netease.easybuddy.di;
import android.app.Application;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.ui.SplashActivity;
import com.netease.easybuddy.ui.SplashActivityMembersInjector;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.base.BaseActivity;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivity;
import com.netease.easybuddy.ui.buddy.ConfirmOrderActivityMembersInjector;
import com.netease.easybuddy.ui.buddy.ReportActivity;
import com.netease.easybuddy.ui.buddy.ReportActivityMembersInjector;
import com.netease.easybuddy.ui.buddy.UserInfoActivity;
import com.netease.easybuddy.ui.buddy.UserInfoActivityMembersInjector;
import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.login.BindMobileActivity;
import com.netease.easybuddy.ui.login.BindMobileActivityMembersInjector;
import com.netease.easybuddy.ui.login.LoginActivity;
import com.netease.easybuddy.ui.login.LoginActivityMembersInjector;
import com.netease.easybuddy.ui.main.ChatRoomFragment;
import com.netease.easybuddy.ui.main.MainActivity;
import com.netease.easybuddy.ui.main.MainActivityMembersInjector;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.my.AddTagsActivity;
import com.netease.easybuddy.ui.my.EditGoodAtGameActivity;
import com.netease.easybuddy.ui.my.EditGoodAtGameActivityMembersInjector;
import com.netease.easybuddy.ui.my.EditMyInfoActivity;
import com.netease.easybuddy.ui.my.EditMyInfoActivityMembersInjector;
import com.netease.easybuddy.ui.my.FullscreenMediaActivity;
import com.netease.easybuddy.ui.my.MyInfoActivity;
import com.netease.easybuddy.ui.my.MyInfoActivityMembersInjector;
import com.netease.easybuddy.ui.search.SearchActivity;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.util.AppUtil;
import com.netease.easybuddy.util.ImageLoader;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

/**
 * Holds the provider fields that every inner injector reads. The injector and factory classes are
 * non-static inner classes so they can reach viewModelFactory, imageLoader and imManager without
 * passing them in. AppComponentBuilder is static because it must exist before any component
 * instance does.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Provider of the factory that builds BaseActivityInjector-style subcomponents; the field name
   * does not match its type, so go by the generic parameter when tracing its use.
   */
  private Provider<BaseActivityModule.BaseActivitySubcomponent.Factory> accountSetBuilder;

  /**
   * Provider of the factory for the RankingActivity subcomponent.
   */
  private Provider<RankingActivityModule.RankingActivitySubcomponent.Factory> rankingActivityBuilderProvider;

  /**
   * Provider of the factory for the LoginActivity subcomponent, whose injector sets the repository
   * from apiServiceProvider.
   */
  private Provider<LoginActivityModule.LoginActivitySubcomponent.Factory> accountSetBuilderProvider;

  /**
   * Provider of the factory for the SplashActivity subcomponent, whose injector sets the api field
   * from apiServiceProvider.
   */
  private Provider<SplashActivityModule.SplashActivitySubcomponent.Factory> addAccountBuilderProvider;

  /**
   * Provider of the factory for the bankcard binding subcomponent.
   */
  private Provider<BankcardBindingModule.BankcardSubcomponent.Factory> cyBuilderProvider;

  /**
   * Provider of the factory for the lottery-winner fragment subcomponent.
   */
  private Provider<LotteryWinnerFragmentModule.LotteryWinnerFragmentSubcomponent.Factory> chatRoomBuilderProvider2;

  /**
   * Source of the object given to ReportActivity and ConfirmOrderActivity through setImageLoader
   * and to BindMobileActivity through injectHelper. It is separate from the new ImageLoader that
   * every injector passes to setUtil.
   */
  private Provider<com.a.a.a.a_2> imageLoader;

  /**
   * Supplies the YunxinService that ConfirmOrderActivity, BindMobileActivity and MainActivity
   * receive as their IM manager or service.
   */
  private Provider<YunxinService> imManager;

  /**
   * Read by every injector in this class. Each setter call makes its own get() call, so one
   * injection can ask for the factory two or three times. Whether those calls return the same
   * object depends on how this provider is bound.
   */
  private Provider<EasyBuddyViewModelFactory> viewModelFactory;

  private Provider<AppUtil> appUtilProvider;

  /**
   * Builds the injector for the floating AV-chat service. Preconditions.checkNotNull throws a
   * NullPointerException on a null service before any subcomponent is created.
   */
  private final class FloatViewServiceBuilder implements AVChatFloatViewServiceModule.AVChatFloatViewServiceSubcomponent.Factory {
    @Override
    public AVChatFloatViewServiceModule.AVChatFloatViewServiceSubcomponent create(AVChatFloatViewService instance) {
      Preconditions.checkNotNull(instance);
      return new AVChatFloatViewServiceSubcomponentImpl(instance);
    }
  }

  /**
   * Builds a ChatRoomFragmentInjector for a ChatRoomFragment. A null fragment fails at
   * checkNotNull instead of inside the injector.
   */
  private final class MainComponentFactory implements ChatRoomFragmentModule.MainSubcomponent.Factory {
    @Override
    public ChatRoomFragmentModule.MainSubcomponent create(ChatRoomFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChatRoomFragmentInjector(fragment);
    }
  }

  /**
   * Builds the injector for ChatRoomUserListFragment, rejecting a null fragment first.
   */
  private final class ChatRoomSubcomponentBuilder implements ChatRoomUserListFragmentModule.ChatRoomUserListSubcomponent.Factory {
    @Override
    public ChatRoomUserListFragmentModule.ChatRoomUserListSubcomponent create(ChatRoomUserListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChatRoomUserListInjector(fragment);
    }
  }

  /**
   * Injects RecentChatListFragment. The constructor argument is not stored, so the subcomponent
   * keeps no reference to the fragment, and inject works on whatever fragment it is handed.
   */
  private final class BuddyCouponInjector implements BuddyCouponModule.BuddyCouponSubcomponent {
    private BuddyCouponInjector(RecentChatListFragment fragment) {
    }

    @Override
    public void inject(RecentChatListFragment fragment) {
      injectBuddyCoupon(fragment);
    }

    /**
     * Fragments receive only the view model factory and a new ImageLoader util; unlike the
     * activity injectors, no fragment injector is set. The returned instance is the argument
     * itself, and inject discards it.
     */
    private RecentChatListFragment injectBuddyCoupon(RecentChatListFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Injects ApplySuccFragment with the same two base fields as the other fragment injector. The
   * constructor argument is likewise not kept.
   */
  private final class ApplyInjector implements ApplyModule.ApplyDetailSubcomponent {
    private ApplyInjector(ApplySuccFragment fragment) {
    }

    @Override
    public void inject(ApplySuccFragment fragment) {
      injectApply(fragment);
    }

    /**
     * Sets the view model factory before the util, matching the fragment order used for
     * RecentChatListFragment; each call gets a fresh ImageLoader.
     */
    private ApplySuccFragment injectApply(ApplySuccFragment instance) {
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Builds a BankcardFragmentInjector once the fragment passes the null check.
   */
  private final class WalletSubcomponentBuilder implements BankcardFragmentModule.BankcardFragmentSubcomponent.Factory {
    @Override
    public BankcardFragmentModule.BankcardFragmentSubcomponent create(BankcardFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BankcardFragmentInjector(fragment);
    }
  }

  /**
   * Injects AddTagsActivity with only the three base-activity fields; it sets no
   * AddTagsActivity-specific members.
   */
  private final class AddTagsActivityInjector implements AddTagsActivityModule.AddTagsActivitySubcomponent {
    private AddTagsActivityInjector(AddTagsActivity activity) {
    }

    /**
     * Passes the outer component's class-to-factory map and an empty map to c_2.a and returns the
     * result as the activity's fragment injector. This method runs once per injection, so each
     * injected activity gets the result of its own call.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(AddTagsActivity activity) {
      injectActivity(activity);
    }

    /**
     * Like every activity injector here, it sets the three base fields in the same order: fragment
     * injector, util, then view model factory. Any subclass-specific setters always follow these
     * three.
     */
    private AddTagsActivity injectActivity(AddTagsActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Wraps a non-null AddTagsActivity in a new AddTagsActivityInjector; a null activity throws
   * before construction.
   */
  private final class AddTagsActivityBuilder implements AddTagsActivityModule.AddTagsActivitySubcomponent.Factory {
    @Override
    public AddTagsActivityModule.AddTagsActivitySubcomponent create(AddTagsActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AddTagsActivityInjector(instance);
    }
  }

  /**
   * Returns an EditGameNickNameActivityInjector for a non-null activity.
   */
  private final class EditGameNickNameSubcomponentBuilder implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.Factory {
    @Override
    public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EditGameNickNameActivityInjector(instance);
    }
  }

  /**
   * Returns an AVChatActivityInjector for a non-null AVChatActivity.
   */
  private final class AVChatActivitySubcomponentBuilder implements AVChatActivityModule.AVChatActivitySubcomponent.Factory {
    @Override
    public AVChatActivityModule.AVChatActivitySubcomponent create(AVChatActivity instance) {
      Preconditions.checkNotNull(instance);
      return new AVChatActivityInjector(instance);
    }
  }

  /**
   * Injects ReportActivity with the base fields plus its own view model factory and image loader.
   */
  private final class ReportActivityInjector implements ReportActivityModule.ReportActivitySubcomponent {
    private ReportActivityInjector(ReportActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(ReportActivity activity) {
      injectMembers(activity);
    }

    /**
     * The view model factory is set twice, once on the base field and once on ReportActivity's own
     * field, with a separate get() for each. If the binding is not scoped, the two fields may hold
     * different objects.
     */
    private ReportActivity injectMembers(ReportActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      ReportActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      ReportActivityMembersInjector.setImageLoader(instance, imageLoader.get());
      return instance;
    }
  }

  /**
   * Returns a ReportActivityInjector after rejecting a null activity.
   */
  private final class ReportActivityBuilder implements ReportActivityModule.ReportActivitySubcomponent.Factory {
    @Override
    public ReportActivityModule.ReportActivitySubcomponent create(ReportActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ReportActivityInjector(instance);
    }
  }

  /**
   * Injects UserInfoActivity with the base fields and one extra member set through setAdapter.
   */
  private final class UserInfoActivityInjector implements UserInfoActivityModule.UserInfoActivitySubcomponent {
    private UserInfoActivityInjector(UserInfoActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(UserInfoActivity activity) {
      injectMembers(activity);
    }

    /**
     * The value passed to setAdapter comes from viewModelFactory.get(), the same provider used for
     * the base view model factory field two lines above.
     */
    private UserInfoActivity injectMembers(UserInfoActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      UserInfoActivityMembersInjector.setAdapter(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns a UserInfoActivityInjector for a non-null activity.
   */
  private final class UserInfoActivityBuilder implements UserInfoActivityModule.UserInfoActivitySubcomponent.Factory {
    @Override
    public UserInfoActivityModule.UserInfoActivitySubcomponent create(UserInfoActivity instance) {
      Preconditions.checkNotNull(instance);
      return new UserInfoActivityInjector(instance);
    }
  }

  /**
   * Injects ConfirmOrderActivity, which draws on three outer providers: the image-loader provider,
   * the view model factory and the YunxinService.
   */
  private final class ConfirmOrderActivityInjector implements ConfirmOrderActivityModule.ConfirmOrderActivitySubcomponent {
    private ConfirmOrderActivityInjector(ConfirmOrderActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(ConfirmOrderActivity activity) {
      injectMembers(activity);
    }

    /**
     * After the three base fields, it sets the image loader, a second view model factory and the
     * IM manager. Each comes from a separate get() at the moment of injection.
     */
    private ConfirmOrderActivity injectMembers(ConfirmOrderActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      ConfirmOrderActivityMembersInjector.setImageLoader(instance, imageLoader.get());
      ConfirmOrderActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      ConfirmOrderActivityMembersInjector.setImManager(instance, imManager.get());
      return instance;
    }
  }

  /**
   * Returns a ConfirmOrderActivityInjector once the activity passes the null check.
   */
  private final class ConfirmOrderActivityBuilder implements ConfirmOrderActivityModule.ConfirmOrderActivitySubcomponent.Factory {
    @Override
    public ConfirmOrderActivityModule.ConfirmOrderActivitySubcomponent create(ConfirmOrderActivity instance) {
      Preconditions.checkNotNull(instance);
      return new ConfirmOrderActivityInjector(instance);
    }
  }

  /**
   * Injects EditGoodAtGameActivity with the base fields plus one subclass view model factory.
   */
  private final class EditGoodAtGameActivityInjector implements EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent {
    private EditGoodAtGameActivityInjector(EditGoodAtGameActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(EditGoodAtGameActivity activity) {
      injectMembers(activity);
    }

    /**
     * The subclass field is set through injectViewModelFactory, not setViewModelFactory, and
     * receives its own get() result.
     */
    private EditGoodAtGameActivity injectMembers(EditGoodAtGameActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      EditGoodAtGameActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns an EditGoodAtGameActivityInjector for a non-null activity.
   */
  private final class EditGoodAtGameActivityBuilder implements EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent.Factory {
    @Override
    public EditGoodAtGameActivityModule.EditGoodAtGameActivitySubcomponent create(EditGoodAtGameActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EditGoodAtGameActivityInjector(instance);
    }
  }

  /**
   * Injects EditMyInfoActivity, following the same shape as EditGoodAtGameActivityInjector.
   */
  private final class EditMyInfoActivityInjector implements EditMyInfoActivityModule.EditMyInfoActivitySubcomponent {
    private EditMyInfoActivityInjector(EditMyInfoActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(EditMyInfoActivity activity) {
      injectMembers(activity);
    }

    /**
     * Sets the base fields, then gives EditMyInfoActivity its own view model factory from a
     * separate get().
     */
    private EditMyInfoActivity injectMembers(EditMyInfoActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      EditMyInfoActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns an EditMyInfoActivityInjector after the null check.
   */
  private final class EditMyInfoActivityBuilder implements EditMyInfoActivityModule.EditMyInfoActivitySubcomponent.Factory {
    @Override
    public EditMyInfoActivityModule.EditMyInfoActivitySubcomponent create(EditMyInfoActivity instance) {
      Preconditions.checkNotNull(instance);
      return new EditMyInfoActivityInjector(instance);
    }
  }

  /**
   * Injects FullscreenMediaActivity with only the three base fields.
   */
  private final class FullscreenMediaActivityInjector implements FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent {
    private FullscreenMediaActivityInjector(FullscreenMediaActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(FullscreenMediaActivity activity) {
      injectMembers(activity);
    }

    /**
     * There are no subclass-specific setters, so the result matches what BaseActivityInjector does
     * for a plain BaseActivity.
     */
    private FullscreenMediaActivity injectMembers(FullscreenMediaActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns a FullscreenMediaActivityInjector for a non-null activity.
   */
  private final class FullscreenMediaActivityBuilder implements FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent.Factory {
    @Override
    public FullscreenMediaActivityModule.FullscreenMediaActivitySubcomponent create(FullscreenMediaActivity instance) {
      Preconditions.checkNotNull(instance);
      return new FullscreenMediaActivityInjector(instance);
    }
  }

  /**
   * Injects SearchActivity with only the base fields, the same as FullscreenMediaActivity.
   */
  private final class SearchActivityInjector implements SearchActivityModule.SearchActivitySubcomponent {
    private SearchActivityInjector(SearchActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(SearchActivity activity) {
      injectMembers(activity);
    }

    /**
     * Sets the fragment injector, a new ImageLoader and the view model factory, in that order.
     */
    private SearchActivity injectMembers(SearchActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns a SearchActivityInjector after rejecting a null activity.
   */
  private final class SearchActivityBuilder implements SearchActivityModule.SearchActivitySubcomponent.Factory {
    @Override
    public SearchActivityModule.SearchActivitySubcomponent create(SearchActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SearchActivityInjector(instance);
    }
  }

  /**
   * Injects MyInfoActivity with the base fields plus a subclass view model factory.
   */
  private final class MyInfoActivityInjector implements MyInfoActivityModule.MyInfoActivitySubcomponent {
    private MyInfoActivityInjector(MyInfoActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(MyInfoActivity activity) {
      injectMembers(activity);
    }

    /**
     * The subclass view model factory is set last, after the base view model factory, and each has
     * its own get().
     */
    private MyInfoActivity injectMembers(MyInfoActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      MyInfoActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns a MyInfoActivityInjector for a non-null activity.
   */
  private final class MyInfoActivityBuilder implements MyInfoActivityModule.MyInfoActivitySubcomponent.Factory {
    @Override
    public MyInfoActivityModule.MyInfoActivitySubcomponent create(MyInfoActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MyInfoActivityInjector(instance);
    }
  }

  /**
   * Injects BindMobileActivity, which receives the widest set of members in this class: four
   * beyond the base fields.
   */
  private final class BindMobileActivityInjector implements BindMobileActivityModule.BindMobileActivitySubcomponent {
    private BindMobileActivityInjector(BindMobileActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(BindMobileActivity activity) {
      injectMembers(activity);
    }

    /**
     * Adds a helper from the image-loader provider, a view model factory, the YunxinService and a
     * repository from apiServiceProvider. All four are resolved at injection time, so a failing
     * provider aborts the injection part-way, after the base fields are already set.
     */
    private BindMobileActivity injectMembers(BindMobileActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      BindMobileActivityMembersInjector.injectHelper(instance, imageLoader.get());
      BindMobileActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      BindMobileActivityMembersInjector.injectImService(instance, imManager.get());
      BindMobileActivityMembersInjector.injectRepository(instance, apiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Returns a BindMobileActivityInjector after the null check.
   */
  private final class BindMobileActivityBuilder implements BindMobileActivityModule.BindMobileActivitySubcomponent.Factory {
    @Override
    public BindMobileActivityModule.BindMobileActivitySubcomponent create(BindMobileActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BindMobileActivityInjector(instance);
    }
  }

  /**
   * Injects MainActivity with the base fields plus its view model factory, IM manager and ad
   * utility.
   */
  private final class MainActivityInjector implements MainActivityModule.MainActivitySubcomponent {
    private MainActivityInjector(MainActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMembers(activity);
    }

    /**
     * The ad utility comes from adProvider and the IM manager from imManager. Both are fetched
     * only when MainActivity is injected.
     */
    private MainActivity injectMembers(MainActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      MainActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      MainActivityMembersInjector.setImManager(instance, imManager.get());
      MainActivityMembersInjector.setAdUtil(instance, adProvider.get());
      return instance;
    }
  }

  /**
   * Returns a MainActivityInjector for a non-null MainActivity.
   */
  private final class MainActivityBuilder implements MainActivityModule.MainActivitySubcomponent.Factory {
    @Override
    public MainActivityModule.MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivityInjector(instance);
    }
  }

  /**
   * Injects LoginActivity with the base fields and a repository.
   */
  private final class LoginActivityInjector implements LoginActivityModule.LoginActivitySubcomponent {
    private LoginActivityInjector(LoginActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(LoginActivity activity) {
      injectMembers(activity);
    }

    /**
     * The repository is the value from apiServiceProvider, the same provider that feeds
     * BindMobileActivity's repository and SplashActivity's api field.
     */
    private LoginActivity injectMembers(LoginActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      LoginActivityMembersInjector.injectRepository(instance, apiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Returns a LoginActivityInjector after rejecting a null activity.
   */
  private final class LoginActivityBuilder implements LoginActivityModule.LoginActivitySubcomponent.Factory {
    @Override
    public LoginActivityModule.LoginActivitySubcomponent create(LoginActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LoginActivityInjector(instance);
    }
  }

  /**
   * Injects SplashActivity with the base fields and an api object.
   */
  private final class SplashActivityInjector implements SplashActivityModule.SplashActivitySubcomponent {
    private SplashActivityInjector(SplashActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(SplashActivity activity) {
      injectMembers(activity);
    }

    /**
     * The api field is filled from apiServiceProvider after the three base fields.
     */
    private SplashActivity injectMembers(SplashActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      SplashActivityMembersInjector.injectApi(instance, apiServiceProvider.get());
      return instance;
    }
  }

  /**
   * Returns a SplashActivityInjector for a non-null activity.
   */
  private final class SplashActivityBuilder implements SplashActivityModule.SplashActivitySubcomponent.Factory {
    @Override
    public SplashActivityModule.SplashActivitySubcomponent create(SplashActivity instance) {
      Preconditions.checkNotNull(instance);
      return new SplashActivityInjector(instance);
    }
  }

  /**
   * Injects a plain BaseActivity. Its three setter calls are the same lines repeated at the start
   * of every other activity injector here, so a change to base-activity fields must be applied to
   * all of them.
   */
  private final class BaseActivityInjector implements BaseActivityModule.BaseActivitySubcomponent {
    private BaseActivityInjector(BaseActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return dagger.android.c_2.a(getMapOfClassOfAndProviderOfFactoryOf(), Collections.emptyMap());
    }

    @Override
    public void inject(BaseActivity activity) {
      injectMembers(activity);
    }

    /**
     * Sets only the fields declared through BaseActivityMembersInjector; subclass members are left
     * untouched.
     */
    private BaseActivity injectMembers(BaseActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Returns a BaseActivityInjector after the null check.
   */
  private final class BaseActivityBuilder implements BaseActivityModule.BaseActivitySubcomponent.Factory {
    @Override
    public BaseActivityModule.BaseActivitySubcomponent create(BaseActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseActivityInjector(instance);
    }
  }

  /**
   * Collects the Application before any component exists, which is why this class is static while
   * the injectors are inner classes.
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponent.Builder setApplication(Application application) {
      // Delegates to application(...) so that both entry points share one null check and one
      // field.
      return application(application);
    }

    public AppComponentBuilder application(Application application) {
      // Rejects a null Application as soon as it is set rather than at build time, and returns
      // this so calls can be chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // If build() is called before an Application was supplied, checkBuilderRequirement throws an
      // IllegalStateException that names Application.class.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Every build() call creates a new ApplicationModule and a separate AppComponentImpl. Two
      // calls therefore give two components that do not share provider state.
      return new AppComponentImpl(new ApplicationModule(), application);
    }
  }
}
