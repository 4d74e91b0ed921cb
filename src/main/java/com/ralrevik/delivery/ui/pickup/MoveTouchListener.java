package com.ralrevik.delivery.ui.pickup;

import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.View;

// Consumes move events (action 2) so the switch reacts to taps but cannot be dragged.
final class MoveTouchListener implements View.OnTouchListener {
   public static final MoveTouchListener INSTANCE = new MoveTouchListener();

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      Intrinsics.checkExpressionValueIsNotNull(event, "event");
      boolean isMove;
      // Returning false for down and up lets the switch receive the tap and fire its click
      // listener.
      if(event.getActionMasked() == 2) {
         isMove = true;
      } else {
         isMove = false;
      }

      return isMove;
   }
}
