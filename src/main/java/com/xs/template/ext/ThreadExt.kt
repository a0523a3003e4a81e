/*
 * Runs blocks on a cached thread pool created on first use, which reuses idle threads and adds
 * threads as needed.
 */
package com.xs.template.ext

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val backgroundExecutor: ExecutorService by lazy { Executors.newCachedThreadPool() }

/**
 * 在后台线程执行
 */
fun doInBackground(block: () -> Unit) {
    backgroundExecutor.execute(block)
}
