/*
 * A single shared function object that ignores its argument and returns null.
 */
package com.dalberia.devcalls.desktop.features.request

import kotlin.jvm.functions.Function1

object NullFunction : Function1<Any?, Nothing?> {
    override fun invoke(value: Any?): Nothing? = null
}
