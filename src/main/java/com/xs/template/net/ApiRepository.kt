package com.xs.template.net

class ApiRepository {
    val uenApi: TalneVelApi = RetrofitManager.get().getService(TalneVelApi::class.java)
}
