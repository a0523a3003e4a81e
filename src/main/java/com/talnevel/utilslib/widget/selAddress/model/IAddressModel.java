/*
 * Loads the addresses of one level under a parent address and reports them through the callback.
 */
package com.talnevel.utilslib.widget.selAddress.model;

public interface IAddressModel {
    void getAddress(int type, Address parentAddress, IAddressCallback addressCallback);
}
