package com.netease.easybuddy.di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.netease.easybuddy.im.PushReportViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;
import java.util.Map;

/** The view models EasyBuddyViewModelFactory creates, by class. */
@Module
public abstract class ViewModelModule {
    @Multibinds
    abstract Map<Class<? extends ViewModel>, ViewModel> viewModels();

    @Binds
    @IntoMap
    @ViewModelKey(PushReportViewModel.class)
    abstract ViewModel bindPushReportViewModel(PushReportViewModel viewModel);

    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(EasyBuddyViewModelFactory factory);
}
