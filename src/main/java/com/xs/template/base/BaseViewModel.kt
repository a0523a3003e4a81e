/*
 * Base ViewModel that cancels syncJob when the ViewModel is cleared.
 */
package com.xs.template.base

import androidx.lifecycle.ViewModel

import com.xs.template.ext.syncJob

/**
 * viewModel的基类
 */
open class BaseViewModel : ViewModel() {

    /**
     * 业务层的协程操作绑定activity或fragment的ViewModel的Job的生命周期.
     * 使它们在ViewModel销毁时cancel
     */
    override fun onCleared() {
        super.onCleared()
        syncJob.cancel()
    }

}
