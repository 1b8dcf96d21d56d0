/*
 * Shows one short text in a popup at the top centre of the window, level with the top of an anchor
 * view, and hides it again. The constructor builds one TextView and one PopupWindow, and every
 * later call reuses them.
 */
package com.valriria.awale_for_2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small text popup over a view; it takes no touch, so taps still reach the board under it.
 */
public class TooltipWindow {

    private PopupWindow tipWindow;
    private TextView tipText;

    public TooltipWindow(Context context) {
        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setBackgroundColor(Color.argb(220, 40, 40, 40));
        tipText.setPadding(24, 16, 24, 16);
        tipWindow = new PopupWindow(tipText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is neither touchable nor focusable, so touches pass through to the window
        // below it.
        tipWindow.setTouchable(false);
        tipWindow.setFocusable(false);
    }

    public void showToolTip(View anchor, String text) {
        // A PopupWindow that is already showing ignores showAtLocation, so without this dismiss a
        // second tip would keep the first one's place.
        dismissTooltip();
        tipText.setText(text);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // location[1] is the anchor's top in window coordinates, used as the offset from the top;
        // for example, an anchor at y 300 puts the tip's top at 300.
        tipWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
    }

    public void dismissTooltip() {
        if (tipWindow.isShowing())
            tipWindow.dismiss();
    }
}
