/*
 * Writes a search view model and an executor set straight into a SearchFragment's fields; it must
 * run before the fragment reads them.
 */
package com.netease.easybuddy.ui.search;

import com.android.example.github.AppExecutors;

public final class SearchFieldInjector {
    public static void injectViewModel(SearchFragment fragment, SearchViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    public static void injectRepository(SearchFragment fragment, AppExecutors repoExecutor) {
        fragment.appExecutors = repoExecutor;
    }
}
