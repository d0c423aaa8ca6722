/*
 * Final class with no fields or methods, holding no data.
 */
package com.ss.android.article.base.feature.detail.model;

public final class ReservedModel {
}
