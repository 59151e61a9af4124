package com.tordevik.app.feedback.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {

    /** Runs the block in the view model's scope. */
    fun launchRequest(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)
}
