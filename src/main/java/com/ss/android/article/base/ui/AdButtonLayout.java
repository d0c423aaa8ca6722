/*
 * Ad button that shows an ad's call-to-action text and, for app ads, the live state of its
 * download. bindAd checks and stores a DownloadAdModel, then either shows the button at once or,
 * for "app" ads, runs QueryDownloadInfoTask. That task's onPostExecute registers downloadListener
 * and sets the text and progress, and later download events are posted to the UI thread.
 * downloadInfo, queryTask and the single listener are shared state, released by
 * cancelDownloadQuery before each new query and on hide. Clicks reach onClickAd, which downloads,
 * dials or opens a web page by ad type.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.ss.android.ad.action.AdItem;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdActions.AdClickEvent;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告下载按钮控件
 */
public class AdButtonLayout extends RelativeLayout {
    
    /**
     * Optional context preferred by getDownloadContext for click actions; held weakly so this view
     * does not keep it alive.
     */
    private WeakReference<Context> contextRef;
    
	/**
	 * Copied from the bound cell; a pinned cell gets no card_show event.
	 */
	private boolean pinned = false;
	
    /**
     * The ad currently bound. showDownloadState, logCardShow, getEventName and startDownloadQuery
     * read it without a null check, so they need a successful bindAd first.
     */
    protected DownloadAdModel adItem;
    // Where the download is shown: 2 in the feed, 1 in a detail page.
    int mode;
    /**
     * Last highlight state, so setHighlighted restyles only on a change.
     */
    private boolean selected = false;
    /**
     * Last value given to the base setProgressVisible, which skips work when it is unchanged;
     * setHighlighted also reads it to pick the text background.
     */
    private boolean progressShown = false;
    protected RelativeLayout buttonContainer = null;
	protected ProgressBar progressBar = null;
	protected TextView statusText = null;
	protected Context context;
	/**
	 * The same listener instance is both registered and unregistered, so unregistering by id and
	 * listener matches what was registered.
	 */
	final DownloadProgressListener downloadListener = new DownloadProgressListener();
	/**
	 * Download record whose listener is registered. Its id is used to unregister, and it is passed
	 * to handleClick on app clicks.
	 */
	DownloadInfo downloadInfo;
	/**
	 * Most recent query; it is cancelled before a new one starts so an older result does not
	 * overwrite the state of a newer bind.
	 */
	private QueryDownloadInfoTask queryTask;
	int downloadStatus = 0;
	
    /**
     * Field initializers run right after the super constructor, so this listener already exists
     * when setupViews attaches it.
     */
    private OnClickListener clickListener = new AdButtonLayoutClickListener(this);
	
    public AdButtonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public AdButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public AdButtonLayout(Context context) {
        super(context);
        setupViews(context);
    }
    
    /**
     * Called from the constructors through setupViews, before any subclass field is initialized,
     * so overrides must return a constant.
     */
    protected int getInflateLayoutId() {
    	return R.layout.ah;
    }

	/**
	 * With a non-null root, inflate attaches the layout to this view and returns that root. So
	 * buttonContainer is this layout itself, and its click listener covers the whole button. The
	 * null check keeps a second call from inflating twice.
	 */
	private void setupViews(Context context) {
	    this.context = context;

        if (buttonContainer == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            buttonContainer = (RelativeLayout)inflater.inflate(getInflateLayoutId(), this);
            buttonContainer.setOnClickListener(clickListener);
            progressBar = (ProgressBar)buttonContainer.findViewById(R.id.dz);
            statusText = (TextView)buttonContainer.findViewById(R.id.e0);
        }
    }

	/**
	 * Stops tracking the current download. downloadInfo keeps its value, so a later call
	 * unregisters the same id again.
	 */
	private void cancelDownloadQuery() {
	    if (downloadInfo != null) {
	        DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id, downloadListener);
	    }
	    if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
	        queryTask.cancel(true);
        }
    }
	
	/**
	 * Looks up the download record for the ad's download URL off the UI thread. Then, on the UI
	 * thread, it decides whether to track that download and sets the status text and progress.
	 */
	public final class QueryDownloadInfoTask extends AsyncTask<String, Integer, DownloadInfo> {

		@Override
		protected final DownloadInfo doInBackground(String... ids) {
			DownloadInfo result = null;
			// Queries only when a context is set. Otherwise the result stays null, which
			// onPostExecute handles as no tracked download.
			if (ids != null && (ids.length <= 0 || !TextUtils.isEmpty(ids[0]))) {
				if(context != null) {
				    String url = ids[0];
    				result = DownloadManager.getInstance().queryDownloadInfo(context, url);
    		        if (result != null) {
    		            LogUtil.debugWithTag("AdButtonLayout queryDownloadInfo", 
    		                    "result.id = " + result.id 
    		                    + " url = " +url 
    		                    + " fileName = " + result.fileName);
                    }
				}
			}
			return result;
		}

		@Override
		protected final void onPostExecute(DownloadInfo result) {
			super.onPostExecute(result);
			// A cancelled query must not touch the view, since a newer bind may already own it.
			if (this.isCancelled()) {
				return;
			}
			// Download model passed on registration: 7 for feed style, 6 for detail style, the
			// same choice onClickAd makes.
			int downloadModel = 7;
			
			AppSettings2 s = AppSettings2.getInstance();
			// The button is made visible with its bound text first; the branches below then
			// overwrite that text.
			showDownloadState();
			// When the ad's app can be opened through its URL scheme, the download is not tracked
			// and the button shows the open text.
			final boolean hasScheme = UrlOpener.canOpenByScheme(context, adItem.openUrl, adItem.packageName);
			if (!isFeedStyle()) {
				downloadModel = 6;
			}
			try {
				// Tracking requires all of these: downloads enabled, a record with a non-negative
				// id, a record that is not a success whose file is gone, and no scheme to open.
				// Anything else falls to the else branch.
				if (s.isAppDownloadEnabled() 
						&& result != null 
						&& result.id > -1 
						&& !DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(context, result)
						&& !hasScheme) {
					
					LogUtil.debugWithTag("AdButtonLayout QueryDownloadInfoTask", 
							"result.id = " + result.id + " fileName = " + result.fileName);
					DownloadManager.getInstance().registerDownloadListener(context, result.id, downloadListener, 
							String.valueOf(adItem.id), downloadModel, adItem.logExtra);
					downloadInfo = result;
					// Progress starts hidden. Statuses 1, 2, 4 and 8 show it, while 16 and unknown
					// statuses keep it hidden; unknown statuses pass null text.
					setProgressVisible(false);
					String statusStr = null;
					switch (result.status) {
    					case 1:
    					case 2:
    					    setProgressVisible(true);
    						statusStr = getResources().getString(R.string.fx);
    						break;
    					case 4:
    						setProgressVisible(true);
    						statusStr = getResources().getString(R.string.g0);
    						break;
    					case 8:
    					    setProgressVisible(true);
    						// For status 8 the text depends on ArticleFilter.isApkInstalled for
    						// the downloaded file.
    						if (!ArticleFilter.isApkInstalled(context, result.fileName)) {
    							statusStr = getResources().getString(R.string.fq);
    						} else {
    							statusStr = getResources().getString(R.string.fw);
    						}
    						break;	
    					case 16:
    						statusStr = getResources().getString(R.string.fz);
    						break;
    					default:
    						statusStr = null;
					}
					UIUtils.setText(statusText, statusStr);
					// The percentage uses long arithmetic before the cast; e.g. 30 of 120 bytes
					// gives 25. An unknown total or a hidden bar resets it to 0.
					if (result.totalBytes > 0 
							&& UIUtils.isViewVisible(progressBar)) {
						final int progress = (int)(result.currentBytes * 100 / result.totalBytes);
						progressBar.setProgress(progress);
					} else {
						progressBar.setProgress(0);
					}
				} else {
					// Any listener from an earlier result is released. The text then reflects an
					// installed app, an openable scheme, or the default.
					if (downloadInfo != null) {
						DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id, downloadListener);
					}
					
					downloadInfo = null;
					if (ArticleFilter.isAppInstalled(context, adItem.packageName)) {
						UIUtils.setText(statusText, getResources().getString(R.string.fw));
					} else {
						UIUtils.setText(statusText, getResources().getString(hasScheme ? R.string.g1 : R.string.fs));
					}
					setProgressVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Returns the weakly held context while it is still alive, else the view's own context.
	 */
	private Context getDownloadContext() {
	    Context c = context;
	    if (contextRef != null && contextRef.get() != null) {
	        c = contextRef.get();
	    }
	    return c;
	}
	
	/**
	 * Set by every setContextRef call, even one with a null reference; from then on card_show is
	 * never logged.
	 */
	private boolean contextRefAttached = false;
	
	/**
	 * A null or already cleared reference leaves any earlier contextRef in place.
	 */
	public void setContextRef(WeakReference<Context> ref) {
	    contextRefAttached = true;
	    if (ref == null || ref.get() == null) {
            return;
        }
	    contextRef = ref;
    }
	
	/**
	 * Receives download events from DownloadManager for the id it was registered with.
	 */
	final class DownloadProgressListener implements DownloadListener2 {

		long progress;
		final AdButtonLayout owner = AdButtonLayout.this;
		
		@Override
		public final void onDownloadEvent(DownloadInfo info, int status, long progress, long fid, long bytesSofar) {
			// Each event is posted to the button so that AdDownloadStatusRunnable runs on the UI
			// thread with this listener and the event values.
			buttonContainer.post(new AdDownloadStatusRunnable(this, info, status, progress, fid));
		}
		
		@Override
		public final void setDownloadId(long fid) {
			progress = fid;
		}

	}
	
	/**
	 * Binds the cell's article ad and copies the cell's pinned flag; without a cell or article the
	 * button is hidden.
	 */
	public final void bindAd(CellRef cellRef) {
	    if (cellRef != null && cellRef.article != null) {
	        pinned = cellRef.pinned;
            bindAd(null, cellRef.article.adTrackData, false);
	    } else {
            hideAd();
	    }
	}
	
	/**
	 * Returns true only when the ad is shown. A null ad, an ad that is not a DownloadAdModel, or
	 * an id of 0 or less hides the button. In feed style, uiType 1 ads show only when
	 * useAlternativeAd is true and other ads only when it is false; e.g. feed style with false and
	 * uiType 1 hides it. Detail style skips both checks.
	 */
	public final boolean bindAd(CellRef cellRef, AdItem baseAd, boolean useAlternativeAd) {
		boolean bound = false;
		if (baseAd != null && baseAd instanceof DownloadAdModel) {
			if (baseAd.id <= 0) {
			    hideAd();
			} else {
			    // Without a cell, pinned keeps the value from the previous bind.
			    if (cellRef != null) {
			        pinned = cellRef.pinned;
			    }
			    // Stored before the style checks, so an ad that ends up hidden still replaces the
			    // previous one.
			    adItem = (DownloadAdModel) baseAd;
			    if (isFeedStyle() && !useAlternativeAd && adItem.uiType == 1) {
			        hideAd();
			    } else if (isFeedStyle() && useAlternativeAd && adItem.uiType != 1) {
			        hideAd();
			    } else {
        			// The default text is written into the ad model itself, so it persists for
        			// later binds. Types other than app, action and web keep empty text.
        			if (android.support.a.a.AppHelpers.isEmpty(adItem.buttonText)) {
    					if ("app".equals(adItem.type)) {
    						adItem.buttonText = context.getResources().getString(R.string.ey);
    					} else if ("action".equals(adItem.type)) {
    						adItem.buttonText = context.getResources().getString(R.string.c2);
    					} else if ("web".equals(adItem.type)) {
                            adItem.buttonText = context.getResources().getString(R.string.au);
                        }
    				}
        			
        			if (adItem.uiType == 1) {
                        statusText.setTextColor(ContextCompat.getColor(context, R.color.ca));
        			}
        			// Feed ads other than uiType 1 get 6 dp of right padding, which hideAd resets
        			// to 0.
        			if (isFeedStyle() && adItem.uiType != 1) {
        				float padding = UIUtils.dip2Px(context, 6);
        				setPadding(getPaddingLeft(), getPaddingTop(), (int)padding, getPaddingBottom());
        			}
        			
        			// Web 类型的广告添加状态显示
        			if ("app".equals(adItem.type)) {
        			    // App ads become visible when the query finishes, in onPostExecute.
        			    startDownloadQuery();
        			} else {
        			    showDownloadState();
        			}
        			// Logged on every successful bind; logCardShow itself filters out detail
        			// style, attached context refs and pinned cells.
        			logCardShow();
        			bound = true;
                }
			}
		} else {
			hideAd();
		}
		return bound;
	}
	
	public final boolean bindAd(AdItem baseAd) {
		return bindAd(null, baseAd, false);
	}

	/**
	 * The base version acts only on a change and swaps the text background between drawables c and
	 * hn.
	 */
	protected void setProgressVisible(boolean show) {
		if (progressShown != show) {
			progressShown = show;
			UIUtils.setViewVisibility(progressBar, show ? View.VISIBLE : View.GONE);
			if (show) {
				statusText.setBackgroundResource(R.drawable.c);
			} else {
				statusText.setBackgroundResource(R.drawable.hn);
			}
		}
	}

	/**
	 * Logs card_show only for app and action ads. log_extra is added when present; if adding it
	 * fails, the event is still logged with the object as built so far.
	 */
	protected void logCardShow() {
	    if (!isFeedStyle() || contextRefAttached || pinned) {
            return;
        }
	    
		JSONObject oLogPb = null;
		try {
			oLogPb = new JSONObject();
			if (!android.support.a.a.AppHelpers.isEmpty(adItem.logExtra)) {
				oLogPb.put("log_extra", adItem.logExtra);
			}
		} catch (Exception e) {
		}
		
		if ("app".equals(adItem.type)) {
			AdEventLogger.logAdEvent(context, getEventName(), "card_show", adItem.id, 0, oLogPb, 2);
		} else if ("action".equals(adItem.type)) {
			AdEventLogger.logAdEvent(context, getEventName(), "card_show", adItem.id, 0, oLogPb, 2);
		}
	}
	
	/**
	 * Feed event names: app gives feed_download_ad, action gives feed_call, web gives embeded_ad,
	 * and others give an empty name.
	 */
	protected String getEventName() {
		return "app".equals(adItem.type) ? "feed_download_ad" :
			"action".equals(adItem.type) ? "feed_call" : 
				"web".equals(adItem.type) ? "embeded_ad" : "";
	}
	
	/**
	 * True here; the detail subclass returns false. That choice changes the download model, the
	 * bind filters, the padding and the event logging.
	 */
	protected boolean isFeedStyle() {
        return true;
    }

    /**
     * Restyles only when the state changes. Both states get the same text colour, with the
     * background following progressShown and a freshly loaded progress drawable.
     */
    public void setHighlighted(boolean isSelected) {
		if (selected != isSelected) {
			selected = isSelected;
			if (statusText != null) {
				statusText.setTextColor(ContextCompat.getColor(context, R.color.ce));
				if (progressShown) {
					statusText.setBackgroundResource(R.drawable.c);
				} else {
					statusText.setBackgroundResource(R.drawable.hn);
				}
			}
			
			if (progressBar != null) {
			    Drawable progressDrawable = getResources().getDrawable(R.drawable.ho);
                progressBar.setProgressDrawable(progressDrawable);
                Rect bounds = progressBar.getProgressDrawable().getBounds();
                progressBar.getProgressDrawable().setBounds(bounds);
			}
		}
	}
	
	/**
	 * Requires a bound ad. Detail style and uiType 1 ads get drawable m as the container
	 * background; other feed ads keep their current one.
	 */
	final void showDownloadState() {
		UIUtils.setText(statusText, adItem.buttonText);
		UIUtils.setViewVisibility(buttonContainer, View.VISIBLE);
		AppSettings2 s = AppSettings2.getInstance();
		s.isNightMode();
		
		if (!isFeedStyle() || adItem.uiType == 1) {
		    buttonContainer.setBackgroundResource(R.drawable.m);
		}
		UIUtils.setViewVisibility(statusText, View.VISIBLE);
	}
	
	/**
	 * The container becomes INVISIBLE, so it keeps its space, while the text and progress become
	 * GONE. The query is cancelled only when downloads are enabled.
	 */
	public final void hideAd() {
		UIUtils.setViewVisibility(buttonContainer, View.INVISIBLE);
		UIUtils.setViewVisibility(statusText, View.GONE);
		UIUtils.setViewVisibility(progressBar, View.GONE);
        final AppSettings2 s = AppSettings2.getInstance();
		if (s.isAppDownloadEnabled()) {
		    cancelDownloadQuery();
		}
		setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
	}
	
	/**
	 * Runs only with downloads enabled. It replaces any earlier query and listener with a new
	 * query for adItem.downloadUrl.
	 */
	public final void startDownloadQuery() {
		AppSettings2 s = AppSettings2.getInstance();
		if (s.isAppDownloadEnabled()) {
			cancelDownloadQuery();
			queryTask = new QueryDownloadInfoTask();
			AsyncTaskUtils.executeAsyncTask(queryTask, new String[]{adItem.downloadUrl});
		}
	}
	
	/**
	 * Does nothing when no ad is bound.
	 */
	final void onClickAd() {
		if (this.adItem != null) {
			if ("app".equals(adItem.type)) {
                // App ads need a network; an offline click only shows a toast.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    UIUtils.showToast(context, R.string.nv);
                    return;
                }
                
				int downloadModel = 7;
				if (!isFeedStyle()) {
					downloadModel = 6;
				}
				// The click time is stamped on the shared ad model before the click is handed on.
				adItem.clickTime = System.currentTimeMillis();
				
				AppSettings2 s = AppSettings2.getInstance();
				// With downloads disabled no record or listener is passed, so progress is not
				// tracked through this view.
				if (s.isAppDownloadEnabled()) {
					adItem.handleClick(getDownloadContext(), 2, downloadInfo, downloadListener, downloadModel);
				} else {
					adItem.handleClick(getDownloadContext(), 2, null, null, downloadModel);
				}
	        } else if ("action".equals(adItem.type)) {
	        	JSONObject oLogPb = new JSONObject();
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(adItem.logExtra)) {
                        oLogPb.put("log_extra", adItem.logExtra);
                    }
                } catch (Exception e) {
                }
                // The generic click event is logged here only in feed style.
                if (isFeedStyle()) {
                    AdEventLogger.logAdEvent(context, getEventName(), "click", adItem.id, 2, oLogPb, 2);
                }
	        	
	        	switch (adItem.actionType) {
					// 拨打电话
					case 1:
						// Action type 1 with a phone number logs click and click_call, then dials
						// through getDownloadContext; other action types do nothing more.
						if(!android.support.a.a.AppHelpers.isEmpty(this.adItem.phoneNumber))
						{
						    AdEventLogger.logAdEvent(context, getEventName(), "click", adItem.id, 2, oLogPb, 2);
						    AdEventLogger.logAdEvent(context, getEventName(), "click_call", adItem.id, adItem.actionType, oLogPb, 2);
							ArticleFilter.callPhone(getDownloadContext(), this.adItem.phoneNumber);
						}
						break;
					default:
						break;
				}
			} else if ("web".equals(adItem.type)) {
				try {
					JSONObject oLogPb = new JSONObject();
					if (!android.support.a.a.AppHelpers.isEmpty(adItem.logExtra)) {
						oLogPb.put("log_extra", adItem.logExtra);
					}
					// Feed style logs click and ad_click; detail style logs click_landingpage,
					// with a final argument of 1 instead of 2.
					if (isFeedStyle()) {
						AdEventLogger.logAdEvent(context, getEventName(), "click", adItem.id, 0, oLogPb, 2);
						AdEventLogger.logAdEvent(context, getEventName(), "ad_click", adItem.id, 0, oLogPb, 2);
					} else {
						AdEventLogger.logAdEvent(context, getEventName(), "click_landingpage", adItem.id, 0, oLogPb, 1);
					}
					
				} catch (Exception ex) {
				}
				// The web page opens even if logging failed, since the try block ends above.
				AdClickEvent clickEvent = new AdClickEvent(context, "embeded_ad", null, adItem.id, adItem.logExtra);
				AdActions.openWebAd(getDownloadContext(), adItem.webOpenUrl, adItem.webUrl, adItem.webTitle, adItem.orientation, clickEvent);
			}
		}
	}

	public void setTextVisible(Boolean show) {
        if (show) {
            UIUtils.setViewVisibility(statusText, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(statusText, View.GONE);
        }
	}
}
