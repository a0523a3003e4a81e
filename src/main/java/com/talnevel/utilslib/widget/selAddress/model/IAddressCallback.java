/*
 * Result callback that receives either a list of addresses or an error.
 */
package com.talnevel.utilslib.widget.selAddress.model;

import java.util.List;

public interface IAddressCallback {
    void onAddressResp(List<Address> addressList);

    void onError(Exception e);
}
