/*
 * Shows a feedback list and keeps it in step with background queries. Each query is a
 * FeedbackRequest run on a FeedbackQueryThread, and its reply comes back through the
 * MessageHandler into handleMsg. requestId is bumped before every query so that only the reply to
 * the newest one is applied, and loading marks a query in flight. The first load uses type 5, and
 * its reply starts a second query of type 4 or 1. onResume with resumePending set asks for more
 * items with type 3. Image selections open an ImageViewerDialog owned by the hosting
 * FeedbackActivity.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageViewerDialog;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.image.model.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FeedbackListFragment extends BaseFragment implements MessageHandler.HandlerCallback, ImageSelectCallback {
	private String appKey;
	/**
	 * Sequence number of the newest query; handleMsg drops any reply whose sequence differs.
	 */
	private int requestId;
	/**
	 * Items shown after the reply's header items; the last entry's id bounds the resume query.
	 */
	private List<FeedbackItem> items;
	private FeedbackAdapter adapter;
	private MessageHandler handler;
	private ListView listView;
	private ProgressBar progressBar;
	/**
	 * Set when a query starts, and cleared when its matching reply is applied or reports an error.
	 */
	private boolean loading;
	private Context context;
	/**
	 * Set from outside this class. The next onResume then asks for newer items, or only clears the
	 * flag if a query is already running.
	 */
	boolean resumePending;

	public FeedbackListFragment() {
		this.items = new ArrayList<FeedbackItem>();
		this.handler = new MessageHandler(this);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dc, container, false);
		this.listView = (ListView) rootView.findViewById(R.id.h8);
		this.progressBar = (ProgressBar) rootView.findViewById(R.id.vh);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle arguments = this.getArguments();
		if (arguments != null) {
			// Without arguments, appKey stays null and is still sent with every query.
			this.appKey = arguments.getString("key_appkey");
		}

		this.context = getActivity();
		this.adapter = new FeedbackAdapter(this.context, this);

		registerLifeCycleMonitor(this.adapter);

		this.listView.setAdapter(this.adapter);
		// The initial load is type 5, with fromId and toId both 0 and pageSize -1; handleMsg
		// chains the follow-up query off its reply.
		this.requestId = this.requestId + 1;
		this.loading = true;
		FeedbackRequest feedbackRequest = new FeedbackRequest(this.appKey, 0, 0, -1, this.requestId, 5);
		(new FeedbackQueryThread(this.handler, this.context, feedbackRequest)).start();
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (this.resumePending) {
			// While a query is in flight no second one is started, and the pending flag is just
			// dropped.
			if (this.loading) {
				this.resumePending = false;
				return;
			}

			this.requestId = this.requestId + 1;
			this.loading = true;
			this.progressBar.setVisibility(View.GONE);
			// The last item's id becomes the request's toId (third argument) while fromId stays 0.
			// With ids [4, 8, 12] toId is 12; with an empty list it is 0.
			long fromId = 0;
			if (this.items != null && this.items.size() > 0) {
				fromId = this.items.get(this.items.size() - 1).id;
			}

			FeedbackRequest feedbackRequest = new FeedbackRequest(this.appKey, 0, fromId, -1, this.requestId, 3);
			(new FeedbackQueryThread(this.handler, this.context, feedbackRequest)).start();
		}

		// Cleared on every resume, so one pending mark triggers at most one query.
		this.resumePending = false;
	}

	@Override
	public final void onImageSelected(String url, String thumbUrls, Bitmap bmp) {
		// Nothing happens unless this view is valid and the host is a FeedbackActivity.
		if (this.isViewValid()) {
			FragmentActivity activity = this.getActivity();
			if (activity instanceof FeedbackActivity) {
				FeedbackActivity feedbackActivity = (FeedbackActivity) activity;
				// AppHelpers.isEmpty is used throughout to reject an empty url before
				// anything is shown.
				if (feedbackActivity.isViewValid() && !android.support.a.a.AppHelpers.isEmpty(url)) {
					// The viewer and its LargeImageLoader are built once per activity, both use
					// the activity's imageCache, and the loader is attached to the viewer.
					if (feedbackActivity.imageViewer == null) {
						feedbackActivity.imageViewer = new ImageViewerDialog(feedbackActivity, feedbackActivity.imageCache);
						feedbackActivity.imageLoader = new LargeImageLoader(feedbackActivity, feedbackActivity.httpHelper,
								feedbackActivity.imageCache, feedbackActivity.imageViewer, feedbackActivity.imageViewer);
						feedbackActivity.imageViewer.imageLoader = feedbackActivity.imageLoader;
					}

					// A selection made while the viewer is already showing is ignored.
					if (!feedbackActivity.imageViewer.isShowing()) {
						ImageViewerDialog dialog = feedbackActivity.imageViewer;
						List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
						if (url != null) {
							imageInfoList.add(new ImageInfo(url, thumbUrls));
						}

						// The list holds one image, or none if url is null, and viewing starts at
						// index 0.
						dialog.setImages(imageInfoList, 0);
						// A ready bitmap is put into the dialog's bitmapCache under url before the
						// dialog is shown.
						if (bmp != null && !android.support.a.a.AppHelpers.isEmpty(url)) {
							dialog.bitmapCache.put(url, bmp);
						}
						feedbackActivity.imageViewer.show();
					}
				}
			}
		}
	}

	@Override
	public final void handleMsg(Message msg) {
		// Replies are dropped when the view is gone, when obj is not a FeedbackRequest, or when
		// sequence is not the current requestId. This stops a late, older query from overwriting
		// newer results.
		if (this.isViewValid()) {
			if (msg.obj instanceof FeedbackRequest) {
				FeedbackRequest request = (FeedbackRequest) msg.obj;
				if (this.requestId == request.sequence) {
					// what 11 is handled as a failure, with arg1 as the error code.
					if (msg.what == 11) {
						int errorCode = msg.arg1;
						// Code 19 is shown only while the list is empty; any other code is always
						// shown.
						if (errorCode != 19 || this.items.isEmpty()) {
							UIUtils.displayToast(this.context, R.drawable.jv, this.getString(UiUtils.getErrorMessageRes(msg.arg1)));
						}

						this.loading = false;
						this.progressBar.setVisibility(View.GONE);
					} else {
						// Type 3 appends to the list, while types 4, 5 and 1 replace it. Any other
						// type returns before the adapter or loading are touched.
						if (request.type == 3) {
							List<FeedbackItem> oldItems = this.items;
							List<FeedbackItem> newItems = request.items;

							// Only append items that are not already in the list
							List<FeedbackItem> itemsToAdd = new ArrayList<FeedbackItem>();
							// Example: current ids {1, 2} and reply ids {2, 3} add only item 3.
							// When the current list is empty, every reply item is added unchecked.
							if (oldItems != null && oldItems.size() > 0) {
								if (newItems != null && newItems.size() > 0) {
									Map<Long, FeedbackItem> idAndItem = new HashMap<Long, FeedbackItem>();

									FeedbackItem temOldItem;
									FeedbackItem tempNewItem;

									// The put sits in the loop's update clause, so it runs after
									// each next() and keys every current item by its id.
									for (Iterator<FeedbackItem> itOldItem = oldItems.iterator(); itOldItem.hasNext();
											idAndItem.put(temOldItem.id, temOldItem)) {
										temOldItem = itOldItem.next();
									}

									for (Iterator<FeedbackItem> itNewItem = newItems.iterator(); itNewItem.hasNext();) {
										tempNewItem = itNewItem.next();
										if (!idAndItem.containsKey(tempNewItem.id)) {
											itemsToAdd.add(tempNewItem);
										}
									}
								}
							} else {
								itemsToAdd.addAll(newItems);
							}

							this.items.addAll(itemsToAdd);
						} else {
							if (request.type != 4 && request.type != 5 && request.type != 1) {
								return;
							}

							if (request.type == 1) {
								// Only a type 1 reply stamps lastRefreshTime, which the follow-up
								// choice below reads.
								AppData appData = AppData.getInstance();
								appData.lastRefreshTime = System.currentTimeMillis();
							}

							this.items.clear();
							this.items.addAll(request.items);
						}

						FeedbackAdapter feedbackAdapter = this.adapter;
						List<FeedbackItem> headerItems = request.headerItems;
						// The adapter list is rebuilt from scratch (header items, then items), so
						// header rows never pile up across replies.
						feedbackAdapter.items.clear();
						if (headerItems != null && headerItems.size() > 0) {
							feedbackAdapter.items.addAll(headerItems);
						}
						if (this.items != null && this.items.size() > 0) {
							feedbackAdapter.items.addAll(this.items);
						}
						feedbackAdapter.notifyDataSetChanged();
						// Selecting getCount() scrolls to the end of the list.
						this.listView.setSelection(this.adapter.getCount());
						this.loading = false;
						this.progressBar.setVisibility(View.GONE);
						// Only a type 5 reply chains a second query. That query needs the network;
						// without it, a toast is shown instead.
						if (request.type == 5) {
							if (NetworkUtils.isNetworkAvailable(this.context)) {
								this.requestId = this.requestId + 1;
								this.loading = true;
								// Query type depends on whether the last refresh was within ten days
								byte queryType;
								// 864000000 ms is 10 × 24 × 3600 × 1000. A refresh 3 days ago
								// (259200000 ms) gives type 4, and one 11 days ago gives type 1.
								if (System.currentTimeMillis() - AppData.getInstance().lastRefreshTime <= 864000000L) {
									queryType = 4;
								} else {
									queryType = 1;
								}

								FeedbackRequest feedbackRequest = new FeedbackRequest(this.appKey, 0, 0, -1, this.requestId, queryType);
								(new FeedbackQueryThread(this.handler, this.context, feedbackRequest)).start();
							} else {
								UIUtils.displayToast(this.context, R.drawable.jv, R.string.nv);
							}
						}
					}

				}
			}
		}
	}
}
