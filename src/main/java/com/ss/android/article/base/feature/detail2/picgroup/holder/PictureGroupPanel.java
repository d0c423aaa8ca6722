/*
 * Controls the bottom panel of the picture group detail and serves it to the impression system as
 * an item source. The constructor looks up the views and sends prev, next and bottom-bar taps to
 * one listener. setupActionItems creates the recorder and one item per related article. The show
 * and hide animation listeners from initAnimations flip animatingHide and hidden, which isEnabled
 * reads. hideDetail undoes the shown state, hides the container and reattaches the panel as a
 * source. These public fields are also written by PanelShowAnimationListener,
 * PanelHideAnimationListener and PictureSwipeEndListener.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.action.impression.ItemSource;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.picgroup.PicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文详情底部面板
 */
public final class PictureGroupPanel implements ItemSource {
    public View shareView;
    public LinearLayout bottomLayout;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView titleView;
    /**
     * Built once by setupActionItems and returned by getItems; it is null before that.
     */
    private List<ImpressionItem> actionItems;
    public Resources resources;
    public View toolbar;
    public boolean hidden = false;
    public View backView;
    public boolean animatingHide = false;
    public Animation hideAnimation;
    public Animation showAnimation;
    public Animation.AnimationListener hideListener;
    public Animation.AnimationListener showListener;
    public boolean touchEnabled = true;
    public AppSettings2 app;
    public View container;
    public String actionKey;
    public ActionListener actionHandle;
    public int index;
    public boolean pendingExit = false;
    public RelativeLayout rootLayout;
    public PictureDetailLayout layout;
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean pending;
    /**
     * Stays false until set by the owner, and isEnabled cannot be true while it is false.
     */
    public boolean canShow = false;
    public PicGroupDetailFragment activityHolder;
    public boolean visible;
    public ArticleInfo articleInfo;
    /** Pictures of the group, the deepest one viewed, and whether the related page was reached. */
    public int imageCount;
    public int maxViewedIndex;
    public boolean lastPageViewed;
    public boolean onRelatedPage;
    public boolean writeClicked;
    /** Bar views restyled on night mode changes; set by the page that owns the bar. */
    public boolean nightMode;
    public View contentView;
    public View dividerView;
    public View bottomDivider;
    public TextView writeCommentView;
    public View commentIconView;
    public ImageView shareIcon;
    public ImageView favorIcon;

    /**
     * content must hold every looked-up view, and the prev and next buttons are searched inside
     * rootLayout. One listener gets the prev, next and bottomLayout taps, so it must tell them
     * apart by view id.
     */
    public PictureGroupPanel(PicGroupDetailFragment fragment, Resources resources, View content, View container, View.OnClickListener listener) {
        this.activityHolder = fragment;
        this.app = AppSettings2.getInstance();
        this.container = container;
        this.contentView = content;
        this.resources = resources;
        this.rootLayout = (RelativeLayout) content.findViewById(R.id.z6);
        this.bottomLayout = (LinearLayout) content.findViewById(R.id.z8);
        this.backView = content.findViewById(R.id.z7);
        DetailStyleApplier.applyDefaultBackgroundColor(this.backView);
        this.toolbar = content.findViewById(R.id.ff);
        this.shareView = content.findViewById(R.id.a0d);
        this.titleView = (TextView) content.findViewById(R.id.a0e);
        this.prevButton = (ImageView) this.rootLayout.findViewById(R.id.a0b);
        this.nextButton = (ImageView) this.rootLayout.findViewById(R.id.a0c);
        this.prevButton.setOnClickListener(listener);
        this.nextButton.setOnClickListener(listener);
        this.bottomLayout.setOnClickListener(listener);
    }

    public final void setupActionItems(String key, List<Article> articles) {
        // The recorder is created once, and only for a non-empty key. Later calls with a different
        // key keep the first recorder and key.
        if (actionHandle == null && !android.support.a.a.AppHelpers.isEmpty(key)) {
            actionKey = key;
            actionHandle = ImpressionManager.getInstance().createRecorder(12, key, null);
        }
        // Items are built only on the first call, and later article lists are ignored. articles
        // must not be null then. Each item key is made from the article's group and item ids.
        if (actionItems == null) {
            actionItems = new ArrayList<>();
            for (Article article : articles) {

                ImpressionItem item = new ImpressionItem();
                item.setKey(37, android.support.a.a.AppHelpers.relatedVideoKey(article.groupId, article.itemId, null));
                actionItems.add(item);
            }
        }
    }

    /**
     * The four views are made visible; only layout hides, when hideLayout is true.
     */
    public final void showViews(boolean hideLayout) {
        UIUtils.setViewVisibility(this.bottomLayout, View.VISIBLE);
        UIUtils.setViewVisibility(this.rootLayout, View.VISIBLE);
        UIUtils.setViewVisibility(this.backView, View.VISIBLE);
        UIUtils.setViewVisibility(this.toolbar, View.VISIBLE);
        // layout may be null. When present, showViews(true) leaves it GONE and showViews(false)
        // shows it.
        if (this.layout != null)
            UIUtils.setViewVisibility(this.layout, hideLayout ? View.GONE : View.VISIBLE);
    }

    @Override
    public final boolean isEnabled() {
        // Impressions count only when the activity is live, the fragment is visible, canShow is
        // set and hidden is false. Once the show animation ends and sets hidden, this returns
        // false.
        return !this.activityHolder.isActivityFinishing() && this.activityHolder.isVisible() && this.canShow && !this.hidden;
    }

    @Override
    public final boolean canShow(int type, ImpressionItem item) {
        // Every type and item gets the same answer.
        return this.isEnabled();
    }

    @Override
    public final List<ImpressionItem> getItems() {
        return this.actionItems;
    }

    public final void hideDetail(boolean restoreColor) {
        // While the activity is finishing, the method returns at once and flags and views keep
        // their state.
        if (this.activityHolder.isActivityFinishing())
            return;

        // Clears both flags set by the show animation.
        this.animatingHide = false;
        this.hidden = false;
        UIUtils.setViewVisibility(this.container, View.GONE);
        ((NewDetailActivity) this.activityHolder.getActivity()).setDetailPanelVisible(false);
        // The panel becomes an impression source again, reversing dispatchHide from the show
        // animation's end.
        this.dispatchShow();
        // Pictures take input again, reversing setAdapterActive(false) from the show animation's
        // end.
        if (this.layout != null)
            this.layout.setAdapterActive(true);
        // The swipe-close path passes true. The hide animation passes false because it already set
        // the color at its start.
        if (restoreColor)
            ((NewDetailActivity) this.activityHolder.getActivity()).getImmersedStatusBarHelper().setStatusBarColorRes(R.color.rn);
    }

    /** In gallery mode the picture pages take input; otherwise the detail content does. */
    public final void setGalleryMode(boolean gallery) {
        if (this.layout != null) {
            this.layout.setAdapterActive(gallery);
        }
    }

    /**
     * Listeners are created lazily; repeated calls keep the first instances.
     */
    public final void initAnimations() {
        if (this.showListener == null)
            this.showListener = new PanelShowAnimationListener(this);
        if (this.hideListener == null)
            this.hideListener = new PanelHideAnimationListener(this);
    }

    public final void dispatchShow() {
        // Does nothing until setupActionItems has made a recorder.
        if (this.actionHandle != null)
            this.actionHandle.onSourceAttached(this);
    }

    public final void dispatchHide() {
        if (this.actionHandle != null)
            this.actionHandle.onSourceDetached(this);
    }
}
