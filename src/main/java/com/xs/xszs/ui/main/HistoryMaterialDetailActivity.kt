/*
 * Shows the image whose address arrives in the "url" intent extra, under a fixed title.
 */
package com.xs.xszs.ui.main

import android.widget.ImageView
import com.htwt.xszs.R
import com.xs.template.ext.showImage
import com.xs.xszs.base.UenLoadingActivity

/**
 * 历史图片素材大图
 */
class HistoryMaterialDetailActivity : UenLoadingActivity() {

    override fun bindLayout(): Int = R.layout.activity_history_material_detail

    override fun initView() {
        setTitleText("素材详情")
        findViewById<ImageView>(R.id.ivMaterialDetail).showImage(intent.getStringExtra("url"))
    }
}
