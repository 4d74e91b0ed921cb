/*
 * Holder for a Kotlin-style top-level function: transform invokes block once on value and returns
 * its result.
 */
package com.ralrevik.delivery.scope;

import kotlin.jvm.functions.Function1;

/**
 * 相当于 let
 * 将传入的值交给 block 转换，然后返回转换结果
 */
public final class ScopeKt {

    public static final <T, R> R transform(T value, Function1<? super T, ? extends R> block) {
        return block.invoke(value);
    }
}
