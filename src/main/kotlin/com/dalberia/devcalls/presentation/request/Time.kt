/*
 * Returns the JVM wall-clock time in milliseconds since the Unix epoch through one module-internal
 * function.
 */
package com.dalberia.devcalls.presentation.request

internal fun currentTimeMillis(): Long = System.currentTimeMillis()
