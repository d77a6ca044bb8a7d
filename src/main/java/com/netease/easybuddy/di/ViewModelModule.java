/*
 * Dagger module that builds a map from ViewModel classes to ViewModel instances, and binds
 * ViewModelProvider.Factory to EasyBuddyViewModelFactory. Each @Binds @IntoMap method adds one
 * entry. The entry's key is the class named in its @ViewModelKey, and its value is the method's
 * parameter. Dagger must be able to build that parameter from some other binding in the graph.
 * Code can then inject Map<Class<? extends ViewModel>, ViewModel>, or the same map with
 * Provider<ViewModel> values. The methods are abstract and never called; Dagger only reads their
 * signatures and annotations.
 */
package com.netease.easybuddy.di;

import dagger.Module;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;
import java.util.Map;

/** The view models EasyBuddyViewModelFactory creates, by class. */
@Module
public abstract class ViewModelModule {
    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    /**
     * The same pattern holds for every entry: the class in the key should be the parameter type.
     * Dagger does not check that the value under a key belongs to the key's class, so a mismatch
     * only shows up when a caller casts the looked-up value. Two methods with the same key make
     * Dagger fail the build with a duplicate map key error.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.AVChatViewModel.class)
    abstract ViewModel bindAVChatViewModel(com.netease.easybuddy.ui.msg.AVChatViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.apply.ApplyViewModel.class)
    abstract ViewModel bindApplyViewModel(com.netease.easybuddy.ui.apply.ApplyViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.buddycoupon.BuddyCouponViewModel.class)
    abstract ViewModel bindBuddyCouponViewModel(com.netease.easybuddy.ui.buddycoupon.BuddyCouponViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.main.BuddyListViewModel.class)
    abstract ViewModel bindBuddyListViewModel(com.netease.easybuddy.ui.main.BuddyListViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.CharacterTagsViewModel.class)
    abstract ViewModel bindCharacterTagsViewModel(com.netease.easybuddy.ui.my.CharacterTagsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.ChatOrderInfoViewModel.class)
    abstract ViewModel bindChatOrderInfoViewModel(com.netease.easybuddy.ui.msg.ChatOrderInfoViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModel.class)
    abstract ViewModel bindChatRoomCoreViewModel(com.netease.easybuddy.ui.chatroom.ChatRoomCoreViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.ChatRoomMusicViewModel.class)
    abstract ViewModel bindChatRoomMusicViewModel(com.netease.easybuddy.ui.chatroom.ChatRoomMusicViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.ChatRoomSettingsViewModel.class)
    abstract ViewModel bindChatRoomSettingsViewModel(com.netease.easybuddy.ui.chatroom.ChatRoomSettingsViewModel viewModel);

    /**
     * Keys are whole classes, not simple names. So ChatRoomViewModel in ui.discover and
     * ChatRoomCoreViewModel in ui.chatroom are separate entries, and a same-named class in another
     * package would be another key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.discover.ChatRoomViewModel.class)
    abstract ViewModel bindChatRoomViewModel(com.netease.easybuddy.ui.discover.ChatRoomViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.ChatSettingsViewModel.class)
    abstract ViewModel bindChatSettingsViewModel(com.netease.easybuddy.ui.msg.ChatSettingsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.ChatViewModel.class)
    abstract ViewModel bindChatViewModel(com.netease.easybuddy.ui.msg.ChatViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.buddy.ConfirmOrderViewModel.class)
    abstract ViewModel bindConfirmOrderViewModel(com.netease.easybuddy.ui.buddy.ConfirmOrderViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.discover.DiscoverViewModel.class)
    abstract ViewModel bindDiscoverViewModel(com.netease.easybuddy.ui.discover.DiscoverViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.EditMyInfoViewModel.class)
    abstract ViewModel bindEditMyInfoViewModel(com.netease.easybuddy.ui.my.EditMyInfoViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.FeedbackViewModel.class)
    abstract ViewModel bindFeedbackViewModel(com.netease.easybuddy.ui.msg.FeedbackViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.FollowViewModel.class)
    abstract ViewModel bindFollowViewModel(com.netease.easybuddy.ui.my.FollowViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.free.FreeOrderViewModel.class)
    abstract ViewModel bindFreeOrderViewModel(com.netease.easybuddy.ui.free.FreeOrderViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.login.LoginViewModel.class)
    abstract ViewModel bindLoginViewModel(com.netease.easybuddy.ui.login.LoginViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.lottery.LotteryViewModel.class)
    abstract ViewModel bindLotteryViewModel(com.netease.easybuddy.ui.lottery.LotteryViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.main.MainViewModel.class)
    abstract ViewModel bindMainViewModel(com.netease.easybuddy.ui.main.MainViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.MyViewModel.class)
    abstract ViewModel bindMyViewModel(com.netease.easybuddy.ui.my.MyViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.order.OrderViewModel.class)
    abstract ViewModel bindOrderViewModel(com.netease.easybuddy.ui.order.OrderViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.PersonalRoomViewModel.class)
    abstract ViewModel bindPersonalRoomViewModel(com.netease.easybuddy.ui.chatroom.PersonalRoomViewModel viewModel);

    /**
     * Entries need not come from ui packages; this one binds a class from the im package. Any
     * ViewModel subclass that Dagger can construct is added the same way.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.im.PushReportViewModel.class)
    abstract ViewModel bindPushReportViewModel(com.netease.easybuddy.im.PushReportViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.msg.RecentContactViewModel.class)
    abstract ViewModel bindRecentContactViewModel(com.netease.easybuddy.ui.msg.RecentContactViewModel viewModel);

    /**
     * ReportViewModel here and PushReportViewModel above are separate keys, because map lookup
     * compares Class objects, not names.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.buddy.ReportViewModel.class)
    abstract ViewModel bindReportViewModel(com.netease.easybuddy.ui.buddy.ReportViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModel.class)
    abstract ViewModel bindRoomLockCheckViewModel(com.netease.easybuddy.ui.chatroom.RoomLockCheckViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.search.SearchViewModel.class)
    abstract ViewModel bindSearchViewModel(com.netease.easybuddy.ui.search.SearchViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.settings.SettingsViewModel.class)
    abstract ViewModel bindSettingsViewModel(com.netease.easybuddy.ui.settings.SettingsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.chatroom.ShareRoomViewModel.class)
    abstract ViewModel bindShareRoomViewModel(com.netease.easybuddy.ui.chatroom.ShareRoomViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.SplashViewModel.class)
    abstract ViewModel bindSplashViewModel(com.netease.easybuddy.ui.SplashViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.buddy.UserInfoViewModel.class)
    abstract ViewModel bindUserInfoViewModel(com.netease.easybuddy.ui.buddy.UserInfoViewModel viewModel);

    /**
     * Adding a view model means adding one method shaped like this. If the method is left out the
     * build still succeeds, but looking up that class in the injected map returns null.
     */
    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.VideoViewModel.class)
    abstract ViewModel bindVideoViewModel(com.netease.easybuddy.ui.my.VideoViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.vip.VipPrivilegeViewModel.class)
    abstract ViewModel bindVipPrivilegeViewModel(com.netease.easybuddy.ui.vip.VipPrivilegeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.my.VisitorViewModel.class)
    abstract ViewModel bindVisitorViewModel(com.netease.easybuddy.ui.my.VisitorViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.wallet.WalletViewModel.class)
    abstract ViewModel bindWalletViewModel(com.netease.easybuddy.ui.wallet.WalletViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(com.netease.easybuddy.ui.common.WebViewViewModel.class)
    abstract ViewModel bindWebViewViewModel(com.netease.easybuddy.ui.common.WebViewViewModel viewModel);

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(EasyBuddyViewModelFactory factory);
}
