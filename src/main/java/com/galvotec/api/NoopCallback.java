/*
 * Shared two-argument Kotlin function object that casts its arguments to Boolean and String,
 * ignores them and returns Unit, so API results passed to it are dropped.
 */
package com.galvotec.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class NoopCallback extends Lambda implements Function2 {
    public static final NoopCallback INSTANCE = new NoopCallback();

    NoopCallback() {
        super(2);
    }

    public final void onResult(Boolean success, String result) {

    }

    @Override
    public Object invoke(Object success, Object result) {
        this.onResult((Boolean) success, (String) result);
        return Unit.INSTANCE;
    }
}
