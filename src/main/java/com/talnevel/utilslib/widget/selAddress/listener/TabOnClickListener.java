/*
 * Click callback carrying the clicked view and its position.
 */
package com.talnevel.utilslib.widget.selAddress.listener;

import android.view.View;

public interface TabOnClickListener {
    void onClick(View view, int position);
}
