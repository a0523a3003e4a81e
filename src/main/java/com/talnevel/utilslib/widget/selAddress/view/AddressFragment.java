/*
 * Builds one address level's list page, a RecyclerView rather than a framework Fragment, and fills
 * it from an IAddressModel. setAddress asks the model for the children of a parent address and
 * shows them with the given selection marked. Tapping a row reports this level's type and the
 * tapped address to the listener. An empty or null town list is reported as a null selection
 * instead of being shown.
 */
package com.talnevel.utilslib.widget.selAddress.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnevel.utilslib.R;
import com.talnevel.utilslib.widget.selAddress.adapter.AddressAdapter;
import com.talnevel.utilslib.widget.selAddress.listener.IAddressSelectListener;
import com.talnevel.utilslib.widget.selAddress.model.Address;
import com.talnevel.utilslib.widget.selAddress.model.IAddressCallback;
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址Fragment。主要处理列表效果展示。
 */
public class AddressFragment {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {ADDRESS_PROVINCE, ADDRESS_CITY, ADDRESS_COUNTY, ADDRESS_TOWN})
    public @interface AddressType {
    }

    /**
     * The levels from province to town, in order from 0 to 3.
     */
    public static final int ADDRESS_PROVINCE = 0;   //省
    public static final int ADDRESS_CITY = 1;       //市
    public static final int ADDRESS_COUNTY = 2;     //县、区
    public static final int ADDRESS_TOWN = 3;       //镇、街道

    private Context context;
    private int type;
    private IAddressModel addressModel;
    private AddressAdapter addressAdapter;
    private IAddressSelectListener listener;
    private RecyclerView rcvAddress;
    private Address parentAddress;
    private Address selectAddress;

    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Address> addressList = new ArrayList<>();

    public AddressFragment(Context context, @AddressType int type, IAddressModel addressModel, IAddressSelectListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.addressModel = addressModel;

        initView();
    }

    /**
     * Each call builds a new RecyclerView and adapter. The constructor already calls it once, so
     * getView returns a view right after construction.
     */
    public View initView() {
        rcvAddress = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_address, null);

        rcvAddress.setLayoutManager(new LinearLayoutManager(context));
        addressAdapter = new AddressAdapter(context, addressList, null);
        addressAdapter.setAddressItemOnClick(new AddressAdapter.AddressItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                // The listener gets a new Address carrying only the code and name, while
                // selectAddress keeps the list's own object.
                Address address = new Address(addressList.get(position).getCode(), addressList.get(position).getName());
                selectAddress = addressList.get(position);
                if (listener != null)
                    listener.selectAddress(type, address);
            }
        });
        rcvAddress.setAdapter(addressAdapter);
        return rcvAddress;
    }

    public View getView() {
        return rcvAddress;
    }

    public void setAddress(Address parentAddress, Address selectAddress) {
        this.parentAddress = parentAddress;
        this.selectAddress = selectAddress;

        if (addressModel != null)
            addressModel.getAddress(type, parentAddress, new IAddressCallback() {
                @Override
                public void onAddressResp(List<Address> tempList) {
                    // For the town level with nothing to show, the listener receives null and the
                    // previous list stays as it was.
                    if (type == ADDRESS_TOWN && (tempList == null || tempList.size() <= 0)) {
                        listener.selectAddress(type, null);
                        return;
                    }
                    addressList.clear();
                    addressList.addAll(tempList);
                    // Uses the selectAddress passed to this call, because the parameter shadows
                    // the field.
                    addressAdapter.setAddress(selectAddress);
                    addressAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Exception e) {
                    // Failures are only printed, and the list keeps its previous contents.
                    e.printStackTrace();
                }
            });
    }
}
