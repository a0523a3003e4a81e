/*
 * Receives click and long-click events by adapter position; a long click returns a boolean.
 */
package com.xs.xszs.ui.main;

interface RecycleViewItemListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
