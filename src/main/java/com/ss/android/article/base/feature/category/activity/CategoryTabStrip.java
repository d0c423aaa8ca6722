/*
 * Horizontally scrolling row of category tabs bound to a ViewPager. setViewPager installs the
 * inner page listener and calls populateTabs, which builds one tab view per adapter page inside a
 * single horizontal LinearLayout. As the pager moves, the listener records selectedPosition and
 * positionOffset and calls updateIndicator, which blends indicatorRect between the current and
 * next title and scrolls the strip to keep it in view. onDraw paints a short underline that slides
 * with the same offset, and draw repaints the titles near the selection clipped to indicatorRect
 * in the style's highlight colour. Tab clicks go through TabClickListener, and the Style picks
 * colours and backgrounds.
 */
package com.ss.android.article.base.feature.category.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.common.ui.view.TabTextDrawable;
import com.ss.android.essay.criticism.R;
import com.ss.android.device.AppHelper;
import com.ss.android.theme.NightModeHelper;

import java.util.LinkedHashMap;

public class CategoryTabStrip extends HorizontalScrollView
{
    /**
     * Holds the main activity that tab clicks are routed to; TabClickListener uses mainTab either
     * to refresh the page already shown or to switch pages.
     */
    public static final class TabClickHandler
    {

        public ArticleMainActivity mainTab;

        public TabClickHandler(ArticleMainActivity articlemainactivity)
        {
            mainTab = articlemainactivity;
        }
    }

    /**
     * Set on the ViewPager by setViewPager; it keeps the strip's selection, offset, scroll and
     * title sizes in step with the pager and then forwards each callback to the optional
     * pageChangeListener.
     */
    final class PageChangeListener
        implements ViewPager.OnPageChangeListener
    {

        private CategoryTabStrip strip = CategoryTabStrip.this;

        @Override
        public final void onPageScrollStateChanged(int state)
        {
            // State 0 is the pager's idle state. Any click-driven jump has ended, so
            // clickScrolling is cleared first (updateIndicator would otherwise still filter
            // positions). The strip then snaps fully left for the first page, fully right by
            // getScrollRange for the last, and otherwise re-centres on the indicator.
            if (state == 0)
            {
                strip.clickScrolling = false;
                if (strip.viewPager.getCurrentItem() == 0)
                {
                    strip.scrollTo(0, 0);
                } else
                if (strip.viewPager.getCurrentItem() == strip.tabCount - 1)
                {
                    strip.scrollTo(strip.getScrollRange(), 0);
                } else
                {
                    strip.updateIndicator(strip.viewPager.getCurrentItem());
                }
            }
            if (strip.pageChangeListener != null)
            {
                strip.pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public final void onPageScrolled(int position, float offset, int offsetPixels)
        {
            // These must be stored before updateIndicator runs, because it and onDraw read them;
            // e.g. position 2 with offset 0.25 means a quarter of the way from tab 2 to tab 3.
            strip.selectedPosition = position;
            strip.positionOffset = offset;
            // A callback for a position beyond the tabs built so far is dropped, including the
            // forward to pageChangeListener.
            if (strip.tabContainer != null && strip.tabContainer.getChildCount() > position)
            {
                CategoryTabStrip categorytabstrip = strip;
                strip.tabContainer.getChildAt(position).getWidth();
                categorytabstrip.updateIndicator(position);
                strip.invalidate();
                if (strip.pageChangeListener != null)
                {
                    strip.pageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }
        }

        @Override
        public final void onPageSelected(int position)
        {
            if (strip.tabContainer != null)
            {
                // With scaleSelectedText on, the selected title is set one sp above tabTextSize
                // and all others back to tabTextSize; e.g. 16 gives 17 for the selected tab and 16
                // for the rest.
                for (int j = 0; j < strip.tabContainer.getChildCount(); j++)
                {
                    if (j >= 0)
                    {
                        TextView textview = CategoryTabStrip.getTabTextView(strip.tabContainer.getChildAt(j));
                        if (textview != null && strip.scaleSelectedText)
                        {
                            float size;
                            if (j == position)
                            {
                                size = strip.tabTextSize + 1.0F;
                            } else
                            {
                                size = strip.tabTextSize;
                            }
                            textview.setTextSize(size);
                        }
                    }
                }

            }
            if (strip.pageChangeListener != null)
            {
                strip.pageChangeListener.onPageSelected(position);
            }
        }

        private PageChangeListener()
        {
        }

        PageChangeListener(byte byte0)
        {
            this();
        }
    }

    /**
     * Carries selectedPosition across view state save and restore; writeToParcel writes it after
     * the superclass state, and the Parcel constructor reads it back in the same order.
     */
    static class SavedState extends View.BaseSavedState
    {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        int currentPosition;

        private SavedState(Parcel parcel)
        {
            super(parcel);
            currentPosition = parcel.readInt();
        }

        static SavedState fromParcel(Parcel parcel)
        {
            return new SavedState(parcel);
        }


        public SavedState(Parcelable parcelable)
        {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags)
        {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(currentPosition);
        }

    }

    /**
     * The pager's adapter must implement this: populateTabs casts the adapter to it to get each
     * page's ItemInfo, so any other adapter fails there with a ClassCastException.
     */
    public static interface TabItemProvider
    {

        public abstract ItemInfo getItemInfo(int position);
    }

    /**
     * Stored as each tab view's tag; position tells TabClickListener which page was tapped, and
     * item decides whether the icon is shown.
     */
    static final class TabViewHolder
    {

        ImageView icon;
        ItemInfo item;
        int position;
        TextView title;
    }

    /**
     * Chooses the title colour, icon image, background, underline colour and highlight text colour
     * used in updateTabView, draw and onDraw.
     */
    public enum Style
    {
        Light(0),
        Dark(1),
        Search(2),
        SearchDark(3);

        public final int value;

        Style(int value)
        {
            this.value = value;
        }
    }


    /**
     * Static, so it is shared by every strip in the process: the first draw of any instance sets
     * it, and nothing in this class clears it.
     */
    private static boolean drawn = false;
    /**
     * Optional outside listener that gets each pager callback after the strip has updated itself.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * True from a tab click until the pager goes idle; while set, updateIndicator only acts for
     * the pager's current item, so pages passed during the jump don't move the strip.
     */
    boolean clickScrolling;
    ViewPager viewPager;
    /**
     * Page count taken from the adapter in populateTabs; it only changes when populateTabs runs
     * again.
     */
    int tabCount;
    /**
     * Base title size in sp shared by all tabs; with scaling on, the selected title is one sp
     * larger.
     */
    float tabTextSize;
    TabClickHandler tabClickListener;
    LinearLayout tabContainer;
    /**
     * Fraction from 0 up to 1 of the way from selectedPosition to the next page, as last reported
     * by the pager.
     */
    float positionOffset;
    private Paint fillPaint;
    /**
     * Tab views keyed by ItemInfo.key, which populateTabs consults before inflating a new view.
     */
    private LinkedHashMap<String, View> tabViewCache;
    boolean scaleSelectedText;
    /**
     * One drawable each for the tabs at selectedPosition - 1, selectedPosition and
     * selectedPosition + 1, picked in draw by index - selectedPosition + 1.
     */
    private TabTextDrawable textDrawables[] = new TabTextDrawable[3];
    private View.OnClickListener tabViewClickListener;
    /**
     * The first tab gets no left margin, while tabParams gives every later tab tabSpacing as its
     * left margin.
     */
    private LinearLayout.LayoutParams firstTabParams;
    private LinearLayout.LayoutParams tabParams;
    private LayoutInflater inflater;
    private Paint linePaint;
    private boolean showBottomLine;
    private final PageChangeListener pageListener;
    private Style style;
    /**
     * Left-hand page of the current scroll as reported by onPageScrolled, which can differ from
     * the pager's current item mid-swipe; it is also saved and restored with the view state.
     */
    int selectedPosition;
    /**
     * Bounds of the selected title in the strip's content coordinates; updateIndicator computes
     * it, it drives auto-scrolling, and draw uses it as the clip for the highlight text.
     */
    private Rect indicatorRect;
    private Rect textRect;
    /**
     * Gap kept between the indicator and the visible edges when auto-scrolling; set as 10 and
     * converted from dp to pixels below.
     */
    private int scrollOffset;
    private int tabSpacing;
    /**
     * Scroll x last applied by updateIndicator, so scrollTo is skipped when the target has not
     * changed.
     */
    private int currentScroll;
    private int tabPadding;
    private int textPadding;
    private int lastTouchX;
    /**
     * Position passed to the previous updateIndicator call, used to spot a jump back to page 0
     * from six or more pages away.
     */
    private int lastScrollPosition;

    public CategoryTabStrip(Context context)
    {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attributeset, int defStyleAttr)
    {
        super(context, attributeset, defStyleAttr);
        pageListener = new PageChangeListener((byte)0);
        style = Style.Light;
        selectedPosition = 0;
        positionOffset = 0.0F;
        indicatorRect = new Rect();
        textRect = new Rect();
        scrollOffset = 10;
        tabSpacing = 0;
        currentScroll = 0;
        showBottomLine = true;
        scaleSelectedText = false;
        tabViewCache = new LinkedHashMap<>();
        tabViewClickListener = new TabClickListener(this);
        CategoryManager.getInstance(context);
        inflater = LayoutInflater.from(context);
        // ViewGroups skip onDraw by default; without this the bottom line would never be painted.
        setWillNotDraw(false);
        // All tab views live in this one horizontal LinearLayout, the scroll view's only child;
        // getScrollRange measures its width through getChildAt(0).
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
        // tabPadding (3dp) and textPadding (6dp) are applied in populateTabs only for the new
        // category style or the two search styles.
        tabPadding = (int)UIUtils.dip2Px(getContext(), 3F);
        UIUtils.dip2Px(getContext(), 4F);
        textPadding = (int)UIUtils.dip2Px(getContext(), 6F);
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Unit 1 is dip, so the dp counts become pixels; e.g. 10 at density 2 gives a 20 px
        // scrollOffset.
        scrollOffset = (int)TypedValue.applyDimension(1, scrollOffset, displaymetrics);
        tabSpacing = (int)TypedValue.applyDimension(1, tabSpacing, displaymetrics);
        fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        firstTabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabParams.leftMargin = tabSpacing;
        for (int index = 0; index < textDrawables.length; index++)
        {
            textDrawables[index] = new TabTextDrawable(getContext());
        }

    }

    /**
     * Returns the title from the view's TabViewHolder tag, or null for a null view or any view
     * whose tag is not a holder, so callers can pass getChildAt results for indexes that may be
     * out of range.
     */
    static TextView getTabTextView(View view)
    {
        if (view == null)
        {
            return null;
        }
        TabViewHolder tabviewholder;
        if (view.getTag() instanceof TabViewHolder)
        {
            tabviewholder = (TabViewHolder)view.getTag();
        } else
        {
            tabviewholder = null;
        }
        if (tabviewholder == null)
        {
            return null;
        } else
        {
            return tabviewholder.title;
        }
    }

    /**
     * Restyles one tab built by populateTabs. The icon is VISIBLE (0) when the item has media or a
     * link and INVISIBLE (4) otherwise, so it keeps its layout space. Then the title colour, the
     * icon image and the background are chosen by style: Light and Search pass the view to
     * NightModeHelper.applyBackground, the two dark styles remove the background, and only Dark
     * runs its colour through UIUtils.adjustColor. A view without a holder or item is left as it
     * is.
     */
    private void updateTabView(View view)
    {
        TabViewHolder tabviewholder = (TabViewHolder)view.getTag();
        if (tabviewholder == null || tabviewholder.item == null)
        {
            return;
        }
        ImageView imageview = tabviewholder.icon;
        int visibility;
        if (tabviewholder.item.hasMedia || tabviewholder.item.hasLink)
        {
            visibility = 0;
        } else
        {
            visibility = 4;
        }
        imageview.setVisibility(visibility);
        if (style == Style.Light)
        {
            tabviewholder.title.setTextColor(getResources().getColor(R.color.bz));
            if (tabviewholder.icon.getVisibility() == View.VISIBLE)
            {
                tabviewholder.icon.setImageResource(R.drawable.e0);
            }
            NightModeHelper.applyBackground(view);
        } else
        if (style == Style.Dark)
        {
            tabviewholder.title.setTextColor(UIUtils.adjustColor(getResources().getColor(R.color.ce)));
            if (tabviewholder.icon.getVisibility() == View.VISIBLE)
            {
                tabviewholder.icon.setImageResource(R.drawable.e1);
            }
            view.setBackgroundDrawable(null);
        } else
        if (style == Style.SearchDark)
        {
            tabviewholder.title.setTextColor(getResources().getColor(R.color.ce));
            if (tabviewholder.icon.getVisibility() == View.VISIBLE)
            {
                tabviewholder.icon.setImageResource(R.drawable.e1);
            }
            view.setBackgroundDrawable(null);
        } else
        if (style == Style.Search)
        {
            tabviewholder.title.setTextColor(getResources().getColor(R.color.bp));
            if (tabviewholder.icon.getVisibility() == View.VISIBLE)
            {
                tabviewholder.icon.setImageResource(R.drawable.e0);
            }
            NightModeHelper.applyBackground(view);
        }
    }

    public static boolean hasDrawn()
    {
        return drawn;
    }

    /**
     * Horizontal centre of a tab in tabContainer coordinates, or 0 past the last tab; onDraw
     * subtracts two of these to get how far the underline travels toward the next tab.
     */
    private int getTabCenter(int position)
    {
        if (position >= tabContainer.getChildCount())
        {
            return 0;
        } else
        {
            return (tabContainer.getChildAt(position).getLeft() + tabContainer.getChildAt(position).getRight()) / 2;
        }
    }

    /**
     * Used after a style or night-mode change: restyles every tab, then requests a redraw so the
     * underline and highlight colours follow.
     */
    private void refresh()
    {
        updateAllTabs();
        invalidate();
    }

    /**
     * Walks tabContainer by index up to tabCount, so it relies on the container holding that many
     * tabs, as populateTabs sets up.
     */
    private void updateAllTabs()
    {
        for (int position = 0; position < tabCount; position++)
        {
            updateTabView(tabContainer.getChildAt(position));
        }

    }

    /**
     * Rebuilds the tab row from the pager adapter; setViewPager calls it, and it has to run again
     * whenever the adapter's pages change. For each page, the ItemInfo key is looked up in a copy
     * of tabViewCache, and a fresh view is inflated when none is found.
     */
    public final void populateTabs()
    {
        AppHelper helper = AppHelper.instance;
        AppHelper.tearDown();
        tabContainer.removeAllViews();
        LinkedHashMap<String, View> linkedhashmap = new LinkedHashMap<>(tabViewCache);
        tabViewCache.clear();
        // Requires viewPager to have a non-null adapter; setViewPager checks this before calling.
        tabCount = viewPager.getAdapter().getCount();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int position = 0; position < tabCount; position++)
        {
            // Removing from the copy means a cached view can be matched to at most one page, even
            // if two pages share a key.
            View tabView = linkedhashmap.remove(((TabItemProvider)adapter).getItemInfo(position).key);
            CharSequence title = adapter.getPageTitle(position);
            ItemInfo iteminfo = ((TabItemProvider)adapter).getItemInfo(position);
            TabViewHolder tabviewholder;
            if (tabView == null)
            {
                // Not attached here; it is added to tabContainer with explicit params at the end
                // of the loop.
                tabView = inflater.inflate(R.layout.ai, this, false);
                tabviewholder = new TabViewHolder();
                tabviewholder.title = (TextView)tabView.findViewById(R.id.in);
                tabviewholder.icon = (ImageView)tabView.findViewById(R.id.io);
                tabviewholder.item = iteminfo;
                tabView.setTag(tabviewholder);
                tabviewholder.title.setGravity(Gravity.CENTER);
                tabviewholder.title.setSingleLine();
                tabView.setFocusable(true);
            } else
            {
                // A view found in the cache keeps its existing holder, including the item stored
                // in it.
                tabviewholder = (TabViewHolder)tabView.getTag();
            }
            // A positive size set by setTabTextSize wins; otherwise the first inflated title's
            // size is adopted for all later tabs. getTextSize returns pixels while setTextSize
            // takes sp, so the adopted value is converted to sp first.
            if (tabTextSize > 0.0F)
            {
                tabviewholder.title.setTextSize(tabTextSize);
            } else
            {
                tabTextSize = tabviewholder.title.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
            }
            tabviewholder.position = position;
            // By operator precedence this reads as (new category style and category style 1) or
            // either search style; only then are the tab and title paddings set.
            if (AppSettings2.getInstance().isNewCategoryStyle() && AppSettings2.getInstance().getCategoryStyle() == 1 || style == Style.Search || style == Style.SearchDark)
            {
                tabView.setPadding(tabPadding, 0, tabPadding, 0);
                tabviewholder.title.setPadding(textPadding, 0, textPadding, 0);
            }
            // selectedPosition here may be a value restored by onRestoreInstanceState, not just
            // one from the pager.
            if (scaleSelectedText)
            {
                float size;
                if (selectedPosition == position)
                {
                    size = tabTextSize + 1.0F;
                } else
                {
                    size = tabTextSize;
                }
                tabviewholder.title.setTextSize(size);
            }
            tabviewholder.title.setText(title);
            // One listener is shared by all tabs; it tells them apart by the holder's position.
            tabView.setOnClickListener(tabViewClickListener);
            if (position == 0)
            {
                tabContainer.addView(tabView, position, firstTabParams);
            } else
            {
                tabContainer.addView(tabView, position, tabParams);
            }
        }

        // Styling runs after all tabs are added, because updateAllTabs looks each tab up in
        // tabContainer by index.
        updateAllTabs();
        // Each call adds another global layout listener to the view tree.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
        helper = AppHelper.instance;
        AppHelper.tearDown();
    }

    /**
     * Restyles a single tab from its holder and ignores positions outside the current tabs.
     */
    public final void refreshTab(int position)
    {
        if (position >= 0 && position < tabContainer.getChildCount())
        {
            updateTabView(tabContainer.getChildAt(position));
        }
    }

    /**
     * Recomputes indicatorRect from selectedPosition and positionOffset, then scrolls so the rect
     * stays at least scrollOffset inside the visible area. The position argument only gates the
     * call and is stored in lastScrollPosition.
     */
    final void updateIndicator(int position)
    {
        // Nothing happens with no tabs, or during a click-driven jump for any position other than
        // the target page.
        if (tabCount != 0 && (!clickScrolling || position == viewPager.getCurrentItem()))
        {
            Rect rect = indicatorRect;
            View view = tabContainer.getChildAt(selectedPosition);
            TextView textview = getTabTextView(view);
            // interpolate the indicator between the selected and the next tab while scrolling
measure:
            {
                if (textview != null)
                {
                    // Title left edge in tabContainer coordinates: the tab's left plus the title's
                    // offset inside the tab.
                    float left = view.getLeft() + textview.getLeft();
                    float right = left + (float)textview.getWidth();
                    if (positionOffset > 0.0F && selectedPosition < tabCount - 1)
                    {
                        View nextView = tabContainer.getChildAt(selectedPosition + 1);
                        TextView nextText = getTabTextView(nextView);
                        if (nextText == null)
                        {
                            // If the next tab has no title, the rect keeps its previous bounds.
                            break measure;
                        }
                        float nextLeft = nextView.getLeft() + nextText.getLeft();
                        float nextRight = (float)nextText.getWidth() + nextLeft;
                        // Linear blend: with offset 0.25, a current left of 100 and a next left of
                        // 200 give 0.25*200 + 0.75*100 = 125; right is blended the same way.
                        left = nextLeft * positionOffset + (1.0F - positionOffset) * left;
                        right = positionOffset * nextRight + (1.0F - positionOffset) * right;
                    }
                    // The strip's padding is added so the rect matches the coordinates that
                    // getScrollX and the canvas in draw use.
                    rect.set((int)left + getPaddingLeft(), view.getTop() + getPaddingTop() + textview.getTop(), (int)right + getPaddingLeft(), view.getTop() + getPaddingTop() + textview.getTop() + textview.getHeight());
                }
            }
            int scrollX = currentScroll;
            // If the indicator is too far left, scroll so its left edge sits scrollOffset in from
            // the visible left; e.g. left 40, scrollX 100 and offset 20 give a new scroll of 20.
            // If instead its right edge comes within scrollOffset of the visible right edge (less
            // tabContainer's right padding), scroll right by the matching amount.
            if (indicatorRect.left < getScrollX() + scrollOffset)
            {
                scrollX = indicatorRect.left - scrollOffset;
            } else
            if (indicatorRect.right > (getWidth() - tabContainer.getPaddingRight() + getScrollX()) - scrollOffset)
            {
                scrollX = indicatorRect.right - (getWidth() - tabContainer.getPaddingRight()) + scrollOffset;
            }
            // scrollTo runs only when the target differs from the last applied value. The second
            // branch repeats the same scroll when getAbSettings().isBackRefreshInCategoryAll() is
            // on and the strip jumped to page 0 from page 6 or higher.
            if (scrollX != currentScroll)
            {
                scrollTo(scrollX, 0);
                currentScroll = scrollX;
            } else
            if (AppSettings2.getInstance().getAbSettings().isBackRefreshInCategoryAll() && lastScrollPosition - position >= 6 && position == 0)
            {
                scrollTo(scrollX, 0);
            }
            lastScrollPosition = position;
        }
    }

    /**
     * After normal drawing, repaints the titles of the selected tab and its two neighbours in the
     * style's highlight colour, each clipped to indicatorRect, so only the part of the text under
     * the indicator shows in that colour as it slides.
     */
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        drawn = true;
        // redraw the text of the tabs around the selection, clipped to the indicator area
        for (int index = 0; index < tabContainer.getChildCount(); index++)
        {
            // The indicator can only lie between selectedPosition and the next page, so this
            // window covers it and keeps the drawable index within 0..2.
            if (index < selectedPosition - 1 || index > selectedPosition + 1)
            {
                continue;
            }
            View tabView = tabContainer.getChildAt(index);
            TextView textview = getTabTextView(tabView);
            if (textview == null)
            {
                continue;
            }
            TabTextDrawable drawable = textDrawables[(index - selectedPosition) + 1];
            // restoreToCount undoes the clip, so it doesn't carry over to the next tab or to later
            // drawing.
            int saveCount = canvas.save();
            canvas.clipRect(indicatorRect);
            // getTextSize is already in pixels, so unit 0 (px) passes the value through unchanged.
            drawable.setTextSize(TypedValue.applyDimension(0, textview.getTextSize(), drawable.resources.getDisplayMetrics()));
            drawable.setTypeface(textview.getTypeface());
            CharSequence text = textview.getText();
            if (text == null)
            {
                text = "";
            }
            drawable.text = text;
            drawable.updateLayout();
            if (style == Style.Light)
            {
                drawable.setTextColor(getResources().getColor(R.color.c6));
            } else
            if (style == Style.Dark)
            {
                drawable.setTextColor(getResources().getColor(R.color.ce));
            } else
            if (style == Style.SearchDark)
            {
                drawable.setTextColor(getResources().getColor(R.color.ce));
            } else
            if (style == Style.Search)
            {
                drawable.setTextColor(getResources().getColor(R.color.c6));
            }
            // Centres the drawable horizontally over the title and aligns its top with the title's
            // top padding, in the same coordinates as indicatorRect.
            int left = tabView.getLeft() + textview.getLeft() + (textview.getWidth() - drawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
            int top = tabView.getTop() + textview.getTop() + textview.getPaddingTop() + getPaddingTop();
            textRect.set(left, top, drawable.getIntrinsicWidth() + left, drawable.getIntrinsicHeight() + top);
            drawable.setBounds(textRect);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }

        int saveCount = canvas.save();
        canvas.translate(getScrollX(), 0.0F);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Index of the last tab whose right edge is within getWidth() - getPaddingLeft(), measured in
     * tabContainer coordinates without the scroll. The result is at least 1, even with no tabs or
     * when the first tab already overflows. E.g. tab rights 100, 200, 300, 400 with 350 px usable
     * give 2.
     */
    public int getLastFullVisibleChildPosition()
    {
        int lastPosition = tabContainer.getChildCount() - 1;
        for (int index = 0; index < tabContainer.getChildCount(); index++)
        {
            if (tabContainer.getChildAt(index).getRight() > getWidth() - getPaddingLeft())
            {
                lastPosition = index - 1;
                break;
            }
        }

        return Math.max(1, lastPosition);
    }

    /**
     * Maximum horizontal scroll: the tab row's width minus the visible width after both paddings
     * and tabContainer's right padding, clamped at 0; e.g. a 900 px row in a 400 px view with no
     * padding gives 500.
     */
    int getScrollRange()
    {
        if (getChildCount() > 0)
        {
            return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight() - tabContainer.getPaddingRight()));
        } else
        {
            return 0;
        }
    }

    /**
     * Draws the underline 24dp wide and 1.5dp tall, starting 2.5dp above the bottom. Its left is
     * the selected tab's centre minus 12dp, so it is centred under that tab, then shifted by
     * positionOffset times the distance to the next centre. At density 1, centres 100 and 220 with
     * offset 0.5 give a line from 148 to 172, centred halfway at 160.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (showBottomLine)
        {
            try
            {
                int top = getHeight() - (int)UIUtils.dip2Px(getContext(), 2.5F);
                View view = tabContainer.getChildAt(selectedPosition);
                if (view != null)
                {
                    int left = view.getLeft();
                    int center = (view.getRight() + left) / 2;
                    int halfWidth = (int)UIUtils.dip2Px(getContext(), 12F);
                    float offset = positionOffset;
                    int lineLeft = (int)((float)(center - halfWidth) + (float)(getTabCenter(selectedPosition + 1) - getTabCenter(selectedPosition)) * offset);
                    if (style == Style.Light)
                    {
                        linePaint.setColor(getResources().getColor(R.color.c6));
                    } else
                    if (style == Style.Dark)
                    {
                        linePaint.setColor(getResources().getColor(R.color.ce));
                    } else
                    if (style == Style.SearchDark)
                    {
                        linePaint.setColor(getResources().getColor(R.color.ce));
                    } else
                    if (style == Style.Search)
                    {
                        linePaint.setColor(getResources().getColor(R.color.c6));
                    }
                    float lineRight = lineLeft + UIUtils.dip2Px(getContext(), 24F);
                    float lineBottom = UIUtils.dip2Px(getContext(), 1.5F) + top;
                    canvas.drawRect(lineLeft, top, lineRight, lineBottom, linePaint);
                }
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onLayout(boolean flag, int left, int top, int right, int bottom)
    {
        super.onLayout(flag, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Restores selectedPosition and asks for layout; the cast expects the state produced by
     * onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcelable)
    {
        SavedState savedstate = (SavedState)parcelable;
        super.onRestoreInstanceState(savedstate.getSuperState());
        selectedPosition = savedstate.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedstate = new SavedState(parcelable);
        savedstate.currentPosition = selectedPosition;
        return savedstate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // lastTouchX is 0 when no gesture is tracked.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            lastTouchX = (int)motionevent.getX();
        }
        if (MotionEvent.ACTION_MOVE == motionevent.getAction() && lastTouchX == 0)
        {
            lastTouchX = (int)motionevent.getX();
        }
        if (1 == motionevent.getAction())
        {
            motionevent.getX();
            lastTouchX = 0;
        }
        return super.onTouchEvent(motionevent);
    }

    /**
     * Title sizes change only at the next onPageSelected or populateTabs, since invalidate alone
     * does not resize text.
     */
    public void setIsScaleSelectedTabText(boolean flag)
    {
        scaleSelectedText = flag;
        invalidate();
    }

    /**
     * The flag is not read; the tabs are restyled from the current style and resources.
     */
    public void setNightMode(boolean flag)
    {
        refresh();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(TabClickHandler tabclickhandler)
    {
        tabClickListener = tabclickhandler;
    }

    public void setShowBottomLine(boolean flag)
    {
        showBottomLine = flag;
        invalidate();
    }

    /**
     * Restyles existing tabs at once; draw and onDraw pick up the new colours on the redraw that
     * refresh requests.
     */
    public void setStyle(Style style)
    {
        this.style = style;
        refresh();
    }

    /**
     * Size in sp; titles only get it when populateTabs runs, so set it before setViewPager.
     */
    public void setTabTextSize(float size)
    {
        tabTextSize = size;
        invalidate();
    }

    /**
     * The pager must already have an adapter that implements TabItemProvider. The pager's page
     * listener is replaced by the strip's own, so outside listeners go through
     * setOnPageChangeListener.
     */
    public void setViewPager(ViewPager viewpager)
    {
        viewPager = viewpager;
        if (viewpager.getAdapter() == null)
        {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else
        {
            viewpager.setOnPageChangeListener(pageListener);
            populateTabs();
            return;
        }
    }
}
