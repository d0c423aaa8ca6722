/*
 * Builds a titled text message for three kinds of shareable and sends it through ShareBuilder's
 * link action. ShareItem authors get a profile blurb titled with the app name, using one of two
 * templates depending on whether the author's id matches the signed-in account's media id.
 * ArticleShareData gets a title and body built from its article URL and share text, and ShareImage
 * gets an untitled body of title, poster note and description. Any other type, a null context or a
 * null shareable yields false without sending.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.article.common.share.data.Shareable;
import com.ss.android.article.common.share.data.ShareImage;
import com.ss.android.article.common.share.data.ShareItem;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.entity.ShareAction;

import im.quar.autolayout.R;

public final class LinkShareHandler extends ShareStatReporter {
	private Context context;

	public LinkShareHandler(Context context) {
		this.context = context;
	}

	/**
	 * 分享链接
	 *
	 * @param paramString1
	 *            标题
	 * @param paramString2
	 *            内容
	 */
	private boolean sendLink(String paramString1,
			String paramString2) {
		// Returns ShareBuilder.share()'s outcome directly; a null title is passed through
		// unchanged, as the ShareImage branch does.
		ShareBuilder shareBuilder = new ShareBuilder(context);
		shareBuilder.withAction(ShareAction.link);
		shareBuilder.withText(paramString2);
		shareBuilder.withTitle(paramString1);
		return shareBuilder.share();
	}

	public final boolean share(Shareable paramShareable) {
		boolean success = false;
		if (context == null || paramShareable == null)
			success = false;
		else {
			String ret;
			if ((paramShareable instanceof ShareItem)) {
				ShareItem localShareAuthor = (ShareItem) paramShareable;

				String shareTitle = context
						.getString(R.string.app_name);
				Context context = this.context;
				ShareItem localShareAuthor1 = localShareAuthor;

				if (localShareAuthor1 == null) {
					ret = "";
				} else {
					long profileMediaId = AccountDataManager.getInstance().pgcMediaId;
					// For example an account media id of 42 and an author id of 42 select template
					// l6; any other author id selects l7.
					boolean isSelfData = profileMediaId == localShareAuthor1.getId();

					// Null name, description and URL become empty strings so the template never
					// receives null for them.
					String name = (localShareAuthor1.getName() != null) ? localShareAuthor1.getName()
							: "";
					String description = (localShareAuthor1
							.getDescription() != null) ? localShareAuthor1.getDescription()
							: "";
					String url = (localShareAuthor1.getShareUrl() != null) ? localShareAuthor1.getShareUrl()
							: "";

					if (isSelfData) {
						int id = com.ss.android.essay.criticism.R.string.l6;
						ret = String.format(context.getString(id),
								name, description, url);
					} else {
						int id = com.ss.android.essay.criticism.R.string.l7;
						ret = String.format(context.getString(id),
								name, description, url);
					}

				}

				success = sendLink(shareTitle, ret);
			} else if ((paramShareable instanceof ArticleShareData)) {
				ArticleShareData localShareItem = (ArticleShareData) paramShareable;
				// An empty article URL skips sending, leaving success false.
				if ((context != null)
						&& (!android.support.a.a.AppHelpers.isEmpty(localShareItem
								.getArticleUrl()))) {
					String tmpString = localShareItem.buildShareText("android_share", null);

					// The body formats the article URL, the share text tagged android_share and a
					// trailing string resource; the title puts the same URL into another template.
					String description = String.format(
							context.getString(com.ss.android.essay.criticism.R.string.qa),
							localShareItem.getArticleUrl(), tmpString,
							context.getString(com.ss.android.essay.criticism.R.string.bk));
					String title = String.format(
							context.getString(com.ss.android.essay.criticism.R.string.n6),
							localShareItem.getArticleUrl());
					success = sendLink(title, description);
				}
			} else if ((paramShareable instanceof ShareImage)) {
				ShareImage localShareImage = (ShareImage) paramShareable;
				// An empty share title skips sending, so success stays false.
				if (!android.support.a.a.AppHelpers.isEmpty(localShareImage
						.getShareTitle())) {
				
					Context context1 = this.context;
					ShareImage localShareImage1 = localShareImage;
					if (localShareImage1 == null) {
						ret = null;
					} else {
						String imgContent = localShareImage1.getShareTitle();
						if (imgContent == null) {
							imgContent = "";
						}
						// The poster note n5 fills its slot only when a poster image exists;
						// otherwise an empty string takes its place in the ed template.
						String imgTitle = localShareImage1.getPosterImage() != null ? context1
								.getString(com.ss.android.essay.criticism.R.string.n5) : "";

						// ret first holds the description, then is overwritten by the formatted
						// body that uses it as the third argument.
						ret = localShareImage1.getShareDesc();
						ret = String.format(context1
								.getString(com.ss.android.essay.criticism.R.string.ed),
								imgContent, imgTitle, ret);
					}
					// Sent with a null title, unlike the other two branches.
					success = sendLink(null, ret);
				}
			}
		}
		return success;
	}

	@Override
	public final boolean share(Object paramShareable, Object[] paramArrayOfObject) {
		return share((Shareable) paramShareable);
	}
}
