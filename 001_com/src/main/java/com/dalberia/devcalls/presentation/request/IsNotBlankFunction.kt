/*
 * A predicate that is true when a string has any non-whitespace character.
 */
package com.dalberia.devcalls.presentation.request

internal object IsNotBlankFunction : (String) -> Boolean {
    override fun invoke(input: String): Boolean = input.isNotBlank()
}
