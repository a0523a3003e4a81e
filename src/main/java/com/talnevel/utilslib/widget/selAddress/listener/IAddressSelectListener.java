/*
 * Callback receiving the address level and the chosen address, which may be null.
 */
package com.talnevel.utilslib.widget.selAddress.listener;

import com.talnevel.utilslib.widget.selAddress.model.Address;

public interface IAddressSelectListener {
    void selectAddress(int addressType, Address address);
}
