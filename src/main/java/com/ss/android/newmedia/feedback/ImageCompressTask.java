/*
 * Prepares a picked image for upload off the main thread, then hands the submission back to the
 * activity. It decodes the image at imagePath, re-encodes it as JPEG at quality 80 into
 * photoDir/photoName, and repoints imagePath there. If the original's EXIF rotation is nonzero,
 * the written file is decoded again, rotated and overwritten. Finally it builds a FeedbackRecord
 * and sends it as message 10007 to the activity's handler.
 */
package com.ss.android.newmedia.feedback;

import android.graphics.Bitmap;
import android.os.Message;

import com.bytedance.common.utility.concurrent.BackgroundThread;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

final class ImageCompressTask extends BackgroundThread {
	private String content;
	private String contact;
	private SubmitFeedbackActivity activity;

	ImageCompressTask(SubmitFeedbackActivity activity, String content, String contact) {
		this.activity = activity;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public final void run() {
		Bitmap bmp = android.support.a.a.AppHelpers.decodeScaledBitmap(this.activity.imagePath, 1000, false);
		// Read from the original file now, because imagePath is replaced below.
		int rotateDegree = android.support.a.a.AppHelpers.exifRotation(this.activity.imagePath);
		// If decoding fails, imagePath is left as it was and the record carries the original path.
		if (bmp != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			android.support.a.a.AppHelpers.writeFile(bos.toByteArray(), this.activity.photoDir, this.activity.photoName);
			bmp.recycle();
			this.activity.imagePath = this.activity.photoDir + "/" + this.activity.photoName;
			if (rotateDegree != 0) {
				try {
					bmp = android.support.a.a.AppHelpers.decodeScaledBitmap(this.activity.imagePath, 1000, false);
					if (bmp != null) {
						Bitmap rotatedBmp = android.support.a.a.AppHelpers.rotateBitmap(bmp, rotateDegree);
						// rotateBitmap may return the same bitmap, which must not be recycled
						// before it is written.
						if (rotatedBmp != bmp) {
							bmp.recycle();
						}

						if (rotatedBmp != null) {
							rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(this.activity.imagePath));
							rotatedBmp.recycle();
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		FeedbackRecord feedbackRecord = new FeedbackRecord();
		feedbackRecord.source = this.activity.source;
		feedbackRecord.content = this.content;
		feedbackRecord.contact = this.contact;
		feedbackRecord.imagePath = this.activity.imagePath;

		Message msg = this.activity.handler.obtainMessage(10007);
		msg.obj = feedbackRecord;

		this.activity.handler.sendMessage(msg);
	}
}
