/*
 * Tracks impressions for a list whose on-screen range is given as a first and a last position,
 * with one ImpressionItem per position. ensureImpressions grows the item list, keyed through
 * positionToId. updateVisibleRange diffs the new range against the stored one, attaching items
 * that came into view and detaching those that left through the recorder made in the constructor.
 * Lifecycle callbacks gate all of this with the active flag and attach or detach the adapter as a
 * source on the recorder. packAndClearImpressions pauses the adapter, then hands the recorder to
 * ImpressionManager to record it.
 */
package com.ss.android.article.base.feature.app.impression;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.action.impression.ItemSource;
import com.ss.android.common.app.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class CommonImpressionAdapter implements ItemSource, LifecycleListener {
    private final List<ImpressionItem> impressions;
    private final ActionListener impressionManager;
    /**
     * Starts true. It turns false after onPause, onStop or onDestroy and true again after
     * onResume; while false, range updates are ignored.
     */
    private boolean active;
    private String impressionKey;
    /**
     * True once the source has been detached from the recorder, so onPause detaches only once
     * until onResume clears it.
     */
    private boolean registered;
    // [0], [1]: previous visible range; [2], [3]: new visible range
    private int[] scrollRange;

    /**
     * -1 means no range has been seen yet, so canShow is false for every position until the first
     * update.
     */
    private int firstPosition = -1;
    private int lastPosition = -1;

    private CommonImpressionAdapter(String key , int type) {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "CommonImpressionAdapter : " + key);
        this.impressionKey = key;
        this.impressions = new ArrayList();
        this.impressionManager = ImpressionManager.getInstance().createRecorder(type, key, null);
        this.registered = false;
        this.firstPosition = -1;
        this.lastPosition = -1;
        this.active = true;
        this.scrollRange = new int[4];
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    public CommonImpressionAdapter(String key, int type, byte unused) {
        this(key, type);
    }

    private void reportVisibleImpressions() {
        if (this.active) {
            int startPosition = this.scrollRange[2];
            int endPosition = this.scrollRange[3];
            // Both ends at -1 mean no new range is stored, so nothing is attached.
            if (startPosition != -1 || endPosition != -1) {
                for (int position = startPosition; position <= endPosition; ++position) {
                    if (position >= 0) {
                        // Stops at the first position past the item list, so positions without an
                        // item are never reported.
                        if (position >= this.impressions.size())
                            return;
                        ImpressionItem item = this.impressions.get(position);
                        if ((item != null) && (!item.isVisible())) {
                            this.impressionManager.onItemAttached(item);
                            if (LogUtil.isDebugEnabled())
                                LogUtil.debugWithTag("CommonImpressionAdapter", "getView : " + position);
                        }
                    }
                }
            }
        }
    }
    /**
     * Gives the position as text, e.g. position 7 gives the id "7". ensureImpressions uses it for
     * each new item's key.
     */
    public String positionToId(int position) {
        return String.valueOf(position);
    }

    private void reportHiddenImpressions() {
        if (this.active) {
            int minFirst = this.scrollRange[0];
            int minLast = this.scrollRange[1];
            int maxFirst = this.scrollRange[2];
            int maxLast = this.scrollRange[3];
            for (int position = minFirst; position <= minLast; ++position) {
                if (position >= 0) {
                    if (position >= this.impressions.size())
                        return;
                    // Only positions of the old range that fall outside the new one are detached;
                    // items in the overlap stay attached.
                    if ((position < maxFirst) || (position > maxLast)) {
                        ImpressionItem item = this.impressions.get(position);
                        if ((item != null) && (item.isVisible())) {
                            this.impressionManager.onItemDetached(item);
                            if (LogUtil.isDebugEnabled())
                                LogUtil.debugWithTag("CommonImpressionAdapter", "onMovedToScrapHeap : " + position);
                        }
                    }
                }
            }
        }
    }

    public final void ensureImpressions(int num , int type) {
        if (num > 0) {
            int size = this.impressions.size();
            // Adds items only from the current size up to num - 1, so a smaller or repeated num
            // does nothing. For example, size 3 and num 5 adds items with ids 3 and 4.
            if (size < num) {
                for (int i = size; i < num; i++) {
                    ImpressionItem item = new ImpressionItem();

                    String id = positionToId(i);
                    item.setKey(type, id);
                    this.impressions.add(item);
                    if (LogUtil.isDebugEnabled())
                        LogUtil.debugWithTag("CommonImpressionAdapter", "build: position = " + i + ", id = " + id);

                }
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.active;
    }

    @Override
    public final boolean canShow(int position, ImpressionItem item) {
        return (this.firstPosition <= position) && (position <= this.lastPosition);
    }

    @Override
    public final List<ImpressionItem> getItems() {
        return this.impressions;
    }

    public final void updateVisibleRange(int first, int last) {
        // first greater than last, an unchanged range, or an inactive adapter is ignored and
        // leaves the stored range as is.
        if (first <= last && this.active) {
            if (first == this.firstPosition && last == this.lastPosition) {
                return;
            }

            if (LogUtil.isDebugEnabled())
                LogUtil.debugWithTag("CommonImpressionAdapter", "onScrollChange : firstPosition = " + first+ ", lastPosition = " + last);

            // Example: old range 2..5 and new range 4..8 attach the not-yet-visible items 4 to 8,
            // then detach the still-visible items 2 and 3. On the first call the old range is
            // -1..-1, which the hidden pass skips.
            this.scrollRange[0] = this.firstPosition;
            this.scrollRange[1] = this.lastPosition;
            this.scrollRange[2] = first;
            this.scrollRange[3] = last;
            reportVisibleImpressions();
            reportHiddenImpressions();
            // scrollRange is only scratch space for the two report passes. Only firstPosition and
            // lastPosition carry the range to the next call.
            this.scrollRange[0] = -1;
            this.scrollRange[1] = -1;
            this.scrollRange[2] = -1;
            this.scrollRange[3] = -1;
            this.firstPosition = first;
            this.lastPosition = last;
        }
    }

    @Override
    public final void onDestroy() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "onDestroy :" + this.impressionKey);
        // Packs before clearing active, because packAndClearImpressions pauses the adapter only
        // while it is active.
        packAndClearImpressions();
        this.active = false;
    }

    @Override
    public final void onResume() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "onResume :" + this.impressionKey);
        this.active = true;
        if (this.impressionManager != null) {
            this.impressionManager.onSourceAttached(this);
            // Cleared so that the next onPause detaches the source again.
            this.registered = false;
        }
    }

    public final void packAndClearImpressions() {
        if (this.active) {
            // Pausing detaches the source from the recorder before the recorder is recorded.
            onPause();
        }
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "packAndClearImpression :" + this.impressionKey);
        ImpressionManager.getInstance().recordImpression(this.impressionManager, this.impressionKey);
    }

    @Override
    public final void onPause() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "onPause :" + this.impressionKey);
        if ((!this.registered) && (this.impressionManager != null)) {
            this.impressionManager.onSourceDetached(this);
            this.registered = true;
        }
        this.active = false;
    }

    @Override
    public final void onStop() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("CommonImpressionAdapter", "onStop :" + this.impressionKey);
        // Unlike onPause, this does not detach the source from the recorder.
        this.active = false;
    }

}
