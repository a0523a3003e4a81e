package com.xs.xszs.ui.main

import androidx.recyclerview.widget.RecyclerView

/**
 * 业绩、素材列表 Adapter 的基类，[T] 为列表项数据类型
 */
abstract class BaseRecycleViewAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>()
