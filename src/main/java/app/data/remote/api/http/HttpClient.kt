package app.data.remote.api.http

import app.data.remote.api.FeedbackReply
import com.bvdkfs.kdjaiz.saoekd.AdManager
import com.common.data.model.FeedbackRequest
import com.gfhbd.hasjdj.pdojks.ConfigRequest
import com.gfhbd.hasjdj.pdojks.ConfigResponse
import com.gm.powersave.storms.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** Retrofit for API server number [server], at the base URL that the server_url setting gives. */
fun createRetrofit(server: Int): Retrofit = Retrofit.Builder()
    .baseUrl(AdManager.context.getString(R.string.server_url, server))
    .addConverterFactory(GsonConverterFactory.create())
    .build()

/** The client of server 1 (config and feedback) that the repositories share. */
class HttpClient {

    val api: Api = createRetrofit(1).create(Api::class.java)

    interface Api {
        @POST("config")
        suspend fun fetchConfig(@Body request: ConfigRequest): ConfigResponse

        @POST("feedback")
        suspend fun submitFeedback(@Body request: FeedbackRequest): FeedbackReply
    }
}
