/*
 * Lays out a RecyclerView as a centered stack of cards, with the first item on top and up to three
 * smaller, lower cards behind it. Views are added from the deepest position up to position 0, so
 * the first item is added last and drawn above the others. Only that top view gets the touch
 * listener, which starts a swipe on the shared ItemTouchHelper when a finger goes down.
 */
package com.netease.easybuddy.ui.vip;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.easybuddy.R;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }

    private <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass first scraps every view, then rebuilds the stack from the current items.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // With more than three items, only positions 3 down to 0 are built; later items wait until
        // earlier ones are removed.
        if (itemCount > 3) {
            for (int i = 3; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                measureChildWithMargins(view, 0, 0);
                // For example, a 1080 px width and an 800 px card give widthSpace 280, so the card
                // spans 140 to 940.
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                layoutDecoratedWithMargins(view, widthSpace / 2,
                        heightSpace / 2, widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));
                // Position 3 copies position 2's scale of 0.8 and its offset, so it stays hidden
                // behind that card.
                if (i == 3) {
                    view.setScaleX(1 - 0.1f * (i - 1));
                    view.setScaleY(1 - 0.1f * (i - 1));
                    view.setTranslationY((i - 1) * view.getMeasuredHeight() / 13);
                } else if (i > 0) {
                    view.setScaleX(1 - 0.1f * i);
                    view.setScaleY(1 - 0.1f * i);
                    // Each depth step shrinks by 0.1 and drops by an integer thirteenth of the
                    // card height: depth 1 of a 650 px card gets 0.9 and 50 px.
                    view.setTranslationY(i * view.getMeasuredHeight() / 13);
                } else {
                    view.setOnTouchListener(touchListener);
                }
                addView(view);
            }
        } else {
            for (int i = itemCount - 1; i >= 0; i--) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                layoutDecoratedWithMargins(view, widthSpace / 2,
                        heightSpace / 2, widthSpace / 2 + getDecoratedMeasuredWidth(view),
                        heightSpace / 2 + getDecoratedMeasuredHeight(view));
                if (i > 0) {
                    view.setScaleX(1 - 0.1f * i);
                    view.setScaleY(1 - 0.1f * i);
                    view.setTranslationY(i * view.getMeasuredHeight() / 13);
                } else {
                    view.setOnTouchListener(touchListener);
                }
            }
        }
        // Covers get alpha 0 on the top card, 0.3 on the next and 0.6 on all deeper ones; every
        // item layout needs a view with id cover.
        float alpha = 0f;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (alpha > 0.6f) {
                alpha = 0.6f;
            }
            getChildAt(i).findViewById(R.id.cover).setAlpha(alpha);
            alpha += 0.3f;
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(v);
            switch (androidx.core.view.MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    // Hand the touched top card over to the touch helper
                    itemTouchHelper.startSwipe(childViewHolder);
                    break;
            }
            // Returning false leaves the touch event unconsumed.
            return false;
        }
    };
}
