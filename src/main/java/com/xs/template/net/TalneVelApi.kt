/*
 * Retrofit service declaring the version-update call, a suspending POST whose body is a
 * VersionRequest.
 */
package com.xs.template.net

import com.xs.template.bean.CommonResponseV1
import com.xs.template.bean.VersionInfo
import com.xs.template.bean.VersionRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface TalneVelApi {
    //版本更新
    @POST("appsetting/updatePhoneVersion")
    suspend fun updateVersion(
        @Body body: VersionRequest
    ) : CommonResponseV1<VersionInfo>

}
