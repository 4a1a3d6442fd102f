/*
 * Builds Koin modules that bind a local request data source, four helpers created anew on each
 * lookup, and one shared RequestEditorViewModel whose base URL and offline flag come from the
 * caller. Each Scope helper fills its constructor through get(), which Koin resolves by type when
 * the definition is first requested, not when the module is declared.
 */
package com.dalberia.devcalls.presentation.request

import com.dalberia.devcalls.data.local.LocalRequestDataSource
import com.dalberia.devcalls.domain.datasource.RequestDataSource
import com.dalberia.devcalls.domain.repository.ApiRepository
import com.dalberia.devcalls.domain.repository.PreferencesStore
import com.dalberia.devcalls.domain.repository.RequestFactory
import com.dalberia.devcalls.domain.repository.RequestStore
import org.koin.core.scope.Scope
import org.koin.dsl.module

private val localRequestModule = createRequestModule(baseUrl = "http://localhost:8080")

fun createRequestModule(baseUrl: String, offline: Boolean = false) = module {
    // Bound as the RequestDataSource interface and kept as a single instance per Koin container.
    single<RequestDataSource> { createLocalDataSource() }
    factory { createRequestDependencies() }
    factory { createAccountRepository() }
    factory { createDeviceRepository() }
    factory { createCheckoutRepository() }
    // Created once; baseUrl and offline are captured from the createRequestModule call.
    single { createSubscriptionRepository(baseUrl, offline) }
}

private fun Scope.createLocalDataSource(): RequestDataSource =
    LocalRequestDataSource()

private fun Scope.createRequestDependencies() =
    RequestStore(get())

private fun Scope.createAccountRepository() =
    RequestFactory(get())

private fun Scope.createDeviceRepository() =
    PreferencesStore(get())

private fun Scope.createCheckoutRepository() =
    ApiRepository(get())

// The fifth constructor argument is left at its default value.
private fun Scope.createSubscriptionRepository(baseUrl: String, offline: Boolean) = RequestEditorViewModel(
    dependencies = get(),
    authRepository = get(),
    subscriptionApi = get(),
    connectivityStore = get(),
    baseUrl = baseUrl,
    offline = offline
)
