// Stands in for Koin 1.0's LifecycleOwner.viewModel() (AndroidX).
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import org.koin.a.c.b_2 as EmptyParameters
import org.koin.androidx.viewmodel.a.a.a_2 as LifecycleOwnerViewModel

/** The owner's view model of type T, made from the container's definition on first read. */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> =
    LifecycleOwnerViewModel.a(this, T::class, null, null, null, EmptyParameters.a())
