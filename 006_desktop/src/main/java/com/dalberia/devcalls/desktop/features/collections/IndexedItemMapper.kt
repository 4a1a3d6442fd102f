/*
 * Turns an index into the mapped list element: reads items[index], returns mapper's result.
 */
package com.dalberia.devcalls.desktop.features.collections

class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? = mapper(items[index])
}
