/*
 * Builds a Retrofit proxy for the chosen server number and fetches the protocols list through it;
 * the list and its items may be null.
 */
package lib.net.core.api

import app.data.remote.api.http.createRetrofit
import retrofit2.http.GET

/** The agreement links that API server number [server] lists. */
class ProtocolService(private val server: Int) {

    /**
     * A fresh Retrofit and a fresh proxy are built on each call.
     */
    fun createApi(): Api = createRetrofit(server).create(Api::class.java)

    interface Api {
        @GET("protocols")
        suspend fun fetchProtocols(): ProtocolResponse
    }
}

class ProtocolResponse(val code: Int, val data: List<ProtocolItem?>?)

class ProtocolItem(val protocolType: Int, val protocolUrl: String?)
