/*
 * Runs the request use cases against a fresh ApiRequestStore for each test. The store's current
 * list is read as the first value of its flow.
 */
package com.dalberia.devcalls.domain.usecase

import com.dalberia.devcalls.requests.store.ApiRequestStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

class RequestUseCasesTest {
    private val store = ApiRequestStore()

    @Test
    fun `create, save, observe and delete go through the store`() = runBlocking {
        // create both builds the request and stores it; the returned copy is what the next save
        // renames.
        val created = CreateRequestUseCase(store).create("r1", "List users", "https://example.test/users")
        SaveRequestUseCase(store).execute(created.copy(name = "Users"))
        CreateRequestUseCase(store).create("r2", "Second", "https://example.test/2")
        // Saving the renamed r1 replaces it rather than adding a second entry, so exactly two
        // names come back, in creation order.
        assertEquals(listOf("Users", "Second"), ObserveRequestsUseCase(store).observe().first().map { it.name })

        DeleteRequestUseCase(store).execute("r1")
        assertEquals(listOf("r2"), ObserveRequestsUseCase(store).observe().first().map { it.id })
    }

    @Test
    fun `save refuses a blank name or URL and stores nothing`() = runBlocking {
        val request = CreateRequestUseCase(store).create("r1", "Name", "https://example.test")
        // A name made only of whitespace counts as blank.
        assertFailsWith<IllegalArgumentException> { SaveRequestUseCase(store).execute(request.copy(name = " ")) }
        assertFailsWith<IllegalArgumentException> { SaveRequestUseCase(store).execute(request.copy(url = "")) }
        // Both refused saves leave the store holding exactly the request as it was first created.
        assertEquals(listOf(request), store.observeRequests().first())
    }
}
