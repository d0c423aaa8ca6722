/*
 * Serializable bundle of what a share sends: a title, a target url, text, a ShareImageBean for the
 * thumbnail and an extra string. ShareSdkHelper.share reads these values through the getters to
 * build the WeChat message.
 */
package com.ss.android.article.share.entity;

import android.net.Uri;

import java.io.Serializable;

    public class BaseShareContent implements Serializable {
        private String mTitle;
        private String mTargetUrl;
        private ShareImageBean mMedia;
        private String mText;
        private String mExtraString;
        private Uri mExtraUri;
        public String getExtraString() {
            return mExtraString;
        }
        public Uri getExtraUri()
        {
            return mExtraUri;
        }
        /**
         * May be null, so ShareSdkHelper and ShareMediaUrls check it for null before calling into
         * it.
         */
        public ShareImageBean getMedia() {
            return mMedia;
        }
        public String getTargetUrl() {
            return mTargetUrl;
        }
        public String getText() {
            return mText;
        }
        public String getTitle() {
            return mTitle;
        }
        public void setExtraString(String extraString) {
            mExtraString = extraString;
        }
        public void setExtraUri(Uri uri){
            // the uri is intentionally not stored
        }
        public void setMedia(ShareImageBean media) {
            mMedia = media;
        }
        public void setTargetUrl(String targetUrl) {
            mTargetUrl = targetUrl;
        }
        public void setText(String text) {
            mText = text;
        }
        public void setTitle(String title) {
            mTitle = title;
        }
    }
