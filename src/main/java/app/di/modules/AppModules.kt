/*
 * Koin dependency wiring: repositoryModule builds one shared HttpClient and three singletons on
 * top of it, viewModelModule builds view models from those singletons, and the modules list loads
 * both together.
 */
@file:JvmName("AppModules")

package app.di.modules

import app.data.remote.api.ApiService
import app.data.remote.api.FeedbackRepository
import app.data.remote.api.VersionRepository
import app.data.remote.api.http.HttpClient
import com.tordevik.ui.feedback.ApiViewModel
import com.tordevik.fhcbzj.feedback.FeedbackViewModel
import com.tordevik.fhcbzj.feedback.VersionViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** Viewmodel */
val viewModelModule = module {
    // The repository is resolved when the view model is created, so this fails unless
    // repositoryModule is loaded too.
    viewModel { FeedbackViewModel(get<FeedbackRepository>()) }
    viewModel { ApiViewModel(get<ApiService>()) }
    viewModel { VersionViewModel(get<VersionRepository>()) }
}

/** Repository */
val repositoryModule = module {
    // Declared with single, so all three clients below share this one HttpClient instance.
    single { HttpClient() }
    single { FeedbackRepository(get<HttpClient>()) }
    single { ApiService(get<HttpClient>()) }
    single { VersionRepository(get<HttpClient>()) }
}

/** 全モジュール */
val modules = listOf(
    viewModelModule,
    repositoryModule,
)
