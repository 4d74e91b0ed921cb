/*
 * Stateless singleton of window helpers for activities: action bar height in pixels, light status
 * bar icons and status bar colour. The $default method fills in an omitted colour argument before
 * delegating.
 */
package com.ralrevik.delivery.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class WindowHelper {
    public static final WindowHelper instance = new WindowHelper();

    public final int getActionBarHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        TypedValue tv = new TypedValue();
        // Resolves the theme's actionBarSize attribute, following references, and converts its
        // complex dimension to pixels with the current display metrics; if the theme lacks it,
        // falls back to 56 dp converted to pixels.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return com.blankj.utilcode.util.SizeUtils.dp2px(56.0f);
    }

    public static void setLightStatusBar$default(WindowHelper windowHelper, Activity activity, int color, int defaultsMask, Object marker) {
        // Bit 2 of the mask marks the colour as omitted by the caller; it is then replaced with -1
        // before delegating.
        if ((defaultsMask & 2) != 0) {
            color = -1;
        }
        windowHelper.setLightStatusBar(activity, color);
    }

    public final void setLightStatusBar(Activity activity, int color) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
            View decor = window.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decor, "activity.window.decorView");
            int oldFlag = decor.getSystemUiVisibility();
            Window window2 = activity.getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window2, "activity.window");
            View decor2 = window2.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decor2, "activity.window.decorView");
            // ORs bit 8192 into the decor view's current flags so flags already set stay set;
            // below API 23 nothing changes.
            decor2.setSystemUiVisibility(oldFlag | 8192);
        } else if (Build.VERSION.SDK_INT >= 21) {
        }
    }

    public final void setStatusBarColor(Activity activity, int color) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Window window = activity.getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "activity.window");
        // Takes an ARGB colour int and applies it to this activity's window only.
        window.setStatusBarColor(color);
    }

    private WindowHelper() {
    }
}
