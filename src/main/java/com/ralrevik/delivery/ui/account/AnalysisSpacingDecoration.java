package com.ralrevik.delivery.ui.account;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Uses the item's padding as offsets and adds extra bottom space below the last item.
 */
public final class AnalysisSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int left;
        int top;
        int right;
        Intrinsics.checkParameterIsNotNull(rect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(recyclerView, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        int itemCount = state.getItemCount();
        int position = recyclerView.getChildAdapterPosition(view);
        int bottom = 0;
        // A position of -1 or 0 leaves the rect untouched, so the first item gets no offsets from
        // this decoration.
        if (position != -1) {
            if (position != 0) {
                // Only the last item gets more bottom space, and only when itemCount is positive.
                // With 3 items, position 2 gets its bottom padding plus SizeUtils.dp2px(56.0f).
                if (itemCount <= 0 || position != itemCount - 1) {
                    left = view.getPaddingLeft();
                    top = view.getPaddingTop();
                    right = view.getPaddingRight();
                    bottom = view.getPaddingBottom();
                } else {
                    left = view.getPaddingLeft();
                    top = view.getPaddingTop();
                    right = view.getPaddingRight();
                    bottom = view.getPaddingBottom() + SizeUtils.dp2px(56.0f);
                }
                rect.set(left, top, right, bottom);
            }
        }
    }
}
