/*
 * Handles touches on the player view. A down records the start point and whether the touch began
 * inside the excluded region. When the new cover is not showing, a down also registers a battery
 * receiver once, updates the clock and toggles the toolbar and title through the callback. In full
 * screen, moves pick a volume or seek gesture after 20 pixels of travel and pass per-event
 * distances to the callback. Ups reset the drag state.
 */
package com.ss.android.video;

import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * MediaViewLayout播放器的手势监听器，处理上滑，下滑，左滑，右滑等操作
 *
 */
final class PlayerGestureTouchListener implements View.OnTouchListener {

	private MediaViewLayout layout;
	
	PlayerGestureTouchListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		layout.setTitleInitVisible(true);
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// ignoreGesture is set here and cleared on up and cancel, so it holds for the
				// whole touch sequence.
				layout.ignoreGesture = MediaViewLayout.isTouchInRegion(event);
				layout.dragStartX = x;
				layout.dragStartY = y;
				// dragPos keeps the down point for the distance test on up, while dragStart
				// follows each handled move.
				layout.dragPosX = (int)x;
				layout.dragPosY = (int)y;
				layout.gestureEnabled = true;
				if (layout.newCoverLayout == null || layout.newCoverLayout.getVisibility() != View.VISIBLE) {
			        // The receiver is created and registered only once; later downs reuse it.
			        if (layout.batteryReceiver == null) {
			            layout.batteryReceiver = layout.new BatteryReceiver();
			            IntentFilter intentFilter = new IntentFilter();
			            intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
			            layout.context.registerReceiver(layout.batteryReceiver, intentFilter);
			        }

			        if (layout.isFullScreen()) {
			            // The clock is read at touch time as 24-hour HH:mm in the default locale,
			            // for example 14:05.
			            String clockStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
			            Logger.d("MediaViewLayout", clockStr);
			            layout.titleTextSecond.setText(clockStr);
			            layout.statusLayout.setVisibility(View.VISIBLE);
			        } else {
			        	layout.titleTextSecond.setText("");
                        layout.statusLayout.setVisibility(View.GONE);
			        }

                    if (layout.gestureEnabled && !layout.directPlay) {
                        boolean showControl = false;
                        if (layout.splashAdVideo || layout.patchVideo) {
                            // no toolbar or title toggling for splash ad and patch videos
                        } else if (layout.toolBar.getVisibility() == View.VISIBLE) {
                            layout.dismissToolBar();
                            layout.trySetTitleVisiable(false);
                        } else if (layout.cellType && !layout.fullScreen) {
                            showControl = true;
                            layout.trySetTitleVisiable(true);
                        } else {
                        	showControl = true;
                            layout.trySetTitleVisiable(false);
                        }
                        // For patch videos showControl is overridden: it is true only while
                        // patchRelativeView is not visible.
                        if (layout.patchVideo) {
                            showControl = layout.patchRelativeView.getVisibility() != View.VISIBLE;
                        }
                        if (layout.hasCallback()) {
                        	// The last argument reads the toolbar visibility after any
                        	// dismissToolBar call above.
                        	layout.callback.handleRootViewClick(layout, v, showControl, layout.toolBar.getVisibility() != View.VISIBLE);
                        }
                    }
                    if (layout.patchVideo && layout.fullScreen) {
                        layout.adLandingLayout.setVisibility(View.VISIBLE);
                        layout.adTipLayout.setVisibility(View.GONE);
                    }
                }
				layout.gestureEnabled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// for no gesture operation.
				if (!layout.fullScreen || layout.ignoreGesture) {
					break;
				}
                float dX = x - layout.dragStartX;
                float dY = y - layout.dragStartY;
				float absDx = Math.abs(dX);
				float absDy = Math.abs(dY);

                if (!layout.progressGesture) {
					// decide gesture direction.
					if (absDx > 20.0F || absDy > 20.0F) {
						layout.volumeGesture = absDx <= absDy;
						layout.progressGesture = true;
					} else {
						return true;
					}
				}

				layout.dismissToolBar();
				layout.trySetTitleVisiable(false);

                if (layout.volumeGesture) {
                    // vertical movement adjusts the volume.
                    if (dY > 0) {
                        // Moving down (dY > 0) passes false and moving up passes true, along with
                        // the distance since the last handled move.
                        if (layout.fullScreen && layout.hasCallback()) {
                        	layout.callback.handleVolume(absDy, false, layout.getVolumeProgress());
                        }
                    } else if (dY < 0) {
                        if (layout.fullScreen && layout.hasCallback()) {
                        	layout.callback.handleVolume(absDy, true, layout.getVolumeProgress());
                        }
                    }
                } else {
                    // horizontal movement seeks the progress.
                    if (dX > 0) {
                        // Moving right passes true and moving left passes false; patch videos
                        // never seek.
                        if (layout.fullScreen && layout.hasCallback() && !layout.patchVideo) {
                        	layout.callback.handleTouchProgress(absDx, true);
                        }
                    } else if (dX < 0) {
                        if (layout.fullScreen && layout.hasCallback() && !layout.patchVideo) {
                        	layout.callback.handleTouchProgress(absDx, false);
                        }
                    }
                }

                // Resetting the start point means each callback gets only the movement since the
                // previous event. From x 100, moves at 130 and 140 pass 30 and then 10.
                layout.dragStartX = x;
                layout.dragStartY = y;
                break;
			case MotionEvent.ACTION_UP:
                // A release more than 20 from the down point on either axis clears gestureEnabled;
                // outside full screen it is set back to true just after.
                if (Math.abs(x - layout.dragPosX) > 20 || Math.abs(y - layout.dragPosY) > 20) {
                    layout.gestureEnabled = false;
                }

                if (!layout.fullScreen) {
                    layout.gestureEnabled = true;
                }

				layout.progressGesture = false;
                layout.dragStartX = 0f;
                layout.dragStartY = 0f;
                layout.dragPosX = 0;
                // dismiss volume regulator.
                layout.dismissVolume();
                if (layout.hasCallback()) {
                	layout.callback.handleTouchUp();
                }
				layout.ignoreGesture = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				layout.ignoreGesture = false;
				break;
		}

        // Events are consumed in full screen or outside cell mode. An inline cell that is not full
        // screen returns false, which lets the view's own touch handling run.
        if (layout.fullScreen || !layout.cellType) {
            return true;
        } else {
            return false;
        }
	}
}
