// Stands in for Koin 1.0's ComponentCallbacks.inject() (Android).
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import org.koin.android.a.a.a_2 as ComponentCallbacksKoin
import org.koin.a.b.d_2 as InstanceRequest
import org.koin.a.c.b_2 as EmptyParameters

/** Resolves T from the started container on first read. */
inline fun <reified T : Any> ComponentCallbacks.inject(): Lazy<T> = lazy {
    ComponentCallbacksKoin.a(this).a().a(InstanceRequest("", T::class, null, EmptyParameters.a())) as T
}
