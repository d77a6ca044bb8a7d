/*
 * Wires the app's objects together: a builder takes the Application, checks that it was set, and
 * creates the component, which then supplies one factory per screen or service. Each factory
 * null-checks the activity, service or fragment it is given and returns an injector, and calling
 * inject on that injector fills the target's fields. Every activity injector here sets the same
 * three base fields first (a fragment injector, a newly built ImageLoader and the view-model
 * factory) and then adds screen-specific values taken from the component's providers. The two
 * fragment injectors set only the view-model factory and an ImageLoader. Injector classes keep no
 * fields, so the object passed to inject is the one that gets filled.
 */
package com.netease.easybuddy.di;

import android.app.Application;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.base.BaseActivity_MembersInjector;
import com.netease.easybuddy.ui.base.BaseFragment_MembersInjector;
import com.netease.easybuddy.ui.buddy.CommentListActivity;
import com.netease.easybuddy.ui.buddy.CommentListActivity_MembersInjector;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.common.ImageViewerActivity;
import com.netease.easybuddy.ui.common.VideoPlayerActivity;
import com.netease.easybuddy.ui.common.VideoPlayerActivity_MembersInjector;
import com.netease.easybuddy.ui.login.BindMobileFragment;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.msg.AVChatActivity_MembersInjector;
import com.netease.easybuddy.ui.msg.ChatActivity;
import com.netease.easybuddy.ui.msg.ChatActivity_MembersInjector;
import com.netease.easybuddy.ui.msg.ChatSettingsActivity;
import com.netease.easybuddy.ui.msg.ChatSettingsActivity_MembersInjector;
import com.netease.easybuddy.ui.msg.FeedbackActivity;
import com.netease.easybuddy.ui.msg.FeedbackActivity_MembersInjector;
import com.netease.easybuddy.ui.msg.SystemMsgActivity;
import com.netease.easybuddy.ui.msg.SystemMsgActivity_MembersInjector;
import com.netease.easybuddy.ui.my.FollowerListActivity;
import com.netease.easybuddy.ui.my.FollowerListActivity_MembersInjector;
import com.netease.easybuddy.ui.my.FollowingListActivity;
import com.netease.easybuddy.ui.my.FollowingListActivity_MembersInjector;
import com.netease.easybuddy.ui.settings.AboutActivity;
import com.netease.easybuddy.ui.settings.AboutActivity_MembersInjector;
import com.netease.easybuddy.ui.settings.BindAccountActivity;
import com.netease.easybuddy.ui.settings.BindAccountActivity_MembersInjector;
import com.netease.easybuddy.ui.settings.SettingsActivity;
import com.netease.easybuddy.ui.settings.SettingsActivity_MembersInjector;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.ui.wallet.WalletActivity;
import com.netease.easybuddy.ui.wallet.WalletActivity_MembersInjector;
import com.netease.easybuddy.util.ImageLoader;
import com.netease.easybuddy.util.MsgKeyUtils;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

// Application component: the nested factories and injectors wire activities, fragments
// and services to their dependencies.
public final class AppComponentImpl implements AppComponent {
  /**
   * These six factory providers are component-level state. The injector classes below are inner
   * (non-static) classes, so they read the component's providers through the enclosing instance
   * rather than holding their own copies.
   */
  private Provider<ActivityBindingModule.ActivityBindingSubcomponent.ActivityBindingSubcomponentFactory> activityBindingFactoryProvider;

  private Provider<ScreenBindingModule.ScreenBindingSubcomponent.ScreenBindingSubcomponentFactory> screenBindingFactoryProvider;

  private Provider<PageBindingModule.PageBindingSubcomponent.PageBindingSubcomponentFactory> pageBindingFactoryProvider;

  private Provider<FeatureBindingModule.FeatureBindingSubcomponent.FeatureBindingSubcomponentFactory> featureBindingFactoryProvider;

  private Provider<EntryBindingModule.EntryBindingSubcomponent.EntryBindingSubcomponentFactory> entryBindingFactoryProvider;

  private Provider<ContentBindingModule.ContentBindingSubcomponent.ContentBindingSubcomponentFactory> contentBindingFactoryProvider;

  /**
   * FeedbackActivity's injectEventBus is filled from this provider. Each use calls get() at
   * injection time, so whether two activities share one object depends on the Provider stored
   * here.
   */
  private Provider<com.a.a.a.a_2> imageLoader;

  /**
   * Among the injectors in this class, only the SystemMsgActivity injector reads this provider.
   */
  private Provider<ApiService> apiServiceProvider;

  /**
   * Every activity and fragment injector here reads this provider. Several call get() twice in one
   * injection, once for the base-class field and once for the subclass's own field, and each call
   * is a separate request to the provider.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Static, so it needs no component instance, which is required because its job is to create the
   * component. Expected use is setApplication(...) followed by build().
   */
  private static final class AppComponentBuilder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponentBuilder setApplication(Application application) {
      // A null Application is rejected here with NullPointerException, so the failure happens at
      // the call that passed it rather than later in build().
      this.application = Preconditions.checkNotNull(application);
      // Returns this builder so that setApplication and build can be chained.
      return this;
    }

    @Override
    public AppComponent build() {
      // If setApplication was never called, application is still null and this check throws
      // IllegalStateException, so no component can exist without an Application.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new AppModule is created on every build, so two build() calls give two separate
      // components, each with its own module instance.
      return new AppComponentImpl(new AppModule(), application);
    }
  }

  private final class ImageViewerActivitySubcomponentBuilder implements ImageViewerActivityModule.ImageViewerActivitySubcomponent.ImageViewerActivitySubcomponentFactory {
    @Override
    public ImageViewerActivityModule.ImageViewerActivitySubcomponent create(ImageViewerActivity activity) {
      // A null activity fails here with NullPointerException before any injector is made. The
      // activity is only checked, and the injector's constructor does not keep it.
      Preconditions.checkNotNull(activity);
      return new ImageViewerActivitySubcomponentImpl(activity);
    }
  }

  private final class ImageViewerActivitySubcomponentImpl implements ImageViewerActivityModule.ImageViewerActivitySubcomponent {
    /**
     * The empty body discards the activity given at creation. Only the instance later passed to
     * inject receives values.
     */
    private ImageViewerActivitySubcomponentImpl(ImageViewerActivity activity) {
    }

    /**
     * A new object is built on each call, and the arguments do not depend on this activity: the
     * component-wide getInjectorFactories() and an empty map. Every activity injector in this
     * class passes the same pair.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ImageViewerActivity activity) {
      // Runs the field-filling helper. The helper's return value is ignored because the activity
      // is changed in place.
      injectImageViewerActivity(activity);
    }

    private ImageViewerActivity injectImageViewerActivity(ImageViewerActivity instance) {
      // The base-class fields are filled before anything specific to the subclass, and every
      // activity injector here keeps that order. The ImageLoader on the next line is constructed
      // fresh for each injection, so no two activities receive the same ImageLoader object.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      // The factory is fetched now, at injection time, not when the injector was created.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class VideoPlayerActivitySubcomponentBuilder implements VideoPlayerActivityModule.VideoPlayerActivitySubcomponent.VideoPlayerActivitySubcomponentFactory {
    @Override
    public VideoPlayerActivityModule.VideoPlayerActivitySubcomponent create(VideoPlayerActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VideoPlayerActivityInjectorImpl(activity);
    }
  }

  private final class VideoPlayerActivityInjectorImpl implements VideoPlayerActivityModule.VideoPlayerActivitySubcomponent {
    /**
     * The constructor stores nothing, so the VideoPlayerActivity passed to inject is the only one
     * touched.
     */
    private VideoPlayerActivityInjectorImpl(VideoPlayerActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      // Same arguments as every other activity injector here, so this activity's fragments draw on
      // the shared factory table.
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(VideoPlayerActivity activity) {
      injectActivity(activity);
    }

    private VideoPlayerActivity injectActivity(VideoPlayerActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // This is the only injector here that reads cachedDataSourceFactoryProvider. The value is
      // set after the three base fields.
      VideoPlayerActivity_MembersInjector.injectHelper(instance, cachedDataSourceFactoryProvider.get());
      return instance;
    }
  }

  private final class FeedbackActivitySubcomponentBuilder implements FeedbackActivityModule.FeedbackActivitySubcomponent.FeedbackActivitySubcomponentFactory {
    @Override
    public FeedbackActivityModule.FeedbackActivitySubcomponent create(FeedbackActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FeedbackActivitySubcomponentImpl(activity);
    }
  }

  private final class FeedbackActivitySubcomponentImpl implements FeedbackActivityModule.FeedbackActivitySubcomponent {
    private FeedbackActivitySubcomponentImpl(FeedbackActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(FeedbackActivity activity) {
      injectFeedbackActivity(activity);
    }

    /**
     * Fills five fields in order: the three base fields, then two of FeedbackActivity's own.
     */
    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // A second get() on the same provider fills FeedbackActivity's own view-model factory field,
      // separate from the base-class one set two lines above.
      FeedbackActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // The event-bus field takes its value from the component's imageLoader provider field.
      FeedbackActivity_MembersInjector.injectEventBus(instance, imageLoader.get());
      return instance;
    }
  }

  private final class SystemMsgActivitySubcomponentBuilder implements SystemMsgActivityModule.SystemMsgActivitySubcomponent.SystemMsgActivitySubcomponentFactory {
    @Override
    public SystemMsgActivityModule.SystemMsgActivitySubcomponent create(SystemMsgActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SystemMsgActivitySubcomponentImpl(activity);
    }
  }

  private final class SystemMsgActivitySubcomponentImpl implements SystemMsgActivityModule.SystemMsgActivitySubcomponent {
    private SystemMsgActivitySubcomponentImpl(SystemMsgActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(SystemMsgActivity activity) {
      injectSystemMsgActivity(activity);
    }

    /**
     * After the base fields, two subclass values come from the component: the chat repository from
     * imManager and the API client from apiServiceProvider.
     */
    private SystemMsgActivity injectSystemMsgActivity(SystemMsgActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // Each SystemMsgActivity injection calls imManager.get() once. Whether activities share the
      // result depends on that provider.
      SystemMsgActivity_MembersInjector.injectChatRepo(instance, imManager.get());
      // This is the only use of apiServiceProvider among the injectors here.
      SystemMsgActivity_MembersInjector.injectApi(instance, apiServiceProvider.get());
      return instance;
    }
  }

  /**
   * The create method returns the type named AVChatActivityInjectorBuilder, and that type is
   * itself the injector with inject(AVChatActivity).
   */
  private final class AVChatActivitySubcomponentBuilder implements AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory {
    @Override
    public AVChatActivityInjector.AVChatActivityInjectorBuilder create(AVChatActivity activity) {
      // Same null rule as the other factories: a null activity throws before an injector is
      // created.
      Preconditions.checkNotNull(activity);
      return new AVChatActivitySubcomponent(activity);
    }
  }

  private final class AVChatActivitySubcomponent implements AVChatActivityInjector.AVChatActivityInjectorBuilder {
    private AVChatActivitySubcomponent(AVChatActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(AVChatActivity activity) {
      injectAVChatActivity(activity);
    }

    /**
     * Adds three values after the base fields: its own view-model factory, the call manager from
     * imHelper and the session from imClientProvider.
     */
    private AVChatActivity injectAVChatActivity(AVChatActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      AVChatActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // imHelper is read only here among the injectors in this class.
      AVChatActivity_MembersInjector.injectCallManager(instance, imHelper.get());
      // The session value comes from imClientProvider, which ChatActivity's injector also reads.
      AVChatActivity_MembersInjector.injectSession(instance, imClientProvider.get());
      return instance;
    }
  }

  private final class ChatSettingsActivitySubcomponentBuilder implements ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder.ChatSettingsActivityInjectorFactory {
    @Override
    public ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder create(ChatSettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChatSettingsActivitySubcomponent(activity);
    }
  }

  private final class ChatSettingsActivitySubcomponent implements ChatSettingsActivityInjector.ChatSettingsActivityInjectorBuilder {
    private ChatSettingsActivitySubcomponent(ChatSettingsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatSettingsActivity activity) {
      injectChatSettingsActivity(activity);
    }

    /**
     * Besides the base fields, the IM service field is filled from imManager, the same provider
     * the SystemMsg and Chat injectors use for their chat repository.
     */
    private ChatSettingsActivity injectChatSettingsActivity(ChatSettingsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      ChatSettingsActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      ChatSettingsActivity_MembersInjector.injectImService(instance, imManager.get());
      return instance;
    }
  }

  private final class ChatActivitySubcomponentBuilder implements ChatActivityInjector.ChatActivityInjectorBuilder.ChatActivityInjectorFactory {
    @Override
    public ChatActivityInjector.ChatActivityInjectorBuilder create(ChatActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChatActivitySubcomponent(activity);
    }
  }

  private final class ChatActivitySubcomponent implements ChatActivityInjector.ChatActivityInjectorBuilder {
    private ChatActivitySubcomponent(ChatActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChatActivity activity) {
      injectChatActivity(activity);
    }

    /**
     * Adds four subclass values after the base fields, so seven setter calls run for each
     * injection.
     */
    private ChatActivity injectChatActivity(ChatActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      ChatActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // A new MsgKeyUtils is constructed on every injection, in the same way ImageLoader is built
      // for the base field.
      ChatActivity_MembersInjector.injectPrefs(instance, new MsgKeyUtils());
      // Session and chat repository come from imClientProvider and imManager, the providers the
      // AVChat and SystemMsg injectors use for their own fields.
      ChatActivity_MembersInjector.injectSession(instance, imClientProvider.get());
      ChatActivity_MembersInjector.injectChatRepo(instance, imManager.get());
      return instance;
    }
  }

  private final class AboutActivitySubcomponentBuilder implements AboutActivityModule.AboutActivitySubcomponent.AboutActivitySubcomponentFactory {
    @Override
    public AboutActivityModule.AboutActivitySubcomponent create(AboutActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AboutActivitySubcomponentImpl(activity);
    }
  }

  private final class AboutActivitySubcomponentImpl implements AboutActivityModule.AboutActivitySubcomponent {
    private AboutActivitySubcomponentImpl(AboutActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }

    /**
     * Only one subclass field is added: AboutActivity's own view-model factory, taken by a second
     * get() call.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      AboutActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class BindAccountActivitySubcomponentBuilder implements BindAccountActivityInjector.BindAccountActivityInjectorBuilder.BindAccountActivityInjectorFactory {
    @Override
    public BindAccountActivityInjector.BindAccountActivityInjectorBuilder create(BindAccountActivity activity) {
      Preconditions.checkNotNull(activity);
      return new BindAccountActivitySubcomponent(activity);
    }
  }

  private final class BindAccountActivitySubcomponent implements BindAccountActivityInjector.BindAccountActivityInjectorBuilder {
    private BindAccountActivitySubcomponent(BindAccountActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(BindAccountActivity activity) {
      injectBindAccountActivity(activity);
    }

    /**
     * The same pattern as AboutActivity: base fields, then the subclass's view-model factory.
     */
    private BindAccountActivity injectBindAccountActivity(BindAccountActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      BindAccountActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class SettingsActivitySubcomponentBuilder implements SettingsActivityModule.SettingsActivitySubcomponent.SettingsActivitySubcomponentFactory {
    @Override
    public SettingsActivityModule.SettingsActivitySubcomponent create(SettingsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SettingsActivitySubcomponentImpl(activity);
    }
  }

  private final class SettingsActivitySubcomponentImpl implements SettingsActivityModule.SettingsActivitySubcomponent {
    private SettingsActivitySubcomponentImpl(SettingsActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    /**
     * Sets the base fields, then SettingsActivity's own view-model factory.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      SettingsActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class FollowingListActivitySubcomponentBuilder implements FollowingListActivityModule.FollowingListActivitySubcomponent.FollowingListActivitySubcomponentFactory {
    @Override
    public FollowingListActivityModule.FollowingListActivitySubcomponent create(FollowingListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FollowingListActivitySubcomponentImpl(activity);
    }
  }

  private final class FollowingListActivitySubcomponentImpl implements FollowingListActivityModule.FollowingListActivitySubcomponent {
    private FollowingListActivitySubcomponentImpl(FollowingListActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(FollowingListActivity activity) {
      injectFollowingListActivity(activity);
    }

    /**
     * Sets the base fields, then FollowingListActivity's own view-model factory.
     */
    private FollowingListActivity injectFollowingListActivity(FollowingListActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      FollowingListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class FollowerListActivitySubcomponentBuilder implements FollowerListActivityModule.FollowerListActivitySubcomponent.FollowerListActivitySubcomponentFactory {
    @Override
    public FollowerListActivityModule.FollowerListActivitySubcomponent create(FollowerListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new FollowerListActivitySubcomponentImpl(activity);
    }
  }

  private final class FollowerListActivitySubcomponentImpl implements FollowerListActivityModule.FollowerListActivitySubcomponent {
    private FollowerListActivitySubcomponentImpl(FollowerListActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(FollowerListActivity activity) {
      injectFollowerListActivity(activity);
    }

    /**
     * Sets the base fields, then FollowerListActivity's own view-model factory.
     */
    private FollowerListActivity injectFollowerListActivity(FollowerListActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      FollowerListActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class WalletActivitySubcomponentBuilder implements WalletActivityModule.WalletActivitySubcomponent.WalletActivitySubcomponentFactory {
    @Override
    public WalletActivityModule.WalletActivitySubcomponent create(WalletActivity activity) {
      Preconditions.checkNotNull(activity);
      return new WalletActivitySubcomponentImpl(activity);
    }
  }

  private final class WalletActivitySubcomponentImpl implements WalletActivityModule.WalletActivitySubcomponent {
    private WalletActivitySubcomponentImpl(WalletActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(WalletActivity activity) {
      injectWalletActivity(activity);
    }

    /**
     * Sets the base fields, then WalletActivity's own view-model factory.
     */
    private WalletActivity injectWalletActivity(WalletActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      WalletActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  private final class CommentListActivitySubcomponentBuilder implements CommentListActivityInjector.CommentListActivityInjectorBuilder.CommentListActivityInjectorFactory {
    @Override
    public CommentListActivityInjector.CommentListActivityInjectorBuilder create(CommentListActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CommentListActivitySubcomponent(activity);
    }
  }

  private final class CommentListActivitySubcomponent implements CommentListActivityInjector.CommentListActivityInjectorBuilder {
    private CommentListActivitySubcomponent(CommentListActivity activity) {
    }

    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(CommentListActivity activity) {
      injectCommentListActivity(activity);
    }

    /**
     * The subclass step fills the adapter field.
     */
    private CommentListActivity injectCommentListActivity(CommentListActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // The adapter field receives the result of viewModelFactory.get(), the same provider used
      // for the base view-model factory field.
      CommentListActivity_MembersInjector.injectAdapter(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * This factory handles a service rather than an activity, and its create method returns the
   * service's injector type.
   */
  private final class FloatViewServiceBuilder implements AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder.AVChatFloatViewServiceInjectorFactory {
    @Override
    public AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder create(AVChatFloatViewService service) {
      // A null service throws NullPointerException before an injector is created.
      Preconditions.checkNotNull(service);
      return new AVChatFloatViewServiceSubcomponentImpl(service);
    }
  }

  /**
   * This factory is for ChatRoomUserListFragment. The fragment is null-checked and then passed
   * into its injector's constructor.
   */
  private final class ChatRoomSubcomponentBuilder implements ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent.Builder {
    @Override
    public ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent create(ChatRoomUserListFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChatRoomUserListFragmentInjector(fragment);
    }
  }

  /**
   * Despite the wallet name, this factory builds injectors for BankcardFragment, following the
   * same null-check-then-construct steps.
   */
  private final class WalletSubcomponentBuilder implements BankcardBindingModule.BankcardSubcomponent.Builder {
    @Override
    public BankcardBindingModule.BankcardSubcomponent create(BankcardFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BankcardFragmentInjector(fragment);
    }
  }

  /**
   * Unlike the activity injectors, fragment injectors here set no fragment injector. Only the two
   * BaseFragment fields are filled.
   */
  private final class BindMobileFragmentInjector implements BindMobileBindingModule.BindMobileSubcomponent {
    private BindMobileFragmentInjector(BindMobileFragment fragment) {
    }

    @Override
    public void inject(BindMobileFragment fragment) {
      injectBindMobileFragment(fragment);
    }

    /**
     * The order is reversed from the activity injectors: the view-model factory is set first and
     * the ImageLoader second. This is harmless only as long as neither setter reads the other
     * field.
     */
    private BindMobileFragment injectBindMobileFragment(BindMobileFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // Each injection builds its own ImageLoader, just as the activity injectors do.
      BaseFragment_MembersInjector.injectUtil(instance, new ImageLoader());
      return instance;
    }
  }

  private final class ApplyInjector implements ApplySuccBindingModule.ApplySuccSubcomponent {
    /**
     * The constructor keeps nothing, so inject must be given the ApplySuccFragment to fill.
     */
    private ApplyInjector(ApplySuccFragment fragment) {
    }

    @Override
    public void inject(ApplySuccFragment fragment) {
      injectApply(fragment);
    }

    /**
     * Sets the same two base fields as BindMobileFragment, in the same order, and adds nothing
     * specific to ApplySuccFragment.
     */
    private ApplySuccFragment injectApply(ApplySuccFragment instance) {
      BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      BaseFragment_MembersInjector.injectUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * This factory serves EditGameNickNameActivity. It checks the activity and wraps it in that
   * activity's injector.
   */
  private final class GetInfoActivitySubcomponentBuilder implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory {
    @Override
    public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity activity) {
      // A null activity throws here, so the injector's constructor is never reached with null.
      Preconditions.checkNotNull(activity);
      return new EditGameNickNameActivityInjector(activity);
    }
  }
}
