/*
 * Groups the environment texts; the delete confirmation is built from a string the caller passes
 * in.
 */
package com.dalberia.devcalls.desktop.strings

data class EnvironmentStrings(
    val importFromPostman: String,
    val renameEnvironment: String,
    val environmentNameExists: String,
    val deleteEnvironment: String,
    val deleteEnvironmentConfirmation: (String) -> String,
)
