/*
 * Holds the providers behind the app's object graph, plus nested factory and injector pairs for
 * activity and fragment screens. A factory's create method passes the screen to
 * Preconditions.checkNotNull, so null is rejected, and returns a new injector for it. Calling
 * inject on that injector then writes dependencies into the fragment passed to inject. Each
 * injector class declared here sets the fragment's view-model factory from the shared
 * viewModelFactory provider and a freshly built ImageLoader. The ChatRoomFragment injector also
 * sets a network manager. The injectors read these outer provider fields when inject runs, not
 * when they are built.
 */
package com.netease.easybuddy.di;

import com.netease.easybuddy.ui.apply.ApplySuccFragment;
import com.netease.easybuddy.ui.apply.EditGameNickNameActivity;
import com.netease.easybuddy.ui.base.BaseFragment;
import com.netease.easybuddy.ui.base.BaseFragmentMembersInjector;
import com.netease.easybuddy.ui.buddycoupon.BookedUserListFragment;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponAddFragment;
import com.netease.easybuddy.ui.buddycoupon.BuddyCouponListFragment;
import com.netease.easybuddy.ui.buddycoupon.FollowerListFragment;
import com.netease.easybuddy.ui.buddycoupon.OrderHistoryListFragment;
import com.netease.easybuddy.ui.buddycoupon.RecentChatListFragment;
import com.netease.easybuddy.ui.buddycoupon.UserSelectFragment;
import com.netease.easybuddy.ui.buddycoupon.VisitorListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomAnnouncementFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomBgListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicListFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomMusicScanFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomSettingsFragment;
import com.netease.easybuddy.ui.chatroom.ChatRoomUserListFragment;
import com.netease.easybuddy.ui.chatroom.RoomRankListFragment;
import com.netease.easybuddy.ui.discover.DiscoverListFragment;
import com.netease.easybuddy.ui.discover.DynamicCommentFragment;
import com.netease.easybuddy.ui.discover.DynamicListActivity;
import com.netease.easybuddy.ui.main.ChatRoomFragment;
import com.netease.easybuddy.ui.main.ChatRoomFragmentMembersInjector;
import com.netease.easybuddy.ui.msg.AVChatActivity;
import com.netease.easybuddy.ui.wallet.AccountSetActivity;
import com.netease.easybuddy.ui.wallet.AddAccountActivity;
import com.netease.easybuddy.ui.wallet.BankcardFragment;
import com.netease.easybuddy.util.ImageLoader;
import dagger.internal.Preconditions;
import javax.inject.Provider;

// Dagger component: provider fields and the injector factories and member injectors for activities and fragments.
public final class AppComponentImpl implements AppComponent {
  /**
   * Provider whose get() yields a BaseActivityInjector factory; holding the provider rather than
   * the factory lets the factory be fetched only when a caller asks for it.
   */
  private Provider<BaseActivityInjector.BaseActivityInjectorBuilder.BaseActivityInjectorFactory> accountSetBuilder;

  private Provider<SplashActivityModule.SplashActivitySubcomponent.SplashActivitySubcomponentFactory> addAccountBuilderProvider;

  private Provider<WalletWithdrawFragmentInjector.WalletWithdrawFragmentInjectorBuilder.WalletWithdrawFragmentInjectorFactory> aVChatBuilderProvider;

  /**
   * The Builder-named interfaces implemented in this class, such as the ChatRoom ones below, are
   * used through create(screen), just like the Factory-named ones.
   */
  private Provider<BankcardModifyBindingModule.BankcardModifySubcomponent.Builder> walletFormBuilderProvider;

  private Provider<WalletPageBindingModule.WalletPageSubcomponent.Builder> walletPageBuilderProvider;

  private Provider<MsgPageBindingModule.MsgPageSubcomponent.Builder> msgPageBuilderProvider;

  private Provider<LoginActivityModule.LoginActivitySubcomponent.LoginActivitySubcomponentFactory> accountSetBuilderProvider;

  private Provider<LotteryWinnerFragmentInjector.LotteryWinnerFragmentInjectorBuilder.LotteryWinnerFragmentInjectorFactory> chatRoomBuilderProvider2;

  private Provider<com.netease.easybuddy.im.YunxinService> imManager;

  private Provider<com.netease.easybuddy.repository.MusicRepository> musicRepositoryProvider;

  /**
   * Read by MainInjector2.injectMembers once per inject call, so a ChatRoomFragment receives
   * whatever this provider returns at that moment; if the field were null, that inject would throw
   * NullPointerException.
   */
  private Provider<com.netease.easybuddy.util.NetworkManager> networkManagerProvider;

  private Provider<com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModel> chatRoomPresenterProvider;

  /**
   * Read by every injector class in this file: each injectMembers calls get() once, so injecting
   * three fragments makes three get() calls. Whether they share one factory depends on how this
   * provider was bound.
   */
  private Provider<EasyBuddyViewModelFactory> viewModelFactory;

  /**
   * Maps a BankcardFragment to a new BankcardInjector; create builds a fresh injector on each call
   * instead of caching one, so two calls give two injectors.
   */
  private final class WalletSubcomponentBuilder implements BankcardBindingModule.BankcardSubcomponent.Builder {
    @Override
    public BankcardBindingModule.BankcardSubcomponent create(BankcardFragment arg0) {
      // Throws NullPointerException on a null fragment before any injector is constructed, so a
      // null screen never reaches injection.
      Preconditions.checkNotNull(arg0);
      return new BankcardInjector(arg0);
    }
  }

  /**
   * Same check-then-wrap pattern for AccountSetActivity: one new AccountSetActivityInjectorImpl
   * per create call, after the null check.
   */
  private final class AccountSetActivitySubcomponentBuilder implements AccountSetActivityModule.AccountSetActivitySubcomponent.Factory {
    @Override
    public AccountSetActivityModule.AccountSetActivitySubcomponent create(AccountSetActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AccountSetActivityInjectorImpl(arg0);
    }
  }

  /**
   * Check-then-wrap for AddAccountActivity, producing a new AddAccountActivitySubcomponentImpl
   * each time.
   */
  private final class AddAccountBuilder implements AddAccountActivityModule.AddAccountActivitySubcomponent.Factory {
    @Override
    public AddAccountActivityModule.AddAccountActivitySubcomponent create(AddAccountActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AddAccountActivitySubcomponentImpl(arg0);
    }
  }

  /**
   * Hands back a new DynamicListSubcomponent typed as DynamicListActivityInjectorBuilder, so
   * callers only see that interface.
   */
  private final class DynamicListActivitySubcomponentBuilder implements DynamicListActivityInjector.DynamicListActivityInjectorBuilder.DynamicListActivityInjectorFactory {
    @Override
    public DynamicListActivityInjector.DynamicListActivityInjectorBuilder create(DynamicListActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DynamicListSubcomponent(arg0);
    }
  }

  /**
   * Check-then-wrap for EditGameNickNameActivity; the result is a new
   * EditGameNickNameActivityInjector per call.
   */
  private final class EditGameNickNameActivitySubcomponentBuilder implements EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent.Factory {
    @Override
    public EditGameNickNameActivityModule.EditGameNickNameActivitySubcomponent create(EditGameNickNameActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new EditGameNickNameActivityInjector(arg0);
    }
  }

  /**
   * Returns a new AVChatActivitySubcomponent under the AVChatActivityInjectorBuilder interface,
   * after rejecting a null activity.
   */
  private final class AVChatActivitySubcomponentBuilder implements AVChatActivityInjector.AVChatActivityInjectorBuilder.AVChatActivityInjectorFactory {
    @Override
    public AVChatActivityInjector.AVChatActivityInjectorBuilder create(AVChatActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new AVChatActivitySubcomponent(arg0);
    }
  }

  /**
   * Injector for ChatRoomFragment. Unlike the other injectors here, it also sets a network
   * manager, so it reads two outer provider fields instead of one.
   */
  private final class MainInjector2 implements ChatRoomFragmentBindingModule.ChatRoomFragmentSubcomponent {
    /**
     * The fragment passed here is not stored. Injection acts only on the instance later given to
     * inject, which may differ from the one the factory received.
     */
    private MainInjector2(ChatRoomFragment arg0) {
    }

    /**
     * Delegates to injectMembers and drops its return value, because the fragment is changed in
     * place.
     */
    @Override
    public void inject(ChatRoomFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomFragment injectMembers(ChatRoomFragment fragment) {
      // Calls viewModelFactory.get() when inject runs, not at construction, so the outer provider
      // field must be set before any inject call.
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      // Builds a new ImageLoader per injection: injecting two fragments gives them two distinct
      // loaders, and injecting one fragment twice replaces its loader with a second one.
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      // The only setter here that comes from ChatRoomFragmentMembersInjector; the two above go
      // through BaseFragmentMembersInjector.
      ChatRoomFragmentMembersInjector.setNetworkManager(fragment, networkManagerProvider.get());
      return fragment;
    }
  }

  /**
   * Pairs with MainInjector2: create null-checks the fragment and returns a new injector, and the
   * caller must then call inject for any field to be set.
   */
  private final class MainComponentFactory implements ChatRoomFragmentBindingModule.ChatRoomFragmentSubcomponent.Builder {
    @Override
    public ChatRoomFragmentBindingModule.ChatRoomFragmentSubcomponent create(ChatRoomFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new MainInjector2(arg0);
    }
  }

  /**
   * As a non-static inner class, this injector reads the outer component's viewModelFactory field
   * directly. It sets only the two base fields, with no network manager.
   */
  private final class ChatRoomInjector implements ChatRoomBgListBindingModule.ChatRoomBgListSubcomponent {
    private ChatRoomInjector(ChatRoomBgListFragment arg0) {
    }

    @Override
    public void inject(ChatRoomBgListFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomBgListFragment injectMembers(ChatRoomBgListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Factory for ChatRoomInjector; a null ChatRoomBgListFragment fails at the check below, before
   * any injector exists.
   */
  private final class ChatRoomComponentFactory implements ChatRoomBgListBindingModule.ChatRoomBgListSubcomponent.Builder {
    @Override
    public ChatRoomBgListBindingModule.ChatRoomBgListSubcomponent create(ChatRoomBgListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomInjector(arg0);
    }
  }

  /**
   * Injector for ChatRoomMusicListFragment; its constructor keeps nothing, and each inject call
   * fetches a factory and makes a new ImageLoader.
   */
  private final class ChatRoomMusicListInjector implements ChatRoomMusicListBindingModule.ChatRoomMusicListSubcomponent {
    private ChatRoomMusicListInjector(ChatRoomMusicListFragment arg0) {
    }

    @Override
    public void inject(ChatRoomMusicListFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomMusicListFragment injectMembers(ChatRoomMusicListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * create returns a new ChatRoomMusicListInjector per call; the injector does nothing until
   * inject is called on it.
   */
  private final class ChatRoomMusicListComponentFactory implements ChatRoomMusicListBindingModule.ChatRoomMusicListSubcomponent.Builder {
    @Override
    public ChatRoomMusicListBindingModule.ChatRoomMusicListSubcomponent create(ChatRoomMusicListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomMusicListInjector(arg0);
    }
  }

  /**
   * Here the helper is injectChatRoomFragment, which takes and returns a
   * ChatRoomAnnouncementFragment and sets the same two base fields as the other injectors.
   */
  private final class ChatRoomAnnouncementInjector implements ChatRoomAnnouncementBindingModule.ChatRoomAnnouncementSubcomponent {
    private ChatRoomAnnouncementInjector(ChatRoomAnnouncementFragment arg0) {
    }

    @Override
    public void inject(ChatRoomAnnouncementFragment arg0) {
      injectChatRoomFragment(arg0);
    }

    private ChatRoomAnnouncementFragment injectChatRoomFragment(ChatRoomAnnouncementFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Null-checks the ChatRoomAnnouncementFragment, then wraps it in a new
   * ChatRoomAnnouncementInjector.
   */
  private final class ChatRoomAnnouncementComponentFactory implements ChatRoomAnnouncementBindingModule.ChatRoomAnnouncementSubcomponent.Builder {
    @Override
    public ChatRoomAnnouncementBindingModule.ChatRoomAnnouncementSubcomponent create(ChatRoomAnnouncementFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomAnnouncementInjector(arg0);
    }
  }

  /**
   * Injector for ChatRoomMusicScanFragment; injecting the same fragment twice calls
   * viewModelFactory.get() twice and leaves the second ImageLoader in place.
   */
  private final class ChatRoomMusicScanInjector implements ChatRoomMusicScanBindingModule.ChatRoomMusicScanSubcomponent {
    private ChatRoomMusicScanInjector(ChatRoomMusicScanFragment arg0) {
    }

    @Override
    public void inject(ChatRoomMusicScanFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomMusicScanFragment injectMembers(ChatRoomMusicScanFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Factory for ChatRoomMusicScanInjector; it follows the same check-then-wrap pattern as the
   * other factories.
   */
  private final class ChatRoomMusicScanComponentFactory implements ChatRoomMusicScanBindingModule.ChatRoomMusicScanSubcomponent.Builder {
    @Override
    public ChatRoomMusicScanBindingModule.ChatRoomMusicScanSubcomponent create(ChatRoomMusicScanFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomMusicScanInjector(arg0);
    }
  }

  /**
   * Injector for ChatRoomMusicFragment with the shared two-field body.
   */
  private final class ChatRoomMusicInjector implements ChatRoomMusicBindingModule.ChatRoomMusicSubcomponent {
    private ChatRoomMusicInjector(ChatRoomMusicFragment arg0) {
    }

    @Override
    public void inject(ChatRoomMusicFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomMusicFragment injectMembers(ChatRoomMusicFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Returns a new ChatRoomMusicInjector for a non-null ChatRoomMusicFragment.
   */
  private final class ChatRoomMusicComponentFactory implements ChatRoomMusicBindingModule.ChatRoomMusicSubcomponent.Builder {
    @Override
    public ChatRoomMusicBindingModule.ChatRoomMusicSubcomponent create(ChatRoomMusicFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomMusicInjector(arg0);
    }
  }

  /**
   * Injects a RoomRankListFragment while implementing the ChatRoomFragmentInjectorBuilder
   * interface; RoomRankListComponentFactory returns it under that interface type.
   */
  private final class RoomRankListInjector implements ChatRoomFragmentInjector.ChatRoomFragmentInjectorBuilder {
    private RoomRankListInjector(RoomRankListFragment arg0) {
    }

    @Override
    public void inject(RoomRankListFragment arg0) {
      injectMembers(arg0);
    }

    private RoomRankListFragment injectMembers(RoomRankListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * create accepts a RoomRankListFragment and returns the injector typed as
   * ChatRoomFragmentInjectorBuilder, after the null check.
   */
  private final class RoomRankListComponentFactory implements ChatRoomFragmentInjector.ChatRoomFragmentInjectorBuilder.ChatRoomFragmentInjectorFactory {
    @Override
    public ChatRoomFragmentInjector.ChatRoomFragmentInjectorBuilder create(RoomRankListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new RoomRankListInjector(arg0);
    }
  }

  /**
   * Injector for ChatRoomUserListFragment; only the base view-model factory and image loader are
   * set.
   */
  private final class ChatRoomUserListInjector implements ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent {
    private ChatRoomUserListInjector(ChatRoomUserListFragment arg0) {
    }

    @Override
    public void inject(ChatRoomUserListFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomUserListFragment injectMembers(ChatRoomUserListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Builds a ChatRoomUserListInjector; the returned object must still have inject called on the
   * fragment.
   */
  private final class ChatRoomSubcomponentBuilder implements ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent.Builder {
    @Override
    public ChatRoomUserListBindingModule.ChatRoomUserListSubcomponent create(ChatRoomUserListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomUserListInjector(arg0);
    }
  }

  /**
   * Injector for ChatRoomSettingsFragment. The fragment passed to inject is the one modified,
   * since the constructor argument is discarded.
   */
  private final class ChatRoomSettingsInjector implements ChatRoomSettingsBindingModule.ChatRoomSettingsSubcomponent {
    private ChatRoomSettingsInjector(ChatRoomSettingsFragment arg0) {
    }

    @Override
    public void inject(ChatRoomSettingsFragment arg0) {
      injectMembers(arg0);
    }

    private ChatRoomSettingsFragment injectMembers(ChatRoomSettingsFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Check-then-wrap for ChatRoomSettingsFragment, one new injector per call.
   */
  private final class ChatRoomSettingsComponentFactory implements ChatRoomSettingsBindingModule.ChatRoomSettingsSubcomponent.Builder {
    @Override
    public ChatRoomSettingsBindingModule.ChatRoomSettingsSubcomponent create(ChatRoomSettingsFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new ChatRoomSettingsInjector(arg0);
    }
  }

  /**
   * Injector for DiscoverListFragment, typed as DiscoverListFragmentInjectorBuilder; its body is
   * the shared two-setter sequence.
   */
  private final class DiscoverListInjector implements DiscoverListFragmentInjector.DiscoverListFragmentInjectorBuilder {
    private DiscoverListInjector(DiscoverListFragment arg0) {
    }

    @Override
    public void inject(DiscoverListFragment arg0) {
      injectMembers(arg0);
    }

    private DiscoverListFragment injectMembers(DiscoverListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Rejects a null DiscoverListFragment, then returns a new DiscoverListInjector through the
   * builder interface.
   */
  private final class DiscoverListComponentFactory implements DiscoverListFragmentInjector.DiscoverListFragmentInjectorBuilder.DiscoverListFragmentInjectorFactory {
    @Override
    public DiscoverListFragmentInjector.DiscoverListFragmentInjectorBuilder create(DiscoverListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new DiscoverListInjector(arg0);
    }
  }

  /**
   * Injector for BookedUserListFragment with the same two base fields.
   */
  private final class BookedUserListInjector implements BookedUserListBindingModule.BookedUserListSubcomponent {
    private BookedUserListInjector(BookedUserListFragment arg0) {
    }

    @Override
    public void inject(BookedUserListFragment arg0) {
      injectMembers(arg0);
    }

    private BookedUserListFragment injectMembers(BookedUserListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Factory for BookedUserListInjector, null-checking its argument first.
   */
  private final class BookedUserListComponentFactory implements BookedUserListBindingModule.BookedUserListSubcomponent.Builder {
    @Override
    public BookedUserListBindingModule.BookedUserListSubcomponent create(BookedUserListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BookedUserListInjector(arg0);
    }
  }

  /**
   * Injects an OrderHistoryListFragment while implementing BuddyCouponFragmentInjectorBuilder;
   * OrderHistoryListComponentFactory returns it under that type.
   */
  private final class OrderHistoryListInjector implements BuddyCouponFragmentInjector.BuddyCouponFragmentInjectorBuilder {
    private OrderHistoryListInjector(OrderHistoryListFragment arg0) {
    }

    @Override
    public void inject(OrderHistoryListFragment arg0) {
      injectMembers(arg0);
    }

    private OrderHistoryListFragment injectMembers(OrderHistoryListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * create takes an OrderHistoryListFragment and returns a new OrderHistoryListInjector typed as
   * BuddyCouponFragmentInjectorBuilder.
   */
  private final class OrderHistoryListComponentFactory implements BuddyCouponFragmentInjector.BuddyCouponFragmentInjectorBuilder.BuddyCouponFragmentInjectorFactory {
    @Override
    public BuddyCouponFragmentInjector.BuddyCouponFragmentInjectorBuilder create(OrderHistoryListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new OrderHistoryListInjector(arg0);
    }
  }

  /**
   * Injects a RecentChatListFragment through injectBuddyCoupon, which sets the view-model factory
   * and a new ImageLoader.
   */
  private final class BuddyCouponInjector implements RecentChatListBindingModule.RecentChatListSubcomponent {
    private BuddyCouponInjector(RecentChatListFragment arg0) {
    }

    @Override
    public void inject(RecentChatListFragment arg0) {
      injectBuddyCoupon(arg0);
    }

    private RecentChatListFragment injectBuddyCoupon(RecentChatListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Returns a BuddyCouponInjector for a non-null RecentChatListFragment.
   */
  private final class RecentChatListComponentFactory implements RecentChatListBindingModule.RecentChatListSubcomponent.Builder {
    @Override
    public RecentChatListBindingModule.RecentChatListSubcomponent create(RecentChatListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BuddyCouponInjector(arg0);
    }
  }

  /**
   * Injector for FollowerListFragment; like its siblings, it reads viewModelFactory only inside
   * injectMembers.
   */
  private final class FollowerListInjector implements FollowerListBindingModule.FollowerListSubcomponent {
    private FollowerListInjector(FollowerListFragment arg0) {
    }

    @Override
    public void inject(FollowerListFragment arg0) {
      injectMembers(arg0);
    }

    private FollowerListFragment injectMembers(FollowerListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Null-checks the FollowerListFragment and returns a new FollowerListInjector.
   */
  private final class FollowerListComponentFactory implements FollowerListBindingModule.FollowerListSubcomponent.Builder {
    @Override
    public FollowerListBindingModule.FollowerListSubcomponent create(FollowerListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new FollowerListInjector(arg0);
    }
  }

  /**
   * Injects a VisitorListFragment under the BuddyCouponListFragmentInjectorBuilder interface, with
   * the shared two-field body.
   */
  private final class VisitorListInjector implements BuddyCouponListFragmentInjector.BuddyCouponListFragmentInjectorBuilder {
    private VisitorListInjector(VisitorListFragment arg0) {
    }

    @Override
    public void inject(VisitorListFragment arg0) {
      injectMembers(arg0);
    }

    private VisitorListFragment injectMembers(VisitorListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Returns the VisitorListInjector typed as BuddyCouponListFragmentInjectorBuilder.
   */
  private final class VisitorListComponentFactory implements BuddyCouponListFragmentInjector.BuddyCouponListFragmentInjectorBuilder.BuddyCouponListFragmentInjectorFactory {
    @Override
    public BuddyCouponListFragmentInjector.BuddyCouponListFragmentInjectorBuilder create(VisitorListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new VisitorListInjector(arg0);
    }
  }

  /**
   * Injector for UserSelectFragment; each inject call fetches one view-model factory and builds
   * one ImageLoader.
   */
  private final class UserSelectInjector implements UserSelectBindingModule.UserSelectSubcomponent {
    private UserSelectInjector(UserSelectFragment arg0) {
    }

    @Override
    public void inject(UserSelectFragment arg0) {
      injectMembers(arg0);
    }

    private UserSelectFragment injectMembers(UserSelectFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Check-then-wrap for UserSelectFragment.
   */
  private final class UserSelectComponentFactory implements UserSelectBindingModule.UserSelectSubcomponent.Builder {
    @Override
    public UserSelectBindingModule.UserSelectSubcomponent create(UserSelectFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new UserSelectInjector(arg0);
    }
  }

  /**
   * Injector for BuddyCouponAddFragment with the two base setters.
   */
  private final class BuddyCouponAddInjector implements BuddyCouponAddBindingModule.BuddyCouponAddSubcomponent {
    private BuddyCouponAddInjector(BuddyCouponAddFragment arg0) {
    }

    @Override
    public void inject(BuddyCouponAddFragment arg0) {
      injectMembers(arg0);
    }

    private BuddyCouponAddFragment injectMembers(BuddyCouponAddFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Factory returning a new BuddyCouponAddInjector after the null check.
   */
  private final class BuddyCouponAddComponentFactory implements BuddyCouponAddBindingModule.BuddyCouponAddSubcomponent.Builder {
    @Override
    public BuddyCouponAddBindingModule.BuddyCouponAddSubcomponent create(BuddyCouponAddFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BuddyCouponAddInjector(arg0);
    }
  }

  /**
   * Injector for BuddyCouponListFragment; the fragment given to inject is modified in place and
   * also returned by injectMembers.
   */
  private final class BuddyCouponListInjector implements BuddyCouponListBindingModule.BuddyCouponListSubcomponent {
    private BuddyCouponListInjector(BuddyCouponListFragment arg0) {
    }

    @Override
    public void inject(BuddyCouponListFragment arg0) {
      injectMembers(arg0);
    }

    private BuddyCouponListFragment injectMembers(BuddyCouponListFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Wraps a non-null BuddyCouponListFragment in a new BuddyCouponListInjector.
   */
  private final class BuddyCouponListComponentFactory implements BuddyCouponListBindingModule.BuddyCouponListSubcomponent.Builder {
    @Override
    public BuddyCouponListBindingModule.BuddyCouponListSubcomponent create(BuddyCouponListFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new BuddyCouponListInjector(arg0);
    }
  }

  /**
   * Injector for DynamicCommentFragment; inject runs injectDiscoverFragment, which sets the same
   * pair of base fields.
   */
  private final class DiscoverFragmentSubcomponent implements DynamicCommentBindingModule.DynamicCommentSubcomponent {
    private DiscoverFragmentSubcomponent(DynamicCommentFragment arg0) {
    }

    @Override
    public void inject(DynamicCommentFragment arg0) {
      injectDiscoverFragment(arg0);
    }

    private DynamicCommentFragment injectDiscoverFragment(DynamicCommentFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Injector for ApplySuccFragment; injectApply sets the view-model factory and a new ImageLoader,
   * then returns the same fragment.
   */
  private final class ApplyInjector implements ApplySuccBindingModule.ApplySuccSubcomponent {
    private ApplyInjector(ApplySuccFragment arg0) {
    }

    @Override
    public void inject(ApplySuccFragment arg0) {
      injectApply(arg0);
    }

    private ApplySuccFragment injectApply(ApplySuccFragment fragment) {
      BaseFragmentMembersInjector.setViewModelFactory(fragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(fragment, new ImageLoader());
      return fragment;
    }
  }

  /**
   * Targets the BaseFragment type itself, so it sets exactly the two fields that every other
   * injector in this class sets first.
   */
  private final class BaseFragmentSubcomponentImpl implements BaseBindingModule.BaseSubcomponent {
    private BaseFragmentSubcomponentImpl(BaseFragment arg0) {
    }

    @Override
    public void inject(BaseFragment arg0) {
      injectBaseFragment(arg0);
    }

    /**
     * Whatever concrete fragment arrives as baseFragment, only the two BaseFragmentMembersInjector
     * fields are written.
     */
    private BaseFragment injectBaseFragment(BaseFragment baseFragment) {
      BaseFragmentMembersInjector.setViewModelFactory(baseFragment, viewModelFactory.get());
      BaseFragmentMembersInjector.setUtil(baseFragment, new ImageLoader());
      return baseFragment;
    }
  }
}
