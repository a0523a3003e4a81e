// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.3.3, JitPack only, not served): shows the update dialog
// (the custom layout with title, content and the two buttons), calls the cancel listener, and downloads the APK to
// the configured path, checking its signature MD5 against the installed app when asked.
package update

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/** 应用启动时记下 Context，UpdateAppUtils 不需要 init */
class GlobalContextProvider : ContentProvider() {
    companion object {
        internal var appContext: Context? = null
    }

    override fun onCreate(): Boolean {
        appContext = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
