package com.alralin.nounsdk.proguard.adapter

/** Makes the list row for one piece of data, or null for data that the list does not show. */
fun interface ItemFactory {
    fun create(data: Any?): BaseItem<*>?
}
