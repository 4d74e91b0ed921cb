/*
 * Shows an order's addresses as a vertical timeline in a RecyclerView, one row per OrderAddress in
 * list order. getItemViewType asks TimelineView for a type built from the position and the item
 * count. onCreateViewHolder inflates a row and passes that type to the holder, which sets up its
 * TimelineView once. onBindViewHolder then fills the row's address, contact and phone text, shows
 * or hides the landmark and price rows, and picks the marker icon. The context is kept only to
 * load marker drawables, and the address list is shared with the caller by reference.
 */
package com.ralrevik.delivery.ui.pickup.detail;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrevik.delivery.R;
import com.ralrevik.delivery.entities.OrderAddress;
import com.ralrevik.delivery.view.timeline.TimelineView;

import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter, so the framework passes plain ViewHolders and the
 * overrides cast them to LocationViewHolder; this works because onCreateViewHolder only ever
 * creates that type.
 */
public final class LocationTimelineAdapter extends RecyclerView.Adapter{

  private final Context context;
  private final ArrayList<OrderAddress> addresses;

  /**
   * Each optional row is set in both branches of its condition because RecyclerView reuses
   * holders: a row that once showed a landmark or price must hide it again when it is bound to an
   * address without one.
   */
  public void bindLocation(LocationTimelineAdapter.LocationViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    Object item = this.addresses.get(position);
    Intrinsics.checkExpressionValueIsNotNull(item, "orderAddress[position]");
    OrderAddress address = (OrderAddress)item;
    AppCompatTextView locationView = holder.getLocationTitle();
    Intrinsics.checkExpressionValueIsNotNull(locationView, "holder.location");
    locationView.setText((CharSequence)address.getAddress());
    AppCompatTextView peopleView = holder.getPeople();
    Intrinsics.checkExpressionValueIsNotNull(peopleView, "holder.people");
    peopleView.setText((CharSequence)address.getContact());
    AppCompatTextView telView = holder.getTel();
    Intrinsics.checkExpressionValueIsNotNull(telView, "holder.tel");
    telView.setText((CharSequence)address.getContactTel());
    boolean hasLandmark;
    // An empty landmark hides the landmark row; any non-empty value is shown with a "Landmark: "
    // prefix.
    if(((CharSequence)address.getLandMark()).length() > 0) {
      hasLandmark = true;
    } else {
      hasLandmark = false;
    }

    if(hasLandmark) {
      AppCompatTextView landmarkView = holder.getLandmark();
      Intrinsics.checkExpressionValueIsNotNull(landmarkView, "holder.landmark");
      landmarkView.setText((CharSequence)("Landmark: " + address.getLandMark()));
      landmarkView = holder.getLandmark();
      Intrinsics.checkExpressionValueIsNotNull(landmarkView, "holder.landmark");
      landmarkView.setVisibility(View.VISIBLE);
    } else {
      AppCompatTextView landmarkView = holder.getLandmark();
      Intrinsics.checkExpressionValueIsNotNull(landmarkView, "holder.landmark");
      landmarkView.setVisibility(View.GONE);
    }

    if(address.needShowPrice()) {
      LinearLayout priceContainer = holder.getPriceContainer();
      Intrinsics.checkExpressionValueIsNotNull(priceContainer, "holder.priceContainer");
      priceContainer.setVisibility(View.VISIBLE);
      AppCompatTextView priceView = holder.getGoodsPrice();
      Intrinsics.checkExpressionValueIsNotNull(priceView, "holder.price");
      // Built by plain concatenation, so a goods price that prints as 15 renders as "Goods
      // price:15P", with no space before the number.
      priceView.setText((CharSequence)("Goods price:" + address.getGoodsPrice() + "P"));
    } else {
      LinearLayout priceContainer = holder.getPriceContainer();
      Intrinsics.checkExpressionValueIsNotNull(priceContainer, "holder.priceContainer");
      priceContainer.setVisibility(View.GONE);
    }

    TimelineView timeLineView;
    // The first row gets the location marker, the last row the destination marker, and any row
    // between them the plain marker, so for three addresses positions 0, 1 and 2 get location,
    // plain and destination. With a single address, position 0 is also the last, but the first
    // branch wins and it shows the location marker.
    if(position == 0) {
      timeLineView = holder.getTimeline();
      Intrinsics.checkExpressionValueIsNotNull(timeLineView, "holder.timeline");
      timeLineView.setMarker(this.context.getDrawable(R.mipmap.ic_item_location));
    } else if(position == this.getItemCount() - 1) {
      timeLineView = holder.getTimeline();
      Intrinsics.checkExpressionValueIsNotNull(timeLineView, "holder.timeline");
      timeLineView.setMarker(this.context.getDrawable(R.mipmap.ic_item_destination));
    } else {
      timeLineView = holder.getTimeline();
      Intrinsics.checkExpressionValueIsNotNull(timeLineView, "holder.timeline");
      timeLineView.setMarker(this.context.getDrawable(R.mipmap.ic_timeline_marker));
    }

    // The map navigation button is hidden on every row this adapter binds.
    ImageButton mapButton = holder.getMapButton();
    Intrinsics.checkExpressionValueIsNotNull(mapButton, "holder.mapButton");
    mapButton.setVisibility(View.GONE);
  }

  @Override
  public int getItemCount() {
    return this.addresses.size();
  }

  @Override
  public int getItemViewType(int position) {
    // RecyclerView only hands back a recycled holder of the same view type, so a timeline set up
    // for one type is never rebound at a position that needs another.
    return TimelineView.getViewType(position, this.getItemCount());
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    this.bindLocation((LocationTimelineAdapter.LocationViewHolder)viewHolder, position);
  }

  public LocationTimelineAdapter.LocationViewHolder createLocationViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_location_timeline, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new LocationTimelineAdapter.LocationViewHolder(view, viewType);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return (RecyclerView.ViewHolder)this.createLocationViewHolder(parent, viewType);
  }

  /**
   * The list is stored as given, so later changes to it are seen by getItemCount and bindLocation;
   * the caller must notify the adapter after changing it.
   */
  public LocationTimelineAdapter(Context context, ArrayList<OrderAddress> orderAddress) {
    super();
    Intrinsics.checkParameterIsNotNull(this.context = context, "context");
    Intrinsics.checkParameterIsNotNull(this.addresses = orderAddress, "orderAddress");
  }

  public final class LocationViewHolder extends RecyclerView.ViewHolder {
    private final TimelineView timeline;
    private final AppCompatTextView locationTitle;
    private final ImageButton mapButton;
    private final AppCompatTextView people;
    private final AppCompatTextView tel;
    private final LinearLayout priceContainer;
    private final AppCompatTextView goodsPrice;
    private final AppCompatTextView landmark;

    public final TimelineView getTimeline() {
      return this.timeline;
    }

    public final AppCompatTextView getLocationTitle() {
      return this.locationTitle;
    }

    public final ImageButton getMapButton() {
      return this.mapButton;
    }

    public final AppCompatTextView getPeople() {
      return this.people;
    }

    public final AppCompatTextView getTel() {
      return this.tel;
    }

    public final LinearLayout getPriceContainer() {
      return this.priceContainer;
    }

    public final AppCompatTextView getGoodsPrice() {
      return this.goodsPrice;
    }

    public final AppCompatTextView getLandmark() {
      return this.landmark;
    }

    /**
     * viewType comes from getItemViewType through onCreateViewHolder, and it configures the
     * timeline once here rather than on every bind.
     */
    public LocationViewHolder(View itemView, int viewType) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      this.timeline = (TimelineView)itemView.findViewById(R.id.timeline);
      this.locationTitle = (AppCompatTextView)itemView.findViewById(R.id.text_timeline_title);
      this.mapButton = (ImageButton)itemView.findViewById(R.id.map_navigation);
      this.people = (AppCompatTextView)itemView.findViewById(R.id.people);
      this.tel = (AppCompatTextView)itemView.findViewById(R.id.tel);
      this.priceContainer = (LinearLayout)itemView.findViewById(R.id.price_container);
      this.goodsPrice = (AppCompatTextView)itemView.findViewById(R.id.goods_price);
      this.landmark = (AppCompatTextView)itemView.findViewById(R.id.text_timeline_landmark);
      this.timeline.initViewType(viewType);
    }
  }
}
