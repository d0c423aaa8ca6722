/*
 * WebView download hook that forwards each download request to the fragment's handleDownload.
 */
package com.ss.android.wenda.answer.detail2;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener
{
    private AnswerDetailFragment host;

    DownloadStartListener( AnswerDetailFragment answerdetailfragment )
    {
        host = answerdetailfragment;
    }

    @Override
    public final void onDownloadStart( String s, String s1, String s2, String s3, long l )
    {
        // Passes the URL, the user agent and the MIME type; the content disposition (s2) and the
        // length are dropped.
        host.handleDownload( s, s1, s3 );
    }

}
