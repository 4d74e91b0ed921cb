/*
 * Binds each AnalysisItem to one item_mine_analysis cell, writing its name, number and description
 * into three text views; convert delegates to convertItem, which skips a null item and so leaves a
 * recycled cell's earlier texts in place.
 */
package com.ralrevik.delivery.ui.account;

import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.AnalysisItem;

public final class AnalysisAdapter extends BaseQuickAdapter<AnalysisItem, BaseViewHolder> {
    public AnalysisAdapter() {
        super(R.layout.item_mine_analysis);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, AnalysisItem analysisItem) {
        // The helper must be non-null or the check throws.
        Intrinsics.checkParameterIsNotNull(baseViewHolder, "helper");
        if (analysisItem != null) {
            baseViewHolder.setText(R.id.item_name, analysisItem.getItemName());
            baseViewHolder.setText(R.id.item_number, analysisItem.getNumber());
            baseViewHolder.setText(R.id.item_desc, analysisItem.getDescribe());
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, AnalysisItem analysisItem) {
        convertItem(baseViewHolder, analysisItem);
    }
}
