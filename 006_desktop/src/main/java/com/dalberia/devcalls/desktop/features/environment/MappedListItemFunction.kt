/*
 * Turns a list and a transform into an index lookup: invoking with i returns transform(items[i]),
 * and an out-of-range i throws.
 */
package com.dalberia.devcalls.desktop.features.environment

class MappedListItemFunction(
    private val transform: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    fun valueAt(i: Int): Any? {
        return transform(items[i])
    }

    override fun invoke(i: Int): Any? {
        return valueAt(i)
    }
}
