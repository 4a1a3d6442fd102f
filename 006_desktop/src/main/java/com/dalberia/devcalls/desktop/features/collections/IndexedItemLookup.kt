/*
 * Wraps a list and a mapper into an index function returning mapper(items[index]).
 */
package com.dalberia.devcalls.desktop.features.collections

class IndexedItemLookup(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(index: Int): Any? = mapper(items[index])
}
