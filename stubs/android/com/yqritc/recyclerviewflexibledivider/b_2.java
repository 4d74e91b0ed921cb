// Stand-in for recyclerview-flexibledivider's HorizontalDividerItemDecoration (minified b_2) and its builder (b_2.a_2).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal line of a color below each item, leaving the same height of space. */
public class b_2 extends com.yqritc.recyclerviewflexibledivider.a_2 {
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLastDivider;
    private final com.yqritc.recyclerviewflexibledivider.a_2.g visibility;

    private b_2(a_2 builder) {
        // Without b() the color stays 0, which draws a transparent line; when no color is given,
        // the library draws the theme's list divider drawable instead.
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        showLastDivider = builder.showLastDivider;
        visibility = builder.visibility;
    }

    private boolean isShown(int position, RecyclerView parent, RecyclerView.State state) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (!showLastDivider && position == state.getItemCount() - 1) {
            return false;
        }
        // A true answer from the provider draws the divider here, while the library's
        // VisibilityProvider.shouldHideDivider hides it on true.
        return visibility == null || visibility.a(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, isShown(position, parent, state) ? size : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isShown(parent.getChildAdapterPosition(child), parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class a_2 {
        private final Context context;
        private int color;
        private int size = 1;
        private int marginLeft;
        private int marginRight;
        private boolean showLastDivider;
        private com.yqritc.recyclerviewflexibledivider.a_2.g visibility;

        public a_2(Context context) {
            this.context = context;
        }

        /** Color of the divider, from a color resource. */
        public a_2 b(int colorResId) {
            color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        /** Height of the divider in pixels. */
        public a_2 c(int size) {
            this.size = size;
            return this;
        }

        /** Margins in pixels at the left and right ends of the line. */
        public a_2 a(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        /** Also draws the divider below the last item. */
        public a_2 a() {
            showLastDivider = true;
            return this;
        }

        public a_2 a(com.yqritc.recyclerviewflexibledivider.a_2.g visibility) {
            this.visibility = visibility;
            return this;
        }

        public b_2 c() {
            return new b_2(this);
        }
    }
}
