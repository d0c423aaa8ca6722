/*
 * Tracks impressions for a view that treats two adjacent positions, position and position + 1, as
 * on screen, given only the first of them. ensureImpressions grows one ImpressionItem per position
 * and reports position 0 as soon as the list first gets items. updateVisibleRange works out which
 * positions entered and left view against the stored pair, then attaches or detaches their items
 * on a recorder made with type 4, the tag and the category. Lifecycle callbacks set the active
 * flag and attach or detach the adapter as a source; onStop also drops every item.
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

public final class ImpressionListAdapter implements ItemSource, LifecycleListener {
    public final ActionListener impressionManager;
    public List<ImpressionItem> impressions;
    private boolean active;
    public String tag;
    private boolean registered;
    /**
     * Both start at 0. Equal values mean no pair has been set yet, which lets a first update to
     * position 0 through.
     */
    private int firstPosition;
    private int lastPosition;
    /**
     * Positions that entered view in the latest update; canShow checks this list.
     */
    private List<Integer> visiblePositions;
    /**
     * Positions that left view in the latest update.
     */
    private List<Integer> scrapPositions;

    public ImpressionListAdapter(String tag, String categoryId) {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("ImpressionListAdapter", "ImpressionListAdapter :" + tag);
        this.tag = tag;
        this.impressions = new ArrayList<ImpressionItem>();
        this.impressionManager = ImpressionManager.getInstance().createRecorder(4, tag, categoryId);
        this.registered = false;
        this.firstPosition = 0;
        this.lastPosition = 0;
        this.visiblePositions = new ArrayList<Integer>();
        this.scrapPositions = new ArrayList<Integer>();
        this.active = true;
    }

    private void reportVisibleImpressions() {
        if (active) {
            if (LogUtil.isDebugEnabled())
                LogUtil.debugWithTag("ImpressionListAdapter", "getView : " + visiblePositions.toString());
            if (!visiblePositions.isEmpty()) {
                for (int i=0; i<visiblePositions.size(); i++) {
                    int position = visiblePositions.get(i);
                    // Positions outside the item list are skipped rather than looked up.
                    if (position >= 0 && position < impressions.size()) {
                        ImpressionItem item = impressions.get(position);
                        if (item != null && !item.isVisible()) {
                            impressionManager.onItemAttached(item);
                        }
                    }
                }
            }
        }
    }


    public final void ensureImpressions(int newCount) {
        if (newCount > 0) {
            int size=this.impressions.size();
            if (size < newCount) {
                for (int i=size; i<newCount; i++) {
                    ImpressionItem item=new ImpressionItem();
                    // Each item is keyed with type 31 and its position as text.
                    item.setKey(31, String.valueOf(i));
                    this.impressions.add(item);
                }
                // When the list was empty, position 0 is reported at once, before any range
                // update.
                if (size == 0) {
                    visiblePositions.add(0);
                    reportVisibleImpressions();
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
        return visiblePositions.contains(position);
    }

    @Override
    public final List<ImpressionItem> getItems() {
        return this.impressions;
    }

    public final void updateVisibleRange(int position) {
        if (position >= 0) {
            // Runs for a new position, or for the first call while first and last are still equal.
            if (position != firstPosition || lastPosition == firstPosition) {
                this.visiblePositions.clear();
                this.scrapPositions.clear();
                int nextPosition = position + 1;
                // Moving back: position enters and the old last leaves. If the jump also clears
                // the old first, e.g. pair 5,6 to 2, then 2 and 3 enter and 6 and 5 leave; pair
                // 5,6 to 4 only swaps 6 for 4.
                if (position < firstPosition) {
                    visiblePositions.add(position);
                    scrapPositions.add(lastPosition);
                    if (nextPosition < firstPosition) {
                        visiblePositions.add(nextPosition);
                        scrapPositions.add(firstPosition);
                    }
                } else if (position > firstPosition) {
                    visiblePositions.add(nextPosition);
                    scrapPositions.add(firstPosition);
                    if (position > lastPosition) {
                        visiblePositions.add(position);
                        scrapPositions.add(lastPosition);
                    }
                } else {
                    visiblePositions.add(position);
                    visiblePositions.add(position + 1);
                }

                reportVisibleImpressions();
                // Detaching is skipped while the adapter is inactive, but the new pair is still
                // stored below.
                if (active) {
                    if (LogUtil.isDebugEnabled())
                        LogUtil.debugWithTag("ImpressionListAdapter", "onMovedToScrapHeap : " + scrapPositions.toString());
                    if (!scrapPositions.isEmpty()) {
                        for (int i=0; i<scrapPositions.size(); i++) {
                            int scrapPosition = scrapPositions.get(i);
                            if (scrapPosition >= 0 && scrapPosition < impressions.size()) {
                                ImpressionItem item = impressions.get(scrapPosition);
                                if (item != null && item.isVisible()) {
                                    impressionManager.onItemDetached(item);
                                }
                            }
                        }
                        scrapPositions.clear();
                    }
                }
                firstPosition = position;
                lastPosition = position + 1;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Only marks the adapter inactive; the source stays attached to the recorder.
        this.active = false;
    }

    @Override
    public final void onResume() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("ImpressionListAdapter", "onResume :" + tag);
        this.active = true;
        if (this.impressionManager != null) {
            this.impressionManager.onSourceAttached(this);
            this.registered = false;
        }
    }

    @Override
    public final void onPause() {
        if (LogUtil.isDebugEnabled())
            LogUtil.debugWithTag("ImpressionListAdapter", "onPause :" + tag);
        this.active = false;
        // registered keeps the source from being detached twice before the next onResume.
        if ((!this.registered) && (this.impressionManager != null)) {
            this.impressionManager.onSourceDetached(this);
            this.registered = true;
        }
    }


    @Override
    public final void onStop(){
        this.active = false;
        this.visiblePositions.clear();
        this.scrapPositions.clear();
        // With the items gone, the next ensureImpressions rebuilds them and reports position 0
        // again.
        this.impressions.clear();
    }
}
