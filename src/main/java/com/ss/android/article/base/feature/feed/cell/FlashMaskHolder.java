package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.article.common.FeedFlashMaskView;

/** View holder of the flashing placeholder row shown while the feed loads. */
public final class FlashMaskHolder {
    public FeedFlashMaskView topMask;
    public FeedFlashMaskView bottomMask;
}
