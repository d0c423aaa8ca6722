/*
 * Fills buryCountView with a one-line summary of the media names in a list of comments, and logs
 * which media were shown. It runs once, after a layout pass when the view width is known, and
 * unregisters itself straight away. Names are deduplicated by mediaId and joined with '、'. Each
 * candidate is measured inside the format string against the view width, and the first name that
 * would overflow ends the loop; if nothing has been added yet, that name is cut down and followed
 * by '...'. The ids of the names shown go to a show_zz_comment event as media_ids.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.os.Build;
import android.text.TextPaint;
import android.view.ViewTreeObserver;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.event.EventLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentSummaryListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Raw list; each element is cast to Comment while iterating, so it must hold only Comment
     * objects.
     */
    private List items;
    private VideoDetailPanel host;
    /**
     * Format string that receives the joined names as its only argument, both when measuring and
     * when setting the text.
     */
    private String format;

    public CommentSummaryListener(VideoDetailPanel host, List items, String format) {
        this.host = host;
        this.items = items;
        this.format = format;
    }

    @Override
    public final void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            host.buryCountView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            host.buryCountView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        int width = 0;
        TextPaint paint = host.buryCountView.getPaint();
        Iterator<Comment> iterator = items.iterator();
        StringBuilder textBuilder = new StringBuilder();
        StringBuilder mediaIdsBuilder = new StringBuilder();
        HashSet indexMap = new HashSet();

        // Join distinct media names until the formatted text no longer fits into the view
        while (iterator.hasNext()) {
            Comment comment = iterator.next();

            // A repeated mediaId is skipped, both in the text and in media_ids.
            if (!indexMap.contains(comment.mediaId)) {
                indexMap.add(comment.mediaId);
                String text = comment.mediaName;
                int textWidth = host.buryCountView.getWidth();
                // Example: with names A, B and C, where A and A、B fit but A、B、C does not, the text
                // becomes A、B and media_ids becomes idA,idB.
                if (paint.measureText(String.format(format, textBuilder + "、" + text)) > textWidth) {
                    char[] source = text.toCharArray();
                    width = source.length;

                    if (textBuilder.length() == 0) {
                        // Shrinks until the name plus "..." fits. If even "..." alone does not
                        // fit, width stops at zero.
                        while (width > 0 && paint.measureText(String.format(format, text.substring(0, width) + "...")) > textWidth) {
                            width--;
                        }

                        textBuilder.append(text.substring(0, width));
                        textBuilder.append("...");
                        mediaIdsBuilder.append(comment.mediaId);
                    }
                    break;
                } else {
                    if (textBuilder.length() > 0) {
                        textBuilder.append("、");
                    }

                    textBuilder.append(text);
                    if (mediaIdsBuilder.length() > 0) {
                        mediaIdsBuilder.append(",");
                    }

                    mediaIdsBuilder.append(comment.mediaId);
                }
            }
        }

        // The text is set even when no name was added, giving the format applied to an empty
        // string.
        host.buryCountView.setText(String.format(format, textBuilder.toString()));
        JSONObject extra = new JSONObject();
        try {
            extra.put("media_ids", mediaIdsBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.onEventWithExtra(host.context, "video", "show_zz_comment", host.detailItem.groupId, host.detailItem.itemId, extra);
    }
}
