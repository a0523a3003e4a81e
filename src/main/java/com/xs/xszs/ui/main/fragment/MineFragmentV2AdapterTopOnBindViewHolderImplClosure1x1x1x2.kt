package com.xs.xszs.ui.main.fragment

import android.content.DialogInterface

internal object MineFragmentV2AdapterTopOnBindViewHolderImplClosure1x1x1x2 : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
