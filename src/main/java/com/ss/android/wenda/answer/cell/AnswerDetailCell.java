/*
 * Binds one field of an Answer into the view this binder is attached to, and picks the work by
 * that view's resource id: avatar image, user name with a verify badge, user intro, abstract text
 * with a line limit, or the first thumbnail. bind does nothing when the data is not an Answer, and
 * it leaves views with none of the five ids untouched. The abstract branch reads the font size
 * index from AppSettings2 and gets its line limit from the QuestionBrowConfig JSON through
 * getMaxLine. The viewType given to the constructor decides which JSON key and bounds apply.
 */
package com.ss.android.wenda.answer.cell;

import android.content.res.Resources;
import android.net.Uri;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.ui.MultiStyleTextView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.Image;
import com.ss.android.image.ImageUtils;
import com.ss.android.binder.BaseBinder;
import com.ss.android.wenda.answer.detail2.WDFontUtils;
import com.ss.android.wenda.list.QuestionBrowConfig;
import com.ss.android.wenda.model.Answer;

public final class AnswerDetailCell extends BaseBinder {

    /**
     * Compared only with 2, in the abstract branch, where 2 selects the more_list line-limit key
     * whether or not the answer has thumbnails.
     */
    private int viewType = 0;

    /**
     * May be null, in which case getMaxLine returns the given default for every key.
     */
    private QuestionBrowConfig listConfig;

    public AnswerDetailCell(int viewType, QuestionBrowConfig config) {
        this.viewType = viewType;
        this.listConfig = config;
    }

    @Override
    public void bind(Object data) {
        if (data instanceof Answer) {
            Resources res = this.getView().getResources();
            Answer answer = (Answer) data;
            // Used unchecked as an index into WDFontUtils.answerContentSizes in the abstract
            // branch, so it must lie within that array.
            int index = AppSettings2.getInstance().fontSizeIndex;
            int id = getView().getId();
            if (id == R.id.ft) {
                // With no user, the avatar URL is an empty string, and it is passed to the image
                // view as is.
                String avatar = answer.mUser == null ? "" : answer.mUser.mAvatarUrl;
                if (getHolder().itemView instanceof AsyncImageView) {
                    AsyncImageView avatarView = (AsyncImageView) getHolder().itemView;
                    avatarView.setPlaceHolderImage(R.color.eo);
                    avatarView.setUrl(avatar);
                } else if (getHolder().itemView instanceof ImageView) {
                    ImageUtils.loadImage((ImageView) getHolder().itemView, Uri.parse(avatar), R.color.eo, null);
                }

                // Drops any click listener set on this view earlier, so tapping the avatar does
                // nothing.
                getHolder().setOnClickListener((View.OnClickListener) null);
            } else if (id == R.id.fu) {
                // The host row's view with the same id is looked up here because the badge
                // drawable and spacing are set on the TextView itself, not through the holder.
                TextView nameView = (TextView) getHost().itemView.findViewById(id);
                if (answer.mUser != null && !TextUtils.isEmpty(answer.mUser.mUserName)) {
                    getHolder().setText2(answer.mUser.mUserName).setOnClickListener((View.OnClickListener) null);
                } else {
                    getHolder().setTextRes(R.string.ry);
                }

                // A nonzero mIsVerify puts the badge at the end of the name. Otherwise all
                // compound drawables are cleared, so a reused view does not keep a badge from an
                // earlier answer.
                if (answer.mUser != null && answer.mUser.mIsVerify != 0) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.iw, 0);
                } else {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Spacing is 0 when the user has an intro and 8 when not.
                if (answer.mUser != null && !AppHelpers.isEmpty(answer.mUser.mUserIntro)) {
                    UIUtils.setSpacing(nameView, 0.0F);
                } else {
                    UIUtils.setSpacing(nameView, 8.0F);
                }
            } else if (id == R.id.fv) {
                if (answer.mUser != null && !TextUtils.isEmpty(answer.mUser.mUserIntro)) {
                    getHolder().setVisibility(View.VISIBLE).setText2(answer.mUser.mUserIntro).setOnClickListener((View.OnClickListener) null);
                } else {
                    // INVISIBLE rather than GONE, so the intro's space is kept even when it is
                    // empty.
                    getHolder().setVisibility(View.INVISIBLE);
                }
            } else if (id == R.id.g0) {
                if (answer.mAnswerAbstract != null && !TextUtils.isEmpty(answer.mAnswerAbstract.mContent)) {
                    getHolder().setVisibility(View.VISIBLE);
                    MultiStyleTextView contentView = (MultiStyleTextView) this.getView().findViewById(R.id.g1);
                    int maxLine;
                    // Picks key, default and minimum by case. With viewType 2 it uses
                    // more_list_answer_text_max_count (3, min 2). With thumbnails it uses
                    // list_answer_has_img_text_max_count (3, min 2). Otherwise it uses
                    // list_answer_text_max_count (9, min 3).
                    if (this.viewType == 2) {
                        maxLine = this.getMaxLine("more_list_answer_text_max_count", 3, 2, this.listConfig);
                    } else if (answer.hasThumbImage()) {
                        maxLine = this.getMaxLine("list_answer_has_img_text_max_count", 3, 2, this.listConfig);
                    } else {
                        maxLine = this.getMaxLine("list_answer_text_max_count", 9, 3, this.listConfig);
                    }

                    contentView.setMaxLines(maxLine);
                    // The text gets a fixed suffix. Content and suffix are styled separately
                    // below: same size, different colors.
                    contentView.setTextWithSuffix(answer.mAnswerAbstract.mContent, "\u5168\u6587");
                    contentView.setContentTextSize(WDFontUtils.answerContentSizes[index]);
                    contentView.setSuffixTextSize(WDFontUtils.answerContentSizes[index]);
                    contentView.setContentTextColor(res.getColor(R.color.bp));
                    contentView.setSuffixTextColor(res.getColor(R.color.c9));
                } else {
                    getHolder().setVisibility(View.GONE);
                }
            } else if (id == R.id.g2) {
                // get(0) below relies on hasThumbImage having been true for this answer.
                if (!answer.hasThumbImage()) {
                    getHolder().setVisibility(View.GONE);
                } else {
                    getHolder().setVisibility(View.VISIBLE);
                    Image image = answer.mAnswerAbstract.mThumbImageList.get(0);
                    if (getHolder().itemView instanceof AsyncImageView) {
                        AsyncImageView avatarView = (AsyncImageView) getHolder().itemView;
                        avatarView.setPlaceHolderImage(R.color.eo);
                        avatarView.setImage(image);
                    } else if (getHolder().itemView instanceof ImageView) {
                        ImageUtils.loadImage((ImageView) getHolder().itemView, image);
                    }
                }
            }

        }
    }

    // Reads a line limit from the list config, clamped to [minSize, 15].
    private int getMaxLine(String key, int defaultSize, int minSize, QuestionBrowConfig config) {
        int value;
        // When config or its json is null, the default is returned without clamping.
        if(config == null) {
            value = defaultSize;
        } else {
            if (config.json == null) {
                value = defaultSize;
            } else {
                // optInt returns defaultSize when the key is absent. A configured 20 becomes 15,
                // and a configured 1 with minSize 2 becomes 2.
                value = config.json.optInt(key, defaultSize);
                if(value > 15) {
                    value = 15;
                } else if(value < minSize) {
                    value = minSize;
                }
            }
        }

        return value;
    }
}
