/*
 * Binds Rating items to rows inflated from item_rating for BaseQuickAdapter. BaseQuickAdapter
 * calls convert for each row, and convert delegates to bindRating. That method writes the prefixed
 * order code, the parsed score and the prefixed comment time into the row's views.
 */
package com.ralrevik.delivery.ui.rating;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Rating;

public final class RatingAdapter extends BaseQuickAdapter<Rating, BaseViewHolder> {

    public RatingAdapter() {
        super(R.layout.item_rating);
    }

    protected void bindRating(final BaseViewHolder baseViewHolder, final Rating rating) {
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "helper");
        Intrinsics.checkParameterIsNotNull(rating, "item");
        baseViewHolder.setText(R.id.order_no, "No:" + rating.getOrderCode());
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the score must be a numeric string such as "4.5".
        baseViewHolder.setRating(R.id.rating_bar, Float.parseFloat(rating.getOrderSocre()));
        baseViewHolder.setText(R.id.rating_time, "Reviewed:" + rating.getCommentTime());
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Rating rating) {
        bindRating(baseViewHolder, rating);
    }
}
