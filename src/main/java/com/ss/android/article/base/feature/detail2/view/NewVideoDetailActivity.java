/*
 * Video detail screen that reuses NewDetailActivity unchanged, adding no behavior of its own.
 */
package com.ss.android.article.base.feature.detail2.view;

public class NewVideoDetailActivity
    extends NewDetailActivity
{
    
}
