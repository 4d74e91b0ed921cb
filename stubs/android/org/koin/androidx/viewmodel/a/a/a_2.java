// Stands in for Koin 1.0's LifecycleOwner.viewModel(): the view model is kept in the owner's ViewModelStore.
package org.koin.androidx.viewmodel.a.a;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class a_2 {
    private a_2() {
    }

    /** On first read, gets the owner's instance, or creates one from the container's definition. */
    @SuppressWarnings("unchecked")
    public static <T> Lazy<T> a(LifecycleOwner owner, KClass<T> clazz, String key, String name,
            org.koin.a.f.b_2 scope, Function0<org.koin.a.c.a_2> parameters) {
        return LazyKt.lazy(() -> {
            ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
                @Override
                public <V extends ViewModel> V create(Class<V> modelClass) {
                    return modelClass.cast(org.koin.android.ext.android.KoinStarter.started()
                            .a(new org.koin.a.b.d_2(name, clazz, scope, parameters)));
                }
            };
            ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) owner, factory);
            Class<ViewModel> modelClass = (Class<ViewModel>) JvmClassMappingKt.getJavaClass(clazz);
            return (T) (key != null ? provider.get(key, modelClass) : provider.get(modelClass));
        });
    }
}
