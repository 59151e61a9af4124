/*
 * Sends feedback through the shared client and turns the reply into a Result. Only code 200 counts
 * as success, and any Exception becomes a Failure carrying its message.
 */
package app.data.remote.api

import app.data.remote.api.http.HttpClient
import com.common.data.model.FeedbackRequest
import com.common.data.model.Result

/** The feedback server's reply: code 200 and a message on success. */
class FeedbackReply(val code: Int, val msg: String?)

class FeedbackRepository(private val client: HttpClient) {

    suspend fun submit(request: FeedbackRequest): Result<String> =
        try {
            val reply = client.api.submitFeedback(request)
            // A 200 reply with no message yields Success with an empty string.
            if (reply.code == 200) Result.Success(reply.msg.orEmpty()) else Result.Failure(reply.msg)
        } catch (e: Exception) {
            Result.Failure(e.message)
        }
}
