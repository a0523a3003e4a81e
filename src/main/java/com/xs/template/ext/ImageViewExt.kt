/*
 * Glide-based helpers that load a URL into an ImageView, optionally with an error drawable, a disk
 * cache strategy and a request listener. Each returns without starting a request when the URL is
 * null or empty.
 */
package com.xs.template.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener

infix fun ImageView.showImage(url: String?) {

    // Returning early leaves whatever the view already shows in place.
    if (url.isNullOrEmpty()) return

    Glide.with(this)
        .load(url)
        .into(this)

}

fun ImageView.showImage(url: String?, @DrawableRes errorResId: Int) {

    if (url.isNullOrEmpty()) return
    Glide.with(this)
        .load(url)
        .error(errorResId)
        .into(this)

}

fun ImageView.showImageListener(url: String?, strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC, listener: RequestListener<Drawable>) {

    if (url.isNullOrEmpty()) return
    Glide.with(this)
            .load(url)
            .diskCacheStrategy(strategy)
            .listener(listener)
            .into(this)

}
