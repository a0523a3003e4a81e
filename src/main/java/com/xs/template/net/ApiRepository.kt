/*
 * Base class whose TalneVelApi is fetched from RetrofitManager at construction, so
 * RetrofitManager.init must run first.
 */
package com.xs.template.net

open class ApiRepository {
    val uenApi: TalneVelApi = RetrofitManager.get().getService(TalneVelApi::class.java)
}
