/*
 * Supplies child regions to the address selector. Given a parent Address, it asks XsApiRepository
 * for regions whose parentCode is that address's code and maps each result to an Address(code,
 * name) for the callback.
 */
package com.xs.xszs.ui.region

import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.model.IAddressCallback
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel
import com.xs.template.ext.apiCall
import com.xs.template.ext.showToast
import com.xs.xszs.bean.ProvinceBean
import com.xs.xszs.net.XsApiRepository

class RegionSelectModel : IAddressModel {

    private val repoRepository = XsApiRepository()

    override fun getAddress(type: Int, address: Address?, callback: IAddressCallback?) {
        // A null or empty code fails at once through onError, and no request is made.
        if (address?.code.isNullOrEmpty()) {
            callback?.onError(Exception("parentCode must be not null!"))
            return
        }
        apiCall(false, call = {
            repoRepository.getProvinceInfo(ProvinceBean(null, null, null, null, parentCode = address?.code))
        }, error = {
            showToast(it?.content)
        }, success = {
            if (it.isNullOrEmpty()) {
                // A null or empty result still yields an empty list, not an error.
                callback?.onAddressResp(ArrayList())
                return@apiCall
            } else {

                // The list keeps the server's order, one entry per result.
                val addList = ArrayList<Address>()
                for (p in it) {
                    addList.add(Address(p.code, p.name))
                }
                callback?.onAddressResp(addList)
            }
        })
    }
}
