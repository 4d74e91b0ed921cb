// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity: an item that names its view type.
// Kotlin, since the app's Kotlin items override it with a property (a Java getter can't be overridden so).
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
