/*
 * A horizontal scroll view whose single child is a StepStatusView built from the same attributes,
 * so a wide step view scrolls sideways.
 */
package com.ralrevik.delivery.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public final class StepViewScroller extends HorizontalScrollView {
   private StepStatusView statusView;

   public StepViewScroller(Context context, AttributeSet attrs) throws Throwable {
      // Mask 4 selects only the defStyleAttr default, so attrs is passed through and defStyleAttr
      // becomes 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   // Falls back to default values for the arguments flagged in the mask
   public StepViewScroller(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) throws Throwable {
      // With mask 4, (4 & 2) is 0, so attrs is kept, and (4 & 4) is not 0, so defStyleAttr becomes
      // 0. Mask 6 would also null attrs.
      this(context, (defaultsMask & 2) != 0 ? (AttributeSet)null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   public StepViewScroller(Context context, AttributeSet attrs, int defStyleAttr) throws Throwable {
      super(context, attrs, defStyleAttr);
      // The child receives the scroller's own attrs, so XML attributes set on the scroller also
      // reach the StepStatusView.
      this.statusView = new StepStatusView(context, attrs);
      this.addView((View)this.statusView);
   }

   public final StepStatusView getStatusView() {
      return this.statusView;
   }

   /**
    * Replaces only the field; the view added in the constructor stays in the hierarchy.
    */
   public final void setStatusView(StepStatusView statusView) {
      Intrinsics.checkParameterIsNotNull(statusView, "<set-?>");
      this.statusView = statusView;
   }
}
