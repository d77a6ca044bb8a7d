/*
 * Sets up the members of activities, fragments and one service through Dagger subcomponents. Each
 * target type has a small factory class. Its create method rejects a null target and returns a new
 * injector object, and that injector's inject method then calls static setters on the target.
 * Every activity injector starts with the same three base-activity setters: a fragment injector
 * built from getInjectorFactories() and an empty map, a new ImageLoader, and a view-model factory.
 * Activity-specific setters follow those three. The provider fields of the enclosing component are
 * the state all injectors share, and each injector reads them through get() only when inject runs,
 * never in its constructor.
 */
package com.netease.easybuddy.di;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.db.AppDatabase;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.test.TestSettingsActivity;
import com.netease.easybuddy.test.TestSettingsActivityMembersInjector;
import com.netease.easybuddy.ui.apply.AptitudeApplyActivity;
import com.netease.easybuddy.ui.apply.AptitudeApplyActivityMembersInjector;
import com.netease.easybuddy.ui.apply.EditDescActivity;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.apply.EditNickNameActivity;
import com.netease.easybuddy.ui.base.BaseActivityMembersInjector;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.common.VideoPlayerActivity;
import com.netease.easybuddy.ui.common.VideoPlayerActivityMembersInjector;
import com.netease.easybuddy.ui.common.WebViewActivity;
import com.netease.easybuddy.ui.common.WebViewActivityMembersInjector;
import com.netease.easybuddy.ui.login.BindMobileActivity;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.order.CancelReasonActivity;
import com.netease.easybuddy.ui.order.CancelReasonActivityMembersInjector;
import com.netease.easybuddy.ui.order.EvaluateActivity;
import com.netease.easybuddy.ui.order.EvaluateActivityMembersInjector;
import com.netease.easybuddy.ui.order.OrderActivity;
import com.netease.easybuddy.ui.order.OrderActivityMembersInjector;
import com.netease.easybuddy.ui.order.OrderDetailActivity;
import com.netease.easybuddy.ui.order.OrderDetailActivityMembersInjector;
import com.netease.easybuddy.ui.order.RefundActivity;
import com.netease.easybuddy.ui.order.RefundActivityMembersInjector;
import com.netease.easybuddy.ui.order.RejectReasonActivity;
import com.netease.easybuddy.ui.order.RejectReasonActivityMembersInjector;
import com.netease.easybuddy.ui.order.ReplyEvaluationActivity;
import com.netease.easybuddy.ui.order.ReplyEvaluationActivityMembersInjector;
import com.netease.easybuddy.ui.order.SubmitComplainActivity;
import com.netease.easybuddy.ui.order.SubmitComplainActivityMembersInjector;
import com.netease.easybuddy.ui.settings.AboutActivity;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.util.ImageLoader;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.Preconditions;

import java.util.Collections;

// Dagger component: holds the providers and the nested subcomponents and factories that inject
// activities, fragments and services.
public final class AppComponentImpl implements AppComponent {
  /**
   * Provider of AppExecutors, shared by several injectors. TestSettings reads it for its executors
   * member; WebView reads it for its share client and SubmitComplain for its account manager.
   */
  private javax.inject.Provider<com.library.core.common.AppExecutors> imageLoader;

  /**
   * Provider typed for ShareRoomViewModel; the injectors in this class never read it.
   */
  private javax.inject.Provider<com.netease.easybuddy.ui.chatroom.ShareRoomViewModel> chatRoomActivityProvider;

  /**
   * Provider of the BaseActivityInjector factory. This field and the other factory-typed providers
   * below each supply an object that builds one kind of subcomponent.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> accountSetBuilder;

  /**
   * Provider of the factory that builds SplashActivity subcomponents.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> addAccountBuilderProvider;

  /**
   * Provider of the factory that builds WalletWithdrawFragment injectors.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.WalletWithdrawFragmentInjector.WalletWithdrawFragmentInjectorBuilder.WalletWithdrawFragmentInjectorFactory> aVChatBuilderProvider;

  /**
   * Provider of the factory that builds ApplyStepFourFragment injectors.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.ApplyStepFourFragmentInjector.ApplyStepFourFragmentInjectorBuilder.ApplyStepFourFragmentInjectorFactory> orderBuilderProvider;

  /**
   * Provider of the factory that builds LoginActivity subcomponents.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory> accountSetBuilderProvider;

  /**
   * Provider of the factory that builds LotteryWinnerFragment injectors.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.LotteryWinnerFragmentInjector.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorFactory> chatRoomBuilderProvider2;

  /**
   * Provider of the Room-style AppDatabase; the TestSettings injector hands it to its db member.
   */
  private javax.inject.Provider<AppDatabase> appDatabaseProvider;

  /**
   * Provider of the view-model factory. Every injector in this class calls get() on it at least
   * once for each injection, and several call it twice.
   */
  private javax.inject.Provider<com.netease.easybuddy.di.ViewModelFactory> viewModelFactory;

  /**
   * Injects an ApplySuccFragment through the fragment-level base setters only. Unlike the activity
   * injectors, it builds no nested fragment injector.
   */
  private final class ApplyInjector implements com.netease.easybuddy.di.ApplySuccBindingModule.ApplySuccSubcomponent {
    /**
     * The constructor keeps no reference to the fragment, so one instance only records that a
     * subcomponent was requested; the target arrives again through inject.
     */
    private ApplyInjector(com.netease.easybuddy.ui.apply.ApplySuccFragment arg0) {
    }

    @Override
    public void inject(com.netease.easybuddy.ui.apply.ApplySuccFragment arg0) {
      // The fragment returned by injectApply is dropped here, because the interface method returns
      // void.
      injectApply(arg0);
    }

    /**
     * Sets two base members on the fragment and returns the same instance for chaining.
     */
    private com.netease.easybuddy.ui.apply.ApplySuccFragment injectApply(com.netease.easybuddy.ui.apply.ApplySuccFragment instance) {
      // The view-model factory is set before the util object here, which is the reverse of the
      // order the activity injectors use. Nothing in this class depends on either order.
      BaseFragmentMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // A fresh ImageLoader is created on each injection, so two fragments never share one through
      // this path.
      BaseFragmentMembersInjector.setUtil(instance, new ImageLoader());
      return instance;
    }
  }

  /**
   * Factory for chat-room user-list fragment subcomponents. Each create call gives a new
   * ChatRoomAmInjector.
   */
  private final class ChatRoomSubcomponentBuilder implements com.netease.easybuddy.di.ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent.Builder {
    @Override
    public com.netease.easybuddy.di.ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent create(com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment arg0) {
      // Dagger's Preconditions.checkNotNull throws NullPointerException on a null fragment, so no
      // injector is ever built for null.
      Preconditions.checkNotNull(arg0);
      // Nothing is cached, so calling create twice for the same fragment yields two separate
      // injector objects.
      return new ChatRoomAmInjector(arg0);
    }
  }

  /**
   * Factory for the floating-view service. It works the same way as the activity factories but
   * returns the service's builder-typed subcomponent.
   */
  private final class FloatViewServiceBuilder implements com.netease.easybuddy.di.AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder.AVChatFloatViewServiceInjectorFactory {
    @Override
    public com.netease.easybuddy.di.AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder create(AVChatFloatViewService arg0) {
      // A null service fails here, before any subcomponent exists.
      Preconditions.checkNotNull(arg0);
      // The returned object is typed as AVChatFloatViewServiceInjectorBuilder, because that is
      // what the factory interface declares.
      return new AVChatFloatViewServiceSubcomponentImpl(arg0);
    }
  }

  /**
   * Factory for BankcardFragment subcomponents. A new BankcardFragmentInjector is created for each
   * call.
   */
  private final class WalletSubcomponentBuilder implements com.netease.easybuddy.di.BankcardBindingModule.BankcardSubcomponent.Builder {
    @Override
    public com.netease.easybuddy.di.BankcardBindingModule.BankcardSubcomponent create(com.netease.easybuddy.ui.wallet.BankcardFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BankcardFragmentInjector(arg0);
    }
  }

  /**
   * Injector for AccountSetActivity, which receives only the three base members.
   */
  private final class AccountSetActivityInjectorImpl implements com.netease.easybuddy.di.AccountSetActivityModule.AccountSetActivitySubcomponent {
    /**
     * Builds a new DispatchingAndroidInjector each time it is called. The argument is
     * getInjectorFactories() from the enclosing component together with an empty map, so nothing
     * here adds string-keyed entries.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    /**
     * The activity passed in is ignored; all the state this injector uses lives in the enclosing
     * component.
     */
    private AccountSetActivityInjectorImpl(AccountSetActivity arg0) {
    }

    @Override
    public void inject(AccountSetActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Order of calls: fragment injector first, then the util object, then the view-model factory.
     * The activity injectors below repeat this order before any subclass-specific setters.
     */
    private AccountSetActivity injectActivity(AccountSetActivity instance) {
      // fragmentInjector() runs once for each injection, so each activity gets its own dispatching
      // injector instance.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      // A new ImageLoader is created for this activity rather than taken from a provider.
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      // The value comes from viewModelFactory.get() at injection time, not when the injector is
      // constructed.
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for EditGameNickNameActivity. It checks the activity is non-null and returns a new
   * EditGameNickNameActivityInjector.
   */
  private final class EditGameNickNameSubcomponentBuilder implements com.netease.easybuddy.di.EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditGameNickNameActivityInjector(arg0);
    }
  }

  /**
   * Injector for EditDescActivity, which receives only the three base members, like
   * AccountSetActivityInjectorImpl.
   */
  private final class EditDescActivityInjector implements com.netease.easybuddy.di.EditDescActivityModule.EditDescActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private EditDescActivityInjector(EditDescActivity arg0) {
    }

    @Override
    public void inject(EditDescActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Three setter calls in total, and the activity is returned unchanged apart from those
     * members.
     */
    private EditDescActivity injectActivity(EditDescActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for AVChatActivity. The subcomponent it returns is typed as
   * AVChatActivityInjectorBuilder, as the interface requires.
   */
  private final class AVChatActivitySubcomponentBuilder implements com.netease.easybuddy.di.AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory {
    @Override
    public com.netease.easybuddy.di.AVChatActivityInjector.AVChatActivityInjectorBuilder create(AVChatActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // A new AVChatActivitySubcomponent is created on each call; nothing is reused between
      // activities.
      return new AVChatActivitySubcomponent(arg0);
    }
  }

  /**
   * Factory for AboutActivity. A null activity is rejected before AboutActivityInjectorImpl is
   * created.
   */
  private final class AboutActivitySubcomponentBuilder implements com.netease.easybuddy.di.AboutActivityModule.AboutActivitySubcomponent.AboutActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.AboutActivityModule.AboutActivitySubcomponent create(AboutActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AboutActivityInjectorImpl(arg0);
    }
  }

  /**
   * Factory for BindMobileActivity. It returns a builder-typed subcomponent object, as the
   * FloatViewServiceBuilder does.
   */
  private final class BindMobileActivityBuilder implements com.netease.easybuddy.di.BindMobileActivityInjector.BindMobileActivityInjectorBuilder.BindMobileActivityInjectorFactory {
    @Override
    public com.netease.easybuddy.di.BindMobileActivityInjector.BindMobileActivityInjectorBuilder create(BindMobileActivity arg0) {
      Preconditions.checkNotNull(arg0);
      // Each call allocates a new BindMobileActivityInjectorImpl for the given activity.
      return new BindMobileActivityInjectorImpl(arg0);
    }
  }

  /**
   * Factory for EditDescActivity that pairs with the EditDescActivityInjector class above.
   */
  private final class EditDescActivitySubcomponentBuilder implements com.netease.easybuddy.di.EditDescActivityModule.EditDescActivitySubcomponent.EditDescActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.EditDescActivityModule.EditDescActivitySubcomponent create(EditDescActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditDescActivityInjector(arg0);
    }
  }

  /**
   * Injector for EditNickNameActivity, limited to the three base members.
   */
  private final class EditNickNameActivityInjectorImpl implements com.netease.easybuddy.di.EditNickNameActivityModule.EditNickNameActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private EditNickNameActivityInjectorImpl(EditNickNameActivity arg0) {
    }

    @Override
    public void inject(EditNickNameActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * It gets its result the same way as the other base-only injectors: fragment injector,
     * ImageLoader, view-model factory, then it returns the instance.
     */
    private EditNickNameActivity injectActivity(EditNickNameActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for EditNickNameActivity. Null input throws; otherwise a new
   * EditNickNameActivityInjectorImpl is returned.
   */
  private final class EditNickNameSubcomponentBuilder implements com.netease.easybuddy.di.EditNickNameActivityModule.EditNickNameActivitySubcomponent.EditNickNameActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.EditNickNameActivityModule.EditNickNameActivitySubcomponent create(EditNickNameActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditNickNameActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for AptitudeApplyActivity. It adds one member of its own on top of the three base
   * members.
   */
  private final class AptitudeApplyActivityInjectorImpl implements com.netease.easybuddy.di.AptitudeApplyBindingModule.AptitudeApplySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private AptitudeApplyActivityInjectorImpl(AptitudeApplyActivity arg0) {
    }

    @Override
    public void inject(AptitudeApplyActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Makes four setter calls in total and calls viewModelFactory.get() twice.
     */
    private AptitudeApplyActivity injectActivity(AptitudeApplyActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The activity's own view-model field is filled with a second get() call instead of reusing
      // the value just passed to the base setter.
      AptitudeApplyActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for AptitudeApplyActivity subcomponents, implementing the Builder-named interface.
   */
  private final class AptitudeApplySubcomponentBuilder implements com.netease.easybuddy.di.AptitudeApplyBindingModule.AptitudeApplySubcomponent.Builder {
    @Override
    public com.netease.easybuddy.di.AptitudeApplyBindingModule.AptitudeApplySubcomponent create(AptitudeApplyActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AptitudeApplyActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for SubmitComplainActivity. It adds two members after the base three.
   */
  private final class SubmitComplainActivityInjectorImpl implements com.netease.easybuddy.di.SubmitComplainActivityModule.SubmitComplainActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private SubmitComplainActivityInjectorImpl(SubmitComplainActivity arg0) {
    }

    @Override
    public void inject(SubmitComplainActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Example: one inject call makes five setter calls and calls viewModelFactory.get() twice and
     * imageLoader.get() once.
     */
    private SubmitComplainActivity injectActivity(SubmitComplainActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The account-manager member receives whatever the imageLoader provider returns at this
      // moment.
      SubmitComplainActivityMembersInjector.injectAccountManager(instance, imageLoader.get());
      // The subclass view-model member is set last, after the account manager.
      SubmitComplainActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for SubmitComplainActivity. Each call checks for null and returns a new injector.
   */
  private final class SubmitComplainSubcomponentBuilder implements com.netease.easybuddy.di.SubmitComplainActivityModule.SubmitComplainActivitySubcomponent.SubmitComplainActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.SubmitComplainActivityModule.SubmitComplainActivitySubcomponent create(SubmitComplainActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new SubmitComplainActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for ReplyEvaluationActivity: the base three plus its own view-model field.
   */
  private final class ReplyEvaluationActivityInjectorImpl implements com.netease.easybuddy.di.ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private ReplyEvaluationActivityInjectorImpl(ReplyEvaluationActivity arg0) {
    }

    @Override
    public void inject(ReplyEvaluationActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Makes four setter calls in the fixed base-first order.
     */
    private ReplyEvaluationActivity injectActivity(ReplyEvaluationActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // A second view-model lookup, stored in the ReplyEvaluationActivity-specific field.
      ReplyEvaluationActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for ReplyEvaluationActivity subcomponents.
   */
  private final class ReplyEvaluationSubcomponentBuilder implements com.netease.easybuddy.di.ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent.ReplyEvaluationActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.ReplyEvaluationActivityModule.ReplyEvaluationActivitySubcomponent create(ReplyEvaluationActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new ReplyEvaluationActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for RejectReasonActivity, with the same shape as the ReplyEvaluation injector.
   */
  private final class RejectReasonActivityInjectorImpl implements com.netease.easybuddy.di.RejectReasonActivityModule.RejectReasonActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private RejectReasonActivityInjectorImpl(RejectReasonActivity arg0) {
    }

    @Override
    public void inject(RejectReasonActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * The base members come first, so the subclass field is set only after the base class is fully
     * injected.
     */
    private RejectReasonActivity injectActivity(RejectReasonActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The activity-specific view-model field gets its own get() result.
      RejectReasonActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for RejectReasonActivity. Null input fails fast through Preconditions.
   */
  private final class RejectReasonSubcomponentBuilder implements com.netease.easybuddy.di.RejectReasonActivityModule.RejectReasonActivitySubcomponent.RejectReasonActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.RejectReasonActivityModule.RejectReasonActivitySubcomponent create(RejectReasonActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RejectReasonActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for EvaluateActivity: the base three plus one view-model field.
   */
  private final class EvaluateActivityInjectorImpl implements com.netease.easybuddy.di.EvaluateActivityModule.EvaluateActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private EvaluateActivityInjectorImpl(EvaluateActivity arg0) {
    }

    @Override
    public void inject(EvaluateActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Four setter calls and two provider lookups for each injection.
     */
    private EvaluateActivity injectActivity(EvaluateActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The subclass view-model field is set here, after setViewModelFactory has already run.
      EvaluateActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for EvaluateActivity subcomponents.
   */
  private final class EvaluateSubcomponentBuilder implements com.netease.easybuddy.di.EvaluateActivityModule.EvaluateActivitySubcomponent.EvaluateActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.EvaluateActivityModule.EvaluateActivitySubcomponent create(EvaluateActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EvaluateActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for CancelReasonActivity. It implements the builder-named interface, and its
   * fragmentInjector helper is declared after the method that uses it, which makes no difference
   * in Java.
   */
  private final class CancelReasonActivityInjectorImpl implements com.netease.easybuddy.di.CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder {
    private CancelReasonActivityInjectorImpl(CancelReasonActivity arg0) {
    }

    @Override
    public void inject(CancelReasonActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Example: inject on a CancelReasonActivity makes four setter calls and calls
     * fragmentInjector() once and viewModelFactory.get() twice.
     */
    private CancelReasonActivity injectActivity(CancelReasonActivity instance) {
      // It calls the fragmentInjector() helper declared below, which builds a new dispatching
      // injector for this call.
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      CancelReasonActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }

    /**
     * Built from the same inputs as the other activity injectors: getInjectorFactories() and an
     * empty map.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }
  }

  /**
   * Factory for CancelReasonActivity. It returns the CancelReasonActivityInjectorBuilder-typed
   * injector.
   */
  private final class CancelReasonActivityBuilder implements com.netease.easybuddy.di.CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder.CancelReasonActivityInjectorFactory {
    @Override
    public com.netease.easybuddy.di.CancelReasonActivityInjector.CancelReasonActivityInjectorBuilder create(CancelReasonActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new CancelReasonActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for RefundActivity: the base three plus its own view-model field.
   */
  private final class RefundActivityInjectorImpl implements com.netease.easybuddy.di.RefundActivityModule.RefundActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private RefundActivityInjectorImpl(RefundActivity arg0) {
    }

    @Override
    public void inject(RefundActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * The base setters run first, then the RefundActivity field, and the same instance is
     * returned.
     */
    private RefundActivity injectActivity(RefundActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The second viewModelFactory.get() call supplies the Refund-specific field.
      RefundActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for RefundActivity. A null activity throws, and otherwise a new
   * RefundActivityInjectorImpl is returned.
   */
  private final class RefundSubcomponentBuilder implements com.netease.easybuddy.di.RefundActivityModule.RefundActivitySubcomponent.RefundActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.RefundActivityModule.RefundActivitySubcomponent create(RefundActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new RefundActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for OrderDetailActivity. It adds a view-model field and an IM client after the base
   * members.
   */
  private final class OrderDetailActivityInjectorImpl implements com.netease.easybuddy.di.OrderDetailActivityModule.OrderDetailActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private OrderDetailActivityInjectorImpl(OrderDetailActivity arg0) {
    }

    @Override
    public void inject(OrderDetailActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Example: five setter calls, reading viewModelFactory twice and imManager once.
     */
    private OrderDetailActivity injectActivity(OrderDetailActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The activity-specific view-model field is filled before the IM client.
      OrderDetailActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // The IM client is taken from the imManager provider at injection time.
      OrderDetailActivityMembersInjector.injectImClient(instance, imManager.get());
      return instance;
    }
  }

  /**
   * Factory for OrderDetailActivity subcomponents.
   */
  private final class OrderDetailSubcomponentBuilder implements com.netease.easybuddy.di.OrderDetailActivityModule.OrderDetailActivitySubcomponent.OrderDetailActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.OrderDetailActivityModule.OrderDetailActivitySubcomponent create(OrderDetailActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new OrderDetailActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for OrderActivity: the base three plus one view-model field.
   */
  private final class OrderActivityInjectorImpl implements com.netease.easybuddy.di.OrderActivityModule.OrderActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private OrderActivityInjectorImpl(OrderActivity arg0) {
    }

    @Override
    public void inject(OrderActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Example: passing an OrderActivity to OrderSubcomponentBuilder.create and then calling inject
     * makes four setter calls, creates one ImageLoader and one dispatching injector, and calls
     * viewModelFactory.get() twice.
     */
    private OrderActivity injectActivity(OrderActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The order-specific view-model field is set only after the base class members.
      OrderActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      return instance;
    }
  }

  /**
   * Factory for OrderActivity. It returns a new OrderActivityInjectorImpl for each non-null
   * activity.
   */
  private final class OrderSubcomponentBuilder implements com.netease.easybuddy.di.OrderActivityModule.OrderActivitySubcomponent.OrderActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.OrderActivityModule.OrderActivitySubcomponent create(OrderActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new OrderActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for TestSettingsActivity. It adds a config DAO, the database and the executors after
   * the base members.
   */
  private final class TestSettingsActivityInjectorImpl implements com.netease.easybuddy.di.TestSettingsActivityModule.TestSettingsActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private TestSettingsActivityInjectorImpl(TestSettingsActivity arg0) {
    }

    @Override
    public void inject(TestSettingsActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Six setter calls in total, each using a different provider for its own member.
     */
    private TestSettingsActivity injectActivity(TestSettingsActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The config DAO comes from databaseProvider, separately from the database object below.
      TestSettingsActivityMembersInjector.injectConfigDao(instance, databaseProvider.get());
      // The whole AppDatabase is handed over from appDatabaseProvider.
      TestSettingsActivityMembersInjector.injectDb(instance, appDatabaseProvider.get());
      // The executors member gets the AppExecutors value from the imageLoader provider field.
      TestSettingsActivityMembersInjector.injectAppExecutors(instance, imageLoader.get());
      return instance;
    }
  }

  /**
   * Factory for TestSettingsActivity subcomponents.
   */
  private final class TestSettingsSubcomponentBuilder implements com.netease.easybuddy.di.TestSettingsActivityModule.TestSettingsActivitySubcomponent.TestSettingsActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.TestSettingsActivityModule.TestSettingsActivitySubcomponent create(TestSettingsActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new TestSettingsActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for WebViewActivity. It adds four members after the base three, giving the most
   * setters of any injector in this class.
   */
  private final class WebViewActivityInjectorImpl implements com.netease.easybuddy.di.WebViewActivityModule.WebViewActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private WebViewActivityInjectorImpl(WebViewActivity arg0) {
    }

    @Override
    public void inject(WebViewActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Example: one inject call makes seven setter calls and reads viewModelFactory twice and
     * apiServiceProvider, imageLoader and filePickerClientProvider once each.
     */
    private WebViewActivity injectActivity(WebViewActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The API member is set before the view-model field. Each member has its own setter, so the
      // order between them carries no dependency here.
      WebViewActivityMembersInjector.injectApi(instance, apiServiceProvider.get());
      WebViewActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
      // The share client receives the value from the imageLoader provider.
      WebViewActivityMembersInjector.injectShareClient(instance, imageLoader.get());
      // The file-picker client is read last from its own provider.
      WebViewActivityMembersInjector.injectFilePickerClient(instance, filePickerClientProvider.get());
      return instance;
    }
  }

  /**
   * Factory for WebViewActivity. It checks for null and returns a new WebViewActivityInjectorImpl.
   */
  private final class WebViewSubcomponentBuilder implements com.netease.easybuddy.di.WebViewActivityModule.WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory {
    @Override
    public com.netease.easybuddy.di.WebViewActivityModule.WebViewActivitySubcomponent create(WebViewActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new WebViewActivityInjectorImpl(arg0);
    }
  }

  /**
   * Injector for VideoPlayerActivity: the base three plus a helper member.
   */
  private final class VideoPlayerActivityInjectorImpl implements com.netease.easybuddy.di.VideoPlayerActivityModule.VideoPlayerActivitySubcomponent {
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
      return DispatchingAndroidInjector_Factory.a(getInjectorFactories(), Collections.emptyMap());
    }

    private VideoPlayerActivityInjectorImpl(VideoPlayerActivity arg0) {
    }

    @Override
    public void inject(VideoPlayerActivity arg0) {
      injectActivity(arg0);
    }

    /**
     * Four setter calls, with the helper set after the base members.
     */
    private VideoPlayerActivity injectActivity(VideoPlayerActivity instance) {
      BaseActivityMembersInjector.setFragmentInjector(instance, fragmentInjector());
      BaseActivityMembersInjector.setUtil(instance, new ImageLoader());
      BaseActivityMembersInjector.setViewModelFactory(instance, viewModelFactory.get());
      // The helper is looked up from videoHelperProvider each time an activity is injected.
      VideoPlayerActivityMembersInjector.injectHelper(instance, videoHelperProvider.get());
      return instance;
    }
  }
}
