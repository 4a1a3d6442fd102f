package com.dalberia.devcalls.desktop.features.request

/**
 * Maps a list index to the value [transform] yields for the item at that index.
 */
class IndexedItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * Each call runs transform again; nothing is cached, and an index outside items throws.
     */
    fun getItem(index: Int): Any? {
        return this.transform.invoke(items[index])
    }

    override fun invoke(index: Int): Any? {
        return this.getItem(index)
    }
}
