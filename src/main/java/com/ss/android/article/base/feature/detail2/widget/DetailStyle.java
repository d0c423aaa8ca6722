/*
 * Two display styles for picture-group detail pages, plain constants with no fields.
 */
package com.ss.android.article.base.feature.detail2.widget;

public enum DetailStyle
{
  NATIVE_PICGROUP_STYLE, WAP_PICGROUP_STYLE;
}
