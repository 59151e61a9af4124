/*
 * Builds a new Retrofit service for its server number on every service() call. getGames sends the
 * map as query parameters and parses the games reply.
 */
package com.net.lib.api

import app.data.remote.api.http.createRetrofit
import com.gfhbd.hasjdj.pdojks.BrainsBean
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The games list of API server number [server]. */
class ApiClient(private val server: Int) {

    fun service(): Api = createRetrofit(server).create(Api::class.java)

    interface Api {
        @GET("games")
        suspend fun getGames(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): GamesResponse
    }
}

class GamesResponse(val msg: String?, val result: GamesResult)

class GamesResult(val list: MutableList<BrainsBean>?)
