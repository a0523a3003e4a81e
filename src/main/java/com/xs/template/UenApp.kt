/*
 * Base Application that stores itself in a static field in attachBaseContext. In onCreate it
 * configures RetrofitManager with the HttpConfig the subclass supplies, then fills AppConfig's
 * client fields from the package version name. Its companion keeps a stack of weak activity
 * references that callers push and remove. It also offers lookups of the topmost live activity,
 * bulk finishing of activities, clearing of stored user fields and process exit.
 */
package com.xs.template

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build

import com.xs.template.config.AppConfig
import com.xs.template.config.HttpConfig
import com.xs.template.net.RetrofitManager

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Stack
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * APP应用初始化
 */
abstract class UenApp : Application() {

    /**
     * attachBaseContext runs before onCreate, so app is set before getAppVersion reads it.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        initHttpConfig(getHttpConfig())
        // Joins the device model, OS release and version name with underscores and adds a fixed
        // suffix.
        AppConfig.clientInfo = "Android_${Build.MODEL}_${Build.VERSION.RELEASE}_${getAppVersion()}_WFM"
        AppConfig.clientVersion = getAppVersion()
    }

    private fun getAppVersion(): String {
        // A null versionName becomes an empty string.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    companion object {
        const val TAG = "APP"
        private lateinit var app: UenApp

        val urlStack = ConcurrentLinkedQueue<String>()

        fun getApplication(): UenApp {
            return app
        }

        val application: UenApp @JvmName("application") get() = app

        private val activities = Stack<WeakReference<Activity>>()


        /**
         * Can return null even when the stack is non-empty, because the top reference's activity
         * may have been collected.
         */
        fun getTopTask() = if (activities.isEmpty()) null else activities.peek().get()

        /**
         * Walks from the top down and skips entries that are collected, finishing or destroyed.
         */
        fun getTopTaskNoFinish(): Activity? {
            for (i in activities.size - 1 downTo 0) {
                val task = activities[i]
                if (task.get() != null && !task.get()!!.isFinishing && !task.get()!!.isDestroyed) return task.get()
            }
            return null
        }

        /**
         * Compares against the fully qualified class name and counts only live, non-finishing
         * activities.
         */
        fun hasActivity(name: String): Boolean {
            for (i in activities.size - 1 downTo 0) {
                val task = activities[i]
                if (task.get() != null && !task.get()!!.isFinishing && !task.get()!!.isDestroyed) {
                    val activity = task.get()
                    if (activity != null) {
                        if (activity.componentName.className == name) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        fun pushTask(task: WeakReference<Activity>) {
            activities.push(task)
        }

        fun removeTask(task: WeakReference<Activity>) {
            activities.remove(task)
        }

        /**
         * An index at or beyond the size is ignored.
         */
        fun removeTask(taskIndex: Int) {
            if (activities.size > taskIndex) {
                activities.removeAt(taskIndex)
            }
        }

        /**
         * 移除当前task上的所有task
         */
        fun removeToTop() {
            (activities.size - 1 downTo 1)
                .asSequence()
                .filter { activities[it].get()?.isFinishing == false }
                .forEach { activities[it].get()?.finish() }
        }

        /**
         * Finishes every live activity that is not already finishing. The entries stay in the
         * stack, and removing them is left to removeTask.
         */
        fun removeAll() {
            val temp = ArrayList<WeakReference<Activity>>()
            activities.forEach {
                if (it?.get() == null || !it.get()!!.isFinishing) {
                    temp.add(it)
                }
            }
            temp.forEach {
                it.get()?.finish()
            }
        }

        /**
         * Resets the stored token and user fields to empty strings.
         */
        fun cleanData() {
            AppConfig.accessToken = ""
            AppConfig.userName = ""
            AppConfig.userId = ""
            AppConfig.userPhone = ""
        }

        /**
         * Clears the user fields before killing the current process, because nothing runs after
         * killProcess.
         */
        fun exitApp() {
            cleanData()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }


    private fun initHttpConfig(config: HttpConfig) {
        RetrofitManager.get().apply {
            init(config)
        }
    }

    abstract fun getHttpConfig(): HttpConfig

}
