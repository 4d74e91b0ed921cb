package com.ralrevik.delivery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of registration steps that StepViewScroller scrolls; laid out horizontally.
 */
public final class StepStatusView extends LinearLayout {
   public StepStatusView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setOrientation(LinearLayout.HORIZONTAL);
   }
}
