/*
 * Feed entry that wraps a comment, a forum post or an ad, built from JSON by parse or from a
 * Comment by fromComment. cellType picks which payload is set, and adType further splits the ads.
 * timestamp carries the payload's id and, with cellType, drives equals and hashCode.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.VideoItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedCell {

    /**
     * Ad variant for cellType 3: 1 for the taobaosdk cell, 2 for the app VideoItem, 3 for the
     * mixed VideoCell; 0 otherwise.
     */
    public int adType;
	/**
	 * 1 for a comment, 2 for a forum post, 3 for an ad; parse rejects any other value.
	 */
	public int cellType;
    public Comment comment;
    public VideoItem appAd;
    public ForumPostInfo forumPost;
    public int position;
	/**
	 * Holds the payload's id, not a time: the comment id, post id or ad id.
	 */
	public long timestamp;
    public VideoCell mixedAd;
    public FeedCell()
    {
        position = 0;
    }

    /**
     * Wraps an already parsed comment as a type 1 cell; a null comment gives null.
     */
    public static FeedCell fromComment(Comment comment1)
    {
        if (comment1 == null)
        {
            return null;
        } else
        {
            FeedCell feedcell = new FeedCell();
            feedcell.cellType = 1;
            feedcell.comment = comment1;
            feedcell.timestamp = comment1.commentId;
            return feedcell;
        }
    }

    public static FeedCell parse(JSONObject jsonobject)
    {
        if (jsonobject == null)
        {
            LogUtil.assertDebug("object is null");
            return null;
        }
        // A missing cell_type reads as 0 and is rejected by the range check below.
        int i = jsonobject.optInt("cell_type", 0);
        if (i <= 0 || i > 3)
        {
            LogUtil.assertDebug((new StringBuilder("error cellType:")).append(i).append(";").append(jsonobject.toString()).toString());
            return null;
        }
        switch (i)
        {
        case 1: // '\001'
            try
            {
                // getJSONObject throws when comment is absent or not an object, and the catch then
                // returns null.
                JSONObject jsonobject1 = jsonobject.getJSONObject("comment");
                Comment comment1 = new Comment();
                comment1.fromJson(jsonobject1);
                FeedCell feedcell1 = new FeedCell();
                feedcell1.cellType = i;
                feedcell1.comment = comment1;
                feedcell1.timestamp = comment1.commentId;
                return feedcell1;
            }
            catch (JSONException jsonexception2)
            {
                jsonexception2.printStackTrace();
            }return null;

        // A missing forum_post, or one that ForumPostInfo.parse rejects, breaks out to the final
        // return null.
        case 2: // '\002'
            try
            {
                ForumPostInfo forumpostinfo = ForumPostInfo.parse(jsonobject.getJSONObject("forum_post"));
                if (forumpostinfo != null)
                {
                    FeedCell feedcell = new FeedCell();
                    feedcell.cellType = i;
                    feedcell.forumPost = forumpostinfo;
                    feedcell.timestamp = forumpostinfo.postId;
                    return feedcell;
                }
            }
            catch (JSONException jsonexception1)
            {
                jsonexception1.printStackTrace();
            }
            break;

        case 3: // '\003'
            try
            {
                // Sources are tried in the order taobaosdk, app, mixed, and the first one that
                // parses as valid wins; an invalid source falls through to the next.
                JSONObject jsonobject2 = jsonobject.getJSONObject("ad");
                JSONObject jsonobject3 = jsonobject2.optJSONObject("taobaosdk");
                // The taobaosdk source is skipped unless the setting enables it, even when it is
                // present.
                if (jsonobject3 != null && AppSettings2.getInstance().isTaobaoSdkEnabled())
                {
                	AdCell adcell = new AdCell();
                    adcell.parse(jsonobject3);
                    if (adcell.isValid())
                    {
                        // This variant keeps only the ad id; the AdCell itself is not stored on
                        // the cell.
                        FeedCell feedcell2 = new FeedCell();
                        feedcell2.cellType = i;
                        feedcell2.adType = 1;
                        feedcell2.timestamp = adcell.adId;
                        return feedcell2;
                    }
                }
                JSONObject jsonobject4 = jsonobject2.optJSONObject("app");
                if (jsonobject4 != null)
                {
                	VideoItem videoItem = new VideoItem(1);
                	videoItem.updateFromJson(jsonobject4);
                    if (videoItem.isValid())
                    {
                        FeedCell feedcell3 = new FeedCell();
                        feedcell3.cellType = i;
                        feedcell3.adType = 2;
                        feedcell3.appAd = videoItem;
                        feedcell3.timestamp = videoItem.id;
                        return feedcell3;
                    }
                }
                JSONObject jsonobject5 = jsonobject2.optJSONObject("mixed");
                if (jsonobject5 != null)
                {
                	VideoCell videoCell = new VideoCell();
                    videoCell.parse(jsonobject5);
                    if (videoCell.isValid())
                    {
                        FeedCell feedcell4 = new FeedCell();
                        feedcell4.cellType = i;
                        feedcell4.adType = 3;
                        feedcell4.mixedAd = videoCell;
                        feedcell4.timestamp = videoCell.id;
                        return feedcell4;
                    }
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Two cells of the same type with the same id are equal. hashCode is overridden to match.
     */
    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        FeedCell feedcell = (FeedCell)obj;
        if (cellType != feedcell.cellType)
        {
            return false;
        }
        return timestamp == feedcell.timestamp;
    }

    @Override
    public final int hashCode()
    {
        // Folds the 64-bit id into 32 bits as Long.hashCode does; cellType 1 with timestamp 5
        // gives 31 + 5 = 36.
        return 31 * cellType + (int)(timestamp ^ (timestamp >>> 32));
    }
}
