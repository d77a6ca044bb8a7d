/*
 * Horizontal bottom tab bar driven by XML attributes. The constructor reads colors, a selected
 * background and array resources, then initTabs inflates one equal-width item per title and stores
 * that item's child views in parallel lists indexed by tab position. A click captures the old
 * currentTab, calls setCurrentTab, then reports both positions to the listener. Selecting a tab
 * swaps its icon visibility, title color and background and plays its Lottie animation, while
 * unselecting rewinds that animation. Public methods toggle tip animations, message badges and red
 * points per position, and only the current index survives instance-state saving.
 */
package com.netease.easybuddy.widget;

import com.netease.easybuddy.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

public class BottomTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int previousPosition);
    }

    /**
     * Starts at 0 although the constructor marks no tab selected, so the first setCurrentTab
     * unselects tab 0 before selecting its target.
     */
    private int currentTab = 0;
    private int selectedTextColor = 0xffb42a28;
    private int unselectedTextColor = 0xff999999;
    private Drawable selectedBg;
    private int titlesRes;
    private int unselectedIconsRes;
    private int selectedIconsRes;
    private int lottieRes;

    private static final int BIG_MODE_DEFAULT_H = 59;
    private static final float dimRatio = 0.1f;

    private String[] titles;
    private String[] lottieFiles;

    private int[] unselectedIconIds;
    private int[] selectedIconIds;

    private OnTabSelectedListener tabSelectedListener;

    private ArrayList<View> tabViews = new ArrayList<>();
    private ArrayList<ImageView> unselectedIcons = new ArrayList<>();
    private ArrayList<ImageView> selectedIcons = new ArrayList<>();
    private ArrayList<TextView> titleViews = new ArrayList<>();
    private ArrayList<TextView> newMsgViews = new ArrayList<>();
    private ArrayList<View> redPointViews = new ArrayList<>();
    private ArrayList<ImageView> selectedBgViews = new ArrayList<>();
    private ArrayList<LottieAnimationView> lottieViews = new ArrayList<>();
    private ArrayList<LottieAnimationView> tipLottieViews = new ArrayList<>();

    public BottomTabLayout(Context context) {
        this(context, null);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs,
                R.styleable.ebw_BottomTabLayout);
        selectedTextColor = attributes.getColor(
                R.styleable.ebw_BottomTabLayout_ebw_btlSelectedTextColor, 0xffb42a28);
        unselectedTextColor = attributes.getColor(
                R.styleable.ebw_BottomTabLayout_ebw_btlUnSelectedTextColor, 0xff999999);
        selectedBg = attributes.getDrawable(R.styleable.ebw_BottomTabLayout_ebw_btlSelectedBg);
        selectedIconsRes = attributes.getResourceId(
                R.styleable.ebw_BottomTabLayout_ebw_btlSelectedIcons, 0);
        unselectedIconsRes = attributes.getResourceId(
                R.styleable.ebw_BottomTabLayout_ebw_btlUnSelectedIcons, 0);

        lottieRes = attributes.getResourceId(
                R.styleable.ebw_BottomTabLayout_ebw_btlLottieAnimations, 0);

        // The title array is required: its length sizes every other array and sets the tab count,
        // and titles stays null without it.
        titlesRes = attributes.getResourceId(R.styleable.ebw_BottomTabLayout_ebw_btlTitles, 0);
        if (titlesRes != 0) {
            titles = getResources().getStringArray(titlesRes);
        }
        if (selectedIconsRes != 0) {
            TypedArray icons = getResources().obtainTypedArray(selectedIconsRes);
            // Only the first titles.length entries are read, one per tab; -1 is the fallback id
            // for an entry without a resource.
            selectedIconIds = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                selectedIconIds[i] = icons.getResourceId(i, -1);
            }
            icons.recycle();
        }
        if (unselectedIconsRes != 0) {
            TypedArray icons = getResources().obtainTypedArray(unselectedIconsRes);
            unselectedIconIds = new int[titles.length];
            for (int i = 0; i < titles.length; i++) {
                unselectedIconIds[i] = icons.getResourceId(i, -1);
            }
            icons.recycle();
        }
        if (lottieRes != 0){
            TypedArray lottie = getResources().obtainTypedArray(lottieRes);
            lottieFiles = new String[titles.length];
            for (int i = 0; i < titles.length; i++) {
                lottieFiles[i] = lottie.getString(i);
            }
            lottie.recycle();
        }
        // Recycled only after the last read, because the TypedArray must not be used once it is
        // recycled.
        attributes.recycle();

        initTabs();
    }

    private void initTabs() {
        for (int i = 0; i < titles.length; i++) {
            final int tabPosition = i;

            // Width 0 with weight 1 splits the bar equally, e.g. four tabs in a 1080 px bar get
            // 270 px each.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.BOTTOM;

            View tabItem = LayoutInflater.from(getContext())
                    .inflate(R.layout.ebw_bottom_tab_item, this, false);
            tabViews.add(tabItem);

            // Each list gains exactly one entry per loop pass, so index i in any of them refers to
            // tab i.
            unselectedIcons.add((ImageView) tabItem.findViewById(R.id.icon_unselected));
            selectedIcons.add((ImageView) tabItem.findViewById(R.id.icon_selected));
            newMsgViews.add((TextView) tabItem.findViewById(R.id.icon_new_msg));
            redPointViews.add(tabItem.findViewById(R.id.icon_red_point));
            titleViews.add((TextView) tabItem.findViewById(R.id.text));
            selectedBgViews.add((ImageView) tabItem.findViewById(R.id.bg_selected));

            final LottieAnimationView lottie = tabItem.findViewById(R.id.animation_view);
            // Lottie looks up images referenced by the animation in the "images/" assets folder.
            lottie.setImageAssetsFolder("images/");
            if (lottieFiles != null) {
                lottie.setAnimation(lottieFiles[i]);
            }
            // Every inflated item carries the same ids from one layout, so each tab's animation
            // view is renumbered by adding its position, giving it an id distinct from the other
            // tabs' copies.
            lottie.setId(R.id.animation_view + i);

            lottieViews.add(lottie);

            final LottieAnimationView tipLottie = tabItem.findViewById(R.id.tip_animation_view);
            tipLottie.setImageAssetsFolder("images/");
            tipLottie.setId(R.id.tip_animation_view + i);

            tipLottieViews.add(tipLottie);

            titleViews.get(tabPosition).setText(titles[tabPosition]);
            if (unselectedIconIds != null) {
                unselectedIcons.get(tabPosition).setImageResource(unselectedIconIds[tabPosition]);
            }
            if (selectedIconIds != null) {
                selectedIcons.get(tabPosition).setImageResource(selectedIconIds[tabPosition]);
            }
            if (selectedBg != null) {
                selectedBgViews.get(tabPosition).setImageDrawable(selectedBg);
            }

            final View tabViewFinal = tabItem;
            tabViewFinal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentTab overwrites currentTab. For example, with tab 0
                    // current, tapping tab 2 unselects 0, selects 2 and reports (2, 0); tapping
                    // the current tab reruns both steps and reports it as its own previous tab.
                    int previous = currentTab;
                    setCurrentTab(tabPosition);
                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(tabPosition, previous);
                    }
                }
            });
            addView(tabViewFinal, params);
        }
    }

    /**
     * Disabled tab items do not invoke their click listener, so taps neither change the selection
     * nor reach tabSelectedListener.
     */
    public void setTabsEnabled(boolean enabled) {
        for (View tabView : tabViews) {
            tabView.setEnabled(enabled);
        }
    }

    /**
     * Swaps the tab's regular animation for a looping one loaded from anim, replaces its title and
     * raises the tab to BIG_MODE_DEFAULT_H dp; hideTipAnimation undoes each step.
     */
    public void showTipAnimation(int position, String title, String anim) {
        LottieAnimationView normalLottie = lottieViews.get(position);
        LottieAnimationView charLottie = tipLottieViews.get(position);
        normalLottie.setVisibility(INVISIBLE);
        charLottie.setVisibility(VISIBLE);
        charLottie.setAnimation(anim);
        charLottie.loop(true);
        charLottie.playAnimation();

        titleViews.get(position).setText(title);

        View view = tabViews.get(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Converts 59 dp to pixels using the display density, e.g. 177 px at density 3.
        params.height = (int)TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, BIG_MODE_DEFAULT_H,
                getContext().getResources().getDisplayMetrics());
        view.setLayoutParams(params);

    }

    public void hideTipAnimation(int position) {
        LottieAnimationView normalLottie = lottieViews.get(position);
        LottieAnimationView charLottie = tipLottieViews.get(position);
        normalLottie.setVisibility(VISIBLE);
        charLottie.setVisibility(INVISIBLE);

        charLottie.cancelAnimation();

        // Restores the title read from resources, replacing the one shown by showTipAnimation.
        titleViews.get(position).setText(titles[position]);

        // getChildAt returns the same view as tabViews.get(position) as long as initTabs added the
        // only children.
        View view = getChildAt(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // MATCH_PARENT returns the tab to the bar's height, as set in initTabs.
        params.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    private void setTabUnselected(int position) {
        titleViews.get(position).setTextColor(unselectedTextColor);
        selectedIcons.get(position).setVisibility(View.INVISIBLE);
        unselectedIcons.get(position).setVisibility(View.VISIBLE);
        selectedBgViews.get(position).setVisibility(INVISIBLE);

        // Cancelling and then setting progress to 0 rewinds to the first frame, so the next
        // selection plays from the start.
        lottieViews.get(position).cancelAnimation();
        lottieViews.get(position).setProgress(0);
    }

    private void setTabSelected(int position) {
        titleViews.get(position).setTextColor(selectedTextColor);
        unselectedIcons.get(position).setVisibility(View.INVISIBLE);
        selectedIcons.get(position).setVisibility(View.VISIBLE);
        selectedBgViews.get(position).setVisibility(VISIBLE);

        // Removes every animator listener, including any added through getLottieView, and resets
        // the speed to 1 so the animation plays forward at normal rate.
        lottieViews.get(position).removeAllAnimatorListeners();
        lottieViews.get(position).setSpeed(1);
        lottieViews.get(position).playAnimation();
    }

    /**
     * this is a lottie view of lottieRes
     * @param position the index of lottieRes
     */
    public View getLottieView(int position) {
        // Positions outside 0 to tab count minus 1 throw from ArrayList.get.
        return lottieViews.get(position);
    }

    /** The icon shown while tab position is not selected, e.g. as the anchor of a tip. */
    public View getTabUnSelectedIcon(int position) {
        return unselectedIcons.get(position);
    }

    private void switchTab(int prePosition, int curPosition) {
        // The previous tab is unselected first, so when both positions are equal the tab still
        // ends up selected.
        setTabUnselected(prePosition);
        setTabSelected(curPosition);
    }

    private void switchTabAnimated(int prePosition, int curPosition) {
        switchTab(prePosition, curPosition);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setCurrentTab(int tab) {
        setCurrentTab(tab, true);
    }

    /**
     * Programmatic calls never notify the listener; only taps do. A tab out of range throws after
     * the old tab is already unselected, leaving currentTab unchanged.
     */
    public void setCurrentTab(int tab, boolean animated) {
        if (animated) {
            switchTabAnimated(currentTab, tab);
        } else {
            switchTab(currentTab, tab);
        }
        currentTab = tab;
    }

    /**
     * Only tabs selected afterwards use the new color; the current tab's title keeps its old color
     * until it is selected again.
     */
    public void setTextSelectedColor(int color) {
        this.selectedTextColor = color;
    }

    public void showNewMsg(int position, String msg) {
        TextView msgView = newMsgViews.get(position);
        msgView.setVisibility(VISIBLE);
        msgView.setText(msg);
        // A null or empty msg sizes the badge to its minimum width and height, while any text
        // makes it wrap its content.
        if (msg == null || msg.isEmpty()) {
            msgView.getLayoutParams().width = msgView.getMinWidth();
            msgView.getLayoutParams().height = msgView.getMinHeight();
        } else {
            msgView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            msgView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
    }

    public void hideNewMsg(int position) {
        newMsgViews.get(position).setVisibility(GONE);
    }

    public void showRedPoint(int position) {
        redPointViews.get(position).setVisibility(VISIBLE);
    }

    public void hideRedPoint(int position) {
        redPointViews.get(position).setVisibility(GONE);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state in a Bundle together with the current tab index under
        // "current_tab".
        Bundle bundle = new Bundle();
        bundle.putInt("current_tab", currentTab);
        bundle.putParcelable("super_data", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; only the index is
        // restored, and tab visuals are not reapplied here.
        Bundle bundle = (Bundle) state;
        currentTab = bundle.getInt("current_tab", 0);
        super.onRestoreInstanceState(bundle.getParcelable("super_data"));
    }
}
