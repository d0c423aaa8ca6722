/*
 * Copies shareable content as text. Articles go through a copy helper that needs an EntryInfo as
 * the first extra argument, while ShareImage and ShareTitled build a title and text for
 * ShareBuilder's copy_link action. A null context or shareable, a missing EntryInfo or an
 * unsupported type returns false. ShareImage is tested before ShareTitled, so an object of both
 * types takes the image branch.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;

import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.article.common.share.data.Shareable;
import com.ss.android.article.common.share.data.ShareImage;
import com.ss.android.article.common.share.data.ShareTitled;
import com.ss.android.article.common.share.entry.EntryInfo;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.essay.criticism.R;

public final class ShareTextHandler extends ShareStatReporter<Shareable> {
	private Context context;

	public ShareTextHandler(Context context) {
		this.context = context;
	}

	@Override
    public final boolean share(Shareable shareable, Object... paramVarArgs) {
		boolean result = false;

		if (this.context == null || shareable == null) {
			return false;
		}

		if (shareable instanceof ArticleShareData) {
			ArticleShareData article = (ArticleShareData) shareable;
			if (this.context == null || article == null) {
				return false;
			}

			// sanity check
			if (paramVarArgs == null || paramVarArgs.length <= 0
					|| !(paramVarArgs[0] instanceof EntryInfo)) {
				return result;
			}

			EntryInfo entryInfo = (EntryInfo) paramVarArgs[0];
			if (entryInfo != null) {
				result = android.support.a.a.AppHelpers.MoreHelpers.copyEntryArticle(this.context, entryInfo.entryId,
						entryInfo.entryName, article, entryInfo.entryEnabled);
			}
		} else if (shareable instanceof ShareImage) {
			ShareImage tmpShare = (ShareImage) shareable;

			if (tmpShare == null) {
				return false;
			}

			// The text fills template lz with the share title, a poster note only when a poster
			// image exists, and the description, under title cm.
			String title = context.getString(R.string.cm);
			String srcTxt = tmpShare.getShareDesc();
			String picTxt = tmpShare.getPosterImage() != null ? context
					.getString(R.string.n5) : "";

			String shareTxt = String.format(
					context.getString(R.string.lz), tmpShare.getShareTitle(),
					picTxt, srcTxt);

			ShareBuilder shareBuilder = new ShareBuilder(context);
			shareBuilder.withAction(ShareAction.copy_link);
			shareBuilder.withText(shareTxt);
			shareBuilder.withTitle(title);
			result = shareBuilder.share();
		} else if (shareable instanceof ShareTitled) {
			ShareTitled tmpShare = (ShareTitled) shareable;
			if (tmpShare == null) {
				result = false;
			} else {
				// The share URL is the copied text and the item's title is the title.
				ShareBuilder shareBuilder = new ShareBuilder(context);
				shareBuilder.withAction(ShareAction.copy_link);
				shareBuilder.withText(tmpShare.getShareUrl());
				shareBuilder.withTitle(tmpShare.getTitle());
				result = shareBuilder.share();
			}
		}
		return result;
	}
}
