/*
 * Full-screen image pager. launch or launchFromView packs the large image list, an optional small
 * image list, the source view size and the start index into the intent. onCreate reads them back
 * and wires a ViewPager to ImagePagerAdapter. Each page shows a small image and a spinner while
 * the large image loads through Drawee, and ImageLoadListener records the outcome in loadResults.
 * selectedIndex and updatePage keep the counter and save button tied to the selected page, and
 * saving is enabled once that page's image has loaded. Resume and pause post
 * ThumbPreviewStatusEvent values on the event bus.
 */
package com.ss.android.article.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.a.a.AppHelpers;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.DraweeImageViewTouch;
import com.ss.android.image.Image;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageUtils;
import com.ss.android.image.drawee.builder.ImageControllerBuilder;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * image preview activity, input the large image list, an optional small image list and the position.
 * small images are only shown while the large image is loading.
 */
public class ThumbPreviewActivity extends BaseActivity {
    /**
     * Lets onResume skip posting an event on the first resume after creation.
     */
    private boolean firstFlag = true;

    @Override
    protected StatusBarHelper.Config getImmersedStatusBarConfig() {
        return new StatusBarHelper.Config().setColor(R.color.rm);
    }

    private TextView imageNumView;
    private TextView saveView;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * The size of this list is the page count; onCreate finishes the activity when the list is
     * null or empty.
     */
    List<Image> largeImages;
    /**
     * May be null or shorter than largeImages; a page without a matching entry shows no thumbnail.
     */
    List<Image> smallImages;
    int screenWidth;
    int screenHeight;
    /**
     * Size in pixels of the view the preview was opened from. Both values are zero when the
     * preview starts through launch, and then the thumbnail keeps its layout size.
     */
    int thumbWidth;
    int thumbHeight;
    /**
     * SaveClickListener uses this to store the selected large image.
     */
    ImageCache downloader;
    /**
     * Per-position load outcome written by ImageLoadListener. A position that was never written
     * reads as false, so saving stays disabled until that image loads.
     */
    SparseBooleanArray loadResults;
    /**
     * Index of the page shown. It is set from the intent and updated by PageChangeListener before
     * updatePage runs.
     */
    int selectedIndex;

    private DataSetObserver dataObserver = new AdapterObserver(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private View.OnClickListener saveClickListener = new SaveClickListener(this);

    /**
     * Starts the preview without thumbnails: only the large list and the start index are stored,
     * so the thumbnail size reads as zero and no small images are shown. The list must be
     * Serializable at runtime, or the cast throws.
     */
    public static void launch(Context context, List<Image> imageInfoList, int pos) {
        Intent intent = new Intent(context, ThumbPreviewActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("large_images", (Serializable)imageInfoList);
        args.putInt("selected_index", pos);
        intent.putExtras(args);
        context.startActivity(intent);
        // A BaseTransitionActivity gets the enter and exit animations through
        // superOverridePendingTransition, and any other Activity gets them directly. A context
        // that is not an Activity gets none.
        if (context instanceof BaseTransitionActivity) {
            ((BaseTransitionActivity) context).superOverridePendingTransition(R.anim.a3, R.anim.a5);
        } else if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.a3, R.anim.a5);
        }
    }

    /**
     * Stores the clicked view's current width and height. Before layout both are zero, and the
     * thumbnail then keeps its layout size.
     */
    public static void launchFromView(ImageView view, List<Image> smallImageInfoList, List<Image> largeImageInfoList, int pos) {
        Intent intent = new Intent(view.getContext(), ThumbPreviewActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("large_images", (Serializable)largeImageInfoList);
        args.putSerializable("small_images", (Serializable)smallImageInfoList);
        args.putInt("thumb_width", view.getWidth());
        args.putInt("thumb_height", view.getHeight());
        args.putInt("selected_index", pos);
        intent.putExtras(args);
        Context context = view.getContext();
        context.startActivity(intent);
        if (context instanceof BaseTransitionActivity) {
            ((BaseTransitionActivity) context).superOverridePendingTransition(R.anim.a3, R.anim.a5);
        } else if (context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.a3, R.anim.a5);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm);

        // These are created before the intent checks, so they exist even when the activity
        // finishes early.
        downloader = new ImageCache(this);
        loadResults = new SparseBooleanArray();

        imageNumView = (TextView)findViewById(R.id.pz);
        saveView = (TextView)findViewById(R.id.py);

        // Screen size in pixels, used for the long-image check in instantiateItem.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Intent intent = getIntent();
        // A missing intent, missing extras, or an empty large list ends the activity before the
        // pager is set up.
        if (intent == null) {
            finish();
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        largeImages = (List<Image>) extras.getSerializable("large_images");
        smallImages = (List<Image>) extras.getSerializable("small_images");
        thumbWidth = extras.getInt("thumb_width");
        thumbHeight = extras.getInt("thumb_height");
        selectedIndex = intent.getIntExtra("selected_index", 0);

        if (AppHelpers.isEmpty((Collection) largeImages)) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager)findViewById(R.id.qw);
        imagePagerAdapter = new ImagePagerAdapter();
        imagePagerAdapter.registerDataSetObserver(dataObserver);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(selectedIndex);

        // Sets the counter and the save tag for the start page. Saving starts disabled because
        // loadResults is still empty.
        updatePage(selectedIndex);
        saveView.setOnClickListener(saveClickListener);
    }

    /**
     * Builds one page per large image. instantiateItem returns a PageHolder, which destroyItem and
     * isViewFromObject use to reach the page's view.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        final ThumbPreviewActivity activity = ThumbPreviewActivity.this;

        @Override
        public final int getCount() {
            return largeImages.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View view = AppHelpers.inflate(container, R.layout.cl);
            PageHolder holder = new PageHolder(view);
            Image largeImage = largeImages.get(position);
            Image smallImage;

            // Small images are matched to pages by position; a missing list or an index past its
            // end gives no thumbnail.
            if(smallImages != null && position < smallImages.size()){
                smallImage = smallImages.get(position);
            }else{
                smallImage = null;
            }

            int imageHeight = largeImage.height;
            int imageWidth = largeImage.width;
            // Both ratios are height over width, and 0 when the width is zero. On a 1080x1920
            // screen the ratio is 1.78. A 1000x4000 image gives 4.0, and 4.0/1.78 ≈ 2.25 > 2, so
            // it fits to width. A 1000x3000 image gives 1.69 and fits the whole image to the
            // screen, as does any image with an unknown width.
            float imageRatio = (imageWidth == 0)? 0 : (float)imageHeight / imageWidth;
            float screenRatio = (screenWidth == 0)? 0 : (float)screenHeight / screenWidth;

            if (screenRatio != 0) {
                if (imageRatio / screenRatio > 2) {
                    holder.photoView.setFitToWidth(true); // 长图按宽度显示
                }else {
                    holder.photoView.setFitToScreen(true); // 正常全图显示
                }
            } else {
                holder.photoView.setFitToScreen(true);
            }
            // Images up to 2048 pixels on both sides use a hardware layer; a larger image uses a
            // software layer.
            if (largeImage.width <= 2048 && largeImage.height <= 2048) {
                holder.photoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                holder.photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // the thumbnail takes the size of the view the preview was opened from
            if (thumbWidth > 0 && thumbHeight > 0) {
                ViewGroup.LayoutParams layoutParams = holder.thumbView.getLayoutParams();
                layoutParams.width = thumbWidth;
                layoutParams.height = thumbHeight;
            }
            // The photo stays hidden and the spinner visible until ImageLoadListener reports the
            // large image.
            if (smallImage != null) {
                holder.thumbView.setImage(smallImage);
                holder.thumbView.setVisibility(View.VISIBLE);
            } else {
                holder.thumbView.setVisibility(View.INVISIBLE);
            }
            holder.photoView.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // Builds a Drawee controller for the large image request, reusing the view's previous
            // controller when one exists.
            ImageControllerBuilder builder = (ImageControllerBuilder) ((ImageControllerBuilder) AppHelpers.drawees.newControllerBuilder()).setImageRequest(ImageUtils.toImageRequest(largeImage));
            if (holder.photoView.getController() != null){
                builder.setOldController(holder.photoView.getController());
            }
            // The hierarchy is the ImageLoadListener, so the load started by setController reports
            // its result to that listener.
            holder.photoView.setHierarchy(new ImageLoadListener(this, holder, position));
            holder.photoView.setController(builder.build());
            container.addView(holder.itemView);
            return holder;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            PageHolder holder = (PageHolder) object;
            container.removeView(holder.itemView);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == ((PageHolder)object).itemView;
        }
    }

    /**
     * Acts only for the selected page, so results for pages off screen leave the counter and save
     * button alone. With 5 images and index 2 selected, the counter reads 3/5 and the save
     * button's tag becomes 2, which SaveClickListener reads.
     */
    final void updatePage(int pageIndex) {
        if (selectedIndex == pageIndex) {
            imageNumView.setText(String.format("%d/%d", pageIndex + 1, largeImages.size()));
            saveView.setTag(pageIndex);
            saveView.setEnabled(loadResults.get(pageIndex));
        }
    }

    /**
     * Views of one pager page; tapping the page or the photo closes the preview.
     */
    final class PageHolder {
        final ThumbPreviewActivity activity = ThumbPreviewActivity.this;
        AsyncImageView thumbView;
        DraweeImageViewTouch photoView;
        ProgressBar progressBar;
        View itemView;
        private View.OnClickListener closeListener = new CloseClickListener(this);

        PageHolder(View view) {
            itemView = view;
            photoView = (DraweeImageViewTouch) view.findViewById(R.id.w);
            thumbView = (AsyncImageView) view.findViewById(R.id.q1);
            progressBar = (ProgressBar) view.findViewById(R.id.qv);

            itemView.setOnClickListener(closeListener);
            photoView.setMyOnClickListener(closeListener);
        }
    }

    /**
     * Every finish, including the early exits in onCreate, plays the exit animation with no enter
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.a4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imagePagerAdapter is null when onCreate returned early, so the observer is only
        // unregistered when an adapter was made.
        if (imagePagerAdapter != null) {
            imagePagerAdapter.unregisterDataSetObserver(dataObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts status 0 on each resume except the first.
        if (firstFlag) {
            firstFlag = false;
        } else {
            EventBus.post(new ThumbPreviewStatusEvent(0));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts status 1 on pause unless the activity is finishing, so closing the preview sends
        // no pause event.
        if (! isFinishing()) {
            EventBus.post(new ThumbPreviewStatusEvent(1));
        }
    }
}
