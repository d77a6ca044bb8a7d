/*
 * Callbacks the card swipe logic fires while a card moves, after a card is removed and when none
 * remain.
 */
package com.netease.easybuddy.ui.vip;

import androidx.recyclerview.widget.RecyclerView;

public interface CardSwipeListener<T> {

    void onListEmpty();

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

}
