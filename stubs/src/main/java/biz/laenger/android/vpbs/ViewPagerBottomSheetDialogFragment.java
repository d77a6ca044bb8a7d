// Stand-in for biz.laenger.android.vpbs.ViewPagerBottomSheetDialogFragment (ViewPagerBottomSheet, not
// served by any registry): a bottom-sheet dialog fragment whose sheet carries a
// ViewPagerBottomSheetBehavior; dragging the sheet away cancels the dialog.
package biz.laenger.android.vpbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ViewPagerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new SheetDialog(requireContext(), getTheme());
    }

    private static final class SheetDialog extends BottomSheetDialog {
        SheetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            installBehavior();
        }

        @Override
        public void setContentView(int layoutResId) {
            super.setContentView(layoutResId);
            installBehavior();
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            installBehavior();
        }

        private void installBehavior() {
            View sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet == null) return;
            ViewPagerBottomSheetBehavior<View> behavior = ViewPagerBottomSheetBehavior.from(sheet);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel();
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }
}
