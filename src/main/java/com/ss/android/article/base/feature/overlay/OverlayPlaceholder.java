/*
 * An empty final class with no fields or methods.
 */
package com.ss.android.article.base.feature.overlay;

public final class OverlayPlaceholder {

}
