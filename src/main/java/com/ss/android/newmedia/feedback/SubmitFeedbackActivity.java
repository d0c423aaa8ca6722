/*
 * Collects feedback text, a contact and an optional picture, then posts them on a background
 * thread. The picture path comes back through onActivityResult in one of three ways: as a file
 * uri, as a content uri copied into photoDir, or as the camera file. submitFeedback reads and
 * Base64-encodes the picture, and its thread reports through the main-thread handler. onSubmitted
 * then finishes with RESULT_OK or shows a toast, but only while isSubmitting is still set.
 */
package com.ss.android.newmedia.feedback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form: the text, a contact and an optional picture (picked or taken, then
 * compressed). Submitting posts it to the feedback server; on success the screen closes with
 * RESULT_OK so the thread shows the new message.
 */
public class SubmitFeedbackActivity extends FragmentActivity {
    public static final String FEEDBACK_POST_URL = "https://isub.netsdk.example/2/feedback/1/post_message/";
    /**
     * Codes the handler switches on; MSG_SUBMIT carries a FeedbackRecord as its obj, and the other
     * two carry nothing.
     */
    private static final int MSG_SUBMIT = 10007;
    private static final int MSG_SUBMIT_OK = 10008;
    private static final int MSG_SUBMIT_FAIL = 10009;

    public EditText contentView;
    public EditText contactView;
    public ProgressDialog dialog;
    public InputMethodManager inputMethodManager;
    /**
     * Gate for onSubmitted: reset() clears it, so a server reply that arrives after the dialog was
     * cancelled is dropped.
     */
    public boolean isSubmitting;
    public String imagePath;
    public String photoDir;
    /**
     * A content-uri pick is always copied under this one name, so each new pick replaces the last
     * copy.
     */
    public String photoName = "feedback_photo.jpg";
    public String cameraPath;
    public String source;
    private String appKey;

    /**
     * Bound to the main looper, so the background thread's result messages are handled on the UI
     * thread, where dialogs and finish() can run.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUBMIT:
                    // Messages with any other obj are ignored rather than cast.
                    if (msg.obj instanceof FeedbackRecord) {
                        submitFeedback((FeedbackRecord) msg.obj);
                    }
                    break;
                case MSG_SUBMIT_OK:
                    onSubmitted(true);
                    break;
                case MSG_SUBMIT_FAIL:
                    onSubmitted(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appKey = intent != null ? intent.getStringExtra("key_appkey") : null;
        source = intent != null ? intent.getStringExtra("source") : null;
        // getExternalFilesDir can return null when external storage is unavailable, and then the
        // internal files directory is used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        photoDir = (dir != null ? dir : getFilesDir()).getAbsolutePath();
        cameraPath = photoDir + "/camera.jpg";
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        contentView = new EditText(this);
        contactView = new EditText(this);
        Button pictureButton = new Button(this);
        pictureButton.setText(android.R.string.paste);
        pictureButton.setOnClickListener(new OptionsClickListener(this));
        Button submitButton = new Button(this);
        submitButton.setText(android.R.string.ok);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        layout.addView(contentView);
        layout.addView(contactView);
        layout.addView(pictureButton);
        layout.addView(submitButton);
        setContentView(layout);
        // Posted, so it runs after onCreate has finished and the view is attached, not during it.
        contentView.post(new ShowKeyboardRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture keeps whatever imagePath was set before.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A file uri already names a readable path, so it is used as is without copying.
        if (data != null && data.getData() != null && "file".equals(data.getData().getScheme())) {
            imagePath = data.getData().getPath();
        } else if (data != null && data.getData() != null) {
            // Other uris are copied through the content resolver; a failed copy sets imagePath to
            // null, dropping any earlier picture.
            imagePath = copyPicked(data.getData());
        } else if (new File(cameraPath).isFile()) {
            // No uri at all is taken as the camera's result, written to cameraPath.
            imagePath = cameraPath;
        }
    }

    private String copyPicked(Uri uri) {
        File out = new File(photoDir, photoName);
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream os = new FileOutputStream(out)) {
            // A null stream from the resolver gives null, so no image is set.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Clears the running submission (its dialog was cancelled). */
    public void reset() {
        isSubmitting = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Posts the record on a background thread; the answer comes back to the handler. */
    public void submitFeedback(final FeedbackRecord record) {
        // Network work stays off the main thread; every outcome, including any exception, ends in
        // exactly one result message.
        new Thread("SubmitFeedback") {
            @Override
            public void run() {
                boolean success = false;
                try {
                    List<NameValuePair> params = new ArrayList<>();
                    // A missing app key is sent as an empty value; contact, source and image are
                    // left out when empty.
                    params.add(new NameValuePair("appkey", appKey != null ? appKey : ""));
                    params.add(new NameValuePair("content", record.content));
                    if (!TextUtils.isEmpty(record.contact)) {
                        params.add(new NameValuePair("contact", record.contact));
                    }
                    if (!TextUtils.isEmpty(record.source)) {
                        params.add(new NameValuePair("source", record.source));
                    }
                    String image = readImage(record.imagePath);
                    if (image != null) {
                        params.add(new NameValuePair("image", image));
                    }
                    StringBuilder url = new StringBuilder(FEEDBACK_POST_URL);
                    AppLog.appendCommonParams(url);
                    String response = NetworkUtils.executePost(8192, url.toString(), params);
                    // Success needs a JSON body whose "message" is "success"; an empty reply,
                    // another message or an unparsable body counts as failure.
                    success = !TextUtils.isEmpty(response)
                            && "success".equals(new JSONObject(response).optString("message"));
                } catch (Throwable ignored) {
                }
                handler.sendEmptyMessage(success ? MSG_SUBMIT_OK : MSG_SUBMIT_FAIL);
            }
        }.start();
    }

    private static String readImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Files over 2 * 1024 * 1024 = 2,097,152 bytes are skipped, so a 3 MB picture is sent
        // without its image field.
        if (!file.isFile() || file.length() > 2 * 1024 * 1024) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The size check above keeps the length within int range for this cast.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so this loops until the buffer is full or
            // the stream ends early.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Encodes just the bytes read, as one line with no breaks.
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private void onSubmitted(boolean success) {
        if (!isSubmitting) {
            return;
        }
        // reset() dismisses the progress dialog before the screen closes or the toast shows.
        reset();
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, android.R.string.httpErrorBadUrl, Toast.LENGTH_SHORT).show();
        }
    }
}
