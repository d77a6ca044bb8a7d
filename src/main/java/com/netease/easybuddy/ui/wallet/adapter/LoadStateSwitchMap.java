/*
 * Builds a lookup table from each BaseLoadMoreListAdapter.LoadState ordinal to a fixed case
 * number: LOADING 1, SUCCESS 2, FAILED 3 and NO_MORE 4. Code can then branch on a load state with
 * a plain int switch.
 */
package com.netease.easybuddy.ui.wallet.adapter;

import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter;

@kotlin.Metadata(
        bv = {1, 0, 3},
        k = 3,
        mv = {1, 1, 13}
)
public final class LoadStateSwitchMap {
    public static final int[] $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState;
    static {
        // The table is sized by values().length, so a state not listed below keeps the default 0.
        int[] arr = new int[BaseLoadMoreListAdapter.LoadState.values().length];
        arr[BaseLoadMoreListAdapter.LoadState.LOADING.ordinal()] = 1;
        arr[BaseLoadMoreListAdapter.LoadState.SUCCESS.ordinal()] = 2;
        arr[BaseLoadMoreListAdapter.LoadState.FAILED.ordinal()] = 3;
        arr[BaseLoadMoreListAdapter.LoadState.NO_MORE.ordinal()] = 4;
        $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState = arr;
    }
}
