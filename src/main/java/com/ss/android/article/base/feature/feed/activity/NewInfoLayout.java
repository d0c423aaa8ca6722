/*
 * Renders a one-line info bar for a feed card: an avatar (image or first letter), a left group of
 * name, title and sub text, a right group of tag, source, count, extra, alias and hint texts, a
 * dislike button and a cover image. bindInfo asks a CardInfo to parse its flags, then shows or
 * hides each view by its flag and whether its string is empty. A divider before a view is shown
 * only when an earlier view in its group is visible. refreshNightMode reapplies colors when the
 * app's night setting has changed since it was last seen, and unbind clears filters, drawables and
 * listeners and recycles the info. A runnable posted from the constructor widens the dislike
 * button's touch area once layout has run.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.essay.criticism.R;

public class NewInfoLayout extends LinearLayout {
    /**
     * 封装information
     */
    private InfoLayout.CardInfo info;

    /**
     * 是否夜间模式
     */
    private boolean nightMode = false;

    /**
     * 颜色滤镜
     */
    private ColorFilter nightColorFilter;

    /**
     * 来源
     */
    private TextView sourceText;

    /**
     * Shows info.titleText and, when hasTime is set, carries the trailing marker drawable.
     */
    private TextView timeText;

    private TextView dateText;

    private TextView tagText;

    private TextView commentText;

    private TextView diggText;

    private TextView shareText;

    private TextView recommendText;

    private TextView favoriteText;

    /**
     * 图标
     */
    private NightModeAsyncImageView avatarImage;

    /**
     * Shown when hasCommentCount or hasMore is set; TouchDelegateRunnable builds its enlarged
     * touch rectangle from this view's hit rect.
     */
    ImageView dislikeButton;

    private NightModeAsyncImageView coverImage;
    private TextView avatarText;

    private ImageView icon;
    private View thirdDivider, sixthDivider;
    private View fifthDivider;
    private View secondDivider;
    private View fourthDivider;
    private View firstDivider;
    /**
     * Posted once from the constructor; unbind only drops this reference and does not cancel an
     * already queued post.
     */
    private TouchDelegateRunnable touchRunnable;
    /**
     * Parent that receives the TouchDelegate, so touches inside the enlarged rectangle are
     * forwarded to dislikeButton.
     */
    LinearLayout touchArea;
    /**
     * Kept for resource lookups in TouchDelegateRunnable and for the tag color in bindInfo.
     */
    Context context;

    public NewInfoLayout(Context context) {
        this(context, null);
    }

    public NewInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewInfoLayout(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Inflates the layout into this view; every findViewById below depends on this having run
        // first.
        inflate(getContext(), R.layout.e0, this);
        setGravity(Gravity.CENTER_VERTICAL);

        AppSettings2.getInstance();
        // Captures the starting state, so the first refreshNightMode recolors only if the setting
        // changed after construction.
        nightMode = AppSettings2.isNightMode();
        avatarText = (TextView) findViewById(R.id.ye);
        sourceText = (TextView) findViewById(R.id.yg);
        timeText = (TextView) findViewById(R.id.yi);
        dateText = (TextView) findViewById(R.id.yk);
        tagText = (TextView) findViewById(R.id.yp);
        commentText = (TextView) findViewById(R.id.yr);
        diggText = (TextView) findViewById(R.id.yt);
        shareText = (TextView) findViewById(R.id.yv);
        recommendText = (TextView) findViewById(R.id.yx);
        favoriteText = (TextView) findViewById(R.id.yz);
        avatarImage = (NightModeAsyncImageView) findViewById(R.id.yd);

        dislikeButton = (ImageView) findViewById(R.id.yn);
        coverImage = (NightModeAsyncImageView) findViewById(R.id.ym);
        touchArea = (LinearLayout) findViewById(R.id.yl);
        touchRunnable = new TouchDelegateRunnable();
        // Posting defers the hit-rect read until after layout; getHitRect before layout would give
        // an empty rectangle.
        touchArea.post(touchRunnable);

        firstDivider = findViewById(R.id.yh);
        icon = (ImageView) findViewById(R.id.yj);
        secondDivider = findViewById(R.id.yq);
        thirdDivider = findViewById(R.id.ys);
        fourthDivider = findViewById(R.id.yu);
        fifthDivider = findViewById(R.id.yw);
        sixthDivider = findViewById(R.id.yy);
        // Gray filter applied to the avatar and cover images while night mode is on.
        nightColorFilter = UiUtils.getGrayFilter();
        sourceText.getPaint().setFakeBoldText(true);
    }

    /**
     * GONE rather than INVISIBLE, so hidden items and dividers take no space in the row.
     */
    private static void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the dislike drawable and the text colors from the same resource ids and sets or
     * clears the avatar filter; nothing is done when the state is unchanged.
     */
    public final void refreshNightMode() {
        if (nightMode != AppSettings2.isNightMode()) {
            nightMode = AppSettings2.isNightMode();
            avatarImage.setColorFilter(nightMode ? nightColorFilter : null);
            dislikeButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.kv));
            sourceText.setTextColor(ContextCompat.getColor(getContext(), R.color.bz));
            timeText.setTextColor(ContextCompat.getColor(getContext(), R.color.bz));
            dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.bz));
            commentText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
            diggText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
            recommendText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
            favoriteText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
            shareText.setTextColor(ContextCompat.getColor(getContext(), R.color.c3));
        }
    }

    /**
     * 绑定信息
     */
    public final void bindInfo(InfoLayout.CardInfo passInfo) {
        // A null card logs a debug assertion and returns, leaving the previous binding in place.
        if (passInfo == null) {
            LogUtil.assertDebug("info is null !!!");
            return;
        }
        // Flags must be parsed before any has* field below is read.
        passInfo.parseFlags();
        this.info = passInfo;

        refreshNightMode();

        // Becomes true once any left-group text is visible, which decides whether the next item
        // gets a leading divider.
        boolean leftRowShown = false;
        if (info.hasSource) {
            // An icon URL takes priority; without one, the first letter of userName is drawn on a
            // styled badge instead.
            if (!android.support.a.a.AppHelpers.isEmpty(info.sourceIconUrl)) {
                avatarText.setVisibility(View.GONE);
                avatarImage.setVisibility(View.VISIBLE);
                avatarImage.setUrl(info.sourceIconUrl);
                if (nightMode) {
                    avatarImage.setColorFilter(nightColorFilter);
                }
            } else if (!android.support.a.a.AppHelpers.isEmpty(info.userName)) {
                avatarImage.setVisibility(View.GONE);
                avatarText.setVisibility(View.VISIBLE);
                // Safe because userName was just checked non-empty; for example "Alice" gives "A".
                avatarText.setText(info.userName.substring(0, 1));
                avatarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                avatarText.setTextColor(ContextCompat.getColor(getContext(), R.color.cc));
                avatarText.setBackgroundResource(R.drawable.bm);
                avatarText.setGravity(Gravity.CENTER);
                avatarText.getPaint().setFakeBoldText(true);
                android.support.a.a.AppHelpers.styleTagLetter(avatarText, info.tagColor);
            }
        } else {
            avatarImage.setVisibility(View.GONE);
            avatarText.setVisibility(View.GONE);
        }

        if (info.hasTitle && !android.support.a.a.AppHelpers.isEmpty(info.userName)) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(info.userName);
            leftRowShown = true;
        } else {
            sourceText.setVisibility(View.GONE);
        }

        if (info.hasExtra1 && !android.support.a.a.AppHelpers.isEmpty(info.titleText)) {
            // The divider appears only when sourceText is already shown, so the row never starts
            // with a separator.
            setViewVisible(firstDivider, leftRowShown);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(info.titleText);
            // The marker drawable goes to the right of timeText and is removed from sourceText, so
            // it follows the last visible left text.
            if (info.hasTime) {
                TextView textView = timeText;
                AppSettings2.isNightMode();

                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iw, 0);
                timeText.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 3.0F));
                if (sourceText.getVisibility() == View.VISIBLE) {
                    sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    sourceText.setCompoundDrawablePadding(0);
                }
            }
            leftRowShown = true;
        } else {
            // With no timeText, the marker moves onto sourceText instead; for example hasTime with
            // name "Bo" and no title puts it after "Bo".
            if (info.hasTime && leftRowShown && sourceText.getVisibility() == View.VISIBLE) {
                AppSettings2.isNightMode();
                sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.iw, 0);
                sourceText.setCompoundDrawablePadding((int) UIUtils.dip2Px(getContext(), 3.0F));
            }
            firstDivider.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
        }

        if (info.hasExtra2 && !android.support.a.a.AppHelpers.isEmpty(info.subText)) {
            // The icon acts as the separator before dateText; leftRowShown is not updated because
            // nothing follows it in the left group.
            setViewVisible(icon, leftRowShown);
            dateText.setVisibility(View.VISIBLE);
            dateText.setText(info.subText);
        } else {
            icon.setVisibility(View.GONE);
            dateText.setVisibility(View.GONE);
        }

        // Tracks the right group the same way leftRowShown tracks the left.
        boolean rightFirstRowShown = false;
        if (info.hasPostTitle && !android.support.a.a.AppHelpers.isEmpty(info.title)) {
            tagText.setVisibility(View.VISIBLE);
            // The color comes from the textColor code; code 3 is overridden with a fixed color
            // resource.
            int color = android.support.a.a.AppHelpers.tagColor(getContext(), info.textColor);
            if (info.textColor == 3) {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                color = ContextCompat.getColor(context, R.color.c9);
            }
            tagText.setTextColor(color);
            tagText.setText(info.title);
            rightFirstRowShown = true;
        } else {
            tagText.setVisibility(View.GONE);
        }

        // Shares hasSource with the avatar, so one flag controls both.
        if (info.hasSource && !android.support.a.a.AppHelpers.isEmpty(info.source)) {
            setViewVisible(secondDivider, rightFirstRowShown);
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(info.source);
            rightFirstRowShown = true;
        } else {
            secondDivider.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
        }

        // Both countText and extraText are gated by the same hasExtra3 flag.
        if (info.hasExtra3 && !android.support.a.a.AppHelpers.isEmpty(info.countText)) {
            setViewVisible(thirdDivider, rightFirstRowShown);
            diggText.setVisibility(View.VISIBLE);
            diggText.setText(info.countText);
            rightFirstRowShown = true;
        } else {
            thirdDivider.setVisibility(View.GONE);
            diggText.setVisibility(View.GONE);
        }

        if (info.hasExtra3 && !android.support.a.a.AppHelpers.isEmpty(info.extraText)) {
            setViewVisible(fourthDivider, rightFirstRowShown);
            shareText.setVisibility(View.VISIBLE);
            shareText.setText(info.extraText);
            rightFirstRowShown = true;
        } else {
            fourthDivider.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        }

        // Starts true so that a visible recommendText gives the hint a divider; otherwise it falls
        // back to rightFirstRowShown. For example, if only hintText is present, both are false and
        // no sixth divider shows.
        boolean rightSecondRowShowed = true;
        if (info.hasUserAlias && !android.support.a.a.AppHelpers.isEmpty(info.userAlias)) {
            setViewVisible(fifthDivider, rightFirstRowShown);
            recommendText.setVisibility(View.VISIBLE);
            recommendText.setText(info.userAlias);
        } else {
            fifthDivider.setVisibility(View.GONE);
            recommendText.setVisibility(View.GONE);
            rightSecondRowShowed = rightFirstRowShown;
        }

        if (info.hasExtra4 && !android.support.a.a.AppHelpers.isEmpty(info.hintText)) {
            setViewVisible(sixthDivider, rightSecondRowShowed);
            favoriteText.setVisibility(View.VISIBLE);
            favoriteText.setText(info.hintText);
        } else {
            sixthDivider.setVisibility(View.GONE);
            favoriteText.setVisibility(View.GONE);
        }

        if (info.hasCommentCount || info.hasMore) {
            dislikeButton.setVisibility(View.VISIBLE);
        } else {
            dislikeButton.setVisibility(View.GONE);
        }

        // tipText is used as the cover image URL; this is the only place the cover is made
        // visible, and unbind hides it again.
        if (info.hasExtra5 && !android.support.a.a.AppHelpers.isEmpty(info.tipText)) {
            coverImage.setVisibility(View.VISIBLE);
            coverImage.setUrl(info.tipText);
            if (nightMode) {
                coverImage.setColorFilter(nightColorFilter);
            }
        }
    }

    /**
     * No-op when nothing is bound, so a second call cannot recycle the same info twice.
     */
    public final void unbind() {
        if (info != null) {
            // Filters are cleared only on visible images, resetting them before the view is
            // reused.
            if (avatarImage.getVisibility() == View.VISIBLE) {
                avatarImage.setVisibility(View.GONE);
                avatarImage.setColorFilter(null);
            }
            if (coverImage.getVisibility() == View.VISIBLE) {
                coverImage.setVisibility(View.GONE);
                coverImage.setColorFilter(null);
            }
            sourceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            timeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            dislikeButton.setOnClickListener(null);
            avatarImage.setOnClickListener(null);
            sourceText.setOnClickListener(null);
            // The info is recycled and the reference dropped; a later bindInfo must supply a new
            // card.
            info.recycle();
            info = null;
            touchRunnable = null;
        }
    }

    public void setDislikeOnClickListener(OnClickListener listener) {
        dislikeButton.setOnClickListener(listener);
    }

    /**
     * The avatar image and the source text share one listener; the letter avatar gets none.
     */
    public void setSourceOnClickListener(OnClickListener listener) {
        avatarImage.setOnClickListener(listener);
        sourceText.setOnClickListener(listener);
    }

    /**
     * 扩大点击按钮的点击区域
     */
    final class TouchDelegateRunnable implements Runnable {

        private NewInfoLayout owner;

        private TouchDelegateRunnable() {
            owner = NewInfoLayout.this;
        }

        @Override
        public final void run() {
            Rect bounds = new Rect();
            // Reads the button's current bounds, which needs layout to have finished; hence the
            // post.
            owner.dislikeButton.getHitRect(bounds);
            bounds.bottom += context.getResources().getDimensionPixelOffset(R.dimen.bv);
            bounds.left -= context.getResources().getDimensionPixelOffset(R.dimen.bu);
            bounds.right += context.getResources().getDimensionPixelOffset(R.dimen.bu);
            bounds.top -= context.getResources().getDimensionPixelOffset(R.dimen.bv);

            TouchDelegate delegate = new TouchDelegate(bounds, owner.dislikeButton);
            owner.touchArea.setTouchDelegate(delegate);
        }
    }
}
