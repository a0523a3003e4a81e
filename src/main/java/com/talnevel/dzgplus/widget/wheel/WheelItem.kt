/*
 * Wheel entry that returns the label it was constructed with as display text.
 */
package com.talnevel.dzgplus.widget.wheel

class WheelItem(private val label: String) : IWheel {
    override fun getShowText(): String {
        return label
    }
}
