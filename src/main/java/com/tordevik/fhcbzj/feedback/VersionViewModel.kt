/*
 * Fetches a config through VersionRepository in viewModelScope and posts only successful responses
 * to configResult. A failure leaves configResult unchanged, so observers hear nothing.
 */
package com.tordevik.fhcbzj.feedback

import androidx.lifecycle.MutableLiveData
import app.data.remote.api.VersionRepository
import com.common.data.model.Result
import com.gfhbd.hasjdj.pdojks.ConfigRequest
import com.gfhbd.hasjdj.pdojks.ConfigResponse
import com.tordevik.app.feedback.base.BaseViewModel

class VersionViewModel(private val repository: VersionRepository) : BaseViewModel() {

    val configResult = MutableLiveData<ConfigResponse>()

    fun fetchConfig(request: ConfigRequest) =
        launchRequest {
            val result = repository.fetchConfig(request)
            if (result is Result.Success) {
                configResult.value = result.data
            }
        }
}
