/*
 * Extends the base ad item with shop and deal details. extractFields lets AdItem read its own
 * fields first and then reads the extra keys. isValid accepts the item only when the key texts and
 * the image are present.
 */
package com.ss.android.article.base.feature.model;

import android.support.a.a.AppHelpers;

import com.ss.android.ad.action.AdItem;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public final class CommerceItem extends AdItem {
   public String distance;
   public String value;
   public String price;
   public String sales;
   public String shop;
   public String merchantArea;
   public String appointment;
   public String openUrl;
   public String description;
   public String source;
   public String adLabel;
   public ImageInfo image;
   /**
    * Starts at 1 and is not read from JSON by extractFields.
    */
   public int count = 1;

   @Override
   public final void extractFields(JSONObject json) {
      // The base fields are parsed first, so anything AdItem reads is set before the commerce
      // fields are read.
      super.extractFields(json);
      this.distance = json.optString("distance");
      this.value = json.optString("value");
      this.price = json.optString("price");
      this.sales = json.optString("sales");
      this.shop = json.optString("shop");
      this.merchantArea = json.optString("merchant_area");
      this.appointment = json.optString("appointment");
      this.openUrl = json.optString("open_url");
      this.description = json.optString("description");
      this.source = json.optString("source");
      this.adLabel = json.optString("ad_label");
      this.image = ImageInfo.fromJson(json.optJSONObject("image"), false);
   }

   @Override
   public final boolean isValid() {
      // All four of shop, description, value and price must be non-empty, and the image must exist
      // and pass its own check; for example, an empty price alone makes the item invalid.
      return !AppHelpers.isEmpty(this.shop) && !AppHelpers.isEmpty(this.description) && !AppHelpers.isEmpty(this.value) && !AppHelpers.isEmpty(this.price) && this.image != null && this.image.isValid();
   }
}
