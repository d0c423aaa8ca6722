/*
 * Mutable holder grouping an Article, its CellRef, a large ImageView and a related-video
 * container.
 */
package com.ss.android.article.base.feature.video;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

public class VideoHolderPlayContext {
    public Article item;
    public ImageView large_image;
    public ViewGroup related_video_container;
    public CellRef mCellRef;

}
