/*
 * Holds a video partner's package name, open and download URLs, and banner image URLs, filled from
 * JSON.
 */
package com.ss.android.article.base.feature.video;

import org.json.JSONObject;

public class ThirdVideoPartnerData {
    public String packageName;
    public String androidOpenUrl;
    public String androidDownloadUrl;
    public String inBannerOpenImgUrl;
    public String inBannerDownloadImgUrl;
    public String belowBannerOpenImgUrl;
    public String belowBannerDownloadImgUrl;

    /**
     * optString turns each absent key into an empty string, overwriting earlier values; null input
     * leaves every field untouched, so a new object keeps its nulls.
     */
    public void extractFields(JSONObject jsonData) {
        if (jsonData != null) {
            belowBannerOpenImgUrl = jsonData.optString("below_banner_open_img_url");
            androidOpenUrl = jsonData.optString("android_open_url");
            packageName = jsonData.optString("package_name");
            belowBannerDownloadImgUrl = jsonData.optString("below_banner_download_img_url");
            inBannerDownloadImgUrl = jsonData.optString("in_banner_download_img_url");
            inBannerOpenImgUrl = jsonData.optString("in_banner_open_img_url");
            androidDownloadUrl = jsonData.optString("android_download_url");
        }
    }
}
