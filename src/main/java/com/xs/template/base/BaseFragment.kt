/*
 * Base fragment that inflates the layout from getLayoutId() without attaching it to the container,
 * keeps the attached context in mContext, and passes the created view to initView in
 * onViewCreated. Subclasses supply only a layout id and their view setup.
 */
package com.xs.template.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * fragment基类
 *
 */
abstract class BaseFragment : Fragment() {

    /**
     * fragment的布局文件id
     *
     * @return 布局文件id
     */
    abstract fun getLayoutId(): Int

    /**
     * 因为Context在API<23的时候处理不一样
     * 所以做一层兼容的处理,这样代码也清晰
     */
    protected lateinit var mContext: Context
    private var mContainerView: View? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API 23, the context comes from this Activity overload. onAttach(Context) below
        // assigns it on every version.
        if (Build.VERSION.SDK_INT < 23) {
            this.mContext = activity
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    protected abstract fun initView(view: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContainerView = inflater.inflate(getLayoutId(), container, false)
        return mContainerView
    }

    companion object {

        const val TAG = "BaseFragment"
    }
}
