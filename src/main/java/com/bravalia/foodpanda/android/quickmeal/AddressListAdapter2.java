/*
 * Shows saved addresses in a RecyclerView, one row per entry of the list given to setAddresses.
 * Each row shows the address title and its formatted text, plus a matching icon when the title is
 * "home" or "work" in any letter case. A tap goes through the holder's click handler, which reads
 * the listener from a weak reference and reports the row's adapter position. If that listener has
 * been collected, the tap is dropped. The list must be set before the RecyclerView asks for the
 * item count, because getItemCount reads its size directly.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.Address;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AddressListAdapter2 extends RecyclerView.Adapter {
  /**
   * Replaced wholesale by setAddresses; the adapter keeps the caller's list reference and does not
   * copy it.
   */
  private ArrayList<Address> addresses;

  /**
   * Held weakly so the adapter does not keep the listener alive; getListener returns null once it
   * has been collected.
   */
  private WeakReference<AddressSelectListener> listenerRef;

  public AddressListAdapter2(WeakReference<AddressSelectListener> addressSelectListener) {
    this.listenerRef = addressSelectListener;
  }

  public void setAddresses(ArrayList<Address> addresses) {
    this.addresses = addresses;
    // Rebinds every visible row against the new list, since no per-item change information is
    // available.
    notifyDataSetChanged();
  }

  public AddressSelectListener getListener() {
    return listenerRef != null ? listenerRef.get() : null;
  }

  public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches item views to the parent itself.
    ViewGroup rootView = (ViewGroup) LayoutInflater.from(parent
            .getContext()).inflate(R.layout.item_list_saved_address,
            parent, false);
    final AddressViewHolder holder = new AddressViewHolder(
            rootView);
    return holder;
  }

  public void bindAddressViewHolder(AddressViewHolder holder, int position) {
    // With a null or empty list no field is set, so the row keeps the layout's default text and
    // icon.
    if (addresses != null && addresses.size() > 0) {


      // Both views are marked sensitive to Appsee before they receive address text.
      Appsee.markViewAsSensitive(holder.descView);
      Appsee.markViewAsSensitive(holder.titleView);
      holder.titleView.setText(addresses.get(position).getTitle());
      holder.descView.setText(addresses.get(position).getFormattedAddress());
      // A null title skips the icon choice; a title other than "home" or "work" leaves the icon
      // unchanged.
      if(addresses.get(position).getTitle()!= null){
        if(addresses.get(position).getTitle().equalsIgnoreCase("home")){
          holder.iconView.setImageResource(R.drawable.drawable_ic_home_new);
        }else if(addresses.get(position).getTitle().equalsIgnoreCase("work")){
          holder.iconView.setImageResource(R.drawable.drawable_work_black);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only creates AddressViewHolder instances.
    bindAddressViewHolder((AddressViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createAddressViewHolder(parent, viewType);
  }

  @Override
  public int getItemCount() {
    return addresses.size();
  }

  public interface AddressSelectListener {
    void onAddressSelected(int position);
  }

  public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View itemView;

    private TextView titleView, descView;

    private ConstraintLayout layout;

    private ImageView iconView;
    public AddressViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      titleView = this.itemView.findViewById(R.id.txtxAddressTitle);
      descView = this.itemView.findViewById(R.id.textAddrDesc);
      layout = this.itemView.findViewById(R.id.addressItemLayout);
      // Clicks are registered on the inner layout, not the whole item view, which is the id
      // onClick switches on.
      layout.setOnClickListener(this);
      iconView = this.itemView.findViewById(R.id.imgAddress);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.addressItemLayout:
          AddressSelectListener listener = getListener();
          if (listener != null) {
            // Reports the position in the adapter's current data, which can differ from the
            // position the row was bound at if the data changed since.
            listener.onAddressSelected(getAdapterPosition());
          }
          break;
      }

    }
  }
}
