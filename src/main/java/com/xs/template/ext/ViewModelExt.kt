/*
 * Fills fields annotated with VMScope from per-scope ViewModel stores, so owners sharing a
 * scopeName receive the same instance of a given type. Each injecting owner is registered with its
 * scope store; when the last registered owner is destroyed, the store is cleared and dropped, so a
 * later injection starts a fresh store.
 */
package com.xs.template.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.xs.template.UenApp
import com.xs.template.utils.lifecycle.VMScope

/** scopeName -> 该作用域共享的 ViewModelStore */
private val vmStores = HashMap<String, ScopeStore>()

/**
 * 同一 scopeName 的页面共享的 ViewModelStore；作用域内最后一个页面销毁时清空
 */
private class ScopeStore(private val scopeName: String) : ViewModelStoreOwner {
    private val store = ViewModelStore()
    private val owners = HashSet<LifecycleOwner>()

    override fun getViewModelStore(): ViewModelStore = store

    fun register(owner: LifecycleOwner) {
        // A second VMScope field with the same scopeName in one owner adds no second observer.
        if (!owners.add(owner)) return
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                owners.remove(owner)
                if (owners.isEmpty()) {
                    // clear() calls onCleared on the held ViewModels before the scope entry is
                    // removed.
                    store.clear()
                    vmStores.remove(scopeName)
                }
            }
        })
    }
}

/**
 * 为带 [VMScope] 注解的属性注入 ViewModel：同一 scopeName 的页面拿到同一个 ViewModel 实例
 */
@Suppress("UNCHECKED_CAST")
fun LifecycleOwner.injectViewModel() {
    var clazz: Class<*>? = javaClass
    // Walks from the runtime class up through its superclasses, stopping at Object, so inherited
    // annotated fields are injected too.
    while (clazz != null && clazz != Any::class.java) {
        clazz.declaredFields.forEach { field ->
            val scope = field.getAnnotation(VMScope::class.java) ?: return@forEach
            val store = vmStores.getOrPut(scope.scopeName) { ScopeStore(scope.scopeName) }
            store.register(this)
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(UenApp.getApplication())
            field.isAccessible = true
            field.set(this, ViewModelProvider(store, factory).get(field.type as Class<ViewModel>))
        }
        clazz = clazz.superclass
    }
}
