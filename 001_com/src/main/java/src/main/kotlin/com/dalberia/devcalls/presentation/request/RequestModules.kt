/*
 * Builds a Koin module that wires one shared request repository, four use cases and the request
 * view model around a caller-supplied base URL. The use cases are factories, so each resolution
 * creates a new instance over that single repository.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.data.repository.RequestRepositoryImpl
import com.dalberia.devcalls.domain.repository.RequestRepository
import com.dalberia.devcalls.domain.usecase.CreateCollectionUseCase
import com.dalberia.devcalls.domain.usecase.GetRequestHistoryUseCase
import com.dalberia.devcalls.domain.usecase.SendRemoteRequestUseCase
import com.dalberia.devcalls.domain.usecase.SendRequestUseCase
import org.koin.dsl.module

private val localServerModule = createModule("http://localhost:8080")

fun createModule(
    baseUrl: String,
    enableNetworkingLogs: Boolean = false
) = module {
    // One repository instance per container, shared by every use case built below.
    single<RequestRepository> { RequestRepositoryImpl() }
    factory { GetRequestHistoryUseCase(get()) }
    factory { CreateCollectionUseCase(get()) }
    factory { SendRequestUseCase(get()) }
    factory { SendRemoteRequestUseCase(get()) }
    // Built once per container, so the use cases resolved for it are created only that one time.
    single {
        RequestViewModel(
            get<GetRequestHistoryUseCase>(),
            get<CreateCollectionUseCase>(),
            get<SendRemoteRequestUseCase>(),
            get<SendRequestUseCase>(),
            defaultMockBaseUrl = baseUrl,
            supportsLocalMockServer = enableNetworkingLogs
        )
    }
}
