/*
 * Declares the contract for a wheel entry: one method that returns its display text.
 */
package com.talnevel.dzgplus.widget.wheel

interface IWheel {
    fun getShowText(): String
}
