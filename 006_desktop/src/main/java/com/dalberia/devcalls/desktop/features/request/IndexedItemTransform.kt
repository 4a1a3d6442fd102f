/*
 * Maps an index to a transformed list element: invoke delegates to item, which applies transform
 * to items[index]; bad indexes throw.
 */
package com.dalberia.devcalls.desktop.features.request

import kotlin.jvm.functions.Function1

class IndexedItemTransform(
    private val transform: Function1<*, *>,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = item(index)

    fun item(index: Int): Any? {
        val item = items[index]
        return (transform as Function1<Any?, Any?>).invoke(item)
    }
}
