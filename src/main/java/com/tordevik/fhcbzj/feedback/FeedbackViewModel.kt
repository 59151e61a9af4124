/*
 * Submits a feedback request through the repository on the IO dispatcher and publishes the
 * returned string through the observable feedback value, but only when the call succeeds.
 */
package com.tordevik.fhcbzj.feedback

import androidx.lifecycle.MutableLiveData
import app.data.remote.api.FeedbackRepository
import com.common.data.model.FeedbackRequest
import com.common.data.model.Result
import com.tordevik.app.feedback.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    val feedback = MutableLiveData<String>()

    fun sendFeedback(request: FeedbackRequest) =
        launchRequest {
            val result = withContext(Dispatchers.IO) {
                feedbackRepository.submit(request)
            }
            // Any result other than Success leaves feedback unchanged, so observers get no update
            // on failure.
            if (result is Result.Success) {
                feedback.value = result.data
            }
        }
}
