/*
 * Declares the Koin dependency graph. One shared request store sits behind RequestRepository, each
 * use case gets a fresh instance per lookup, and one view model is built from them with the server
 * URL and the non-production flag.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.usecase.CreateRequestUseCase
import com.dalberia.devcalls.domain.usecase.DeleteRequestUseCase
import com.dalberia.devcalls.domain.usecase.ObserveRequestsUseCase
import com.dalberia.devcalls.domain.usecase.SaveRequestUseCase
import com.dalberia.devcalls.requests.store.ApiRequestStore
import org.koin.dsl.module

/** The one Koin module, as Main.kt creates it; isNonProduction turns on HTTP logging. */
object RequestConfig {
    fun createModule(serverBaseUrl: String, isNonProduction: Boolean) = module {
        // single keeps one ApiRequestStore for the whole module, while factory builds a new use
        // case each time one is injected.
        single<RequestRepository> { ApiRequestStore() }
        factory { ObserveRequestsUseCase(get()) }
        factory { CreateRequestUseCase(get()) }
        factory { SaveRequestUseCase(get()) }
        factory { DeleteRequestUseCase(get()) }
        // The four get() calls are resolved by Koin from the constructor's parameter types; the
        // URL and debug flag are passed by name.
        single { RequestEditorViewModel(get(), get(), get(), get(), baseUrl = serverBaseUrl, debug = isNonProduction) }
    }
}
