package com.dalberia.devcalls.desktop.features.request

/**
 * Function that ignores its argument and always yields null.
 */
object NullResultFunction : (Any?) -> Any? {
    /**
     * The argument is ignored, so every input, null included, maps to null.
     */
    fun nullify(obj: Any?): Nothing? {
        return null
    }

    override fun invoke(item: Any?): Any? {
        return this.nullify(item)
    }
}
