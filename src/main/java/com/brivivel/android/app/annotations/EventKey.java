/*
 * Runtime-retained injection qualifier that separates the EventKey binding from other same-typed
 * bindings.
 */
package com.brivivel.android.app.annotations;

import java.lang.annotation.Retention;

import javax.inject.Qualifier;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

@Qualifier
@Retention(RUNTIME)
public @interface EventKey {
}
