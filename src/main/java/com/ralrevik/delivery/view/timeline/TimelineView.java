package com.ralrevik.delivery.view.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row's piece of a vertical timeline: a marker in the middle, a line up to the row above and a
 * line down to the row below. The first row has no line above, the last none below.
 */
public final class TimelineView extends View {
    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int viewType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The line shape of the row at position in a list of count rows. */
    public static int getViewType(int position, int count) {
        if (count == 1) {
            return ONLY_ONE;
        } else if (position == 0) {
            return START;
        } else if (position == count - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initViewType(int viewType) {
        this.viewType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        int size = Math.min(getWidth(), getHeight() / 2);
        if (viewType == NORMAL || viewType == END) {
            canvas.drawLine(x, 0, x, y - size / 2f, linePaint);
        }
        if (viewType == NORMAL || viewType == START) {
            canvas.drawLine(x, y + size / 2f, x, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds((int) (x - size / 2f), (int) (y - size / 2f), (int) (x + size / 2f), (int) (y + size / 2f));
            marker.draw(canvas);
        }
    }
}
