/*
 * Lists the charges of one order in a RecyclerView, and draws the total row differently from
 * ordinary fee rows. The constructor filters the order's fee list once, dropping zero fees but
 * keeping the total row. onCreateViewHolder and onBindViewHolder then inflate and fill rows from
 * that filtered list. On the total row, bindStatus also sets an order status label chosen from the
 * order's current status.
 */
package com.ralrevik.delivery.ui.pickup.detail;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.Order;
import com.ralrevik.delivery.entities.OrderFee;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class OrderFeeAdapter extends RecyclerView.Adapter{
  private final Order order;
  private final List<OrderFee> fees;

  /**
   * Maps the order's status onto the status label. Ungrabbed orders hide the label, and
   * waiting-for-goods uses the status's own description string. Completed orders show the signed
   * text, and every other status shows the waiting-for-signing text. It is called only for the
   * total row, after bindFee has made the label visible.
   */
  private final void bindStatus(OrderFeeAdapter.FeeViewHolder holder){
    switch(this.order.getOrderStatus()){
      case UN_GRABBED:
        TextView statusView = holder.getStatus();
        Intrinsics.checkExpressionValueIsNotNull(statusView, "holder.status");
        statusView.setVisibility(View.GONE);
        break;
      case WAIT_FOR_GRAB_GOODS:
        holder.getStatus().setText(this.order.getOrderStatus().getDescId());
        break;
      case COMPLETED:
        holder.getStatus().setText(R.string.order_status_signed);
        break;
      default:
        holder.getStatus().setText(R.string.order_status_wait_for_signing);
    }

  }

  public OrderFeeAdapter.FeeViewHolder createFeeViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_fee, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new OrderFeeAdapter.FeeViewHolder(view, viewType);
  }

  /**
   * Each branch sets icon, name and status visibility plus the amount's colour, weight and size,
   * since a recycled holder may last have shown the other kind of row.
   */
  public void bindFee(OrderFeeAdapter.FeeViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    OrderFee fee = (OrderFee)this.fees.get(position);
    TextView amountView = holder.getFeeAmount();
    Intrinsics.checkExpressionValueIsNotNull(amountView, "holder.feeAmout");
    amountView.setText((CharSequence)String.valueOf(fee.getFeeVal()));
    TextView nameView = holder.getFeeName();
    Intrinsics.checkExpressionValueIsNotNull(nameView, "holder.feeName");
    nameView.setText((CharSequence)fee.getFeeName());
    // The icon is requested for every row, including total rows, where it is then hidden.
    Glide.with((View)holder.getFeeIcon()).load(fee.getIco()).into(holder.getFeeIcon());
    float textSize;
    if(!fee.isTotalCell()){
      ImageView iconView = holder.getFeeIcon();
      Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.feeIcon");
      iconView.setVisibility(View.VISIBLE);
      TextView feeNameView = holder.getFeeName();
      Intrinsics.checkExpressionValueIsNotNull(feeNameView, "holder.feeName");
      feeNameView.setVisibility(View.VISIBLE);
      TextView statusView = holder.getStatus();
      Intrinsics.checkExpressionValueIsNotNull(statusView, "holder.status");
      statusView.setVisibility(View.GONE);
      holder.getFeeAmount().setTextColor(Color.BLACK);
      holder.getFeeAmount().setTypeface(null, Typeface.NORMAL);
      // Ordinary fee amounts use 12sp black regular text, while the total below uses 16sp red
      // bold.
      textSize = (float)12;
      TextView sizedView = holder.getFeeAmount();
      sizedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }else{
      ImageView iconView = holder.getFeeIcon();
      Intrinsics.checkExpressionValueIsNotNull(iconView, "holder.feeIcon");
      iconView.setVisibility(View.GONE);
      TextView feeNameView = holder.getFeeName();
      Intrinsics.checkExpressionValueIsNotNull(feeNameView, "holder.feeName");
      feeNameView.setVisibility(View.GONE);
      TextView statusView = holder.getStatus();
      Intrinsics.checkExpressionValueIsNotNull(statusView, "holder.status");
      statusView.setVisibility(View.VISIBLE);
      TextView totalView = holder.getFeeAmount();
      Intrinsics.checkExpressionValueIsNotNull(totalView, "holder.feeAmout");
      // Replaces the plain amount set above: a pay type that prints as "Cash" and a value of 12.5
      // give "Cash:12.5".
      totalView.setText((CharSequence)(this.order.getPayType() + ":" + fee.getFeeVal()));
      this.bindStatus(holder);
      holder.getFeeAmount().setTextColor(Color.RED);
      holder.getFeeAmount().setTypeface(null, Typeface.BOLD);
      textSize = (float)16;
      TextView sizedView = holder.getFeeAmount();
      sizedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

  }

  @Override
  public int getItemCount() {
    return this.fees.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    this.bindFee((OrderFeeAdapter.FeeViewHolder)viewHolder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return (RecyclerView.ViewHolder)this.createFeeViewHolder(parent, viewType);
  }

  public OrderFeeAdapter(Order order) {
    super();
    Intrinsics.checkParameterIsNotNull(order, "order");
    this.order = order;
    // The rows are copied into a new list here, so fees later added to or removed from the order's
    // list do not change what this adapter shows.
    Iterable feeList = (Iterable)this.order.getFeeList();
    Collection filtered = (Collection)(new ArrayList());
    Iterator iterator = feeList.iterator();

    // keep the total row and every fee that is not zero
    while(iterator.hasNext()) {
      Object element = iterator.next();
      OrderFee it = (OrderFee)element;
      // A fee list of delivery 5.0, tip 0.0 and total 5.0 becomes two rows, and a total of 0.0
      // would still be kept.
      if(it.isTotalCell() || it.getFeeVal() != 0.0F) {
        filtered.add(element);
      }
    }

    this.fees = (List)filtered;
  }

  public final class FeeViewHolder extends RecyclerView.ViewHolder {
    private final TextView feeName;
    private final TextView feeAmount;
    private final ImageView feeIcon;
    private final TextView status;

    public final TextView getFeeName() {
      return this.feeName;
    }

    public final TextView getFeeAmount() {
      return this.feeAmount;
    }

    public final ImageView getFeeIcon() {
      return this.feeIcon;
    }

    public final TextView getStatus() {
      return this.status;
    }

    public FeeViewHolder(View itemView, int viewType) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      this.feeName = (TextView)itemView.findViewById(R.id.fee_name);
      this.feeAmount = (TextView)itemView.findViewById(R.id.fee);
      this.feeIcon = (ImageView)itemView.findViewById(R.id.fee_icon);
      this.status = (TextView)itemView.findViewById(R.id.order_status);
    }
  }
}
