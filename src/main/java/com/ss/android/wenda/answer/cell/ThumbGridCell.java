/*
 * Shows an answer's thumbnails as a recycling container of child views, one per image, with
 * getItemCount capping the count at one. bind hides the grid when viewType is 2 or the answer has
 * no thumbnails. Otherwise it lets the container build and bind children through createChildView
 * and bindChildView, then sizes the single image from the first thumbnail's width and height.
 */
package com.ss.android.wenda.answer.cell;

import android.support.a.a.AppHelpers;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.binder.binders.RecyclingContainer;
import com.ss.android.wenda.model.Answer;

public final class ThumbGridCell extends RecyclingContainer {

    private int viewType;

    public ThumbGridCell(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public View createChildView(ViewGroup container) {
        // The holder is stored as the view's tag, so bindChildView can get it back without looking
        // up children again.
        View view = AppHelpers.inflate(container, R.layout.g2);
        ThumbGridCell.ThumbHolder holder = new ThumbGridCell.ThumbHolder(view);
        view.setTag(holder);
        return holder.root;
    }

    @Override
    public void bindChildView(View contentView, int position, Object data) {
        Answer answer = (Answer) data;
        ThumbGridCell.ThumbHolder holder = (ThumbGridCell.ThumbHolder) contentView.getTag();
        Image image = answer.getThumbImageList().get(position);
        // Local images are resized to a square the width of one grid child; remote ones are set
        // directly.
        if (image.isLocal()) {
            int wh = ((ThumbGridLayout) getView()).getChildWidth();
            holder.thumbView.setImageResized(image, wh, wh);
        } else {
            holder.thumbView.setImage(image);
        }

        holder.thumbView.setImage(image);
        // The badge view shows only for GIF images.
        holder.badgeView.setVisibility(image.isGif() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bind(Object data) {
        if (this.viewType == 2) {
            this.getHolder().setVisibility(View.GONE);
        } else if (data instanceof Answer) {
            Answer answer = (Answer) data;
            if (answer.getThumbImageList() != null && answer.getThumbImageList().size() != 0) {
                this.getHolder().setVisibility(View.VISIBLE);
                super.bind(data);
                Image image = answer.getThumbImageList().get(0);
                ((ThumbGridLayout) this.getView()).setSingleImageSize(image.width, image.height);
            } else {
                this.getHolder().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount(Object data) {
        int len = ((Answer) data).getThumbImageList().size();
        // 0 thumbnails give 0 children, 1 gives 1, and 5 still give 1.
        return len <= 1 ? len : 1;
    }

    /**
     * Caches the thumbnail image and badge views of one child layout.
     */
    static final class ThumbHolder {
        View root;
        AsyncImageView thumbView;
        View badgeView;

        ThumbHolder(View root) {
            this.root = root;
            this.thumbView = (AsyncImageView) this.root.findViewById(R.id.w);
            this.badgeView = this.root.findViewById(R.id.a4n);
        }
    }
}
