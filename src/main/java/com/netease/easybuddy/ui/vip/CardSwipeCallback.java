/*
 * Drives the card stack's swipes. Left and right swipes are allowed only under CardLayoutManager.
 * While a card moves, its offset becomes a tilt and the cards below rise toward the top slot. When
 * a swipe finishes, the item is removed from the list and the adapter and listener are told. The
 * list must be the one the adapter shows, since removal and notifyItemRemoved use the same adapter
 * position.
 */
package com.netease.easybuddy.ui.vip;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.easybuddy.R;

import java.util.List;

public class CardSwipeCallback<T> extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    private List<T> items;
    private CardSwipeListener<T> listener;

    public CardSwipeCallback(RecyclerView.Adapter adapter, List<T> items) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(items);
    }

    private <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    public void setListener(CardSwipeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Dragging alone never starts a swipe; swipes begin only through startSwipe, as
     * CardLayoutManager's touch listener calls it.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so cards cannot be reordered; under any other layout manager, no swipe
        // direction is allowed either.
        return makeMovementFlags(0, recyclerView.getLayoutManager() instanceof CardLayoutManager
                ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped view's touch listener is cleared so it cannot start another swipe.
        viewHolder.itemView.setOnTouchListener(null);
        int position = viewHolder.getAdapterPosition();
        T remove = items.remove(position);
        adapter.notifyItemRemoved(position);
        if (listener != null) {
            // A left swipe is reported as LEFT, any other swipe as RIGHT
            listener.onSwiped(viewHolder, remove, direction == ItemTouchHelper.LEFT
                    ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
        // Checked after the removal and the swipe callback, so onListEmpty comes after both.
        if (adapter.getItemCount() == 0 && listener != null) {
            listener.onListEmpty();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The full distance is width times the swipe threshold. With the default of 0.5 on a
            // 1080 px view, dX 270 gives ratio 0.5 and a 7.5 degree tilt; the clamp keeps the tilt
            // within 15 degrees.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if (ratio > 1) {
                ratio = 1;
            } else if (ratio < -1) {
                ratio = -1;
            }
            itemView.setRotation(ratio * 15);
            int childCount = recyclerView.getChildCount();
            // With four or more children, child 0, the deepest card, is left unchanged and the
            // loop starts at 1; the last child, the top card, is skipped in both branches.
            if (childCount > 3) {
                for (int i = 1; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    // currIndex is the depth below the top card; at ratio 1, a depth 1 card
                    // reaches scale 1, offset 0 and alpha 0.
                    float currIndex = (childCount - i - 1);
                    view.setScaleX(1 - 0.1f * currIndex + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * currIndex + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((currIndex - Math.abs(ratio)) * itemView.getMeasuredHeight() / 13);
                    view.findViewById(R.id.cover).setAlpha(0.3f * currIndex - 0.3f * Math.abs(ratio));
                }
            } else {
                for (int i = 0; i < childCount - 1; i++) {
                    View view = recyclerView.getChildAt(i);
                    float currIndex = (childCount - i - 1);
                    view.setScaleX(1 - 0.1f * currIndex + Math.abs(ratio) * 0.1f);
                    view.setScaleY(1 - 0.1f * currIndex + Math.abs(ratio) * 0.1f);
                    view.setTranslationY((currIndex - Math.abs(ratio)) * itemView.getMeasuredHeight() / 13);
                    view.findViewById(R.id.cover).setAlpha(0.3f * currIndex - 0.3f * Math.abs(ratio));
                }
            }
            if (listener != null) {
                // A ratio of exactly 0 is reported as UP, a negative one as LEFT and a positive
                // one as RIGHT.
                if (ratio != 0) {
                    listener.onSwiping(viewHolder, ratio, ratio < 0
                            ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
                } else {
                    listener.onSwiping(viewHolder, ratio, ItemTouchHelper.UP);
                }
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The rotation set in onChildDraw is reset here so a reused view is not left tilted.
        viewHolder.itemView.setRotation(0);
    }

    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }
}
