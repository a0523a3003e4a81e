/*
 * Generic RecyclerView adapter: subclasses supply a layout per view type and bind one item, while
 * this class owns the item list, inflation and change notifications. BaseViewHolder caches child
 * views by id, so repeated binds of a recycled row skip findViewById.
 */
package com.xs.template.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 通用适配器：子类给出布局 [getLayoutId] 并在 [onBindViewHolderImpl] 中绑定数据
 */
abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseAdapter.BaseViewHolder>() {

    /**
     * Public and mutable, but direct edits send no notification; go through setData, addData or
     * clearData.
     */
    val data: MutableList<T> = ArrayList()

    /** 所在 RecyclerView 的 Context，适配器挂上 RecyclerView 后可用 */
    lateinit var context: Context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Reading context before the adapter is attached throws
        // UninitializedPropertyAccessException.
        context = recyclerView.context
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBindViewHolderImpl(holder, position, data[position])
    }

    override fun getItemCount(): Int = data.size

    /**
     * 替换全部数据
     */
    fun setData(list: List<T>?) {
        data.clear()
        // A null list just empties the adapter.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * 追加数据（分页加载）
     */
    fun addData(list: List<T>?) {
        if (list.isNullOrEmpty()) return
        // Example: with 20 items and 10 appended, start is 20 and rows 20 to 29 are announced as
        // inserted; null or empty input changes nothing.
        val start = data.size
        data.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val views = SparseArray<View>()

        fun getView(id: Int): View = getView<View>(id)

        @Suppress("UNCHECKED_CAST")
        @JvmName("getTypedView")
        fun <V : View> getView(id: Int): V {
            var view = views.get(id)
            if (view == null) {
                view = itemView.findViewById(id)
                views.put(id, view)
            }
            return view as V
        }
    }
}
