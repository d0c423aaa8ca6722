/*
 * Shows an article's picture gallery in a ViewPager, with a caption panel (parent holding
 * articleText) laid over the bottom of the screen. PictureAdapter builds the pages in a fixed
 * order: first one page per SubItem of the article, then an optional embedded-ad page once a valid
 * ImageInfoCell arrives, then an optional grid of related galleries once setBindArticleInfo
 * supplies a non-empty list. Each page change runs through setPageVisibility, which switches the
 * host activity's toolbar, title and caption panel and logs show events. Swipe gestures from
 * outside call canScrollDirection, scrollContent and slideOut. These either drag the caption text
 * or move the current image off screen and fade the panel, depending on isSwipeActive.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.ImageInfoCell;
import com.ss.android.article.base.feature.detail.model.SubItem;
import com.ss.android.article.base.feature.detail.presenter.RelatedGalleryAdapter;
import com.ss.android.article.base.feature.detail2.event.TitleBarAdEvent;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.GridViewWithHeaderAndFooter;
import com.ss.android.article.base.ui.PaddedResourceSpan;
import com.ss.android.article.base.ui.ZoomImageView;
import com.ss.android.common.app.LifeCycleHost;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.image.ImageUtils;
import com.ss.android.image.drawee.PicassoControllerBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureDetailLayout extends RelativeLayout {

    /**
     * The hosting context itself, cast in initView; the view only works inside a
     * NewDetailActivity.
     */
    public NewDetailActivity activity;
    public Context context;
    /**
     * Must be assigned before the gesture methods run: canScrollDirection, scrollContent and
     * slideOut dereference it without a null check.
     */
    public PictureAdapter adapter;
    public Article article;
    private ArticleExtraInfo articleDetail;
    TextView articleText;
    ContentCallback callback;

    /** 底部内容区下部区域 */
    private LinearLayout clickArea;

    public String goDetailLabel;

    /**
     * True while the caption panel and bars are meant to be shown; toggleBottomLayout flips it and
     * setPageVisibility reads it on image pages.
     */
    private boolean hasBottomLayout = true;

    /** 已经显示的最大页数 */
    public int maxReadPosition = 0;
    /**
     * Number of picture pages, set by the PictureAdapter constructor; getPageType,
     * instantiateItem, destroyItem and getReadPct all measure against it.
     */
    public int pageCount;
    public LinearLayout parent;
    private ProgressBar progress;
    /** Shown when the gallery could not be loaded; a click asks the page to load it again. */
    private View retryView;
    /**
     * True only while the related-gallery page (type 3) is the selected page; it also decides
     * whether the related adapter is told it is visible.
     */
    public boolean relatedShown;
    /** ad */
    public boolean adShown;
    Resources resources;
    /**
     * Not read or written by any method here.
     */
    int scrollOffset = 0;

    public ViewPager viewPager;
    /** 是否有原创标签 */
    private boolean isOriginal = false;

    public PictureDetailLayout(Context context) {
        super(context);
        initView(context);
    }

    public PictureDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Skips all setup when context is null, so every view field stays null and later calls that
     * use them would fail.
     */
    private void initView(Context context) {
        if (context == null)
            return;
        // Paging touch slop, the distance a finger must move before a drag counts as paging.
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        this.context = context;
        this.activity = ((NewDetailActivity) context);
        LayoutInflater.from(context);
        // Inflates the layout into this RelativeLayout; the findViewById lookups below depend on
        // it having been attached first.
        View.inflate(context, R.layout.e1, this);
        this.clickArea = ((LinearLayout) findViewById(R.id.z2));
        this.articleText = ((TextView) findViewById(R.id.z1));
        this.viewPager = ((ViewPager) findViewById(R.id.c3));
        this.progress = ((ProgressBar) findViewById(R.id.mv));
        this.retryView = findViewById(R.id.picture_retry);
        this.parent = ((LinearLayout) findViewById(R.id.z0));
        this.resources = context.getResources();
        this.hasBottomLayout = true;

        articleText.setOnTouchListener(new PictureDetailTouchListener(this));

        // Converts the 177dp height into pixels; scrollContent and slideOut treat the caption as
        // scrollable only when contentHeight exceeds this plus marginPx.
        this.titleBarHeight = ((int) UIUtils.dip2Px(context, 177.0F));
        UIUtils.dip2Px(context, 45.0F);

        this.marginPx = ((int) UIUtils.dip2Px(context, 12.0F));
        // A 20-pixel gap between pages, in pixels rather than dp.
        this.viewPager.setPageMargin(20);
        // The click area and the retry view share one listener, which must tell the two apart by
        // the view it receives.
        this.clickArea.setOnClickListener(this.clickListener);
        if (this.retryView != null) {
            this.retryView.setOnClickListener(this.clickListener);
        }
    }

    public final void setRetryVisible(boolean visible) {
        if (this.retryView != null) {
            this.retryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Appends the placeholder text "icon" and covers it with a drawable span, so the original
     * badge sits inline before the abstract. It has 8dp of right padding to separate it from the
     * text.
     */
    private void setOriginalIcon(SpannableStringBuilder builder) {
        if (builder == null)
            return;
        int start = builder.length();
        builder.append("icon");
        PaddedResourceSpan iconSpan = new PaddedResourceSpan(activity, R.drawable.nx);
        iconSpan.rightPadding = ((int) UIUtils.dip2Px(activity, 8.0F));
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does not take on the
        // icon span.
        builder.setSpan(iconSpan, start,
                builder.length(), 33);
    }

    /**
     * Rebuilds the caption as page index, optional original badge, then the current page's
     * abstract. It returns early when the selected page has no SubItem, for example the ad or
     * related page whose position is past the picture list. The caption is then left unchanged.
     */
    public final void updateDescription() {
        if ((this.article == null) || (this.article.relatedItems == null)
                || (this.article.relatedItems.size() == 0))
            return;
        int current = this.viewPager.getCurrentItem();
        if (current >= this.article.relatedItems.size())
            return;
        SubItem subItem = this.article.relatedItems.get(current);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        setPageIndex(builder);
        if (this.isOriginal)
            setOriginalIcon(builder);
        builder.append(subItem.subAbstract);
        this.articleText.setText(builder, TextView.BufferType.SPANNABLE);

        // A new listener is added on every call; it runs after the next layout pass, once the new
        // caption has been measured.
        this.parent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new PictureDetailLayoutListener(this));
    }

    public final void logSlideEvent(String label) {
        if (android.support.a.a.AppHelpers.isEmpty(label))
            return;
        EventLogger.onEvent(this.activity, "slide_detail", label);
    }

    public final void setProgressVisible(boolean visible) {
        UIUtils.setViewVisibility(this.progress, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With no network it only shows a toast. Otherwise it sets the current image's controller back
     * on itself to start the request again, shows the image and the spinner, and hides the retry
     * layout. The view argument is only checked for null; the holder always comes from the current
     * page.
     */
    final void reloadImage(View view) {
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            UIUtils.displayToastWithIcon(this.activity, R.drawable.jv, R.string.jw);
        } else if ((view != null) && (this.adapter != null)) {
            PageHolder holder = this.adapter.getCurrentHolder();
            if ((holder != null) && (holder.imageView != null)) {
                com.facebook.drawee.interfaces.DraweeController controller = holder.imageView.getController();
                if (controller != null) {
                    holder.imageView.setController(controller);
                    holder.setImageShown(true);
                    UIUtils.setViewVisibility(holder.loadingView, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Caption height at which the text counts as scrollable: 177dp, converted to pixels in
     * initView.
     */
    int titleBarHeight = 0;

    /**
     * Measured height of the caption text, in pixels; the drag range for articleText is 0 to
     * contentHeight - titleBarHeight.
     */
    int contentHeight = 0;

    int marginPx = 0;

    /**
     * True while a vertical drag is moving the caption text instead of the picture; slideOut
     * clears it when the drag ends.
     */
    boolean isSwipeActive = false;

    /**
     * Tells the gesture handler whether a swipe in the given direction may start here. 0 means
     * sideways and is allowed only on the first page. 2 and 3 mean vertical: allowed when the
     * caption is hidden, the touch is above the panel, or the caption cannot scroll further that
     * way. Each of these needs the image not zoomed in.
     */
    public final boolean canScrollDirection(int direction, float y) {
        PageHolder holder = this.adapter.getCurrentHolder();
        if (holder != null)
            switch (direction) {
                default:
                    return false;
                case 0:
                    return (holder.imageView.getScale() <= 1.0F) && !ViewCompat.canScrollHorizontally(viewPager, -1);
                case 2:
                    return (holder.imageView.getScale() <= 1.0F) && (!articleText.isShown() || y < parent.getY() || !ViewCompat.canScrollVertically(articleText, -1));
                case 3:
                    return (holder.imageView.getScale() <= 1.0F) && (!articleText.isShown() || y < parent.getY() || !ViewCompat.canScrollVertically(articleText, 1));
            }

        // No PageHolder means the current page is the related grid (or nothing is selected); there
        // only vertical swipes count, and only when the grid is already at its top.
        View view = this.adapter.currentView;
        if (view == null)
            return false;
        if ((!(view.getTag() instanceof GridHolder)) || (direction != 2)
                && (direction != 3))
            return false;
        return !ViewCompat.canScrollVertically(((GridHolder) view.getTag()).gridView, -1);

    }

    static final class GridHolder {
        GridViewWithHeaderAndFooter gridView;
    }

    /**
     * Views of one picture or ad page, kept as the R.id.ag tag of the page root so recycled pages
     * and getCurrentHolder can find them.
     */
    final static class PageHolder {
        boolean isHidden;
        LinearLayout retryLayout;
        ProgressBar loadingView;
        ZoomImageView imageView;
        /** ad */
        PictureRecommendBorderLayout recommendLayout;

        /**
         * Shows either the image or the retry layout, never both; isHidden records that the retry
         * layout is up so setPrimaryItem can retry when the page is selected again.
         */
        final void setImageShown(boolean shown) {
            this.isHidden = !shown;
            UIUtils.setViewVisibility(this.imageView, shown ? View.VISIBLE : View.GONE);
            UIUtils.setViewVisibility(this.retryLayout, shown ? View.GONE : View.VISIBLE);
        }
    }

    float touchSlop;

    public void setArticleDetail(ArticleExtraInfo detail) {
        articleDetail = detail;
    }

    /**
     * Binds the related galleries and the embedded ad once article info arrives. The related list
     * is handed to the grid adapter and stored as PictureAdapter.articles, which adds the related
     * page to getCount. A valid ad is stored in adInfo, which adds the ad page, and load_finish is
     * logged. The final notifyDataSetChanged makes the pager pick up the ad page too. The related
     * list is sized without a null check, so it is expected to be non-null.
     */
    public void setBindArticleInfo(ArticleInfo detail) {
        if (adapter != null) {
            PictureAdapter pageAdapter = adapter;
            List<Article> articleList = detail.relatedGalleryList;
            if (activity != null && article != null && articleList.size() != 0) {
                if (pageAdapter.relatedAdapter == null) {
                    pageAdapter.relatedAdapter = new RelatedGalleryAdapter(activity, articleList, article);
                } else {
                    RelatedGalleryAdapter relatedGalleryAdapter = pageAdapter.relatedAdapter;
                    // The old item list is cleared before being replaced with the new one.
                    if (relatedGalleryAdapter.items != null)
                        relatedGalleryAdapter.items.clear();
                    relatedGalleryAdapter.items = articleList;
                    relatedGalleryAdapter.notifyDataSetChanged();
                }
                pageAdapter.articles = articleList;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                updateDescription();
            }
            ImageInfoCell recomAd = detail.imageRecomAd;
            if (recomAd != null && recomAd.isValid()) {
                adInfo = recomAd;
                JSONObject json = new JSONObject();
                try {
                    json.put("log_extra", adInfo.logExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The ad id goes in as the event value and log_extra as the extra JSON; a failed
                // put only leaves the extra without that key.
                EventLogger.onEvent(activity, "embeded_ad", "load_finish", adInfo.adId, 0L, json);
            }
            pageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the click area keeps its space in the layout when
     * hidden.
     */
    public final void setClickAreaVisible(boolean visible) {
        UIUtils.setViewVisibility(this.clickArea, visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only while this layout is VISIBLE.
        if (getVisibility() == View.VISIBLE) {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * 设置图集详情页底部导航栏是否可见
     */
    public void setBottomLayoutVisibility(int visibility) {
        parent.setVisibility(visibility);
    }

    public void setCallback(ContentCallback callback) {
        this.callback = callback;
    }

    public void setGoDetailLabel(String label) {
        this.goDetailLabel = label;
    }

    /**
     * 设置是否有原创标签
     */
    public void setOriginal(boolean original) {
        this.isOriginal = original;
    }

    /**
     * Appends "current/total " with the "/total" part at 12sp. For example, current item 2 of 8
     * SubItems gives "3/8": slash is 1 and length is 3, so "/8" is smaller and "3" keeps the
     * caption's size. applyDimension unit 2 is COMPLEX_UNIT_SP.
     */
    public void setPageIndex(SpannableStringBuilder builder) {
        if ((this.adapter == null) || (viewPager == null) || (this.article.relatedItems == null))
            return;
        int size = this.article.relatedItems.size();
        String index = (viewPager.getCurrentItem() + 1) + "/" + size;
        int slash = index.indexOf("/");
        int length = index.length();
        builder.append(index);
        int textSize = (int) TypedValue.applyDimension(2, 12.0F, resources.getDisplayMetrics());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, false);
        builder.setSpan(sizeSpan, slash, length, 33);
        builder.append(" ");
    }

    /**
     * Called for the selected page. It records whether the ad or related page is showing, posts
     * TitleBarAdEvent, and then sets the toolbar, title and caption panel for that page type.
     * Types 0 and 1 are pictures, 2 is the ad and 3 is the related grid.
     */
    public void setPageVisibility(int position) {
        if ((this.adapter == null) || (this.activity.isFinishing()))
            return;
        int pageType = this.adapter.getPageType(position);
        this.relatedShown = (pageType == 3);
        // ad
        this.adShown = (pageType == 2);
        EventBus.post(new TitleBarAdEvent());
        switch (pageType) {
            default:
                break;
            case 2:
                this.activity.setToolBarVisible(false);
                // ad
                if ((this.adInfo == null) || (android.support.a.a.AppHelpers.isEmpty(this.adInfo.title))) {
                    this.activity.setPictureTitle(this.activity.getString(R.string.aw));
                } else
                    this.activity.setPictureTitle(this.adInfo.title);

                // Any running fade of the panel is cancelled first, so a show animation still in
                // progress cannot bring it back over the ad page.
                this.parent.animate().cancel();
                // 8 is View.GONE; on image pages 0 (View.VISIBLE) brings the panel back.
                setBottomLayoutVisibility(8);

                // adLogged makes the show event and tracking URLs fire at most once for each
                // layout instance, however often the ad page is revisited.
                if ((this.adInfo != null) && (!this.adLogged)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("log_extra", this.adInfo.logExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if ((this.adInfo.trackUrls != null) && (!this.adInfo.trackUrls.isEmpty()))
                        UrlOpener.openUrls(this.adInfo.trackUrls, getContext());

                    EventLogger.onEvent(getContext(), "embeded_ad", "show", this.adInfo.adId, 0L, json);
                    this.adLogged = true;
                }
                break;
            case 0:
            case 1:
                if (this.articleDetail != null) {
                    this.activity.setMediaAvatarUrl(this.articleDetail.mediaAvatarUrl);
                    this.activity.setMediaVerified(articleDetail.mediaVerified);
                }
                if (this.hasBottomLayout) {
                    this.activity.setMediaInfoVisible(true);
                    this.activity.setToolBarVisible(true);
                    setBottomLayoutVisibility(0);
                } else {
                    this.activity.setMediaInfoVisible(false);
                    this.activity.setToolBarVisible(false);
                }
                break;
            case 3: {
                this.activity.setToolBarVisible(true);
                this.activity.setPictureTitle(this.activity.getString(R.string.m2));
                this.parent.animate().cancel();
                setBottomLayoutVisibility(8);

                // Unlike the ad, related_show is logged every time the related page becomes
                // selected, with groupId as the event value and item_id in the extra JSON.
                long itemId = this.article.itemId;
                long groupId = this.article.groupId;
                JSONObject json = new JSONObject();
                try {
                    json.put("item_id", itemId);
                } catch (JSONException e) {
                }
                EventLogger.onEvent(this.activity, "slide_detail", "related_show", groupId, 0L, json);
                break;
            }
        }
        // The related grid adapter is active only while its page is selected and idle on every
        // other page.
        if (this.adapter != null)
            this.adapter.setUserVisible(this.relatedShown);
        this.activity.isViewValid();
    }

    /**
     * Moves content during a drag. While isSwipeActive it moves the caption text instead, clamped
     * to 0..contentHeight - titleBarHeight, and returns false. For example, contentHeight 800 and
     * titleBarHeight 500 give a range 0..300: offset 120 plus dragOffset 100 places the text at
     * 220. Otherwise it shifts the current image by offset and fades the panel, and returns true.
     */
    public final boolean scrollContent(int offset, int alphaValue, boolean isAnimate) {
        if (isSwipeActive) {
            if (titleBarHeight < contentHeight - marginPx) {
                if (offset + dragOffset >= 0 && offset + dragOffset <= contentHeight - titleBarHeight) {
                    articleText.setTranslationY(offset + dragOffset);
                } else if (offset + dragOffset < 0) {
                    // Past either end the text is only snapped to the bound when it has not
                    // already reached it, so a fast drag cannot leave it short of the edge.
                    if (articleText.getTranslationY() > 0) {
                        articleText.setTranslationY(0);
                    }
                } else if (offset + dragOffset > contentHeight - titleBarHeight) {
                    if (articleText.getTranslationY() < offset + dragOffset) {
                        articleText.setTranslationY(contentHeight - titleBarHeight);
                    }
                }
            }
            return false;
        } else {
            PageHolder pageHolder = adapter.getCurrentHolder();
            if (pageHolder != null) {
                // Fades ten times faster than the drag. With height 1000, offset 50 gives 1 -
                // 500/1000 = 0.5, and offset 100 or more gives 0. Before layout, when height is 0,
                // the caller's 0..255 alphaValue is used instead.
                float alpha = getHeight() == 0 ? alphaValue / 255.0f : Math.max(1.0f - (Math.abs(offset) * 10.f) / getHeight(), 0);
                if (isAnimate) {
                    pageHolder.imageView.animate().setDuration(200).translationY(offset);
                    // Only the animated path also slides the panel down by the offset; the
                    // immediate path changes just its alpha.
                    parent.animate().setDuration(200).translationY(Math.abs(offset)).alpha(alpha);
                } else {
                    pageHolder.imageView.setTranslationY(offset);
                    parent.setAlpha(alpha);
                }
            } else if (relatedShown && adapter.recommendView != null) {
                if (isAnimate) {
                    this.adapter.recommendView.animate().setDuration(200).translationY(offset);
                } else {
                    this.adapter.recommendView.setTranslationY(offset);
                }
            }
        }
        return true;
    }

    /**
     * Caption translation at the start of the current drag, added to each offset so the text
     * continues from where it was.
     */
    float dragOffset = 0.0f;

    /**
     * Ends a drag. In caption mode the text snaps fully open (offset < 0) or fully down when
     * inside the range. The flag is cleared and false is returned. Otherwise, with a listener, the
     * current image or related grid animates a full height off screen in the drag's direction, and
     * the listener is told when that ends. The panel slides down and fades out. A null listener
     * returns true without animating.
     */
    public final boolean slideOut(int offset, Animator.AnimatorListener listener) {

        if (isSwipeActive) {
            // When the caption fits within titleBarHeight + marginPx there is nothing to snap, so
            // only the drag state is reset.
            if (titleBarHeight >= contentHeight - marginPx) {
                isSwipeActive = false;
            } else {
                if (offset + dragOffset >= 0 && offset + dragOffset <= contentHeight - titleBarHeight) {
                    if (offset < 0) ViewCompat.animate(articleText).withLayer().translationY(0.0F).start();
                    else ViewCompat.animate(articleText).withLayer().translationY(contentHeight - titleBarHeight).start();
                } else if (offset + dragOffset < 0) {
                    if (articleText.getTranslationY() > 0) {
                        articleText.setTranslationY(0);
                    }
                } else if (offset + dragOffset > contentHeight - titleBarHeight) {
                    if (articleText.getTranslationY() < offset + dragOffset) {
                        articleText.setTranslationY(contentHeight - titleBarHeight);
                    }
                }
                isSwipeActive = false;
            }
            return false;
        } else if (listener == null) {
            return true;
        }
        PageHolder holder = this.adapter.getCurrentHolder();
        if (holder != null) {
            int height = holder.imageView.getHeight();
            if (offset < 0)
                height = -height;
            holder.imageView.animate().translationY(height).setListener(listener);
            this.parent.animate().translationY(Math.abs(height)).alpha(0.0F);
        } else if ((this.relatedShown) && (this.adapter.recommendView != null)) {
            int height = this.adapter.recommendView.getHeight();
            if (offset < 0)
                height = -height;
            this.adapter.recommendView.animate().translationY(height).setListener(listener);
        }
        return true;
    }

    /**
     * Hides or shows the caption panel with a 220ms fade, and the activity's bars with it. The
     * bars get the flag's old value, and the log label reflects the new one.
     */
    public final void toggleBottomLayout() {
        if (this.activity.isViewValid())
            this.activity.toggleBars(this.hasBottomLayout);
        if (this.hasBottomLayout) {
            this.parent.animate().alpha(0.0F).setDuration(220L).setListener(this.hideListener);
        } else {
            this.parent.animate().alpha(1.0F).setDuration(220L).setListener(this.showListener);
        }
        this.hasBottomLayout = (!this.hasBottomLayout);
        logSlideEvent(this.hasBottomLayout ? "show_content" : "hide_content");
    }

    public final void setAdapterActive(boolean active) {
        if (this.adapter != null)
            this.adapter.setUserVisible(active);
    }

    /**
     * Pager adapter for picture pages, the optional ad page and the optional related grid. Picture
     * page views are pooled for reuse; ad views are not. Each page root carries its PageHolder
     * under R.id.ag and its position under R.id.ah.
     */
    public final class PictureAdapter extends PagerAdapter {
        /** The layout this adapter pages for. */
        public final PictureDetailLayout layout = PictureDetailLayout.this;
        /**
         * Related galleries; a non-empty list adds one page at the end of the pager.
         */
        List<Article> articles;
        /**
         * Root view of the selected page, set by setPrimaryItem; getCurrentHolder and
         * canScrollDirection read it.
         */
        View currentView;
        RelatedGalleryAdapter relatedAdapter;
        /**
         * The single related-grid view, inflated once and reused each time that page is created.
         */
        View recommendView;
        private LayoutInflater inflater;
        /** 缓存池 */
        private LinkedList<View> recycledViews = new LinkedList<>();
        public List<SubItem> pages = new ArrayList<>();

        /**
         * Last position passed to setPrimaryItem, so repeated calls for the same page do no work.
         */
        private int lastPosition = -1;

        /**
         * Leaves the adapter empty, with a null inflater, when context or article is null.
         * pageCount on the layout is set only when the article has SubItems.
         */
        public PictureAdapter(Context context, Article article) {
            if (context == null || article == null) return;
            this.inflater = LayoutInflater.from(context);
            if (article.relatedItems != null && article.relatedItems.size() > 0) {
                this.pages.addAll(article.relatedItems);
                pageCount = this.pages.size(); //使用aticle里的已经分好的图片集
            }
        }

        //加载图片
        private void loadImage(PageHolder holder, ImageInfo info) {
            if (info == null) return;
            Image image = android.support.a.a.AppHelpers.toImage(info);
            if (image == null) return;
            // Animated images play automatically, and a failed load can be retried by tapping.
            PicassoControllerBuilder builder = android.support.a.a.AppHelpers.drawees.newControllerBuilder().setAutoPlayAnimations(true);
            builder.setTapToRetryEnabled(true);
            PicassoControllerBuilder builder2 = builder
                    .setFirstAvailableImageRequests(ImageUtils.createImageRequests(image));
            if (holder.imageView.getController() != null) {
                // Passing the old controller lets the image pipeline reuse it instead of building
                // a new one.
                builder2.setOldController(holder.imageView.getController());
            }
            holder.imageView.setController(builder2.build());
            holder.imageView.setFitToScreen(true);
            holder.imageView.setHierarchy(new PictureImageControllerListener(this, holder));
        }

        /**
         * Picture pages, plus one for the related list when it is non-empty, plus one for a valid
         * ad. For example, 5 pictures with both extras give 7 pages.
         */
        @Override
        public int getCount() {
            if (pages == null) return 0;
            int count = pages.size();
            if (articles != null && articles.size() > 0) count++;
            if (adInfo != null && adInfo.isValid()) count++;
            return count;
        }

        /**
         * Returns the position stored on the view, so after notifyDataSetChanged existing pages
         * stay where they are. A view without that tag gets POSITION_NONE and is recreated.
         */
        @Override
        public int getItemPosition(Object o) {
            Object tag = null;
            if (o instanceof View) {
                tag = ((View) o).getTag(R.id.ah);
            }

            if (tag instanceof Integer) {
                return ((Integer) tag).intValue();
            }

            return POSITION_NONE;
        }

        /**
         * Builds the page for a position by type. Picture pages reuse a pooled view when possible;
         * the ad page inflates its own layout with an optional related-galleries button. The
         * related page reuses recommendView. The position tag is rewritten every time, because a
         * pooled view still carries the tag from its previous position.
         */
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view = null;
            PageHolder pageholder = null;

            // Only picture positions take from the pool, so a pooled picture view is never placed
            // on the ad or related page.
            if ((position < pageCount) && !recycledViews.isEmpty()) {
                view = recycledViews.removeFirst();
            }

            switch (getPageType(position)) {
                default:
                    // 初始化 View 以及 PageHolder
                    if (view == null) {
                        view = inflater.inflate(R.layout.ev, viewGroup, false);
                        pageholder = new PageHolder();
                        pageholder.imageView = (ZoomImageView) view.findViewById(R.id.a0f);
                        pageholder.retryLayout = (LinearLayout) view.findViewById(R.id.a0h);
                        pageholder.loadingView = (ProgressBar) view.findViewById(R.id.a0g);
                        view.setTag(R.id.ag, pageholder);
                        view.setTag(R.id.ah, Integer.valueOf(position));
                        pageholder.retryLayout.setOnClickListener(PictureDetailLayout.this.clickListener);
                    } else {
                        Object tag = view.getTag(R.id.ag);
                        if (tag instanceof PageHolder) {
                            pageholder = (PageHolder) tag;
                        }
                    }

                    // 加载图片
                    if (pageholder != null) {
                        UIUtils.setViewVisibility(pageholder.retryLayout, View.GONE);
                        UIUtils.setViewVisibility(pageholder.loadingView, View.VISIBLE);
                        SubItem pageinfo = getPageInfo(position);
                        ImageInfo imageinfo = null;
                        if (pageinfo != null) {
                            imageinfo = pageinfo.image;
                        }
                        // The spinner is shown first; an invalid or missing ImageInfo leaves it
                        // showing with no request started.
                        if (pageholder.imageView != null && imageinfo != null && imageinfo.isValid()) {
                            loadImage(pageholder, imageinfo);
                            pageholder.imageView.setMyOnClickListener(imageClickListener);
                            pageholder.imageView.setOnLongClickListener(new PictureImageLongClickListener(this, position));
                        }
                    }
                    break;
                case 2:
                    // The ad position equals pageCount, so it never takes a pooled view and
                    // inflates its own layout.
                    if (adInfo != null) {
                        if (view == null) {
                            view = inflater.inflate(R.layout.ew, viewGroup, false);
                            pageholder = new PageHolder();
                            pageholder.imageView = (ZoomImageView) view.findViewById(R.id.a0f);
                            pageholder.retryLayout = (LinearLayout) view.findViewById(R.id.a0h);
                            pageholder.loadingView = (ProgressBar) view.findViewById(R.id.a0g);
                            pageholder.recommendLayout = (PictureRecommendBorderLayout) view.findViewById(R.id.a0i);
                            view.setTag(R.id.ag, pageholder);
                            view.setTag(R.id.ah, Integer.valueOf(position));
                            pageholder.retryLayout.setOnClickListener(PictureDetailLayout.this.clickListener);
                        } else {
                            Object tag = view.getTag(R.id.ag);
                            if (tag instanceof PageHolder) {
                                pageholder = (PageHolder) tag;
                            } else {
                                pageholder = null;
                            }
                        }

                        if (pageholder != null) {
                            UIUtils.setViewVisibility(pageholder.retryLayout, View.GONE);
                            UIUtils.setViewVisibility(pageholder.loadingView, View.VISIBLE);
                            UIUtils.setViewVisibility(pageholder.recommendLayout, View.GONE);

                            ImageInfo imageinfo = adInfo.image;
                            loadImage(pageholder, imageinfo);
                            pageholder.imageView.setMyOnClickListener(new EmbeddedAdClickListener(this));
                            pageholder.imageView.setOnLongClickListener(new ImageInfoLongClickListener(this, imageinfo));
                            // The button that links to related galleries appears only when the
                            // related adapter has items.
                            if (relatedAdapter != null && relatedAdapter.getCount() > 0) {
                                UIUtils.setViewVisibility(pageholder.recommendLayout, View.VISIBLE);
                                pageholder.recommendLayout.setOnClickListener(new PreviousPictureClickListener(this));
                            }
                            pageholder.imageView.setFitToWidth(true);
                        }
                    }
                    break;
                case 3:
                    GridHolder gridholder;
                    if (recommendView == null) {
                        recommendView = inflater.inflate(R.layout.ey, viewGroup, false);
                        gridholder = new GridHolder();
                        gridholder.gridView = ((GridViewWithHeaderAndFooter) recommendView.findViewById(R.id.js));
                        recommendView.setTag(gridholder);

                        View headerView = new View(activity);
                        // Blank header and footer views of the same height, d6 minus d5, pad the
                        // top and bottom of the grid.
                        int headerHeight = resources.getDimensionPixelOffset(R.dimen.d6) - resources.getDimensionPixelOffset(R.dimen.d5);
                        ViewGroup.LayoutParams headerparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
                        headerView.setLayoutParams(headerparams);
                        View footerView = new View(activity);
                        footerView.setLayoutParams(headerparams);
                        gridholder.gridView.addHeaderView(headerView);
                        gridholder.gridView.addFooterView(footerView);
                    } else {
                        gridholder = (GridHolder) recommendView.getTag();
                    }

                    if (gridholder != null && relatedAdapter != null) {
                        gridholder.gridView.setAdapter(relatedAdapter);
                        if (article != null && activity != null) {
                            relatedAdapter.gid = android.support.a.a.AppHelpers.relatedVideoKey(article.groupId, article.itemId, null);
                            relatedAdapter.setView(gridholder.gridView);
                            gridholder.gridView.setRecyclerListener(relatedAdapter);
                            // Unregistering before registering keeps the related adapter
                            // registered once, even though this runs each time the page is
                            // created.
                            if (activity instanceof LifeCycleHost) {
                                LifeCycleHost host = (LifeCycleHost) activity;
                                host.unregisterLifeCycleMonitor(relatedAdapter);
                                host.registerLifeCycleMonitor(relatedAdapter);
                            }
                        }
                    }

                    view = recommendView;
                    break;
            }


            // Removing first keeps addView from failing when the view is still attached, as the
            // shared recommendView can be.
            viewGroup.removeView(view);
            viewGroup.addView(view);
            view.setTag(R.id.ah, Integer.valueOf(position));

            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            if (object instanceof View) {
                View view = (View) object;
                viewGroup.removeView(view);
                // Only picture positions go back to the pool, matching the check in
                // instantiateItem.
                if (position < pageCount) {
                    this.recycledViews.add(view);
                }
            }
        }

        /**
         * Tracks the furthest page reached and the current page root. When that page is showing
         * its retry layout and the network is up, it retries the image load automatically.
         */
        @Override
        public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
            if (this.lastPosition != position && object instanceof View) {
                this.lastPosition = position;
                PictureDetailLayout.this.maxReadPosition = position <= PictureDetailLayout.this.maxReadPosition ? PictureDetailLayout.this.maxReadPosition : position;
                this.currentView = (View) object;

                PageHolder holder = getCurrentHolder();
                if ((holder != null) && (holder.isHidden) && (NetworkUtils.isNetworkAvailable(PictureDetailLayout.this.activity))) {
                    PictureDetailLayout.this.reloadImage(holder.retryLayout);
                }
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        //获取图片类型
        public final int getPageType(int pos) {
            int lastIndex;
            int oriCount = 0;
            oriCount = pageCount;
            if (adInfo != null && adInfo.isValid()) oriCount++;
            if (pos == 0) {
                return 0;
            } else {
                lastIndex = pos;
            }

            if (adInfo != null && adInfo.isValid() && lastIndex == oriCount - 1) {
                return 2;
            } else {
                if (lastIndex == oriCount)
                    return 3;
            }

            return 1;
        }

        //获取图片信息
        public final SubItem getPageInfo(int pos) {
            if (pages == null || pos >= pages.size() || pos < 0) {
                return null;
            } else {
                return pages.get(pos);
            }
        }

        //设置是否对用户可见
        public final void setUserVisible(boolean isVisible) {
            // enabled2 tells the related adapter whether its page is on screen; onVisible or
            // onHidden is called to match.
            if (relatedAdapter != null) {
                relatedAdapter.enabled2 = isVisible;
                if (isVisible) {
                    relatedAdapter.onVisible();
                    return;
                }
                relatedAdapter.onHidden();
            }
        }

        //获取当前页对应的holder
        final PageHolder getCurrentHolder() {
            if (this.currentView != null) {
                Object ob = this.currentView.getTag(R.id.ag);
                return (ob instanceof PageHolder) ? (PageHolder) ob : null;
            } else {
                return null;
            }
        }
    }


    /**
     * Share of the gallery read, with currentPage zero-based. Page 3 of 8 gives (3+1)/8 = 0.5, and
     * no pictures gives 0.
     */
    public float getReadPct() {
        if (this.pageCount > 0) {
            return (float) (currentPage + 1) / pageCount;
        }
        return 0.0f;
    }


    public interface ContentCallback {
        void onContentHidden();

        void onContentShown();

        void onRetryLoad();
    }

    View.OnClickListener clickListener = new PictureDetailClickListener(this);
    int currentPage;
    ImageInfoCell adInfo;
    /**
     * Set after the first ad show event so it is not logged again.
     */
    private boolean adLogged;

    /**
     * Passed to the panel's fade-in in toggleBottomLayout; hideListener below goes with the
     * fade-out.
     */
    private Animator.AnimatorListener showListener = new BottomLayoutAnimatorListener(this);

    private Animator.AnimatorListener hideListener = new BottomLayoutHideListener(this);

    /**
     * Click listener set on every picture page's image in instantiateItem.
     */
    View.OnClickListener imageClickListener = new PictureDetailNavClickListener(this);

}
