/*
 * Declares a class with no fields or methods.
 */
package com.ss.android.binder.holder;

public final class EmptyHolder {
}
