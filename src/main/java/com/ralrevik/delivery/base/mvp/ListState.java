/*
 * Result type for list loads whose private constructor limits subclasses to the nested Items and
 * Failure. A consumer branching on the type therefore sees either the loaded items or the error
 * that ended the load.
 */
package com.ralrevik.delivery.base.mvp;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public abstract class ListState {

    private ListState() {
    }

    public static final class Items<T> extends ListState {

        private final List<T> items;

        public Items(List<? extends T> items) {
            super();
            Intrinsics.checkParameterIsNotNull(items, "items");

            // The list is kept as passed in, not copied; the cast only widens List<? extends T> to
            // List<T>.
            this.items = (List)items;
        }

        public final List<T> getItems() {
            return this.items;
        }

    }

    public static final class Failure extends ListState {

        private final Throwable throwable;

        public Failure(Throwable throwable) {
            super();
            Intrinsics.checkParameterIsNotNull(throwable, "throwable");

            this.throwable = throwable;
        }

        public final Throwable getThrowable() {
            return this.throwable;
        }

    }

}
