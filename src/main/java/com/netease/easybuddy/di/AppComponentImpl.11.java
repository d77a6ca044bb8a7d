/*
 * Injects dependencies into activities, fragments and a floating call service. Each factory
 * null-checks the incoming instance and returns a stateless subcomponent, and that subcomponent's
 * inject method writes fields into whatever instance it is passed. Shared values are read from the
 * component's provider fields through get() at the moment of injection, while a new ImageLoader is
 * constructed on every injection. Activity subcomponents also build a fragment dispatcher from the
 * component's injector factories and an empty map, so fragments inside those activities are
 * resolved against one component-wide table. The provider fields must be assigned before any
 * inject call, because every injection reads them.
 */
package com.netease.easybuddy.di;

import androidx.fragment.app.Fragment;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditDescActivity;
import com.netease.easybuddy.ui.apply.EditGameDescActivity;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.apply.InputSkillActivity;
import com.netease.easybuddy.ui.apply.RecordAudioActivity;
import com.netease.easybuddy.ui.base.BaseActivity_MembersInjector;
import com.netease.easybuddy.ui.base.BaseFragment_MembersInjector;
import com.netease.easybuddy.ui.chatroom.ChatRoomActivity;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity;
import com.netease.easybuddy.ui.common.share.ShareBuddyActivity_MembersInjector;
import com.netease.easybuddy.ui.discover.AllDynamicActivity;
import com.netease.easybuddy.ui.discover.AllDynamicActivity_MembersInjector;
import com.netease.easybuddy.ui.discover.DynamicNotificationActivity;
import com.netease.easybuddy.ui.discover.DynamicNotificationActivity_MembersInjector;
import com.netease.easybuddy.ui.discover.SendDynamicActivity;
import com.netease.easybuddy.ui.discover.SendDynamicActivity_MembersInjector;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.my.AddTagsActivity;
import com.netease.easybuddy.ui.my.CharacterTagActivity;
import com.netease.easybuddy.ui.my.VisitorActivity;
import com.netease.easybuddy.ui.my.VisitorActivity_MembersInjector;
import com.netease.easybuddy.ui.order.CancelReasonActivity;
import com.netease.easybuddy.ui.settings.ChangeBindPhoneActivity;
import com.netease.easybuddy.ui.vip.PresentingGoddessActivity;
import com.netease.easybuddy.ui.vip.VipPrivilegeActivity;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.AllCouponFragment;
import com.netease.easybuddy.ui.wallet.AllCouponFragment_MembersInjector;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.util.ImageLoader;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

/**
 * The nested subcomponent and factory classes are inner, non-static classes, so each reaches the
 * component's providers through AppComponentImpl.this. As a result, no subcomponent can exist
 * without an enclosing component instance.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<ActivityInjectorModule.ActivityInjectorSubcomponent.Factory> activityInjectorFactoryProvider;
  private Provider<ChatRoomActivityModule.ChatRoomActivitySubcomponent.Factory> chatRoomActivityFactoryProvider;
  private Provider<ActivityBindingModule.ActivityBindingSubcomponent.Factory> activityBindingFactoryProvider;
  private Provider<ActivityBuilderModule.ActivityBuilderSubcomponent.Factory> activityBuilderFactoryProvider;
  private Provider<ApplySuccFragmentModule.ApplySuccFragmentSubcomponent.Factory> applySuccFragmentFactoryProvider;
  private Provider<InjectorBindingModule.InjectorBindingSubcomponent.Factory> injectorBindingFactoryProvider;
  private Provider<InjectorContributorModule.InjectorContributorSubcomponent.Factory> injectorContributorFactoryProvider;
  private Provider<ActivityContributorModule.ActivityContributorSubcomponent.Factory> activityContributorFactoryProvider;
  private Provider<InjectorBuilderModule.InjectorBuilderSubcomponent.Factory> injectorBuilderFactoryProvider;
  /**
   * Read through get() only by the ShareBuddy and SendDynamic activity injectors. Its element type
   * differs from the ImageLoader built with new for the base-class util field, so those activities
   * end up holding two separate image-loading objects.
   */
  private Provider<com.a.a.a.a_2> imageLoader;
  /**
   * Read on every injection shown here. The AllDynamic, SendDynamic and DynamicNotification
   * activities call get() a second time for their own subclass field, so a null provider fails
   * every screen's injection.
   */
  private Provider<EasyBuddyViewModelFactory> viewModelFactory;

  private final class AVChatFloatViewServiceSubcomponentFactory implements AVChatFloatViewServiceModule.AVChatFloatViewServiceSubcomponent.Factory {
    @Override
    public AVChatFloatViewServiceModule.AVChatFloatViewServiceSubcomponent create(AVChatFloatViewService service) {
      // A null service makes checkNotNull throw NullPointerException, so create never hands back a
      // subcomponent for a missing service.
      Preconditions.checkNotNull(service);
      return new AVChatFloatViewServiceSubcomponentImpl(service);
    }
  }

  private final class ChatRoomUserListFragmentSubcomponentFactory implements ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Factory {
    @Override
    public ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment fragment) {
      // The fragment argument is validated here and then passed to the constructor. A null
      // fragment stops at this line with NullPointerException.
      Preconditions.checkNotNull(fragment);
      return new ChatRoomUserListFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Holds no state: the constructor drops its fragment, so inject acts on the fragment passed to
   * it, which need not be the one given to create.
   */
  private final class AllCouponFragmentSubcomponentImpl implements AllCouponFragmentModule.AllCouponFragmentSubcomponent {
    private AllCouponFragmentSubcomponentImpl(AllCouponFragment fragment) {}

    @Override
    public void inject(AllCouponFragment fragment) {
      // The helper returns the instance, but inject is void and discards it. The only effect is
      // the field writes on the fragment.
      injectAllCouponFragment(fragment);
    }

    private AllCouponFragment injectAllCouponFragment(AllCouponFragment instance) {
      // The view model factory is fetched from the provider at this call, not when the
      // subcomponent was created. A provider reassigned between create and inject therefore
      // supplies the newer value.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // A new ImageLoader is made for each injection. Injecting two AllCoupon fragments one after
      // another gives them two distinct loaders rather than a shared one.
      BaseFragment_MembersInjector.injectUtil(instance, new ImageLoader());
      // The subclass field is written after both base-class fields. This is the one extra
      // dependency this fragment gets beyond what ApplySuccFragment receives.
      AllCouponFragment_MembersInjector.injectImManager(instance, AppComponentImpl.this.imManager.get());
      return instance;
    }
  }

  private final class AllCouponFragmentSubcomponentFactory implements AllCouponFragmentModule.AllCouponFragmentSubcomponent.Factory {
    @Override
    public AllCouponFragmentModule.AllCouponFragmentSubcomponent create(AllCouponFragment fragment) {
      // The null check sits in the factory because the subcomponent constructor ignores its
      // argument and would accept null silently.
      Preconditions.checkNotNull(fragment);
      return new AllCouponFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Same base-class pair as the AllCoupon fragment but with no subclass-specific field. Only the
   * view model factory and a fresh ImageLoader are set.
   */
  private final class ApplySuccFragmentSubcomponentImpl implements ApplySuccFragmentModule.ApplySuccFragmentSubcomponent {
    private ApplySuccFragmentSubcomponentImpl(ApplySuccFragment fragment) {}

    @Override
    public void inject(ApplySuccFragment fragment) {
      injectApplySuccFragment(fragment);
    }

    private ApplySuccFragment injectApplySuccFragment(ApplySuccFragment instance) {
      // Fragments get no fragment dispatcher here, unlike the activity subcomponents below. Only
      // two fields are written.
      BaseFragment_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      BaseFragment_MembersInjector.injectUtil(instance, new ImageLoader());
      return instance;
    }
  }

  private final class BankcardFragmentSubcomponentFactory implements BankcardFragmentModule.BankcardFragmentSubcomponent.Factory {
    @Override
    public BankcardFragmentModule.BankcardFragmentSubcomponent create(BankcardFragment fragment) {
      // Validates the fragment and builds its subcomponent in one step. create either throws on
      // null or returns a new subcomponent, and never reuses an earlier one.
      Preconditions.checkNotNull(fragment);
      return new BankcardFragmentSubcomponentImpl(fragment);
    }
  }

  private final class ChatRoomActivitySubcomponentFactory implements ChatRoomActivityModule.ChatRoomActivitySubcomponent.Factory {
    @Override
    public ChatRoomActivityModule.ChatRoomActivitySubcomponent create(ChatRoomActivity activity) {
      // Each create call constructs a new subcomponent object, so two chat room activities never
      // share one.
      Preconditions.checkNotNull(activity);
      return new ChatRoomActivitySubcomponentImpl(activity);
    }
  }

  private final class AccountSetActivitySubcomponentFactory implements AccountSetActivityModule.AccountSetActivitySubcomponent.Factory {
    @Override
    public AccountSetActivityModule.AccountSetActivitySubcomponent create(AccountSetActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AccountSetActivitySubcomponentImpl(activity);
    }
  }

  private final class CancelReasonActivitySubcomponentFactory implements CancelReasonActivityModule.CancelReasonActivitySubcomponent.Factory {
    @Override
    public CancelReasonActivityModule.CancelReasonActivitySubcomponent create(CancelReasonActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CancelReasonActivitySubcomponentImpl(activity);
    }
  }

  private final class AVChatActivitySubcomponentFactory implements AVChatActivityModule.AVChatActivitySubcomponent.Factory {
    @Override
    public AVChatActivityModule.AVChatActivitySubcomponent create(AVChatActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AVChatActivitySubcomponentImpl(activity);
    }
  }

  /**
   * The activity subcomponents each set a fragment dispatcher on top of the util and view model
   * fields. They keep no state of their own, just like the fragment ones.
   */
  private final class InputSkillActivitySubcomponentImpl implements InputSkillActivityModule.InputSkillActivitySubcomponent {
    private InputSkillActivitySubcomponentImpl(InputSkillActivity activity) {}

    /**
     * Called once per injection, so each activity receives the value of its own call. Every
     * activity subcomponent in this class passes the same two arguments, the component's injector
     * factories and an empty map, so no activity adds entries of its own.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(InputSkillActivity activity) {
      injectInputSkillActivity(activity);
    }

    private InputSkillActivity injectInputSkillActivity(InputSkillActivity instance) {
      // The fragment dispatcher is written before the util and view model fields, so it is in
      // place even if a later provider call throws part way through injection.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      // The view model factory is read last among the base-class fields. A provider that is not
      // yet assigned fails here, after the dispatcher and util have already been written.
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class InputSkillActivitySubcomponentFactory implements InputSkillActivityModule.InputSkillActivitySubcomponent.Factory {
    @Override
    public InputSkillActivityModule.InputSkillActivitySubcomponent create(InputSkillActivity activity) {
      Preconditions.checkNotNull(activity);
      return new InputSkillActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same three base-class fields as the InputSkill subcomponent, with nothing class-specific.
   * Changing BaseActivity's injected fields means editing every one of these helpers.
   */
  private final class CharacterTagActivitySubcomponentImpl implements CharacterTagActivityModule.CharacterTagActivitySubcomponent {
    private CharacterTagActivitySubcomponentImpl(CharacterTagActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(CharacterTagActivity activity) {
      injectCharacterTagActivity(activity);
    }

    private CharacterTagActivity injectCharacterTagActivity(CharacterTagActivity instance) {
      // A new dispatcher is produced for this activity instance. It is not taken from a cache held
      // by the subcomponent, which has no fields.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class CharacterTagActivitySubcomponentFactory implements CharacterTagActivityModule.CharacterTagActivitySubcomponent.Factory {
    @Override
    public CharacterTagActivityModule.CharacterTagActivitySubcomponent create(CharacterTagActivity activity) {
      Preconditions.checkNotNull(activity);
      return new CharacterTagActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Stateless like the others: the activity given to create is dropped, and inject works only on
   * its own argument.
   */
  private final class AddTagsActivitySubcomponentImpl implements AddTagsActivityModule.AddTagsActivitySubcomponent {
    private AddTagsActivitySubcomponentImpl(AddTagsActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(AddTagsActivity activity) {
      injectAddTagsActivity(activity);
    }

    private AddTagsActivity injectAddTagsActivity(AddTagsActivity instance) {
      // Base-class injection only. The order matches every other activity helper here, with the
      // dispatcher first, then util, then view model factory.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class AddTagsActivitySubcomponentFactory implements AddTagsActivityModule.AddTagsActivitySubcomponent.Factory {
    @Override
    public AddTagsActivityModule.AddTagsActivitySubcomponent create(AddTagsActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AddTagsActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injects the phone-rebinding screen with the base-class fields alone, and nothing else.
   */
  private final class ChangeBindPhoneActivitySubcomponentImpl implements ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent {
    private ChangeBindPhoneActivitySubcomponentImpl(ChangeBindPhoneActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ChangeBindPhoneActivity activity) {
      injectChangeBindPhoneActivity(activity);
    }

    private ChangeBindPhoneActivity injectChangeBindPhoneActivity(ChangeBindPhoneActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class ChangeBindPhoneActivitySubcomponentFactory implements ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent.Factory {
    @Override
    public ChangeBindPhoneActivityModule.ChangeBindPhoneActivitySubcomponent create(ChangeBindPhoneActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ChangeBindPhoneActivitySubcomponentImpl(activity);
    }
  }

  /**
   * This activity gets four fields: the three base-class ones plus an image loader read from the
   * component's provider.
   */
  private final class ShareBuddyActivitySubcomponentImpl implements ShareBuddyActivityModule.ShareBuddyActivitySubcomponent {
    private ShareBuddyActivitySubcomponentImpl(ShareBuddyActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(ShareBuddyActivity activity) {
      injectShareBuddyActivity(activity);
    }

    private ShareBuddyActivity injectShareBuddyActivity(ShareBuddyActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // Written after the base-class util, so the activity holds both a new ImageLoader in util
      // and the provider's loader in this separate field.
      ShareBuddyActivity_MembersInjector.injectImageLoader(instance, AppComponentImpl.this.imageLoader.get());
      return instance;
    }
  }

  private final class ShareBuddyActivitySubcomponentFactory implements ShareBuddyActivityModule.ShareBuddyActivitySubcomponent.Factory {
    @Override
    public ShareBuddyActivityModule.ShareBuddyActivitySubcomponent create(ShareBuddyActivity activity) {
      Preconditions.checkNotNull(activity);
      return new ShareBuddyActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Base-class fields only. The activity argument passed to create is validated by its factory and
   * then discarded.
   */
  private final class PresentingGoddessActivitySubcomponentImpl implements PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent {
    private PresentingGoddessActivitySubcomponentImpl(PresentingGoddessActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(PresentingGoddessActivity activity) {
      injectPresentingGoddessActivity(activity);
    }

    private PresentingGoddessActivity injectPresentingGoddessActivity(PresentingGoddessActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class PresentingGoddessActivitySubcomponentFactory implements PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent.Factory {
    @Override
    public PresentingGoddessActivityModule.PresentingGoddessActivitySubcomponent create(PresentingGoddessActivity activity) {
      Preconditions.checkNotNull(activity);
      return new PresentingGoddessActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Same shape as the PresentingGoddess subcomponent: a dispatcher, a new ImageLoader and the view
   * model factory, in that order.
   */
  private final class VipPrivilegeActivitySubcomponentImpl implements VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent {
    private VipPrivilegeActivitySubcomponentImpl(VipPrivilegeActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(VipPrivilegeActivity activity) {
      injectVipPrivilegeActivity(activity);
    }

    private VipPrivilegeActivity injectVipPrivilegeActivity(VipPrivilegeActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class VipPrivilegeActivitySubcomponentFactory implements VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent.Factory {
    @Override
    public VipPrivilegeActivityModule.VipPrivilegeActivitySubcomponent create(VipPrivilegeActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VipPrivilegeActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Adds one subclass field on top of the base-class ones, filled from the imManager provider.
   */
  private final class VisitorActivitySubcomponentImpl implements VisitorActivityModule.VisitorActivitySubcomponent {
    private VisitorActivitySubcomponentImpl(VisitorActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(VisitorActivity activity) {
      injectVisitorActivity(activity);
    }

    private VisitorActivity injectVisitorActivity(VisitorActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // The imManager provider feeds this field, which the subclass names injectYunxinService. The
      // same provider also supplies the AllCoupon fragment's injectImManager field.
      VisitorActivity_MembersInjector.injectYunxinService(instance, AppComponentImpl.this.imManager.get());
      return instance;
    }
  }

  private final class VisitorActivitySubcomponentFactory implements VisitorActivityModule.VisitorActivitySubcomponent.Factory {
    @Override
    public VisitorActivityModule.VisitorActivitySubcomponent create(VisitorActivity activity) {
      Preconditions.checkNotNull(activity);
      return new VisitorActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injects the base-class fields and then a subclass view model factory field, so the provider is
   * read twice per injection.
   */
  private final class AllDynamicActivitySubcomponentImpl implements AllDynamicActivityModule.AllDynamicActivitySubcomponent {
    private AllDynamicActivitySubcomponentImpl(AllDynamicActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(AllDynamicActivity activity) {
      injectAllDynamicActivity(activity);
    }

    private AllDynamicActivity injectAllDynamicActivity(AllDynamicActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // The second get() call fills the subclass field. Injecting one AllDynamic activity calls
      // viewModelFactory.get() twice, once at the line above and once here, and each field holds
      // its own call's result.
      AllDynamicActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class AllDynamicActivitySubcomponentFactory implements AllDynamicActivityModule.AllDynamicActivitySubcomponent.Factory {
    @Override
    public AllDynamicActivityModule.AllDynamicActivitySubcomponent create(AllDynamicActivity activity) {
      Preconditions.checkNotNull(activity);
      return new AllDynamicActivitySubcomponentImpl(activity);
    }
  }

  /**
   * The most fields of any subcomponent here: three base-class fields plus a subclass view model
   * factory and image loader, five writes in all.
   */
  private final class SendDynamicActivitySubcomponentImpl implements SendDynamicActivityModule.SendDynamicActivitySubcomponent {
    private SendDynamicActivitySubcomponentImpl(SendDynamicActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(SendDynamicActivity activity) {
      injectSendDynamicActivity(activity);
    }

    private SendDynamicActivity injectSendDynamicActivity(SendDynamicActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      SendDynamicActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // Here a SendDynamic activity ends up with two image-loading objects. One is the ImageLoader
      // built with new for util, and the other is the value the imageLoader provider returns for
      // this field.
      SendDynamicActivity_MembersInjector.injectImageLoader(instance, AppComponentImpl.this.imageLoader.get());
      return instance;
    }
  }

  private final class SendDynamicActivitySubcomponentFactory implements SendDynamicActivityModule.SendDynamicActivitySubcomponent.Factory {
    @Override
    public SendDynamicActivityModule.SendDynamicActivitySubcomponent create(SendDynamicActivity activity) {
      Preconditions.checkNotNull(activity);
      return new SendDynamicActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Like AllDynamic, it adds a subclass view model factory field on top of the base one.
   */
  private final class DynamicNotificationActivitySubcomponentImpl implements DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent {
    private DynamicNotificationActivitySubcomponentImpl(DynamicNotificationActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(DynamicNotificationActivity activity) {
      injectDynamicNotificationActivity(activity);
    }

    private DynamicNotificationActivity injectDynamicNotificationActivity(DynamicNotificationActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      // The second viewModelFactory.get() per injection. The base field and this field each
      // receive their own call's result.
      DynamicNotificationActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class DynamicNotificationActivitySubcomponentFactory implements DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent.Factory {
    @Override
    public DynamicNotificationActivityModule.DynamicNotificationActivitySubcomponent create(DynamicNotificationActivity activity) {
      Preconditions.checkNotNull(activity);
      return new DynamicNotificationActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Base-class fields only. The factory below enforces a non-null activity before this constructor
   * runs.
   */
  private final class EditGameDescActivitySubcomponentImpl implements EditGameDescActivityModule.EditGameDescActivitySubcomponent {
    private EditGameDescActivitySubcomponentImpl(EditGameDescActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(EditGameDescActivity activity) {
      injectEditGameDescActivity(activity);
    }

    private EditGameDescActivity injectEditGameDescActivity(EditGameDescActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class EditGameDescActivitySubcomponentFactory implements EditGameDescActivityModule.EditGameDescActivitySubcomponent.Factory {
    @Override
    public EditGameDescActivityModule.EditGameDescActivitySubcomponent create(EditGameDescActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EditGameDescActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Injects the game nickname editor with the three base-class fields and no subclass ones.
   */
  private final class EditGameNickNameActivitySubcomponentImpl implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent {
    private EditGameNickNameActivitySubcomponentImpl(EditGameNickNameActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(EditGameNickNameActivity activity) {
      injectEditGameNickNameActivity(activity);
    }

    private EditGameNickNameActivity injectEditGameNickNameActivity(EditGameNickNameActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class EditGameNickNameActivitySubcomponentFactory implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.Factory {
    @Override
    public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity activity) {
      Preconditions.checkNotNull(activity);
      return new EditGameNickNameActivitySubcomponentImpl(activity);
    }
  }

  /**
   * Base-class fields only. The dispatcher is rebuilt for each recording activity that is
   * injected.
   */
  private final class RecordAudioActivitySubcomponentImpl implements RecordAudioActivityModule.RecordAudioActivitySubcomponent {
    private RecordAudioActivitySubcomponentImpl(RecordAudioActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(RecordAudioActivity activity) {
      injectRecordAudioActivity(activity);
    }

    private RecordAudioActivity injectRecordAudioActivity(RecordAudioActivity instance) {
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }

  private final class RecordAudioActivitySubcomponentFactory implements RecordAudioActivityModule.RecordAudioActivitySubcomponent.Factory {
    @Override
    public RecordAudioActivityModule.RecordAudioActivitySubcomponent create(RecordAudioActivity activity) {
      Preconditions.checkNotNull(activity);
      return new RecordAudioActivitySubcomponentImpl(activity);
    }
  }

  /**
   * The last subcomponent. It has the same three base-class writes as the other edit screens, and
   * the activity passed to the constructor is ignored.
   */
  private final class EditDescActivitySubcomponentImpl implements EditDescActivityModule.EditDescActivitySubcomponent {
    private EditDescActivitySubcomponentImpl(EditDescActivity activity) {}

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return dagger.android.c_2.a(AppComponentImpl.this.getInjectorFactories(), Collections.emptyMap());
    }

    @Override
    public void inject(EditDescActivity activity) {
      injectEditDescActivity(activity);
    }

    private EditDescActivity injectEditDescActivity(EditDescActivity instance) {
      // Order as elsewhere: the dispatcher, then a new ImageLoader, then the view model factory,
      // which is read from the provider at this moment.
      BaseActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      BaseActivity_MembersInjector.injectUtil(instance, new ImageLoader());
      BaseActivity_MembersInjector.injectViewModelFactory(instance, AppComponentImpl.this.viewModelFactory.get());
      return instance;
    }
  }
}
