/*
 * Fills the dependencies of Android activities, fragments and a service for a Dagger-style
 * component. For each target type, a small factory class rejects a null instance and returns a
 * per-instance subcomponent, whose inject method then sets the target's fields. Every fragment
 * injector works in the same order: it sets the base-fragment members first (a view-model factory
 * from the shared provider and a newly constructed ImageLoader), then the members specific to that
 * screen. The screen-specific values come from the component's provider fields: the API service,
 * YunxinService, the user repository, AudioChatManager or the com.a.a.a.a_2 provider. The inner
 * classes are non-static, so all of them read those same provider fields through the enclosing
 * instance.
 */
package com.netease.easybuddy.di;

import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.api.ApiService;
import com.netease.easybuddy.im.AVChatFloatViewService;
import com.netease.easybuddy.im.AVChatFloatViewServiceMembersInjector;
import com.netease.easybuddy.im.AudioChatManager;
import com.netease.easybuddy.im.YunxinService;
import com.netease.easybuddy.repository.UserRepository;
import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddy.CommentListFragment;
import com.netease.easybuddy.ui.buddy.ProfileImageLoaderInjector;
import com.netease.easybuddy.ui.buddy.ReportFragmentInjector;
import com.netease.easybuddy.ui.buddy.UserInfoFragment;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment;
import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.common.ImageViewerActivity;
import com.netease.easybuddy.ui.main.MainHostFragment;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.msg.MsgListMembersInjector;
import com.netease.easybuddy.ui.msg.SystemMsgFragment;
import com.netease.easybuddy.ui.my.EditAudioFragment;
import com.netease.easybuddy.ui.my.EditMyInfoFragment;
import com.netease.easybuddy.ui.my.EditNicknameFragment;
import com.netease.easybuddy.ui.my.EditSelfIntroFragment;
import com.netease.easybuddy.ui.my.MyPresenterInjector;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.AddAccountActivity;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.ui.wallet.BankcardModifyFragment;
import com.netease.easybuddy.ui.wallet.ChooseBankFragment;
import com.netease.easybuddy.ui.wallet.ChooseBankMembersInjector;
import com.netease.easybuddy.ui.wallet.CouponFragment;
import com.netease.easybuddy.ui.wallet.CouponMembersInjector;
import com.netease.easybuddy.ui.wallet.DealDetailFragment;
import com.netease.easybuddy.ui.wallet.DealDetailMembersInjector;
import com.netease.easybuddy.ui.wallet.IncomeDetailFragment;
import com.netease.easybuddy.ui.wallet.IncomeDetailMembersInjector;
import com.netease.easybuddy.ui.wallet.IncomeFragment;
import com.netease.easybuddy.ui.wallet.IncomeMembersInjector;
import com.netease.easybuddy.ui.wallet.RechargeFragment;
import com.netease.easybuddy.ui.wallet.RechargeMembersInjector;
import com.netease.easybuddy.ui.wallet.WalletFragment;
import com.netease.easybuddy.ui.wallet.WalletMembersInjector;
import com.netease.easybuddy.ui.wallet.WithdrawFragment;
import com.netease.easybuddy.util.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Root component that owns the shared providers. Its inner subcomponents call get() on these
 * fields directly with no null check, so the fields must be assigned before any inject call runs,
 * or the call throws NullPointerException.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Providers of subcomponent factories. Go by each field's declared type rather than its name:
     * this one yields a BaseActivityInjectorFactory, and the next field, named for adding
     * accounts, yields the splash factory.
     */
    private Provider<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> accountSetBuilder;
    private Provider<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> addAccountBuilderProvider;
    private Provider<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory> accountSetBuilderProvider;
    /**
     * Yields the LotteryWinnerFragmentInjector factory, whatever the field name says.
     */
    private Provider<LotteryWinnerFragmentInjector.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorFactory> chatRoomBuilderProvider2;
    /**
     * Supplies the com.a.a.a.a_2 value. Injectors pass it to setters with different names:
     * setAppExecutors for the income-detail, deal-detail, choose-bank, recharge and coupon
     * screens, setImageLoader for comment list and user info, and injectPresenter for
     * edit-my-info.
     */
    private Provider<com.a.a.a.a_2> imageLoader;
    /**
     * Read only by the system-message injector, which hands the result to
     * MsgListMembersInjector.injectApi.
     */
    private Provider<ApiService> apiServiceProvider;
    /**
     * YunxinService source shared by the message, coupon, wallet and income injectors. Each
     * injection calls get() once, and whether that returns the same object every time depends on
     * how this provider is bound.
     */
    private Provider<YunxinService> imManager;
    /**
     * Used in this class only by the float-view service subcomponent, to set the service's chat
     * manager.
     */
    private Provider<AudioChatManager> imClientProvider;
    /**
     * Read only by the wallet injector, despite the field name; it yields the UserRepository set
     * on WalletFragment.
     */
    private Provider<UserRepository> sharedPrefsProvider;
    /**
     * Every fragment injector here calls get() on this provider as its first step, so a failure
     * here stops injection before any other field is set.
     */
    private Provider<EasyBuddyViewModelFactory> viewModelFactory;

    /**
     * Subcomponent for the floating call-view service. Unlike the fragment injectors, it sets no
     * base members and injects only the audio chat manager.
     */
    private final class AVChatFloatViewServiceSubcomponentImpl implements AVChatFloatViewServiceInjector.AVChatFloatViewServiceInjectorBuilder {
        /**
         * The service passed in is not kept; the instance to fill is passed again to inject.
         */
        private AVChatFloatViewServiceSubcomponentImpl(AVChatFloatViewService service) {}

        @Override
        public void inject(AVChatFloatViewService service) {
            injectService(service);
        }

        /**
         * Fetches the manager from the enclosing component's provider on each call, then returns
         * the same service it received.
         */
        private AVChatFloatViewService injectService(AVChatFloatViewService service) {
            AVChatFloatViewServiceMembersInjector.injectChatManager(service, (AudioChatManager) AppComponentImpl.this.imClientProvider.get());
            return service;
        }
    }

    /**
     * Factory for the chat-room user list. It returns a fresh ChatRoomUserListInjector for each
     * fragment instance, so no subcomponent state carries over between fragments.
     */
    private final class ChatRoomUserListSubcomponentBuilder implements ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent.Factory {
        @Override
        public ChatRoomUserListFragmentModule.ChatRoomUserListFragmentSubcomponent create(ChatRoomUserListFragment fragment) {
            // Dagger's Preconditions.checkNotNull throws NullPointerException for a null fragment,
            // so no subcomponent is ever built for null.
            Preconditions.checkNotNull(fragment);
            return new ChatRoomUserListInjector(fragment);
        }
    }

    /**
     * Subcomponent for the recent-chat list, which needs only the base-fragment members.
     */
    private final class RecentChatListInjector implements RecentChatListFragmentModule.RecentChatListFragmentSubcomponent {
        private RecentChatListInjector(RecentChatListFragment fragment) {}

        @Override
        public void inject(RecentChatListFragment fragment) {
            injectRecentChatList(fragment);
        }

        private RecentChatListFragment injectRecentChatList(RecentChatListFragment fragment) {
            // The view-model factory is set first, so the base members are in place before any
            // subclass setter runs; the injectors with extra setters all keep this order.
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            // A new ImageLoader is constructed on every injection rather than taken from a
            // provider. Two fragments therefore never share one through this path, even when they
            // are injected back to back.
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the buddy-coupon list. After the null check it hands back a new
     * BuddyCouponListInjector; that injector's members are defined elsewhere.
     */
    private final class BuddyCouponListSubcomponentBuilder implements BuddyCouponListFragmentModule.BuddyCouponListFragmentSubcomponent.Factory {
        @Override
        public BuddyCouponListFragmentModule.BuddyCouponListFragmentSubcomponent create(BuddyCouponListFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new BuddyCouponListInjector(fragment);
        }
    }

    /**
     * Subcomponent for the application-success screen. Like the recent-chat injector, it sets only
     * the two base-fragment members.
     */
    private final class ApplyInjector implements ApplySuccBindingModule.ApplySuccSubcomponent {
        private ApplyInjector(ApplySuccFragment fragment) {}

        @Override
        public void inject(ApplySuccFragment fragment) {
            injectApply(fragment);
        }

        /**
         * Returns the fragment it was given after setting the members, so the caller's reference
         * and the filled instance are the same object.
         */
        private ApplySuccFragment injectApply(ApplySuccFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the main host fragment. It returns a MainInjector typed as the
     * MainHostFragmentInjectorBuilder interface.
     */
    private final class MainSubBuilder implements MainHostFragmentInjector.MainHostFragmentInjectorBuilder.MainHostFragmentInjectorFactory {
        @Override
        public MainHostFragmentInjector.MainHostFragmentInjectorBuilder create(MainHostFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new MainInjector(fragment);
        }
    }

    /**
     * Activity factory for account settings. A null activity fails the check below, before any
     * AccountSetActivityInjectorImpl exists.
     */
    private final class AccountSetBuilder implements AccountSetActivityModule.AccountSetActivitySubcomponent.AccountSetActivitySubcomponentFactory {
        @Override
        public AccountSetActivityModule.AccountSetActivitySubcomponent create(AccountSetActivity activity) {
            Preconditions.checkNotNull(activity);
            return new AccountSetActivityInjectorImpl(activity);
        }
    }

    /**
     * Activity factory for adding an account. It is constructed with the activity only after the
     * null check passes.
     */
    private final class AddAccountBuilder implements AddAccountActivityModule.AddAccountActivitySubcomponent.AddAccountActivitySubcomponentFactory {
        @Override
        public AddAccountActivityModule.AddAccountActivitySubcomponent create(AddAccountActivity activity) {
            Preconditions.checkNotNull(activity);
            return new AddAccountActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Activity factory for editing the game nickname, with the same null-check-then-construct
     * steps as the other activity factories.
     */
    private final class EditGameNickNameBuilder implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.EditGameNickNameActivitySubcomponentFactory {
        @Override
        public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity activity) {
            Preconditions.checkNotNull(activity);
            return new EditGameNickNameActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Activity factory for the image viewer. Each call yields a separate subcomponent instance.
     */
    private final class ImageViewerBuilder implements ImageViewerActivityModule.ImageViewerActivitySubcomponent.ImageViewerActivitySubcomponentFactory {
        @Override
        public ImageViewerActivityModule.ImageViewerActivitySubcomponent create(ImageViewerActivity activity) {
            Preconditions.checkNotNull(activity);
            return new ImageViewerActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Factory for the audio/video chat activity. It returns an AVChatActivitySubcomponent typed as
     * the injector builder interface.
     */
    private final class AVChatActivitySubcomponentBuilder implements AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory {
        @Override
        public AVChatActivityInjector.AVChatActivityInjectorBuilder create(AVChatActivity activity) {
            Preconditions.checkNotNull(activity);
            return new AVChatActivitySubcomponent(activity);
        }
    }

    /**
     * Subcomponent for the system-message fragment. It sets the most members of any injector in
     * this class: the two base members plus three message-list members.
     */
    private final class MsgInjector implements ChatFragmentInjector.ChatFragmentInjectorBuilder {
        private MsgInjector(SystemMsgFragment fragment) {}

        @Override
        public void inject(SystemMsgFragment fragment) {
            injectMsg(fragment);
        }

        /**
         * Sets two view-model factories in sequence. The base setter gets the shared provider's
         * value, and MsgListMembersInjector.injectViewModelFactory gets whatever the enclosing
         * component's createMsgPresenter returns, called once per injection. Swapping the steps
         * does not merge the two values, because they go through different setters.
         */
        private SystemMsgFragment injectMsg(SystemMsgFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            MsgListMembersInjector.injectViewModelFactory(fragment, AppComponentImpl.this.createMsgPresenter());
            // The chat repository and the API come from the component-wide providers, read after
            // the view-model factories. A provider that throws leaves the fragment partly filled.
            MsgListMembersInjector.injectChatRepo(fragment, (YunxinService) imManager.get());
            MsgListMembersInjector.injectApi(fragment, (ApiService) apiServiceProvider.get());
            return fragment;
        }
    }

    /**
     * Factory paired with MsgInjector. It checks the fragment for null and builds a new
     * MsgInjector for that instance.
     */
    private final class MsgSubcomponentBuilder implements ChatFragmentInjector.ChatFragmentInjectorBuilder.ChatFragmentInjectorFactory {
        @Override
        public ChatFragmentInjector.ChatFragmentInjectorBuilder create(SystemMsgFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new MsgInjector(fragment);
        }
    }

    /**
     * Subcomponent for the income-detail fragment: base members, then the com.a.a.a.a_2 value.
     */
    private final class IncomeDetailInjector implements IncomeDetailFragmentModule.IncomeDetailFragmentSubcomponent {
        private IncomeDetailInjector(IncomeDetailFragment fragment) {}

        @Override
        public void inject(IncomeDetailFragment fragment) {
            injectIncomeDetail(fragment);
        }

        private IncomeDetailFragment injectIncomeDetail(IncomeDetailFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            // Passes the com.a.a.a.a_2 provider's value through a setter named setAppExecutors.
            // The provider decides whether this is the same object other screens receive.
            IncomeDetailMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory for the income-detail subcomponent. A null fragment is rejected here, so inject can
     * rely on a non-null target.
     */
    private final class IncomeDetailSubcomponentBuilder implements IncomeDetailFragmentModule.IncomeDetailFragmentSubcomponent.Factory {
        @Override
        public IncomeDetailFragmentModule.IncomeDetailFragmentSubcomponent create(IncomeDetailFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new IncomeDetailInjector(fragment);
        }
    }

    /**
     * Subcomponent for the deal-detail fragment. Its steps match the income-detail injector: base
     * members, then setAppExecutors with the com.a.a.a.a_2 value.
     */
    private final class DealDetailInjector implements DealDetailFragmentModule.DealDetailFragmentSubcomponent {
        private DealDetailInjector(DealDetailFragment fragment) {}

        @Override
        public void inject(DealDetailFragment fragment) {
            injectDealDetail(fragment);
        }

        private DealDetailFragment injectDealDetail(DealDetailFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            DealDetailMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory that creates a DealDetailInjector per deal-detail fragment after the null check.
     */
    private final class DealDetailSubcomponentBuilder implements DealDetailFragmentModule.DealDetailFragmentSubcomponent.Factory {
        @Override
        public DealDetailFragmentModule.DealDetailFragmentSubcomponent create(DealDetailFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new DealDetailInjector(fragment);
        }
    }

    /**
     * Subcomponent for choosing a bank. Beyond the base members it adds only the com.a.a.a.a_2
     * value, through ChooseBankMembersInjector.
     */
    private final class ChooseBankInjector implements ChooseBankFragmentModule.ChooseBankFragmentSubcomponent {
        private ChooseBankInjector(ChooseBankFragment fragment) {}

        @Override
        public void inject(ChooseBankFragment fragment) {
            injectChooseBank(fragment);
        }

        private ChooseBankFragment injectChooseBank(ChooseBankFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            ChooseBankMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory for the choose-bank subcomponent, using the same null-check-then-construct steps.
     */
    private final class ChooseBankSubcomponentBuilder implements ChooseBankFragmentModule.ChooseBankFragmentSubcomponent.Factory {
        @Override
        public ChooseBankFragmentModule.ChooseBankFragmentSubcomponent create(ChooseBankFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new ChooseBankInjector(fragment);
        }
    }

    /**
     * Subcomponent for modifying a bank card. It needs nothing beyond the base view-model factory
     * and ImageLoader.
     */
    private final class BankcardModifyInjector implements BankcardModifyFragmentModule.BankcardModifyFragmentSubcomponent {
        private BankcardModifyInjector(BankcardModifyFragment fragment) {}

        @Override
        public void inject(BankcardModifyFragment fragment) {
            injectBankcardModify(fragment);
        }

        private BankcardModifyFragment injectBankcardModify(BankcardModifyFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the bank-card-modify subcomponent. It builds a new injector for each fragment.
     */
    private final class BankcardModifySubcomponentBuilder implements BankcardModifyFragmentModule.BankcardModifyFragmentSubcomponent.Factory {
        @Override
        public BankcardModifyFragmentModule.BankcardModifyFragmentSubcomponent create(BankcardModifyFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new BankcardModifyInjector(fragment);
        }
    }

    /**
     * Subcomponent for the bank-card fragment, limited to the two base members.
     */
    private final class BankcardInjector implements BankcardFragmentModule.BankcardFragmentSubcomponent {
        private BankcardInjector(BankcardFragment fragment) {}

        @Override
        public void inject(BankcardFragment fragment) {
            injectBankcard(fragment);
        }

        private BankcardFragment injectBankcard(BankcardFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the bank-card subcomponent. A null fragment fails before construction.
     */
    private final class BankcardSubcomponentBuilder implements BankcardFragmentModule.BankcardFragmentSubcomponent.Factory {
        @Override
        public BankcardFragmentModule.BankcardFragmentSubcomponent create(BankcardFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new BankcardInjector(fragment);
        }
    }

    /**
     * Subcomponent for the withdraw fragment. It sets only base members, so it never reads the
     * com.a.a.a.a_2 or YunxinService providers.
     */
    private final class WithdrawInjector implements WithdrawFragmentModule.WithdrawFragmentSubcomponent {
        private WithdrawInjector(WithdrawFragment fragment) {}

        @Override
        public void inject(WithdrawFragment fragment) {
            injectWithdraw(fragment);
        }

        private WithdrawFragment injectWithdraw(WithdrawFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory that pairs each withdraw fragment with its own WithdrawInjector.
     */
    private final class WithdrawSubcomponentBuilder implements WithdrawFragmentModule.WithdrawFragmentSubcomponent.Factory {
        @Override
        public WithdrawFragmentModule.WithdrawFragmentSubcomponent create(WithdrawFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new WithdrawInjector(fragment);
        }
    }

    /**
     * Subcomponent for the recharge fragment: base members, then the com.a.a.a.a_2 value through
     * RechargeMembersInjector.setAppExecutors.
     */
    private final class RechargeInjector implements RechargeFragmentModule.RechargeFragmentSubcomponent {
        private RechargeInjector(RechargeFragment fragment) {}

        @Override
        public void inject(RechargeFragment fragment) {
            injectRecharge(fragment);
        }

        private RechargeFragment injectRecharge(RechargeFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            RechargeMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory for the recharge subcomponent, which checks for null before constructing.
     */
    private final class RechargeSubcomponentBuilder implements RechargeFragmentModule.RechargeFragmentSubcomponent.Factory {
        @Override
        public RechargeFragmentModule.RechargeFragmentSubcomponent create(RechargeFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new RechargeInjector(fragment);
        }
    }

    /**
     * Subcomponent for the coupon fragment. It sets two extra members: first the com.a.a.a.a_2
     * value, then the YunxinService.
     */
    private final class CouponInjector implements CouponFragmentModule.CouponFragmentSubcomponent {
        private CouponInjector(CouponFragment fragment) {}

        @Override
        public void inject(CouponFragment fragment) {
            injectCoupon(fragment);
        }

        /**
         * For one coupon fragment this method reads viewModelFactory, constructs one ImageLoader,
         * then reads imageLoader and imManager. That is three provider calls and one construction,
         * in that order.
         */
        private CouponFragment injectCoupon(CouponFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            CouponMembersInjector.setAppExecutors(fragment, (com.a.a.a.a_2) imageLoader.get());
            CouponMembersInjector.setYunxinService(fragment, (YunxinService) imManager.get());
            return fragment;
        }
    }

    /**
     * Factory for the coupon subcomponent. A new CouponInjector is built for each fragment.
     */
    private final class CouponSubcomponentBuilder implements CouponFragmentModule.CouponFragmentSubcomponent.Factory {
        @Override
        public CouponFragmentModule.CouponFragmentSubcomponent create(CouponFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CouponInjector(fragment);
        }
    }

    /**
     * Subcomponent for the wallet fragment. It is the only one here that receives the
     * UserRepository.
     */
    private final class WalletInjector implements WalletFragmentModule.WalletFragmentSubcomponent {
        private WalletInjector(WalletFragment fragment) {}

        @Override
        public void inject(WalletFragment fragment) {
            injectWallet(fragment);
        }

        /**
         * Tracing one wallet injection: viewModelFactory.get(), then new ImageLoader(), then
         * sharedPrefsProvider.get() for the repository, then imManager.get() for YunxinService.
         * The two wallet-specific setters run only after both base members are in place.
         */
        private WalletFragment injectWallet(WalletFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            WalletMembersInjector.setUserRepository(fragment, (UserRepository) sharedPrefsProvider.get());
            WalletMembersInjector.setYunxinService(fragment, (YunxinService) imManager.get());
            return fragment;
        }
    }

    /**
     * Factory for the wallet subcomponent, with the usual null check ahead of construction.
     */
    private final class WalletSubcomponentBuilder implements WalletFragmentModule.WalletFragmentSubcomponent.Factory {
        @Override
        public WalletFragmentModule.WalletFragmentSubcomponent create(WalletFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new WalletInjector(fragment);
        }
    }

    /**
     * Subcomponent for the income fragment. Beyond the base members it adds only YunxinService,
     * unlike income detail, which takes the com.a.a.a.a_2 value instead.
     */
    private final class IncomeInjector implements IncomeFragmentModule.IncomeFragmentSubcomponent {
        private IncomeInjector(IncomeFragment fragment) {}

        @Override
        public void inject(IncomeFragment fragment) {
            injectIncome(fragment);
        }

        private IncomeFragment injectIncome(IncomeFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            IncomeMembersInjector.setYunxinService(fragment, (YunxinService) imManager.get());
            return fragment;
        }
    }

    /**
     * Factory for the income subcomponent. It returns a new IncomeInjector for each non-null
     * fragment.
     */
    private final class IncomeSubcomponentBuilder implements IncomeFragmentModule.IncomeFragmentSubcomponent.Factory {
        @Override
        public IncomeFragmentModule.IncomeFragmentSubcomponent create(IncomeFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new IncomeInjector(fragment);
        }
    }

    /**
     * Subcomponent for the comment list. It passes the com.a.a.a.a_2 value through
     * ProfileImageLoaderInjector after the base members.
     */
    private final class CommentListInjector implements CommentListFragmentModule.CommentListFragmentSubcomponent {
        private CommentListInjector(CommentListFragment fragment) {}

        @Override
        public void inject(CommentListFragment fragment) {
            injectCommentList(fragment);
        }

        /**
         * The fragment therefore gets both a freshly constructed ImageLoader through the base
         * setter and the provider's com.a.a.a.a_2 value through a second setter. These are
         * separate members set by separate injector classes.
         */
        private CommentListFragment injectCommentList(CommentListFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            ProfileImageLoaderInjector.setImageLoader(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory for the comment-list subcomponent, which builds after the null check.
     */
    private final class CommentListSubcomponentBuilder implements CommentListFragmentModule.CommentListFragmentSubcomponent.Factory {
        @Override
        public CommentListFragmentModule.CommentListFragmentSubcomponent create(CommentListFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new CommentListInjector(fragment);
        }
    }

    /**
     * Subcomponent for the user-info fragment. Its extra member comes from ReportFragmentInjector
     * rather than ProfileImageLoaderInjector, though both receive the com.a.a.a.a_2 value.
     */
    private final class UserInfoInjector implements UserInfoFragmentModule.UserInfoFragmentSubcomponent {
        private UserInfoInjector(UserInfoFragment fragment) {}

        @Override
        public void inject(UserInfoFragment fragment) {
            injectUserInfo(fragment);
        }

        private UserInfoFragment injectUserInfo(UserInfoFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            ReportFragmentInjector.setImageLoader(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }

    /**
     * Factory for the user-info subcomponent. It creates one injector per fragment instance.
     */
    private final class UserInfoSubcomponentBuilder implements UserInfoFragmentModule.UserInfoFragmentSubcomponent.Factory {
        @Override
        public UserInfoFragmentModule.UserInfoFragmentSubcomponent create(UserInfoFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new UserInfoInjector(fragment);
        }
    }

    /**
     * Subcomponent for editing the audio clip, which needs only the two base members.
     */
    private final class EditAudioInjector implements EditAudioFragmentModule.EditAudioFragmentSubcomponent {
        private EditAudioInjector(EditAudioFragment fragment) {}

        @Override
        public void inject(EditAudioFragment fragment) {
            injectEditAudio(fragment);
        }

        private EditAudioFragment injectEditAudio(EditAudioFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the edit-audio subcomponent, with the null check ahead of construction.
     */
    private final class EditAudioSubcomponentBuilder implements EditAudioFragmentModule.EditAudioFragmentSubcomponent.Factory {
        @Override
        public EditAudioFragmentModule.EditAudioFragmentSubcomponent create(EditAudioFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new EditAudioInjector(fragment);
        }
    }

    /**
     * Subcomponent for editing the self-introduction, limited to the base members.
     */
    private final class EditSelfIntroInjector implements EditSelfIntroFragmentModule.EditSelfIntroFragmentSubcomponent {
        private EditSelfIntroInjector(EditSelfIntroFragment fragment) {}

        @Override
        public void inject(EditSelfIntroFragment fragment) {
            injectEditSelfIntro(fragment);
        }

        private EditSelfIntroFragment injectEditSelfIntro(EditSelfIntroFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the edit-self-intro subcomponent. Each call returns a new injector.
     */
    private final class EditSelfIntroSubcomponentBuilder implements EditSelfIntroFragmentModule.EditSelfIntroFragmentSubcomponent.Factory {
        @Override
        public EditSelfIntroFragmentModule.EditSelfIntroFragmentSubcomponent create(EditSelfIntroFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new EditSelfIntroInjector(fragment);
        }
    }

    /**
     * Subcomponent for editing the nickname. Like the other edit screens without extras, it sets
     * only the view-model factory and a new ImageLoader.
     */
    private final class EditNicknameInjector implements EditNicknameFragmentModule.EditNicknameFragmentSubcomponent {
        private EditNicknameInjector(EditNicknameFragment fragment) {}

        @Override
        public void inject(EditNicknameFragment fragment) {
            injectEditNickname(fragment);
        }

        private EditNicknameFragment injectEditNickname(EditNicknameFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            return fragment;
        }
    }

    /**
     * Factory for the edit-nickname subcomponent. A null fragment is rejected before construction.
     */
    private final class EditNicknameSubcomponentBuilder implements EditNicknameFragmentModule.EditNicknameFragmentSubcomponent.Factory {
        @Override
        public EditNicknameFragmentModule.EditNicknameFragmentSubcomponent create(EditNicknameFragment fragment) {
            Preconditions.checkNotNull(fragment);
            return new EditNicknameInjector(fragment);
        }
    }

    /**
     * Subcomponent for editing the user's own info. It is the only injector that uses
     * MyPresenterInjector.
     */
    private final class EditMyInfoInjector implements EditMyInfoFragmentModule.EditMyInfoFragmentSubcomponent {
        private EditMyInfoInjector(EditMyInfoFragment fragment) {}

        @Override
        public void inject(EditMyInfoFragment fragment) {
            injectEditMyInfo(fragment);
        }

        /**
         * After the base members, injectPresenter receives the com.a.a.a.a_2 provider's value. As
         * with the other extra setters, it runs last, so a failure in it leaves the base members
         * already set.
         */
        private EditMyInfoFragment injectEditMyInfo(EditMyInfoFragment fragment) {
            BaseFragmentMembersInjector.setViewModelFactory(fragment, (ViewModelProvider.Factory) viewModelFactory.get());
            BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
            MyPresenterInjector.injectPresenter(fragment, (com.a.a.a.a_2) imageLoader.get());
            return fragment;
        }
    }
}
