/*
 * Parcelable question model that also serves as a ShareTitled source for sharing. The share
 * getters read from mShareData and return an empty string when it is null. Parcelling covers id,
 * title, time, author, description, answer counts, share data, fold reason, status and concern
 * tags, in one fixed order. The permission and visibility flags, follow count and follow state are
 * not written, so a question rebuilt from a Parcel has them at their default false or 0.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.article.common.model.ShareData;
import com.ss.android.article.common.share.data.ShareTitled;

import java.util.List;

public class Question implements Parcelable, ShareTitled {
    /**
     * Values for mStatus; NORMAL is 0, AUDITING 1, RECOMMEND_MODIFY 2 and DENY 3.
     */
    public static final int AUDITING = 1;
    public static final Creator<Question> CREATOR = new QuestionCreator();
    public static final int DENY = 3;
    public static final int NORMAL = 0;
    public static final int RECOMMEND_MODIFY = 2;
    public AnswerFoldReason mAnswerFoldReason;
    public boolean mCanDelete;
    public boolean mCanEdit;
    public List<ConcernTag> mConcernTags;
    public long mCreateTime;
    public int mFollowCount;
    public boolean mIsFollow;
    public int mNiceAnswerCount;
    public int mNormalAnswerCount;
    public String mQid;
    public QuestionDesc mQuestionDesc;
    public ShareData mShareData;
    public boolean mShowDelete;
    public boolean mShowEdit;
    public int mStatus;
    public String mTitle;
    public User mUser;

    public Question() {
    }

    /**
     * Must read in the exact order writeToParcel writes; concern tags come last and are rebuilt
     * through ConcernTag.CREATOR.
     */
    protected Question(Parcel in) {
        this.mQid = in.readString();
        this.mTitle = in.readString();
        this.mCreateTime = in.readLong();
        this.mUser = (User) in.readParcelable(User.class.getClassLoader());
        this.mQuestionDesc = (QuestionDesc) in.readParcelable(QuestionDesc.class.getClassLoader());
        this.mNiceAnswerCount = in.readInt();
        this.mNormalAnswerCount = in.readInt();
        this.mShareData = (ShareData) in.readParcelable(ShareData.class.getClassLoader());
        this.mAnswerFoldReason = (AnswerFoldReason) in.readParcelable(AnswerFoldReason.class.getClassLoader());
        this.mStatus = in.readInt();
        this.mConcernTags = in.createTypedArrayList(ConcernTag.CREATOR);
    }

    /**
     * A question counts as valid only when both its id and its title are non-empty.
     */
    public boolean isValid() {
        return (android.support.a.a.AppHelpers.isEmpty(this.mQid) || android.support.a.a.AppHelpers.isEmpty(this.mTitle)) ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out the can/show edit and delete flags, follow count and follow state, so those do
     * not survive a round trip through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQid);
        dest.writeString(this.mTitle);
        dest.writeLong(this.mCreateTime);
        dest.writeParcelable(this.mUser, flags);
        dest.writeParcelable(this.mQuestionDesc, flags);
        dest.writeInt(this.mNiceAnswerCount);
        dest.writeInt(this.mNormalAnswerCount);
        dest.writeParcelable(this.mShareData, flags);
        dest.writeParcelable(this.mAnswerFoldReason, flags);
        dest.writeInt(this.mStatus);
        dest.writeTypedList(this.mConcernTags);
    }

    /**
     * Returns the share title held in mShareData, not mTitle, and an empty string when there is no
     * share data.
     */
    @Override
    public String getTitle() {
        return this.mShareData == null ? "" : this.mShareData.mTitle;
    }

    @Override
    public String getShareUrl() {
        return this.mShareData == null ? "" : this.mShareData.mShareUrl;
    }

    /**
     * Returns mQid only while mShareData is set; with no share data it gives an empty string even
     * when mQid has a value.
     */
    public String getId() {
        return this.mShareData == null ? "" : this.mQid;
    }

    public String getShareSource() {
        return this.mShareData == null ? "" : this.mShareData.mShareSource;
    }

    public String getContent() {
        return this.mShareData == null ? "" : this.mShareData.mContent;
    }

    public String getImageUrl() {
        return this.mShareData == null ? "" : this.mShareData.mImageUrl;
    }
}
