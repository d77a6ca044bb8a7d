/*
 * Translates a BaseLoadMoreListAdapter.LoadState into a switch branch number through its ordinal:
 * LOADING is 1, SUCCESS 2, FAILED 3 and NO_MORE 4.
 */
package com.netease.easybuddy.ui.buddycoupon.adapter;

import com.netease.easybuddy.ui.base.adapter.BaseLoadMoreListAdapter;

/**
 * Maps each {@link BaseLoadMoreListAdapter.LoadState} ordinal to its branch index in a switch.
 */
public final class LoadStateSwitchMap {
  /**
   * Has one slot per LoadState constant, so indexing by any ordinal stays in range, and a constant
   * not assigned below reads as 0, which matches no numbered branch.
   */
  public static final int[] $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState = new int[BaseLoadMoreListAdapter.LoadState.values().length];

  static {
    $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.LOADING.ordinal()] = 1;
    $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.SUCCESS.ordinal()] = 2;
    $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.FAILED.ordinal()] = 3;
    $SwitchMap$com$netease$easybuddy$ui$base$adapter$BaseLoadMoreListAdapter$LoadState[BaseLoadMoreListAdapter.LoadState.NO_MORE.ordinal()] = 4;
  }
}
