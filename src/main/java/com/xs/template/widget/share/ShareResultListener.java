/*
 * Callback carrying a single success flag for a finished share.
 */
package com.xs.template.widget.share;

public interface ShareResultListener {
    void onShareResult(boolean result);
}
