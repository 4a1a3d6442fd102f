package com.dalberia.devcalls.desktop.features.collections

/**
 * Maps every item to null, e.g. for a constant key or content type.
 */
object NullMappingFunction : (Any?) -> Any? {

    override operator fun invoke(item: Any?): Any? = null
}
