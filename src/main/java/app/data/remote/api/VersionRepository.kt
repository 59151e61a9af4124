/*
 * Fetches a config through the shared client and wraps the response in Success. Any Exception
 * becomes a Failure with its message instead of being thrown.
 */
package app.data.remote.api

import app.data.remote.api.http.HttpClient
import com.common.data.model.Result
import com.gfhbd.hasjdj.pdojks.ConfigRequest
import com.gfhbd.hasjdj.pdojks.ConfigResponse

class VersionRepository(private val client: HttpClient) {

    suspend fun fetchConfig(request: ConfigRequest): Result<ConfigResponse> =
        try {
            Result.Success(client.api.fetchConfig(request))
        } catch (e: Exception) {
            Result.Failure(e.message)
        }
}
