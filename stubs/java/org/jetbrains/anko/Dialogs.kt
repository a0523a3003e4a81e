// Stand-in for Anko commons (org.jetbrains.anko:anko-commons 0.10.x, not served): alert { positiveButton /
// negativeButton }.show() on a platform AlertDialog.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    val ctx: Context
    var title: CharSequence
    var message: CharSequence
    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit)
    fun build(): D
    fun show(): D
}

class AndroidAlertBuilder(override val ctx: Context) : AlertBuilder<AlertDialog> {
    private val builder = AlertDialog.Builder(ctx)

    /**
     * Reading title or message returns the last value set, where Anko's builder throws; this
     * interface also omits Anko's icons, item lists, neutral button and custom views.
     */
    override var title: CharSequence = ""
        set(value) { field = value; builder.setTitle(value) }

    override var message: CharSequence = ""
        set(value) { field = value; builder.setMessage(value) }

    override fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonText) { dialog, _ -> onClicked(dialog) }
    }

    override fun build(): AlertDialog = builder.create()

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null,
                  init: (AlertBuilder<DialogInterface>.() -> Unit)? = null): AlertBuilder<DialogInterface> {
    return AndroidAlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        if (init != null) init()
    }
}
