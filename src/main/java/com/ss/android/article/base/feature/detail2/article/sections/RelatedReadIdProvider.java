/*
 * Supplies impression ids for related-read items by looking up the item at a given position in the
 * presenter's article info.
 */
package com.ss.android.article.base.feature.detail2.article.sections;

import com.bytedance.article.common.monitor.MonitorReporter;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.app.Impression;

final class RelatedReadIdProvider extends Impression.IdProvider {
    private ArticleDetailBlockManager presenter;

    RelatedReadIdProvider(ArticleDetailBlockManager presenter, String impressionIdPrefix) {
        super(impressionIdPrefix, 9, (byte) 0);
        this.presenter = presenter;
    }

    @Override
    protected final String getImpressionId(int position) {
        String impressionId = "";
        try {
            // Any failure here, such as missing article info or a position past the end of
            // relatedNews, is logged and leaves the id empty.
            impressionId = presenter.articleInfo.relatedNews.get(position).imprId;
        } catch (Exception e) {
            LogUtil.handleThrowable(e);
        }
        // An empty id is reported to monitoring but still returned as it is.
        if (android.support.a.a.AppHelpers.isEmpty(impressionId)) {
            MonitorReporter.report("monitor_related_read", "impression_id_is_null");
        }
        return impressionId;
    }
}
