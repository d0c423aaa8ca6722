/*
 * Thumbnail source for a share, built from a bitmap, a url or raw bytes, with an optional video
 * flag that is passed on when thumbnail bytes are made.
 */
package com.ss.android.article.share.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

public class ShareImageBean implements Serializable{
	private byte[] mBytes;
	private String mUrl;
	private Bitmap mBitmap;
	private boolean isVideo;
	
	public ShareImageBean(Bitmap bitmap) {
		super();
		this.mBitmap = bitmap;
	}
	
	public ShareImageBean(String url) {
		super();
		this.mUrl = url;
	}
	
	public ShareImageBean(String url, boolean isVideo) {
		super();
		this.mUrl = url;
		this.isVideo = isVideo;
	}
	
	public ShareImageBean(byte[] bytes) {
		super();
		this.mBytes = bytes;
	}
	
	public ShareImageBean(byte[] bytes, boolean isVideo) {
		super();
		this.mBytes = bytes;
		this.isVideo = isVideo;
	}
	
	/**
	 * Non-empty bytes win over the url. An empty byte array falls back to a non-empty url. With
	 * neither, the result is null, as it is for a bean built only from a bitmap.
	 */
	public byte[] getImageBytes(Context context) {
		if (mBytes != null && mBytes.length > 0) {
			return android.support.a.a.AppHelpers.shareThumbBytes(context, mBytes, isVideo);
        } else if (!TextUtils.isEmpty(mUrl)){
        	return android.support.a.a.AppHelpers.shareThumbBytes(context, mUrl, isVideo);
        } else {
        	return null;
        }
	}
	
	public byte[] getOriginBytes() {
		return mBytes;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public Bitmap getmBitmap() {
		return mBitmap;
	}
	
	public boolean isVideo() {
		return isVideo;
	}
	
}
