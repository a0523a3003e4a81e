/*
 * Stores objects in SpHelper under PREFIX + key as the class name, a newline and the Gson JSON,
 * and keeps the keys as a comma-joined set under KEYS so that clear can find and delete every
 * stored entry.
 */
package com.xs.xszs.base

import com.google.gson.Gson
import com.xs.template.utils.SpHelper

/**
 * 商户进件资料的本地草稿缓存：按键存取对象（以类名 + JSON 存于 SP），退出登录时清空
 */
object DataCacheManager {

    private const val PREFIX = "data_cache_"
    private const val KEYS = "data_cache_keys"
    private val gson = Gson()

    fun update(key: String, value: Any) {
        SpHelper.saveValue(PREFIX + key, value.javaClass.name + "\n" + gson.toJson(value))
        SpHelper.saveValue(KEYS, (keys() + key).joinToString(","))
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        val saved = SpHelper.getString(PREFIX + key)
        if (saved.isEmpty()) return null
        // The text before the first newline names the class that Gson parses the rest into, and
        // Class.forName throws if that class cannot be found.
        val clazz = Class.forName(saved.substringBefore("\n"))
        return gson.fromJson(saved.substringAfter("\n"), clazz) as T?
    }

    fun remove(key: String) {
        SpHelper.remove(PREFIX + key)
        SpHelper.saveValue(KEYS, (keys() - key).joinToString(","))
    }

    fun clear() {
        keys().forEach { SpHelper.remove(PREFIX + it) }
        SpHelper.remove(KEYS)
    }

    private fun keys(): Set<String> = SpHelper.getString(KEYS).split(",").filter { it.isNotEmpty() }.toSet()
}
