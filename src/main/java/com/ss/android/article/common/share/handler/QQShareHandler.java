/*
 * Shares content to QQ, or to Qzone when useQzone is set, by turning each supported Shareable type
 * into a target URL, title, text and image URL for ShareBuilder. share() first checks QQ
 * availability, then picks a branch by runtime type in a fixed order: ArticleShareData,
 * ShareWeixin, ShareMedia, ShareItem, ShareImage, ShareStrings, ShareArticle, ShareIdentity; an
 * object matching several of these takes the first. Six of the branches record a statistics event
 * through the inherited ShareStatReporter methods before sending, and three also notify the
 * optional ActionRecorder listener. shareType, 3 here and 4 in the Qzone subclass, is passed to
 * every statistics call.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.article.common.share.data.Shareable;
import com.ss.android.article.common.share.data.ShareArticle;
import com.ss.android.article.common.share.data.ShareIdentity;
import com.ss.android.article.common.share.data.ShareImage;
import com.ss.android.article.common.share.data.ShareItem;
import com.ss.android.article.common.share.data.ShareMedia;
import com.ss.android.article.common.share.data.ShareStrings;
import com.ss.android.article.common.share.data.ShareWeixin;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.image.model.ImageUrl;
import com.ss.android.model.Article;

import im.quar.autolayout.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShareHandler extends ShareStatReporter {
	private static String TAG = "CommonQQShareHelper";
	/**
	 * Passed as the share type to each statistics record; the constructor sets 3 and
	 * QzoneShareHandler replaces it with 4.
	 */
	public int shareType;

	/** 上下文 */
	private Context context;
	/**
	 * Stays empty when the constructor gets a null context; several branches use it as the QQ
	 * title.
	 */
	private String appName = "";
    /**
     * Written by the ShareItem branch and read back immediately to choose the title template.
     */
    private boolean isSelf = false;
	/**
	 * Selects the qzone action and, in most branches, the qzone utm_source; subclasses set it
	 * after calling this constructor.
	 */
	protected boolean useQzone;
    /**
     * Optional; for article-backed shares it receives click action 17 for Qzone or 15 for QQ.
     */
    public ActionRecorder listener;

	public QQShareHandler(Context context) {
		useQzone = false;
		shareType = 3;
		this.context = context;
		if (this.context != null) {
			appName = this.context.getString(R.string.app_name);
		}
	}

	/**
	 * Appends tracking parameters: wxshare_count=1 when userFrom is weixin or weixin_moments,
	 * tt_from when userFrom is set, utm_source when source is set, plus fixed utm_medium and
	 * utm_campaign. For example userFrom mobile_qq and source qzone add tt_from=mobile_qq,
	 * utm_source=qzone, utm_medium=newsapp_android and utm_campaign=client_share. An empty url
	 * returns an empty string; an empty userFrom or source only drops its own parameters.
	 */
	private static String buildShareUrl(String url, String userFrom, String source) {
		if (android.support.a.a.AppHelpers.isEmpty(url) || android.support.a.a.AppHelpers.isEmpty(url) || android.support.a.a.AppHelpers.isEmpty(url)) {
			return "";
		}
		
		// 修改url 添加from 和 source的支持
		UrlBuilder urlBuilder = new UrlBuilder(url);

		if (!android.support.a.a.AppHelpers.isEmpty(userFrom)) {
			if ("weixin".equals(userFrom) || "weixin_moments".equals(userFrom)) {
				urlBuilder.addIntParam("wxshare_count", 1);
			}
			urlBuilder.addParam("tt_from", userFrom);
		}

		if (!android.support.a.a.AppHelpers.isEmpty(source)) { 
			urlBuilder.addParam("utm_source", source);
		}
		
		urlBuilder.addParam("utm_medium", "newsapp_android");
		urlBuilder.addParam("utm_campaign", "client_share");

		return urlBuilder.build();
	}
	
	/**
	 * Picks the first usable image in priority order: large image, then the first image-list entry
	 * with a non-empty URL, then the thumbnail, whose lookup result is returned as is when all
	 * else is empty.
	 */
	private static String getImgUrl(ArticleShareData article) {
		if (article == null) {
			return null;
		}

		String imageUrl = ImageInfo.getUrlFromImageInfo(article.getLargeImage(), false);
		if (android.support.a.a.AppHelpers.isEmpty(imageUrl) && article.getImageList() != null && article.getImageList().size() > 0) {
			for (ImageInfo info : article.getImageList()) {
				imageUrl = ImageInfo.getUrlFromImageInfo(info, false);
				if (!android.support.a.a.AppHelpers.isEmpty(imageUrl)) {
					break;
				}
			}
		}
		if (android.support.a.a.AppHelpers.isEmpty(imageUrl)) {
			imageUrl = ImageInfo.getUrlFromImageInfo(article.getThumbImage(), false);
		}
		return imageUrl;
	}

	/**
	 * Shares a ShareArticle as a web page: title, description and image come from helper methods,
	 * the URL gains QQ tracking parameters, and a fixed placeholder image replaces an empty image
	 * URL.
	 */
	private boolean shareWebpage(ShareArticle localShareArticle, boolean isQzone) {

		JSONObject jsonObject = new JSONObject();
		if (localShareArticle != null) {
			try {
				jsonObject.put("source", localShareArticle.getPublishDate());
			} catch (JSONException localJSONException) {
			}
		}

		String shareUrl = localShareArticle.getShareUrl();
		String shareTitle = android.support.a.a.AppHelpers.MoreHelpers.shareTitle(this.context, localShareArticle);
		String shareDesc = android.support.a.a.AppHelpers.MoreHelpers.shareDescription(localShareArticle);
		String shareImgUrl = android.support.a.a.AppHelpers.MoreHelpers.shareImageUrl(localShareArticle);

		// utm_source follows the Qzone flag while tt_from is always mobile_qq.
		String shareSource = isQzone ? "qzone" : "mobile_qq";
		shareUrl = buildShareUrl(shareUrl, "mobile_qq", shareSource);

		if (android.support.a.a.AppHelpers.isEmpty(shareImgUrl))
			shareImgUrl = "http://cdn.example/medium/6399/2275149767";

		// The statistics event is recorded before sending, so it is set whatever the send returns.
		recordText(localShareArticle, this.shareType);
		return sendToQQ(isQzone, shareUrl, shareTitle, shareDesc, shareImgUrl,
				null);
	}

	/**
	 * Sends one QQ or Qzone share and returns ShareBuilder's result. The image falls back to
	 * wxacode only when shareImg is empty and wxacode is not, so an empty shareImg with a QR code
	 * URL uses that URL.
	 */
	private boolean sendToQQ(boolean paramBoolean, String targetUrl,
			String shareTitle, String shareText, String shareImg, String wxacode) {

		String normalImgUrl = shareImg;
		if (TextUtils.isEmpty(shareImg) && !TextUtils.isEmpty(wxacode)) {
			normalImgUrl = wxacode;
		}

		ShareBuilder shareBuilder = new ShareBuilder(context);
		shareBuilder.withAction(paramBoolean ? ShareAction.qzone
				: ShareAction.qq);
		shareBuilder.withText(shareText);
		shareBuilder.withTitle(shareTitle);
		shareBuilder.withTargetUrl(targetUrl);

		// A bean is attached even when normalImgUrl is null or empty.
		ShareImageBean imageBean = new ShareImageBean(normalImgUrl, false);
		shareBuilder.withImage(imageBean);
		boolean success = shareBuilder.share();

		return success;
	}

	public final boolean share(Shareable shareable) {
		boolean success = false;
		if (this.context == null || shareable == null) {
			LogUtil.d(TAG, "parameters is null for shareQQ");
			success = false;
			return success;
		}

        // When QQ auth is unavailable the user sees a toast and no branch runs, so success stays
        // false.
        if (!AuthHelper.isAvailable(this.context)) {
            UIUtils.showToastWithIcon(this.context, com.ss.android.essay.criticism.R.drawable.jv,
                    com.ss.android.essay.criticism.R.string.ri);
        } else if (shareable instanceof ArticleShareData) {
            boolean isQzone = useQzone;
            ArticleShareData articleShare = (ArticleShareData) shareable;
            if (this.context == null || articleShare == null)
                success = false;
            else {

                int clickAction;
                if (isQzone) {
                    clickAction = 17;
                } else {
                    clickAction = 15;
                }
                // Only shareables that are also Article instances reach the listener, together
                // with the inherited startTime.
                if (listener != null && articleShare instanceof Article) {
                    listener.recordActionAt(clickAction, (Article) articleShare, startTime);
                }

                // Argument roles differ from the names: the built share text fills the target URL
                // slot, the app name is the title and the article URL is the text.
                String shareUrl = articleShare.buildShareText("mobile_qq",
                        "mobile_qq");
                String appName = this.appName;
                String shareText = articleShare.getArticleUrl();
                String shareImg = null;

                // An image is attached only for a positive article type; otherwise shareImg stays
                // null, and with no wxacode the image bean carries null.
                if (articleShare.getArticleType() > 0) {
                    shareImg = getImgUrl(articleShare);
                    if (android.support.a.a.AppHelpers.isEmpty(shareImg))
                        shareImg = "http://cdn.example/medium/6399/2275149767";

                }

                // 分享统计打点
                recordContent(articleShare, this.shareType);

                success = sendToQQ(isQzone, shareUrl, appName, shareText,
                        shareImg, null);
            }
        } else if (shareable instanceof ShareWeixin) {
            boolean isQzone = useQzone;
            ShareWeixin wxShareArticle = (ShareWeixin) shareable;

            // A missing WeChat title or share URL skips both statistics and sending, leaving
            // success false.
            if (this.context != null
                    && wxShareArticle != null
                    && !android.support.a.a.AppHelpers.isEmpty(wxShareArticle
                    .getWxTitle())
                    && !android.support.a.a.AppHelpers.isEmpty(wxShareArticle
                    .getShareUrl())) {

                String shareSource = isQzone ? "qzone" : "mobile_qq";
                String shareUrl = buildShareUrl(
                        wxShareArticle.getShareUrl(), "mobile_qq", shareSource);
                String appName = this.appName;
                String shareTitle;
                shareTitle = wxShareArticle.getWxTitle();
                String shareImg = null;

                // The WeChat content string is used as an image URI only when the share style is
                // positive and the content is non-empty.
                if (wxShareArticle.getShareStyle() > 0
                        && !android.support.a.a.AppHelpers.isEmpty(wxShareArticle
                        .getWxContent())) {
                    ImageInfo imgUri = new ImageInfo(
                            wxShareArticle.getWxContent(), null);
                    shareImg = ImageInfo.getUrlFromImageInfo(imgUri, true);
                    if (android.support.a.a.AppHelpers.isEmpty(shareImg)) {
                        shareImg = "http://cdn.example/medium/6399/2275149767";
                    }
                }
                // 分享统计打点
                beginEvent(this.shareType);

                // Here the app name is the title and the WeChat title is the text.
                success = sendToQQ(isQzone, shareUrl, appName,
                        shareTitle, shareImg, null);
            }
        } else if (shareable instanceof ShareMedia) {
            boolean isQzone = useQzone;
            ShareMedia resultPoint = (ShareMedia) shareable;

            if (this.context != null
                    && resultPoint != null
                    && !android.support.a.a.AppHelpers.isEmpty(resultPoint
                    .getShareUrl())) {

                if (!AuthHelper.isAvailable(this.context)) {
                    UIUtils.showToastWithIcon(this.context, com.ss.android.essay.criticism.R.drawable.jv,
                            com.ss.android.essay.criticism.R.string.ri);
                } else {
                    String shareSource = isQzone ? "qzone" : "mobile_qq";
                    // The author avatar field becomes the text and the app name resource the
                    // title.
                    String shareContent = resultPoint.getAuthorAvatar();
                    String shareUrl = buildShareUrl(
                            resultPoint.getShareUrl(), "mobile_qq", shareSource);

                    String shareTitle = this.context
                            .getString(R.string.app_name);

                    String picUrl = null;

                    if (resultPoint == null) {
                        picUrl = null;
                    } else {

                        // The picture URL is the first URL of the first picture's list; when that
                        // is empty the headline is used instead.
                        List<ImageUrl> imgUrlList = null;

                        if (resultPoint.getPictures() != null
                                && resultPoint.getPictures().size() > 0) {
                            imgUrlList = ImageInfo.extractImageUrlList(null,
                                    resultPoint.getPictures().get(0).mUrlList);
                            if (imgUrlList != null && imgUrlList.size() > 0) {
                                ImageUrl imageUrl = imgUrlList
                                        .get(0);
                                picUrl = imageUrl.url;
                            }
                        }
                        if (android.support.a.a.AppHelpers.isEmpty(picUrl)) {
                            picUrl = resultPoint.getHeadline();
                        }
                    }
                    String shareImg = null;
                    // An image is attached only when the like count is positive and a picture URL
                    // was found; the placeholder replaces a URL the image lookup cannot resolve.
                    if (resultPoint.getLikeCount() > 0
                            && !android.support.a.a.AppHelpers.isEmpty(picUrl)) {
                        ImageInfo imgUri = new ImageInfo(picUrl, null);
                        String url = ImageInfo.getUrlFromImageInfo(imgUri,
                                true);
                        if (android.support.a.a.AppHelpers.isEmpty(url)) {
                            shareImg = "http://cdn.example/medium/6399/2275149767";
                        } else {
                            shareImg = url;
                        }
                    }
                    // 分享统计
                    recordResult(resultPoint, this.shareType);
                    success = sendToQQ(isQzone, shareUrl, shareTitle, shareContent,
                            shareImg, null);
                }
            }
        } else if (shareable instanceof ShareItem) {
            boolean isQzone = useQzone;
            ShareItem localShareAuthor = (ShareItem) shareable;
            if (localShareAuthor == null)
                success = false;
            else {

                // For example an account media id of 42 and an author id of 42 select template l6;
                // any other id selects l7.
                isSelf = AccountDataManager.getInstance().pgcMediaId == localShareAuthor.getId();

                String shareUrl = localShareAuthor.getShareUrl();

                String appName = this.appName;
                Context context = this.context;
                boolean isSelfData = this.isSelf;
                String shareTitle;
                if (localShareAuthor == null) {
                    shareTitle = "";
                } else {
                    // Missing fields stay null here rather than becoming empty strings, so the
                    // template receives null for them.
                    String name = localShareAuthor.getName() != null ? localShareAuthor.getName() : null;
                    String description = localShareAuthor.getDescription() != null
                            ? localShareAuthor.getDescription() : null;
                    String url = localShareAuthor.getShareUrl() != null ? localShareAuthor.getShareUrl() : null;
                    shareTitle = String.format(isSelfData
                            ? context.getString(com.ss.android.essay.criticism.R.string.l6)
                            : context.getString(com.ss.android.essay.criticism.R.string.l7), name, description, url);
                }
                String shareImg = null;
                // The author icon is attached only when getUseImage4QQShare() is positive and an
                // icon URL exists.
                if (localShareAuthor.getUseImage4QQShare() > 0
                        && !android.support.a.a.AppHelpers.isEmpty(localShareAuthor
                        .getIconUrl())) {
                    String strAuthorIconUri = localShareAuthor
                            .getIconUrl();
                    ImageInfo authorIconUri = new ImageInfo(
                            strAuthorIconUri, null);
                    shareImg = ImageInfo.getUrlFromImageInfo(
                            authorIconUri, true);
                    if (android.support.a.a.AppHelpers.isEmpty(shareImg)) {
                        shareImg = "http://cdn.example/medium/6399/2275149767";
                    }
                }

                recordTarget(localShareAuthor, this.shareType);

                // The target URL is the author's share URL without any tracking parameters.
                success = sendToQQ(isQzone, shareUrl, appName,
                        shareTitle, shareImg, null);
            }

        } else if (shareable instanceof ShareImage) {
            boolean isQzone = useQzone;
            ShareImage localShareImage = (ShareImage) shareable;

            if (this.context == null || localShareImage == null) {
                success = false;
            } else {

                // 分享title
                String appName = this.context
                        .getString(R.string.app_name);

                String shareImg = null;
                String shareTitle = "";
                String shareContent = localShareImage
                        .getShareDesc();

                // The description fills the target URL slot and the share title the text, with the
                // app name as title.
                shareTitle = localShareImage.getShareTitle();

                // For a positive share type the image comes from the cover, then the poster, then
                // the placeholder; otherwise no image is set.
                if (localShareImage.getShareType() > 0) {
                    shareImg = ImageInfo.getUrlFromImageInfo(
                            localShareImage.getCoverImage(), false);

                    if (android.support.a.a.AppHelpers.isEmpty(shareImg)) {
                        shareImg = ImageInfo.getUrlFromImageInfo(
                                localShareImage.getPosterImage(), false);
                    }

                    if (android.support.a.a.AppHelpers.isEmpty(shareImg))
                        shareImg = "http://cdn.example/medium/6399/2275149767";

                }

                int clickAction;
                if (isQzone) {
                    clickAction = 17;
                } else {
                    clickAction = 15;
                }
                // Unlike the article branch, the listener call here carries no start time.
                if (listener != null && localShareImage instanceof Article) {
                    listener.recordAction(clickAction, (Article) localShareImage);
                }
                // 分享统计打点
                recordImage(localShareImage, this.shareType);

                success = sendToQQ(isQzone, shareContent, appName, shareTitle,
                        shareImg, null);
            }
        } else if (shareable instanceof ShareStrings) {
            boolean isQzone = useQzone;
            ShareStrings shareExtended = (ShareStrings) shareable;
            // Fields map by position: platform name as target URL, copy text as title, Weibo text
            // as text, subject as image and QR code URL as the fallback image. No statistics are
            // recorded, and the listener always gets action 15, even for Qzone.
            if (shareExtended != null) {
                if (listener != null && shareExtended instanceof Article) {
                    listener.recordAction(15, (Article) shareExtended);
                }
                success = this.sendToQQ(isQzone, shareExtended.getPlatformName(),
                        shareExtended.getCopyText(),
                        shareExtended.getWeiboText(),
                        shareExtended.getSubject(),
                        shareExtended.getQrCodeUrl());
            }
        } else if (shareable instanceof ShareArticle) {
            success = shareWebpage((ShareArticle) shareable, useQzone);
        } else if (shareable instanceof ShareIdentity) {
            // utm_source is always mobile_qq here, even for Qzone. The source name serves as the
            // image, replaced by the placeholder when empty, while the nickname is the title and
            // the cover URL the text; no statistics are recorded.
            boolean useQzone = this.useQzone;
            ShareIdentity localShareIdentity = (ShareIdentity) shareable;
            String share_url = buildShareUrl(
                    localShareIdentity.getShareUrl(), "mobile_qq", "mobile_qq");
            String shareImg = android.support.a.a.AppHelpers.isEmpty(
                    localShareIdentity.getSourceName()) ? "http://cdn.example/medium/6399/2275149767"
                    : localShareIdentity.getSourceName();
            success = sendToQQ(useQzone, share_url,
                    localShareIdentity.getNickname(),
                    localShareIdentity.getCoverUrl(), shareImg, null);
        }

		return success;
	}

	@Override
	public final boolean share(Object paramShareable, Object[] paramArrayOfObject) {
		// The generic Filter entry casts to Shareable and ignores the extra arguments.
		return share((Shareable) paramShareable);
	}
}
