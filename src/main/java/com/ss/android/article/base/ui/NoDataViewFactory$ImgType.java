/*
 * Four fixed enum constants; no behavior or data beyond their names.
 */
package com.ss.android.article.base.ui;

public enum NoDataViewFactory$ImgType {
    NOT_NETWORK, DELETE_ARTICLE, NOT_FAVORITE, NOT_FOUND
}
