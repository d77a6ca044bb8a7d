// Stand-in for biz.laenger.android.vpbs.BottomSheetUtils (ViewPagerBottomSheet, not served by any
// registry): makes a bottom sheet that holds a ViewPager drag with the list of the page that shows.
// The sheet's behavior takes the first nested-scrolling view it finds as its scrolling child, so only
// the views of the current page keep nested scrolling on.
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ScrollingView;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {
    private BottomSheetUtils() {
    }

    public static void setupViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.post(() -> {
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        View page = viewPager.getChildAt(i);
                        int left = viewPager.getPaddingLeft() + position * (viewPager.getWidth() + viewPager.getPageMargin());
                        setNestedScrolling(page, Math.abs(page.getLeft() - left) < viewPager.getWidth() / 2);
                    }
                    View sheet = viewPager;
                    while (sheet.getParent() instanceof View && !(sheet.getLayoutParams()
                            instanceof androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams)) {
                        sheet = (View) sheet.getParent();
                    }
                    sheet.requestLayout();
                });
            }
        });
    }

    private static void setNestedScrolling(View view, boolean enabled) {
        if (view instanceof ScrollingView) ViewCompat.setNestedScrollingEnabled(view, enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setNestedScrolling(group.getChildAt(i), enabled);
        }
    }
}
