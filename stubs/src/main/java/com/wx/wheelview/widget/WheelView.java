// Stand-in for com.wx.wheelview.widget.WheelView (WheelView by venshine, not served by any registry): a
// ListView that shows wheelSize rows of its data, snaps a row to the centre when scrolling stops, marks
// the centre row as the selection (styled text, Holo border lines) and tells its listener.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {
    private static final int LOOP_ROUNDS = 1000;

    /**
     * Only the Holo skin exists here; the library's Skin also has Common and None.
     */
    public enum Skin { Holo }

    /**
     * Only four settings here; the library's style also covers the unselected text and the border
     * width.
     */
    public static class WheelViewStyle {
        public int backgroundColor = 0;
        public int holoBorderColor = 0xFFDDDDDD;
        public int selectedTextColor = 0xFF000000;
        /** In sp. */
        public int selectedTextSize = 16;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final WheelViewStyle style = new WheelViewStyle();
    private final Paint paint = new Paint();
    private final Rows rows = new Rows();
    private BaseWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<>();
    private OnWheelItemSelectedListener<T> listener;
    private Skin skin;
    private int wheelSize = 3;
    private int itemHeight;
    private int selection;
    private boolean loop;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setSelector(new android.graphics.drawable.ColorDrawable(0));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) snap();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                highlight();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        wheelAdapter.setData(data);
        itemHeight = 0;
        super.setAdapter(rows);
    }

    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<>() : list;
        if (wheelAdapter != null) wheelAdapter.setData(data);
        if (selection >= data.size()) selection = Math.max(0, data.size() - 1);
        rows.notifyDataSetChanged();
        super.setSelection(rowOf(selection));
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public void setWheelSize(int size) {
        // An even size is rounded up to the next odd one (4 gives 5, and 0 or any negative gives
        // 1), where the library throws for an even size.
        wheelSize = Math.max(1, size | 1);
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        rows.notifyDataSetChanged();
        super.setSelection(rowOf(selection));
    }

    public void setWheelClickable(boolean clickable) {
        setOnItemClickListener(clickable ? (parent, v, position, id) ->
                smoothScrollToPositionFromTop(position - wheelSize / 2, 0) : null);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        return selection < data.size() ? data.get(selection) : null;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) return;
        super.setSelection(rowOf(position));
        select(position);
    }

    /** The row that sits at the top when the item at position is in the centre. */
    private int rowOf(int position) {
        if (!loop || data.isEmpty()) return position;
        return LOOP_ROUNDS / 2 * data.size() + position - wheelSize / 2 + data.size();
    }

    private int itemAt(int row) {
        if (data.isEmpty()) return -1;
        if (loop) return ((row % data.size()) + data.size()) % data.size();
        int item = row - wheelSize / 2;
        return item >= 0 && item < data.size() ? item : -1;
    }

    private void select(int position) {
        if (position == selection || position < 0) return;
        selection = position;
        highlight();
        if (listener != null) listener.onItemSelected(position, data.get(position));
    }

    private void snap() {
        View first = getChildAt(0);
        if (first == null || itemHeight == 0) return;
        int row = getFirstVisiblePosition();
        if (first.getTop() != 0) {
            if (-first.getTop() > itemHeight / 2) row++;
            smoothScrollToPositionFromTop(row, 0);
            return;
        }
        select(itemAt(row + wheelSize / 2));
    }

    private void highlight() {
        int centre = getFirstVisiblePosition() + wheelSize / 2;
        View first = getChildAt(0);
        if (first != null && itemHeight > 0 && -first.getTop() > itemHeight / 2) centre++;
        for (int i = 0; i < getChildCount(); i++) {
            TextView text = findText(getChildAt(i));
            if (text == null) continue;
            if (text.getTag() == null) text.setTag(new float[]{text.getTextSize(), text.getCurrentTextColor()});
            float[] normal = (float[]) text.getTag();
            boolean selected = getFirstVisiblePosition() + i == centre;
            text.setTextColor(selected ? style.selectedTextColor : (int) normal[1]);
            if (selected) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize);
            } else {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, normal[0]);
            }
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight == 0 && wheelAdapter != null && !data.isEmpty()) {
            View row = wheelAdapter.getView(0, null, this);
            row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = row.getMeasuredHeight();
        }
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * wheelSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(style.backgroundColor);
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo && itemHeight > 0) {
            paint.setColor(style.holoBorderColor);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
            float top = itemHeight * (wheelSize / 2), bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
    }

    /** The wheel's rows: the data (repeated when looping), padded with blank rows above and below. */
    private final class Rows extends BaseAdapter {
        @Override
        public int getCount() {
            if (wheelAdapter == null || data.isEmpty()) return 0;
            return loop ? data.size() * LOOP_ROUNDS : data.size() + wheelSize / 2 * 2;
        }

        @Override
        public Object getItem(int row) {
            int item = itemAt(row);
            return item < 0 ? null : data.get(item);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int item = itemAt(row);
            View view = wheelAdapter.getView(item < 0 ? 0 : item, convertView, parent);
            view.setVisibility(item < 0 ? INVISIBLE : VISIBLE);
            return view;
        }
    }
}
