// Stand-in for biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior (ViewPagerBottomSheet, not served by
// any registry): material's BottomSheetBehavior, installed on a sheet by from(View) so that a sheet
// holding a ViewPager scrolls the list of the page that shows (see BottomSheetUtils).
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /** The sheet's behavior, which becomes a ViewPagerBottomSheetBehavior if it is not one yet. */
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        if (lp.getBehavior() instanceof ViewPagerBottomSheetBehavior) {
            return (ViewPagerBottomSheetBehavior<V>) lp.getBehavior();
        }
        ViewPagerBottomSheetBehavior<V> behavior = new ViewPagerBottomSheetBehavior<>();
        if (lp.getBehavior() instanceof BottomSheetBehavior) {
            BottomSheetBehavior<?> old = (BottomSheetBehavior<?>) lp.getBehavior();
            behavior.setHideable(old.isHideable());
            behavior.setSkipCollapsed(old.getSkipCollapsed());
            behavior.setPeekHeight(old.getPeekHeight());
        }
        lp.setBehavior(behavior);
        return behavior;
    }
}
