/*
 * Post entry in the feed, parsed from and written back to JSON and exposed for sharing through
 * ShareMedia. parseJson runs the base parse and then branches on the cell type: type 1 reads
 * counters, digg users, comments, an optional nested origin post and image lists, type 2 reads a
 * titled list of users, and other types keep only the base fields. applyImageTypes must run after
 * both the thumbnail list and the image_type map are filled, since it marks GIFs by matching them.
 * copyFrom copies another instance's data into this one, and toJson writes the type-1 keys back
 * for later reparsing.
 */
package com.ss.android.article.base.feature.update.model;

import android.text.TextUtils;

import com.ss.android.account.model.SpipeUser;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.common.share.data.ShareMedia;
import com.ss.android.common.JsonUtils;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedPost extends FeedItem implements ShareMedia {
    public FeedPost originPost;  // 原始微头条
    public int diggCount;
    public int commentCount;
    public boolean userDigg;
    public boolean delete;
    /**
     * Thumbnails back getPictures and the GIF marking, while large images are only stored, copied
     * and written back.
     */
    private List<ImageInfo> largeImages = new ArrayList();
    private List<ImageInfo> thumbImages = new ArrayList();
    /**
     * Maps an image uri to its nonzero image_type code; code 2 marks the matching thumbnail as a
     * GIF.
     */
    private Map<String, Integer> imageTypes = new HashMap();
    private String shareUrl = "";  // 该文本会在分享时使用
    private String title;
    private String moreText = "";
    private String moreUrl = "";
    private boolean hasMore = false;
    /**
     * Once set to true, it is never cleared by parseJson or copyFrom.
     */
    private boolean admin;
    /**
     * Filled only for cell type 2, by parseUserList.
     */
    private ArrayList<SpipeUser> userList = new ArrayList();
    private int itemType;
    private int forwardNum;

    public FeedPost(long id) {
        super(id);
    }

    /**
     * Returns null for null JSON, a missing or non-positive id, or a parse that reports failure,
     * such as a cell-type-2 entry with no users.
     */
    public static FeedPost fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        long postId = json.optLong("id");
        if (postId <= 0) {
            return null;
        }
        FeedPost post = new FeedPost(postId);
        if (post.parseJson(json)) {
            return post;
        }
        return null;
    }

    /**
     * Reads a cell-type-2 entry: the title, an optional show_more link and the user list. Returns
     * true only when at least one user parsed, so an entry whose users all fail is rejected by
     * fromJson.
     */
    private boolean parseUserList(JSONObject json) {
        title = json.optString("title");
        JSONObject showMore = json.optJSONObject("show_more");
        boolean showMoreValid = false;
        if (showMore != null) {
            moreUrl = showMore.optString("url");
            moreText = showMore.optString("text");
            showMoreValid = (android.support.a.a.AppHelpers.isEmpty(this.moreText) || android.support.a.a.AppHelpers.isEmpty(this.moreUrl)) ? false : true;
        }
        // Assigned after the check, so a payload without show_more resets hasMore to false.
        hasMore = showMoreValid;
        // Cleared first so that reparsing replaces users rather than appending them; malformed
        // user entries are skipped and parsing continues.
        userList.clear();
        JSONArray userArray = json.optJSONArray("user_list");
        // A missing user_list gives length 0 and an empty list.
        int length = userArray != null ? userArray.length() : 0;
        for (int i = 0; i < length; i++) {
            JSONObject userJson = userArray.optJSONObject(i);
            if (userJson != null) {
                try {
                    SpipeUser spipeUser = SpipeUser.parseUser(userJson);
                    if (spipeUser != null) {
                        userList.add(spipeUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return !userList.isEmpty();
    }

    // 根据 image_type 标记缩略图是否为 GIF
    private void applyImageTypes() {
        // With an empty map, the GIF flags are left as ImageInfo.fromJson set them. Otherwise
        // every thumbnail is reset: one whose uri equals a map key with code 2 becomes a GIF, and
        // any other, including one with a null or empty uri, does not. Example: the map
        // {"u1":2,"u2":1} marks "u1" as a GIF and clears the flag on "u2" and "u3".
        if (!imageTypes.isEmpty()) {
            Iterator<ImageInfo> imageIterator = thumbImages.iterator();
            while (imageIterator.hasNext()) {
                ImageInfo image = imageIterator.next();
                int imageType = 0;
                if (!(imageTypes.isEmpty() || image == null || TextUtils.isEmpty(image.mUri))) {
                    Iterator<Map.Entry<String, Integer>> entryIterator = imageTypes.entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, Integer> entry = entryIterator.next();
                        if (image.mUri.equals(entry.getKey())) {
                            imageType = entry.getValue().intValue();
                            break;
                        }
                    }
                }
                image.mIsGif = imageType == 2;
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Writes the keys parseJson reads for cell type 1 so the result can be reparsed, plus
        // nested users and the origin post through their own toJson, and comments as inline
        // objects.
        JSONObject json = new JSONObject();
        json.put("cell_type", state.cellType);
        json.put("id", id);
        json.put("type", type);
        json.put("create_time", createTime);
        json.put("is_pgc_author", pgcAuthor);
        json.put("modify_time", modifyTime);
        json.put("content", content);
        json.put("device_type", deviceType);
        json.put("device_model", deviceModel);
        // The post's digg flag is written as 1 or 0, while the comments below write a boolean.
        json.put("user_digg", userDigg ? 1 : 0);
        json.put("digg_count", diggCount);
        json.put("comment_count", commentCount);
        json.put("comment_visible_count", state.commentVisibleCount);
        json.put("action_desc", actionDesc);
        json.put("share_url", shareUrl);
        if (user != null) {
            json.put("user", user.toJson());
        }
        if (!state.diggList.isEmpty()) {
            JSONArray diggArray = new JSONArray();
            for (FeedUser diggUser : state.diggList) {
                diggArray.put(diggUser.toJson());
            }
            json.put("digg_list", diggArray);
        }
        if (!state.comments.isEmpty()) {
            JSONArray commentArray = new JSONArray();
            for (FeedComment comment : state.comments) {
                // Written with the keys FeedComment.fromJson reads; reply_id and digg_count are
                // left out when zero, which reads back as the same 0.
                JSONObject commentJson = new JSONObject();
                commentJson.put("id", comment.id);
                commentJson.put("create_time", comment.createTime);
                commentJson.put("content", comment.content);
                commentJson.put("is_pgc_author", comment.pgcAuthor);
                if (comment.user != null) {
                    commentJson.put("user", comment.user.toJson());
                }
                if (comment.replyUser != null) {
                    commentJson.put("reply_user", comment.replyUser.toJson());
                }
                if (comment.replyId > 0) {
                    commentJson.put("reply_id", comment.replyId);
                }
                if (comment.diggCount > 0) {
                    commentJson.put("digg_count", comment.diggCount);
                }
                commentJson.put("user_digg", comment.userDigg);
                commentArray.put(commentJson);
            }
            json.put("comments", commentArray);
        }
        json.put("digg_limit", state.diggLimit);
        json.put("delete", delete);
        // The origin post is serialized recursively, so a chain of forwarded posts nests one level
        // per origin.
        if (originPost != null) {
            json.put("origin_id", originPost.id);
            json.put("origin_item", originPost.toJson());
        }
        json.put("item_type", itemType);
        json.put("forward_num", forwardNum);
        if (!imageTypes.isEmpty()) {
            JSONObject imageTypeJson = new JSONObject();
            for (Map.Entry<String, Integer> entry : imageTypes.entrySet()) {
                // Empty uri keys are skipped, and parseJson drops them too.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    imageTypeJson.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("image_type", imageTypeJson);
        }
        if (!thumbImages.isEmpty()) {
            JSONArray thumbArray = new JSONArray();
            for (ImageInfo image : thumbImages) {
                // Images whose toJsonObj yields null are left out of the array.
                JSONObject imageJson = image.toJsonObj();
                if (imageJson != null) {
                    thumbArray.put(imageJson);
                }
            }
            json.put("thumb_image_list", thumbArray);
        }
        if (!largeImages.isEmpty()) {
            JSONArray largeArray = new JSONArray();
            for (ImageInfo image : largeImages) {
                JSONObject imageJson = image.toJsonObj();
                if (imageJson != null) {
                    largeArray.put(imageJson);
                }
            }
            json.put("large_image_list", largeArray);
        }
        // is_admin is written only when true, and its absence reads back as false.
        if (admin) {
            json.put("is_admin", 1);
        }
        return json;
    }

    /**
     * Merges another instance of the same post into this one. The base fields are copied only when
     * other is a different object, and refreshTime only moves forward, e.g. 500 here and 300 in
     * other keeps 500.
     */
    public final void copyFrom(FeedPost other) {
        if (this != other) {
            if (!(other == null || other == this)) {
                createTime = other.createTime;
                user = other.user;
                type = other.type;
                content = other.content;
                actionDesc = other.actionDesc;
                deviceType = other.deviceType;
                deviceModel = other.deviceModel;
                modifyTime = other.modifyTime;
                pgcAuthor = other.pgcAuthor;
                if (refreshTime < other.refreshTime) {
                    refreshTime = other.refreshTime;
                }
            }
            // Lists are cleared and refilled so this post keeps its own list instances, but the
            // ImageInfo, SpipeUser, origin post and user objects are shared by reference with
            // other.
            userDigg = other.userDigg;
            diggCount = other.diggCount;
            commentCount = other.commentCount;
            shareUrl = other.shareUrl;
            title = other.title;
            userList.clear();
            userList.addAll(other.userList);
            hasMore = other.hasMore;
            moreUrl = other.moreUrl;
            moreText = other.moreText;
            originPost = other.originPost;
            largeImages.clear();
            largeImages.addAll(other.largeImages);
            thumbImages.clear();
            thumbImages.addAll(other.thumbImages);
            imageTypes.clear();
            imageTypes.putAll(other.imageTypes);
            itemType = other.itemType;
            forwardNum = other.forwardNum;
            // admin is only raised here, never lowered, so a merge cannot revoke it.
            if (other.admin) {
                admin = other.admin;
            }
            // The whole FeedState is shared, so later edits to comments or diggers through either
            // post show in both.
            state = other.state;
            // Reapplied because the thumbnails and image types were just replaced; this also
            // rewrites the GIF flags on ImageInfo objects that other still holds.
            applyImageTypes();
        }
    }

    /**
     * Runs the base parse first because the branch below depends on state.cellType. Returns false
     * only for a JSONException in the type-1 branch or for a type-2 entry without users; unknown
     * cell types succeed with just the base fields.
     */
    @Override
    public final boolean parseJson(JSONObject json) {
        JSONArray largeImageArray = null;
        super.parseJson(json);
        switch (state.cellType) {
            case 1:
                try {
                    if (false) {
                        throw (JSONException) null;
                    }
                    // A deleted post skips every post-specific field and still parses
                    // successfully, keeping the values the instance already had.
                    delete = JsonUtils.optBoolean(json, "delete", false);
                    if (!delete) {
                        // Each field changes only when its key is present, so a partial payload
                        // leaves earlier values in place.
                        if (json.has("user_digg")) {
                            userDigg = JsonUtils.optBoolean(json, "user_digg", false);
                        }
                        if (json.has("digg_count")) {
                            diggCount = json.optInt("digg_count");
                        }
                        if (json.has("share_url")) {
                            shareUrl = json.optString("share_url");
                        }
                        if (json.has("comment_count")) {
                            commentCount = json.optInt("comment_count");
                        }
                        if (json.has("comment_visible_count")) {
                            state.commentVisibleCount = json.optInt("comment_visible_count");
                        }
                        JSONArray listArray;
                        if (json.has("digg_list")) {
                            listArray = json.optJSONArray("digg_list");
                        } else {
                            listArray = null;
                        }
                        if (listArray != null) {
                            // The digg list is replaced only when digg_list is an array, and
                            // entries that FeedUser rejects for a missing id are skipped.
                            state.diggList.clear();
                            int length = listArray.length();
                            for (int i = 0; i < length; i++) {
                                FeedUser diggUser = FeedUser.fromJson(listArray.optJSONObject(i), true);
                                if (diggUser != null) {
                                    state.diggList.add(diggUser);
                                }
                            }
                        }
                        if (json.has("comments")) {
                            listArray = json.optJSONArray("comments");
                        } else {
                            listArray = null;
                        }
                        if (listArray != null) {
                            // Invalid comments, those without an id or a user, are skipped rather
                            // than failing the post.
                            state.comments.clear();
                            int length = listArray.length();
                            for (int i = 0; i < length; i++) {
                                FeedComment comment = FeedComment.fromJson(listArray.optJSONObject(i));
                                if (comment != null) {
                                    state.comments.add(comment);
                                }
                            }
                        }
                        if (json.has("digg_limit")) {
                            state.diggLimit = json.optInt("digg_limit");
                        }
                        // Counts never fall below the number of parsed entries, e.g. digg_count 3
                        // with five diggers gives 5.
                        if (diggCount < state.diggList.size()) {
                            diggCount = state.diggList.size();
                        }
                        if (commentCount < state.comments.size()) {
                            commentCount = state.comments.size();
                        }
                        // Only a negative limit is replaced by the default; an absent key leaves
                        // the previous value, which is 0 on a new post.
                        if (state.diggLimit < 0) {
                            state.diggLimit = AppUrls.DEFAULT_DIGG_LIMIT;
                        }
                        // The origin post is parsed with the same fromJson, so it can come back
                        // null and carries its own cell type and nested origin.
                        JSONObject originJson = json.optJSONObject("origin_item");
                        if (originJson != null && state.cellType == 1) {
                            originPost = fromJson(originJson);
                        }
                        JSONObject imageTypeJson;
                        if (json.has("image_type")) {
                            imageTypeJson = json.optJSONObject("image_type");
                        } else {
                            imageTypeJson = null;
                        }
                        if (imageTypeJson != null) {
                            imageTypes.clear();
                            Iterator<String> keys = imageTypeJson.keys();
                            while (keys != null && keys.hasNext()) {
                                String key = keys.next();
                                if (!TextUtils.isEmpty(key)) {
                                    int imageType = imageTypeJson.optInt(key, 0);
                                    // Codes of 0 are not stored, including values that are not
                                    // numbers and so read as 0.
                                    if (imageType != 0) {
                                        imageTypes.put(key, Integer.valueOf(imageType));
                                    }
                                }
                            }
                        }
                        if (json.has("origin_id")) {
                            json.optLong("origin_id");
                        }
                        if (json.has("item_type")) {
                            itemType = json.optInt("item_type");
                        }
                        if (json.has("forward_num")) {
                            forwardNum = json.optInt("forward_num");
                        }
                        JSONArray thumbImageArray;
                        if (json.has("thumb_image_list")) {
                            thumbImageArray = json.optJSONArray("thumb_image_list");
                        } else {
                            thumbImageArray = null;
                        }
                        if (thumbImageArray != null) {
                            thumbImages.clear();
                            for (int i = 0; i < thumbImageArray.length(); i++) {
                                JSONObject imageJson = thumbImageArray.optJSONObject(i);
                                // A non-object entry ends the loop, so later images are dropped:
                                // [img, 5, img] keeps only the first.
                                if (imageJson == null) {
                                    break;
                                }
                                ImageInfo image = ImageInfo.fromJson(imageJson, false);
                                if (image != null) {
                                    thumbImages.add(image);
                                }
                            }
                        }
                        if (json.has("large_image_list")) {
                            largeImageArray = json.optJSONArray("large_image_list");
                        }
                        if (largeImageArray != null) {
                            largeImages.clear();
                            for (int i = 0; i < largeImageArray.length(); i++) {
                                JSONObject imageJson = largeImageArray.optJSONObject(i);
                                // The large images follow the same stop-at-first-non-object rule
                                // as the thumbnails.
                                if (imageJson == null) {
                                    break;
                                }
                                ImageInfo image = ImageInfo.fromJson(imageJson, false);
                                if (image != null) {
                                    largeImages.add(image);
                                }
                            }
                        }
                        if (json.has("is_admin")) {
                            boolean isAdmin = JsonUtils.optBoolean(json, "is_admin", false);
                            if (isAdmin) {
                                admin = isAdmin;
                            }
                        }
                        // Must follow the thumbnail and image_type parsing so that the GIF flags
                        // match this payload.
                        applyImageTypes();
                        return true;
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            case 2:
                return parseUserList(json);
            default:
                return true;
        }
    }

    /**
     * Returns the live thumbnail list, so callers see later parses and copyFrom refills.
     */
    @Override
    public final List<ImageInfo> getPictures() {
        return thumbImages;
    }

    @Override
    public final String getHeadline() {
        return user != null ? user.avatarUrl : null;
    }

    /**
     * The like count comes from the app-wide AppSettings2 value, not from this post.
     */
    @Override
    public final int getLikeCount() {
        return AppSettings2.getInstance().likeCount;
    }

    @Override
    public final String getAuthorAvatar() {
        return content;
    }

    @Override
    public final int getCommentNum() {
        return itemType;
    }

    @Override
    public final long getTimestampMs() {
        return id;
    }

    @Override
    public final String getShareUrl() {
        return shareUrl;
    }

    @Override
    public final String getCaption() {
        return user != null ? user.screenName : null;
    }
}
