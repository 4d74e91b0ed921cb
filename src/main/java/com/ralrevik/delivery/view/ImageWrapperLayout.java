/*
 * Square frame that inflates an image layout into itself, gets a rectangle background and exposes
 * its imageView child.
 */
package com.ralrevik.delivery.view;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrevik.delivery.R;

import java.util.HashMap;

public final class ImageWrapperLayout extends FrameLayout {
   private HashMap _$_findViewCache;

   /**
    * Delegates with defStyleAttr 0, so the XML path also runs initView.
    */
   public ImageWrapperLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   /**
    * Same lazy cache as in activities: a miss calls findViewById and stores the result, and a
    * stored null is looked up again.
    */
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   public ImageWrapperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initView();
   }

   private final void initView() {
      // Passing this as the root attaches the inflated children directly to this frame.
      View.inflate(this.getContext(), R.layout.layout_image_wrapper, (ViewGroup)this);
      this.setBackgroundResource(R.drawable.bg_rectangle);
   }

   public final ImageView getImageView() {
      ImageView imageView = (ImageView)this._$_findCachedViewById(R.id.imageView);
      // Throws if the inflated layout has no imageView.
      Intrinsics.checkExpressionValueIsNotNull(imageView, "imageView");
      return imageView;
   }

   // Keeps the layout square
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Only the width from super is kept. For example, a 300 by 500 measure becomes 300 by 300,
      // and the height constraint is dropped.
      int measuredWidth = this.getMeasuredWidth();
      // Children are measured again for the square size, so they fill it.
      this.setMeasuredDimension(measuredWidth, measuredWidth);
      int squareSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
      this.measureChildren(squareSpec, squareSpec);
   }
}
