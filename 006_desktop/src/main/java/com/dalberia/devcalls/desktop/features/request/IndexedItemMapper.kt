/*
 * Reads a list by index through a transform: both invoke and item return transform applied to
 * items[index], throwing for out-of-range indexes.
 */
package com.dalberia.devcalls.desktop.features.request

import kotlin.jvm.functions.Function1

class IndexedItemMapper(
    private val transform: Function1<*, *>,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return item(index)
    }

    fun item(index: Int): Any? {
        val item = items[index]
        return (transform as Function1<Any?, Any?>).invoke(item)
    }
}
