/*
 * Holds an ApiService but exposes nothing from it.
 */
package com.tordevik.ui.feedback

import androidx.lifecycle.ViewModel
import app.data.remote.api.ApiService

class ApiViewModel(private val apiService: ApiService) : ViewModel()
