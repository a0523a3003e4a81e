/*
 * Shows a list of address names and marks the row whose code or name matches the current selection
 * with a highlight color and a visible check image. A tap makes the tapped item the selection.
 * When a click listener is set, the tap also reports the item's position and rebinds every row so
 * that the mark moves.
 */
package com.talnevel.utilslib.widget.selAddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnevel.utilslib.R;
import com.talnevel.utilslib.widget.selAddress.model.Address;

import java.util.List;

/**
 * 选择城市数据适配器
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    private Context context;
    private List<Address> addressList;
    /**
     * The current selection; null marks no row.
     */
    private Address address;
    private AddressItemOnClickListener addressItemOnClick;

    public AddressAdapter(Context context, List<Address> addressList, Address address) {
        this.context = context;
        this.addressList = addressList;
        this.address = address;
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_address,
                parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, final int position) {
        holder.tvName.setText(addressList.get(position).getName());
        // position is fixed at bind time, and the full refresh after a click rebinds the rows with
        // fresh positions.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection changes even without a listener, but the rows are redrawn only
                // when one is set.
                address = addressList.get(position);
                if (addressItemOnClick != null && address != null) {
                    addressItemOnClick.onItemClick(position);
                    AddressAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // A row matches on either code or name, so the selection's code and name must be non-null
        // for these equals calls.
        if (address != null && (address.getCode().equals(addressList.get(position).getCode()) ||
                address.getName().equals(addressList.get(position).getName()))) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.new_redbg));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.regis_account_exist));
            holder.ivSelect.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if(addressList == null)
            return 0;
        return addressList.size();
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Does not refresh the rows; callers must call notifyDataSetChanged afterwards.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public AddressItemOnClickListener getAddressItemOnClick() {
        return addressItemOnClick;
    }

    public void setAddressItemOnClick(AddressItemOnClickListener addressItemOnClick) {
        this.addressItemOnClick = addressItemOnClick;
    }

    public interface AddressItemOnClickListener {
        void onItemClick(int position);
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivSelect;
        public View view;

        public AddressHolder(View itemView) {
            super(itemView);
            view = itemView;
            // Child views are looked up once per created holder and reused on each rebind.
            tvName = view.findViewById(R.id.tvTextName);
            ivSelect = view.findViewById(R.id.ivSelect);
        }
    }
}
