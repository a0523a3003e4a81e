/*
 * Fetches advertisement lists from the API repository through apiCall and hands each returned list
 * to the caller's onSuccess callback. Every request turns the loading indicator off. Only the two
 * later methods pass an error handler to apiCall.
 */
package com.xs.xszs.ui.advertising

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.bean.AdvertisingRequest
import com.xs.xszs.net.XsApiRepository

class AdvertisingModel : BaseViewModel() {
    /**
     * One repository is created per model instance and shared by all three queries.
     */
    private val repoRepository = XsApiRepository()

    fun queryAdvertisementInfo(
        data: AdvertisingRequest,
        onSuccess: (List<AdvertisingBean>) -> Unit,
    ) {
        // Inside the success lambda, data is the returned list and shadows the request parameter
        // of the same name.
        apiCall(
            call = {
                repoRepository.queryAdvertisementInfo(data)
            },
            showLoading = false,
            success = { data -> onSuccess(data) },
        )
    }

    /**
     * Sends the same repository request as queryAdvertisementInfo but also forwards failures to
     * onError.
     */
    fun queryAdvertisementInfoNew(
        data: AdvertisingRequest,
        onSuccess: (List<AdvertisingBean>) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        apiCall(
            call = {
                repoRepository.queryAdvertisementInfo(data)
            },
            showLoading = false,
            error = { data -> onError(data) },
            success = { data -> onSuccess(data) },
        )
    }
    

    /**
     * Takes no request argument and calls the repository's splash query instead.
     */
    fun querySplashAdvertisementInfo(
        onSuccess: (List<AdvertisingBean>) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        apiCall(
            call = {
                repoRepository.querySplashAdvertisementInfo()
            },
            showLoading = false,
            error = { data -> onError(data) },
            success = { data -> onSuccess(data) },
        )
    }

}
