/*
 * Holds the extra detail data of an article and fills it from the detail JSON through parseDetail.
 * parseDetail first runs parseGallery, then reads the h5_extra, media_info, novel_data and wenda
 * sections into fields, and finally packs the raw JSON strings it kept into extraJson. Fields such
 * as h5ExtraJson, mediaInfoJson and novelInfo are only overwritten when their section is present,
 * so a reused instance keeps earlier values for sections that are absent. NovelBookInfo and the
 * gallery SubItems are nested models created during that pass.
 */
package com.ss.android.article.base.feature.detail.model;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.JsonUtils;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleExtraInfo
{
	/**
	 * Novel chapter links read from novel_data; parseNovel fills it, and getBookKey derives a key
	 * from the book id.
	 */
	public static final class NovelBookInfo
    {
		private long bookId;
        public int serialCount;
        public String nextGroupUrl;
        public String prevGroupUrl;
        public String url;

        /**
         * Prefixes the id with s_, so book id 42 gives the key s_42 and an unparsed instance gives
         * s_0.
         */
        public final String getBookKey()
        {
            return "s_" + bookId;
        }

        /**
         * A null object leaves every field unchanged; missing keys give 0 for the numbers and
         * empty strings for the URLs.
         */
        public final void parseNovel(JSONObject jsonobject)
        {
            if (jsonobject != null)
            {
                bookId = jsonobject.optLong("book_id");
                jsonobject.optLong("pre_group_id");
                jsonobject.optLong("pre_item_id");
                jsonobject.optLong("next_group_id");
                jsonobject.optLong("next_item_id");
                prevGroupUrl = jsonobject.optString("pre_group_url");
                nextGroupUrl = jsonobject.optString("next_group_url");
                url = jsonobject.optString("url");
                serialCount = jsonobject.optInt("serial_count");
                jsonobject.optInt("type");
            }
        }

        public NovelBookInfo()
        {
            super();
        }
    }


	public String detailUrl;

    public long groupId;
    public long itemId;
    /**
     * Combined JSON text built at the end of parseDetail from the kept section strings and the
     * wenda values.
     */
    public String extraJson;
    /**
     * Raw gallery array as text, set by parseGallery and copied into extraJson under
     * picture_list_item.
     */
    public String pictureListJson;

    /**
     * Gallery entries that passed the checks in parseGallery; null until a non-empty gallery has
     * been parsed.
     */
    public List<SubItem> pictureList;
	public List<ImageInfo> galleryImages;


	public long timestamp;
	public String h5ExtraJson;
    public boolean isOriginal;
    /** Video detail: show the search label in the info row / let the title expand. */
    public boolean showSearchLabel;
    public boolean expandTitle;
	public String mediaInfoJson;
    public long mediaId;
    public String mediaName;
    public boolean mediaVerified;
    public String mediaAvatarUrl;
    public long mediaUserId;

    public boolean canBePraised;
    
    public PraiseInfo praiseMedia;
    
    public boolean hasRepost;

    public Article stickRepostItem;

    public NovelBookInfo novelInfo;
    public String novelDataJson;

    public boolean isWenda;
    /** The answer card of a wenda item, filled from the detail response. */
    public Article mediaCell;
    /** Content, fetch and cache state and the people of an item as the answer page reads them. */
    public String content;
    public String h5Extra;
    public long fetchTime;
    public long cacheTtl;
    public boolean deleted;
    public List<ImageInfo> images;
    public Article article;
    public SpipeUser pgcUser;
    public SpipeUser user;
    public SpipeUser userInfo;
    public String title;
    public String wendaExtra;
    public String wendaEtag;
    public SpipeUser wendaUser;
    public String wendaQid;


    public ArticleExtraInfo()
    {
    	// Starts empty so that parseDetail leaves picture_list_item out of extraJson when no
    	// gallery was parsed.
    	pictureListJson = "";
    }

	/**
	 * Parses the wenda_extra text, adds wd_version 1 to it and stores the rewritten text, along
	 * with qid, etag and the user. Malformed JSON is swallowed and leaves all of these fields as
	 * they were.
	 */
	public final void parseWendaExtra(String wendaExtra) {
		if (!android.support.a.a.AppHelpers.isEmpty(wendaExtra)) {
            try
            {
                JSONObject jsonobject = new JSONObject(wendaExtra);
                // The marker is written before toString, so the stored wendaExtra, and the copy
                // later placed in extraJson, both carry it.
                jsonobject.put("wd_version", "1");
                this.wendaExtra = jsonobject.toString();
                jsonobject.optString("title");
                wendaQid = jsonobject.optString("qid");
                jsonobject.optString("show_time");
                wendaEtag = jsonobject.optString("etag");
                this.wendaUser = SpipeUser.parseUser(jsonobject.optJSONObject("user"));
            }
            catch (JSONException jsonexception)
            {
            }
        }
	}

    /**
     * Reads a detail response object; it must not be null, since the first step calls optJSONArray
     * on it.
     */
    public final void parseDetail(JSONObject jsonobject)
    {
        // Runs first so that pictureListJson is current when extraJson is assembled below.
        parseGallery(jsonobject.optJSONArray("gallery"));
        JSONObject jsonobject1 = jsonobject.optJSONObject("h5_extra");
        
        if (jsonobject1 != null)
        {
            // is_original lives inside h5_extra, so without that section isOriginal keeps its
            // previous value.
            isOriginal = jsonobject1.optBoolean("is_original");
            h5ExtraJson = jsonobject1.toString();
        }
        JSONObject jsonobject2 = jsonobject.optJSONObject("media_info");
        
        if (jsonobject2 != null)
        {
        	mediaInfoJson = jsonobject2.toString();

        	if (jsonobject2 != null) {
        		mediaId = jsonobject2.optLong("media_id");
        		mediaName = jsonobject2.optString("name");
        		mediaVerified = jsonobject2.optBoolean("user_verified");                
        		mediaAvatarUrl = jsonobject2.optString("avatar_url");
        	}
        }
        if (jsonobject1 != null)
        {
            // Praise data comes from h5_extra.media, not from media_info.
            JSONObject jsonobject3 = jsonobject1.optJSONObject("media");
            if (jsonobject3 != null)
            {
                canBePraised = JsonUtils.optBoolean(jsonobject3, "can_be_praised", false);
                praiseMedia = PraiseInfo.fromJson(jsonobject3);
            }
        }

        // These three are overwritten on every call; a missing key gives 0 or false.
        mediaUserId = jsonobject.optLong("media_user_id", 0L);
        showSearchLabel = jsonobject.optBoolean("show_search_label", false);
        expandTitle = jsonobject.optBoolean("expand_title", false);
        JSONObject jsonobject_novel_data = jsonobject.optJSONObject("novel_data");
        if (jsonobject_novel_data != null)
        {
            novelInfo = new NovelBookInfo();
            novelInfo.parseNovel(jsonobject_novel_data);
            novelDataJson = jsonobject_novel_data.toString();
        }
        // Any positive is_wenda counts as true; a missing key reads as 0 and gives false.
        isWenda = jsonobject.optInt("is_wenda") > 0;
        // optString yields an empty string for a missing key, and that string reaches the isEmpty
        // guard in parseWendaExtra.
        parseWendaExtra(jsonobject.optString("wenda_extra"));
        // Section values go in as JSON text strings, not as nested objects, so readers of
        // extraJson must parse them again.
        JSONObject jsonobject5 = new JSONObject();
        try
        {
            if (!android.support.a.a.AppHelpers.isEmpty(pictureListJson))
            {
                jsonobject5.put("picture_list_item", pictureListJson);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(h5ExtraJson))
            {
                jsonobject5.put("h5_extra", h5ExtraJson);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(mediaInfoJson))
            {
                jsonobject5.put("media_info", mediaInfoJson);
            }
            jsonobject5.put("is_wenda", isWenda ? 1 : 0);
            // org.json put with a null value removes the key, so a null wendaEtag leaves
            // wenda_etag out.
            jsonobject5.put("wenda_etag", wendaEtag);
            jsonobject5.put("media_user_id", mediaUserId);
            if (!android.support.a.a.AppHelpers.isEmpty(wendaExtra))
            {
                jsonobject5.put("wenda_extra", wendaExtra);
            }
        }
        catch (JSONException jsonexception)
        {
            // Keys put before the failure stay in the object, and extraJson is still written
            // below.
            LogUtil.debugWithTag("ArticleDetail", (new StringBuilder("exception in appendExtraData : ")).append(jsonexception.toString()).toString());
        }
        extraJson = jsonobject5.toString();
    }

    /**
     * True only after parseGallery has kept at least one valid entry.
     */
    public final boolean hasGallery()
    {
        return pictureList != null && pictureList.size() > 0;
    }

	/**
	 * A null or empty array returns at once, leaving pictureList and pictureListJson from any
	 * earlier call untouched.
	 */
	public final void parseGallery(JSONArray jsonarray) {
		if (jsonarray != null && jsonarray.length() != 0) {
			if (pictureList == null) {
				pictureList = new ArrayList<SubItem>();
			} else {
				// The existing list is cleared and refilled rather than replaced, so anyone
				// holding the list sees the new entries.
				pictureList.clear();
			}
			int i = 0;
			for (int j = jsonarray.length(); i < j; i++) {
				try {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					SubItem subitem = SubItem.fromJson(jsonobject);
					if (subitem != null) {
						boolean isVaild = true;
						// An entry is kept only with a non-empty subtitle, a non-null abstract and
						// a valid image; for three entries where the second lacks sub_image, two
						// are kept.
						if (android.support.a.a.AppHelpers.isEmpty(subitem.subTitle) || subitem.subAbstract == null
								|| subitem.image == null || !subitem.image.isValid()) {
							isVaild = false;
						}
						if (isVaild) {
							pictureList.add(subitem);
						}
					}
				} catch (Exception exception) {
					// A failing entry ends the loop: entries added before it stay, and later
					// entries are not read.
					exception.printStackTrace();
					break;
				}
			}
			// Stored for every non-empty array, including entries that the checks filtered out.
			pictureListJson = jsonarray.toString();
			return;
		}
	}

}
