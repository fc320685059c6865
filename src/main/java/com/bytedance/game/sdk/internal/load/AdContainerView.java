/*
 * Wraps an optional ad view in a frame layout, stretched to full width and centered horizontally.
 * On dismiss it removes its children and fires the dismiss listener at most once.
 */
package com.bytedance.game.sdk.internal.load;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdContainerView extends FrameLayout {

    private DismissListener dismissListener;

    public AdContainerView(@NonNull Context context, View view, DismissListener dismissListener) {
        super(context);
        if (view != null) {
            LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            addView(view, lp);
        }
        this.dismissListener = dismissListener;
    }

    public void dismiss() {
        removeAllViews();
        if (dismissListener != null) {
            dismissListener.onDismiss();
            // The listener is cleared after firing, so a second dismiss still removes views but
            // sends no second notice.
            dismissListener = null;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
