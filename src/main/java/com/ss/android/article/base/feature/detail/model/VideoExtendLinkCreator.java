/*
 * Parcelable creator that rebuilds ArticleInfo.VideoExtendLink objects from a Parcel and allocates
 * typed arrays of them for unparceling.
 */
package com.ss.android.article.base.feature.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoExtendLinkCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return new ArticleInfo.VideoExtendLink(parcel);
	}

	
	@Override
    public Object[] newArray(int i)
    {
        return new ArticleInfo.VideoExtendLink[i];
    }
}
