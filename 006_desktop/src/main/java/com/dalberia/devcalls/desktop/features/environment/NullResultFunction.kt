/*
 * Single shared function that ignores its argument and always returns null.
 */
package com.dalberia.devcalls.desktop.features.environment

object NullResultFunction : (Any?) -> Any? {
    fun apply(value: Any?): Nothing? = null

    override fun invoke(p1: Any?): Any? = apply(p1)
}
