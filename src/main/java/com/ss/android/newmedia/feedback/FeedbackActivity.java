/*
 * Builds the feedback thread screen in code: a container holding a FeedbackListFragment for the
 * app key from the intent, and a button below it that opens SubmitFeedbackActivity for a result.
 * When that form comes back with RESULT_OK, the activity raises the fragment's resumePending flag
 * so the thread can refresh. The helpers made in onCreate are public fields, and isViewValid is
 * public, so other classes can reach them.
 */
package com.ss.android.newmedia.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageViewerDialog;
import com.ss.android.image.loader.LargeImageLoader;

/**
 * The feedback screen of an app key ("key_appkey"): the thread of messages and replies, with a
 * button that opens the form. After a message was sent the thread asks for the newer messages.
 */
public class FeedbackActivity extends FragmentActivity {
    /**
     * Identifies the form's result in onActivityResult; other request codes are ignored.
     */
    private static final int REQUEST_SUBMIT = 1001;
    /**
     * Id given to the fragment container so findFragmentById can find the list again after the
     * activity is recreated.
     */
    private static final int CONTAINER_ID = 0x7f0a7f01;

    public String appKey;
    public HttpHelper httpHelper;
    public ImageCache imageCache;
    public ImageViewerDialog imageViewer;
    public LargeImageLoader imageLoader;
    private FeedbackListFragment listFragment;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appKey = getIntent() != null ? getIntent().getStringExtra("key_appkey") : null;
        httpHelper = new HttpHelper();
        imageCache = new ImageCache(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        // A height of 0 with weight 1 lets the container take all the space the button leaves.
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button writeButton = new Button(this);
        writeButton.setText(android.R.string.ok);
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FeedbackActivity.this, SubmitFeedbackActivity.class);
                intent.putExtra("key_appkey", appKey);
                startActivityForResult(intent, REQUEST_SUBMIT);
            }
        });
        layout.addView(writeButton);
        setContentView(layout);

        // Reuses the fragment the manager restored on recreation; adding a second one would stack
        // two lists in the container.
        listFragment = (FeedbackListFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        if (listFragment == null) {
            listFragment = new FeedbackListFragment();
            Bundle args = new Bundle();
            args.putString("key_appkey", appKey);
            listFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, listFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed form changes nothing.
        if (requestCode == REQUEST_SUBMIT && resultCode == RESULT_OK && listFragment != null) {
            listFragment.resumePending = true;
        }
    }

    public boolean isViewValid() {
        return !destroyed && !isFinishing();
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so isViewValid is false for any callback still arriving.
        destroyed = true;
        // A dialog still showing when the activity goes would leak its window.
        if (imageViewer != null && imageViewer.isShowing()) {
            imageViewer.dismiss();
        }
        super.onDestroy();
    }
}
