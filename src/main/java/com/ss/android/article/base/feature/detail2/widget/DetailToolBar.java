/*
 * Bottom toolbar of a detail screen. The constructor inflates its layout, looks up the child
 * views, attaches one shared ToolBarClickListener to all five clickable children, and applies the
 * first drawables and colours. Clicks reach the owner only through the ChildViewClickCallback
 * given to setOnChildViewClickCallback, and ToolBarClickListener reads childViewClickCallback and
 * sets commentClicked directly on this object. The share icon follows an integer share way stored
 * under "recent_share_way", which updateShareWay changes and saves. The four public translate
 * animations are built in their field initialisers and get their duration and fill-after settings
 * at the end of the constructor.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.ui.AnimationImageView;
import com.ss.android.article.base.ui.ClickableImageView;
import com.ss.android.essay.criticism.R;

/**
 * Detail toolbar.
 */
public class DetailToolBar extends LinearLayout
{
    /**
     * Badge text that updateFavorCount fills with a positive count and hides when the count is
     * zero or less.
     */
    public TextView favorCountView;
    public TextView writeCommentView;
    private View commentContainer;
    public ImageView commentIcon;
    public AnimationImageView favorButton;
    /** The favourite button, whose icon animates on a toggle. */
    public AnimationImageView animatedIconView;
    private ImageView shareButton;
    private ClickableImageView bottomShareButton;
    public ImageView moreIcon;
    /**
     * Last positive value shown by updateFavorCount; it keeps that value when a later call passes
     * zero or less.
     */
    public int favorCount = 0;
    public View dividerView;

    /**
     * Set to true by ToolBarClickListener when the write-comment view is clicked; nothing in this
     * class resets it.
     */
    public boolean commentClicked;
    /** Whether the related/write-comment button swap is animated. */
    public boolean animationsEnabled = true;

    /**
     * Receiver for child clicks. It is null until setOnChildViewClickCallback is called, and
     * ToolBarClickListener skips the call while it is null.
     */
    ChildViewClickCallback childViewClickCallback;

    /**
     * One method per clickable child; ToolBarClickListener maps each of the five child ids to
     * exactly one of these methods.
     */
    public static interface ChildViewClickCallback
    {
        void onWriteCommentClicked();
        void onFavorClicked();
        void onCommentClicked();
        void onShareClicked();
        void onBottomShareClicked();
    }

    /**
     * Field initialisers run after super() but before the constructor body, so this listener
     * already exists when the constructor attaches it to the children.
     */
    private ThrottledClickListener clickListener = new ToolBarClickListener(this);

    public void setOnChildViewClickCallback(ChildViewClickCallback callback)
    {
        this.childViewClickCallback = callback;
    }

    public DetailToolBar(Context context)
    {
        // Passes null attributes so that both constructors share one setup path.
        this(context, null);
    }

    public DetailToolBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children.
        inflate(getContext(), R.layout.e6, this);
        // 15 dp of horizontal padding, converted to pixels for the current screen density.
        setPadding((int) UIUtils.dip2Px(getContext(), 15f), 0, (int) UIUtils.dip2Px(getContext(), 15f), 0);

        favorCountView = (TextView)this.findViewById(R.id.zj);

        favorButton = (AnimationImageView)this.findViewById(R.id.zk);
        // Both fields refer to the same view.
        animatedIconView = favorButton;

        favorButton.setOnClickListener(clickListener);

        writeCommentView = (TextView)findViewById(R.id.ze);
        writeCommentView.setOnClickListener(clickListener);
        // The hint text is read from app settings once, here; this class does not refresh it
        // later.
        writeCommentView.setText(AppSettings2.getInstance().getWriteCommentHint());

        commentContainer = findViewById(R.id.zf);
        commentIcon = (ImageView) findViewById(R.id.zi);
        commentContainer.setOnClickListener(clickListener);


        shareButton = (ImageView)this.findViewById(R.id.zl);
        shareButton.setOnClickListener(clickListener);

        bottomShareButton = (ClickableImageView)this.findViewById(R.id.zm);
        // The bottom share button starts hidden; setShareBtnDrawable on the next line shows it,
        // and hides shareButton, only when bottom share is on in the feature settings.
        UIUtils.setViewVisibility(bottomShareButton, View.GONE);
        bottomShareButton.setOnClickListener(clickListener);
        // Restores the stored share way so that a new toolbar shows the matching icon.
        setShareBtnDrawable(SharedPrefsHelper.getInstance().getInt2("recent_share_way"));

        dividerView = this.findViewById(R.id.zh);

        moreIcon = (ImageView) this.findViewById(R.id.zg);

        // Night mode is read once, here, and passed to favorButton so that it picks its resource
        // pair for that mode.
        final boolean night = AppSettings2.getInstance().isNightMode();
        UIUtils.setViewBackground(this, R.drawable.ct);
        UIUtils.setViewBackground((View) favorCountView, R.drawable.f3);
        favorCountView.setTextColor(getContext().getResources().getColor(R.color.a));
        writeCommentView.setTextColor(getContext().getResources().getColorStateList(R.color.tr));
        UIUtils.setViewBackground((View) writeCommentView, R.drawable.ac);
        commentIcon.setImageResource(R.drawable.dr);
        shareButton.setImageResource(R.drawable.du);
        favorButton.setResIds(R.drawable.nb, R.drawable.na, night);
        favorButton.applyResIds(night);
        moreIcon.setImageResource(R.drawable.ds);

        //动画持续时间
        int duration = 200;
        //设置动画时长(毫秒)
        enterFromBottomAnim.setDuration(duration);
        enterFromTopAnim.setDuration(duration);
        exitToTopAnim.setDuration(duration);
        exitToBottomAnim.setDuration(duration);
        //设置停留在动画停止的最后一帧(配合setDuration)
        enterFromBottomAnim.setFillAfter(true);
        enterFromTopAnim.setFillAfter(true);
        exitToTopAnim.setFillAfter(true);
        exitToBottomAnim.setFillAfter(true);
    }

    /**
     * Does nothing when bottom share is off. Otherwise it swaps which share button is visible and
     * picks the icon: shareWay 1 gives R.drawable.eb, 3 gives R.drawable.ec, and any other value
     * keeps R.drawable.ef.
     */
    private void setShareBtnDrawable(int shareWay)
    {
        AppSettings2 s = AppSettings2.getInstance();
        if(s.getFeatureSettings().isBottomShare())
        {
            UIUtils.setViewVisibility(shareButton, View.GONE);
            UIUtils.setViewVisibility(bottomShareButton, View.VISIBLE);
            int resId = R.drawable.ef;
            switch (shareWay)
            {
                case 1:
                    resId = R.drawable.eb;
                    break;
                case 3:
                    resId = R.drawable.ec;
            }
            // Alpha 0.7 is applied on every call, before the icon is set.
            bottomShareButton.setViewAlpha(0.7f);
            bottomShareButton.setResource(resId);
        }
    }

    /**
     * change bottom share button
     * @param shareWay
     */
    public final void updateShareWay(int shareWay)
    {
        // Returns early when bottom share is off or shareWay is negative. A value equal to the
        // stored one is also skipped, so the icon is redrawn and the preference written only on a
        // real change. Example: with 1 stored, calling with 3 switches the icon to R.drawable.ec
        // and stores 3.
        AppSettings2 s = AppSettings2.getInstance();
        if (!s.getFeatureSettings().isBottomShare()) { return ; }
        if(shareWay < 0){return;}
        if(SharedPrefsHelper.getInstance().getInt2("recent_share_way") != shareWay)
        {
            setShareBtnDrawable(shareWay);
            // apply() writes the change in the background without blocking the UI thread.
            SharedPreferences.Editor editor = SharedPrefsHelper.getInstance().getEditor("main_app_settings");
            editor.putInt("recent_share_way",shareWay);
            editor.apply();
        }
    }

    /** The badge beside the comment icon shows the comment count. */
    public final void setCommentCount(int count)
    {
        // Routes to updateFavorCount, which owns the badge's show, hide and margin logic.
        updateFavorCount(count);
    }

    /**
     * A positive count shows the badge and sets commentIcon's right margin to dimension ar. Zero
     * or a negative count hides the badge and sets that margin to 0. Example: 12 shows "12" and
     * stores 12 in favorCount; a later 0 hides the badge, but favorCount stays 12.
     */
    public final void updateFavorCount(int paramInt)
    {
        if (paramInt > 0)
        {
            UIUtils.updateLayoutMargin(commentIcon, -3, -3, getResources().getDimensionPixelOffset(R.dimen.ar),
                    -3);
            UIUtils.setViewVisibility(favorCountView, View.VISIBLE);
            // Any Throwable from setText is swallowed, and in that case favorCount is not updated,
            // because it is assigned after setText.
            try
            {
                favorCountView.setText(String.valueOf(paramInt));
                this.favorCount = paramInt;
            }
            catch (Throwable ignored){}
        }
        else
        {
            UIUtils.setViewVisibility(favorCountView, View.GONE);
            UIUtils.updateLayoutMargin(commentIcon, -3, -3, 0, -3);
        }
    }

    public void setFavorIconSelected(boolean paramBoolean)
    {
        favorButton.setSelected(paramBoolean);
    }

    /**
     * Only the two picture-group styles change anything. Each sets its own background colour, then
     * both apply the same recolouring of the comment field, icons and favorButton, with the night
     * flag false. Any other style returns before touching the views, so it does not undo an
     * earlier picture-group style.
     */
    public void setToolBarStyle(DetailStyle paramDetailStyle)
    {
        if (paramDetailStyle == DetailStyle.NATIVE_PICGROUP_STYLE)
        {
            setBackgroundResource(R.color.ie);
        }
        else
        {
            if (paramDetailStyle != DetailStyle.WAP_PICGROUP_STYLE)
            {
                return;
            }
            setBackgroundResource(R.color.se);
        }

        writeCommentView.setTextColor(getContext().getResources().getColor(R.color.c3));
        UIUtils.setViewBackground((View) writeCommentView, R.drawable.fk);
        commentIcon.setImageResource(R.drawable.fi);
        favorCountView.setTextColor(getContext().getResources().getColor(R.color.ce));
        UIUtils.setViewBackground((View) favorCountView, R.drawable.fj);
        favorButton.setResIds(R.drawable.ml, R.drawable.mk, false);
        shareButton.setImageResource(R.drawable.fm);
    }

    public void setWriteCommentEnabled(boolean enabled) {
        writeCommentView.setEnabled(enabled);
    }

    /**
     * Starts one full height of its own below its resting place and slides up into place.
     */
    public Animation enterFromBottomAnim = new TranslateAnimation(
            Animation.ABSOLUTE,  0f, Animation.ABSOLUTE,  0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
    );


    /**
     * Starts one height of its own above its resting place and slides down into place.
     */
    public Animation enterFromTopAnim = new TranslateAnimation(
            Animation.ABSOLUTE,  0f, Animation.ABSOLUTE,  0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
    );

    /**
     * Slides from its resting place up by its own height.
     */
    public Animation exitToTopAnim = new TranslateAnimation(
            Animation.ABSOLUTE,  0f, Animation.ABSOLUTE,  0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
    );

    /**
     * Slides from its resting place down by its own height; like the others, it holds its end
     * position because setFillAfter is applied in the constructor.
     */
    public Animation exitToBottomAnim = new TranslateAnimation(
            Animation.ABSOLUTE,  0f, Animation.ABSOLUTE,  0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
    );

}
