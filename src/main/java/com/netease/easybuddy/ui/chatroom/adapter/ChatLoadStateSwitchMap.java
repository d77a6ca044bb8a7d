/*
 * Holds one static int array indexed by BaseLoadMoreListAdapter.LoadState ordinal, filled once
 * when the class initializes, so a branch over a LoadState can switch on a small fixed number
 * instead of on the enum.
 */
package com.netease.easybuddy.ui.chatroom.adapter;

import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter;

// Ordinal lookup table for when-expressions over LoadState.
@kotlin.Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 1, 13})
public final class ChatLoadStateSwitchMap {
    // Sized from values().length so every ordinal is a valid index; any slot not set below keeps
    // the array default 0, which matches none of the numbered cases.
    public static final int[] $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState = new int[BaseLoadMoreListAdapter.LoadState.values().length];

    static {
        // The numbers follow the branch order, LOADING 1 through NO_MORE 4; for example the entry
        // at FAILED.ordinal() reads 3 whatever FAILED's ordinal actually is.
        $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.LOADING.ordinal()] = 1;
        $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.SUCCESS.ordinal()] = 2;
        $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.FAILED.ordinal()] = 3;
        $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.NO_MORE.ordinal()] = 4;
    }
}
