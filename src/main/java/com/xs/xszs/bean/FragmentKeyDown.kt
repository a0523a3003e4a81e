/*
 * Declares one key callback taking a key code and an optional KeyEvent and returning a nullable
 * Boolean.
 */
package com.xs.xszs.bean

import android.view.KeyEvent

interface FragmentKeyDown {

    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean?

}
