/*
 * Shows a dialog where the user picks reasons for disliking a feed item and then confirms; the
 * PopupControl methods let a caller place it next to the item. The constructor inflates the
 * layout, wires the confirm button, pins the window to the top right, and fills a grid with the
 * item's filter words through DislikeAdapter. Selected reason keys live in the static selectedTags
 * map, which every instance shares and which is cleared only when a dialog is built for a
 * different cell id. ReasonClickListener toggles entries in that map and refreshes the title
 * count. setYOffset places and shows the window and plays the scale-in. dismissWithAnimation plays
 * the reverse and lets DismissAnimationListener dismiss at its end, or dismisses at once when the
 * layout has not been measured.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.PopupControl;
import com.ss.android.article.base.feature.feed.ad.KeyValueFlag;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.DialogShowHelper;
import com.ss.android.article.base.ui.SafeActivityDialog;
import com.ss.android.common.event.MobClickCombiner;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DislikeDialog extends SafeActivityDialog implements PopupControl {
    /**
     * Starts false, so setNightMode(false) does no work until true has been applied once.
     */
    private boolean nightMode = false;

    /**
     * Scales the layout up from zero to show it, or down to zero with a fade to hide it, pivoting
     * near the visible arrow icon. It returns false and does nothing while the layout has no
     * measured size, so callers must handle that case themselves. The listener is attached to the
     * scale part only.
     */
    private boolean startShowHideAnimation(boolean show, Animation.AnimationListener listener) {
        int width = layout.getMeasuredWidth();
        int height = layout.getMeasuredHeight();
        boolean rv;
        if (!isWide()) {
            rv = false;
        } else {
            float pivotX = 0f;
            float pivotY = 0f;
            int topDelta;
            int bottomDelta;

            // Scale around the arrow icon that is currently shown
            if (leftIcon.getVisibility() == View.VISIBLE && leftIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) leftIcon.getLayoutParams();
                // The pivot is a fraction of the width from the left, placed a third of the icon's
                // width in from its right margin. For example, a margin of 40, an icon width of 30
                // and a layout width of 500 give 1 - (40 + 10) / 500 = 0.9. getWidth() / 3 uses
                // integer division.
                pivotX = 1 - (float) (iconParams.rightMargin + leftIcon.getWidth() / 3) / width;
                pivotY = 0;
                // With the left icon showing, the scale pivots on the top edge and a quarter of
                // the height becomes bottom padding (a height of 400 gives 100). The right-icon
                // branch mirrors this with the bottom edge and top padding.
                bottomDelta = height / 4;
                topDelta = 0;
            } else if (rightIcon.getVisibility() == View.VISIBLE && rightIcon.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams();
                pivotX = 1 - (float) (iconParams.rightMargin + rightIcon.getWidth() / 3) / width;
                pivotY = 1;
                topDelta = height / 4;
                bottomDelta = 0;
            } else {
                // With no icon visible, the pivot stays at the top-left corner and no padding is
                // added.
                bottomDelta = 0;
                topDelta = 0;
            }

            // A margin wider than the layout, or a negative one, would put the pivot outside 0..1,
            // so the value is clamped.
            if (pivotX < 0) {
                pivotX = 0;
            } else if (pivotX > 1) {
                pivotX = 1;
            }
            // false means each child keeps its own interpolator, so the fade decelerates while the
            // scale overshoots.
            AnimationSet set = new AnimationSet(false);
            final ScaleAnimation scale = new ScaleAnimation(
                    show ? 0f : 1f, show ? 1f : 0f,
                    show ? 0f : 1f, show ? 1f : 0f,
                    Animation.RELATIVE_TO_SELF, pivotX,
                    Animation.RELATIVE_TO_SELF, pivotY);
            // A tension of 1.5 makes the scale pass its end value briefly before it settles.
            scale.setInterpolator(new OvershootInterpolator(1.5f));
            scale.setAnimationListener(listener);
            scale.setDuration(300);

            if (!show) {
                AlphaAnimation fade = new AlphaAnimation(1, 0);
                fade.setInterpolator(new DecelerateInterpolator(3));
                fade.setDuration(300);
                set.addAnimation(fade);
            }

            set.addAnimation(scale);

            // Clearing first stops a show or hide that is still running, so the new animation
            // starts from its own start values.
            layout.clearAnimation();
            layout.startAnimation(set);

            // Only a show replaces the top and bottom padding with the deltas above, so a hide
            // runs on the layout as it was shown.
            if (show) {
                layout.setPadding(layout.getPaddingLeft(), topDelta, layout.getPaddingRight(), bottomDelta);
            }
            rv = true;
        }
        return rv;
    }

    @Override
    public final int getHeight() {
        return layout.getMeasuredHeight();
    }

    @Override
    public final boolean isWide() {
        return (layout.getMeasuredWidth() > 0 && layout.getMeasuredHeight() > 0);
    }

    @Override
    public final void setAbove(boolean above) {
        UIUtils.setViewVisibility(leftIcon, above ? View.VISIBLE : View.GONE);
        UIUtils.setViewVisibility(rightIcon, above ? View.GONE : View.VISIBLE);
        layout.invalidate();
    }

    @Override
    public final void setXOffset(int offset) {
        // Only the left icon's right margin is set here; the right icon is moved by
        // setRightOffset. The cast requires margin layout params.
        ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) leftIcon.getLayoutParams();
        iconParams.rightMargin = offset;
        leftIcon.setLayoutParams(iconParams);
    }

    @Override
    public final void setYOffset(int offset) {
        // This call is what shows the dialog and starts the scale-in, so the icon choice and x
        // offsets should be set first for the pivot to match.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        params.x = 0;
        params.y = offset;
        window.setAttributes(params);
        show();
        startShowHideAnimation(true, null);
    }

    @Override
    public final void setRightOffset(int offset) {
        ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) rightIcon.getLayoutParams();
        iconParams.rightMargin = offset;
        rightIcon.setLayoutParams(iconParams);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Each focus change asks the positioner, if one is set, to place the popup again.
        if (dismissListener != null) {
            dismissListener.positionPopup(this);
        }
        setNightMode(nightMode);
    }

    private Context context;
    private Resources resources;
    /**
     * Maps each selected reason key to its KeyValueFlag. The map is static and shared by every
     * dialog, and it survives between dialogs for the same cell id, so reopening keeps earlier
     * selections.
     */
    static WeakHashMap<String, Object> selectedTags = new WeakHashMap<>();
    /**
     * Cell id that the current selections belong to; a dialog for a different cell clears
     * selectedTags.
     */
    private static String lastCategoryKey = "";
    private CellRef feedItem;
    private LayoutInflater inflater;
    private LinearLayout reasonContainer;
    private DislikeRelativeLayout layout;
    private TextView titleView;
    private GridView reasonGrid;
    private TextView confirmButton;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private String categoryName;

    /**
     * Positioner consulted on every focus change; reset() drops it.
     */
    public PopupControl.PopupPositioner dismissListener;
    private List<KeyValueFlag> reasons = new ArrayList<>();
    private View.OnClickListener confirmListener = new ConfirmClickListener(this);
    private View.OnClickListener reasonListener = new ReasonClickListener(this);
    /**
     * Receives the confirmed dislike from ConfirmClickListener. When it is null, confirming only
     * closes the dialog.
     */
    public PopupControl.DialogHostHolder clickHandler;

    public DislikeDialog(Activity activity, CellRef item, String category) {
        super(activity, R.style.aw);
        context = activity;
        feedItem = item;
        categoryName = category;
        resources = activity.getResources();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout = (DislikeRelativeLayout) inflater.inflate(R.layout.b8, null);
        if (layout != null) {
            leftIcon = (ImageView) layout.findViewById(R.id.m9);
            reasonContainer = (LinearLayout) layout.findViewById(R.id.m_);
            titleView = (TextView) layout.findViewById(R.id.mb);
            reasonGrid = (GridView) layout.findViewById(R.id.md);
            confirmButton = (TextView) layout.findViewById(R.id.mc);
            rightIcon = (ImageView) layout.findViewById(R.id.me);
            layout.setAnchorView(reasonContainer);
        }

        // Confirm goes through ConfirmClickListener, which hides the dialog with animation and
        // then notifies clickHandler.
        confirmButton.setOnClickListener(confirmListener);

        setContentView(layout);
        // Touching outside or pressing back calls the overridden cancel(), which animates the
        // dialog out and logs a cancel event.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        // Window animations are off because startShowHideAnimation animates the content instead.
        // The dim behind the dialog uses an amount of 0.3.
        params.windowAnimations = 0;
        params.dimAmount = 0.3f;
        window.setAttributes(params);

        List<KeyValueFlag> filterRules = item.filterWords;
        String filterKey = item.cellId;
        // Reasons are loaded only when the item has a non-empty cell id; otherwise the grid has no
        // adapter.
        if (context != null && reasonGrid != null
                && !android.support.a.a.AppHelpers.isEmpty(filterKey)) {
            // A new cell id discards selections made for another item. The same id keeps them, so
            // they show as selected again.
            if (!filterKey.equals(lastCategoryKey)) {
                selectedTags.clear();
                lastCategoryKey = filterKey;
            }
            if (reasons != null) {
                reasons.clear();
            } else {
                reasons = new ArrayList<>(filterRules.size());
            }
            // refreshLayout runs before the reasons are added; it only reads the selectedTags
            // count for the title and sizes the container.
            refreshLayout();
            reasons.addAll(filterRules);
            // The adapter gets this list itself, and DislikeAdapter shows at most the first six
            // entries.
            DislikeAdapter adapter = new DislikeAdapter(context, reasons, reasonListener);
            reasonGrid.setAdapter(adapter);
        }

        // When the layout calls back, the dialog closes with animation through
        // LayoutTouchListener.
        layout.setCallback(new LayoutTouchListener(this));

        List<KeyValueFlag> filterWords = item.filterWords;
        // Opening is logged as "menu_with_reason" or "menu_no_reason", depending on whether the
        // item has filter words.
        if (!item.filterWords.isEmpty()) {
            sendDislikeEvent(activity, "menu_with_reason");
        } else {
            sendDislikeEvent(activity, "menu_no_reason");
        }
    }

    /**
     * Logs a "dislike" event with the given label, the item's group id (0 when it has no article)
     * and the category name as extra JSON.
     */
    private void sendDislikeEvent(Context context, String label) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("category_name", categoryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long groupId = 0;
        if (feedItem.article != null) {
            groupId = feedItem.article.groupId;
        }
        MobClickCombiner.onEvent(context, "dislike", label, groupId, 0, extra);
    }

    /**
     * With one or more selections, it formats the count into the title, colours the single
     * character at index 2, and gives the button one label. With none, the title and the button
     * get other fixed strings. The formatted title must be at least three characters long for the
     * span. It returns early if resources or views are missing.
     */
    final void updateTitle(int size) {
        if (resources == null || titleView == null || confirmButton == null) {
            return;
        }
        if (size > 0) {
            String confirmText = resources.getString(R.string.eo);
            String titleStr = String.format(context.getResources().getString(R.string.eu), size);
            SpannableString title = new SpannableString(titleStr);
            title.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c6)),
                    2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(title);
            confirmButton.setText(confirmText);
        } else {
            String confirmText = context.getResources().getString(R.string.en);
            titleView.setText(context.getResources().getString(R.string.et));
            confirmButton.setText(confirmText);
        }
    }

    @Override
    public final void show() {
        // Every show is paired with addDialog here, and every dismiss with removeDialog below.
        super.show();
        DialogShowHelper.getInst().addDialog(this);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        DialogShowHelper.getInst().removeDialog(this);
    }

    @Override
    public final void cancel() {
        // It animates out instead of closing at once, then logs a "cancel_dislike" event labelled
        // by whether the item had filter words, with group id 0 when there is no article.
        dismissWithAnimation();

        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("category_name", categoryName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<KeyValueFlag> filterWords = feedItem.filterWords;
        if (!feedItem.filterWords.isEmpty()) {
            MobClickCombiner.onEvent(this.context, "cancel_dislike","cancel_dislike_with_reason",
                    (feedItem.article != null) ? feedItem.article.groupId : 0,0, extra);
        } else {
            MobClickCombiner.onEvent(this.context, "cancel_dislike","cancel_dislike_no_reason",
                    (feedItem.article != null) ? feedItem.article.groupId : 0, 0, extra);
        }
    }

    public final void dismissWithAnimation() {
        // Nothing happens unless the dialog is showing and its activity is alive. If the layout is
        // unmeasured, the animation returns false and the dialog is dismissed right away;
        // otherwise DismissAnimationListener dismisses it when the scale ends.
        if (isShowing() && isActivityAlive()) {
            if (!startShowHideAnimation(false, new DismissAnimationListener(this))) {
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    public final void setNightMode(boolean night) {
        // The same drawables and colours are applied for either value; work happens only when the
        // flag changes.
        if (nightMode != night) {
            nightMode = night;
            leftIcon.setImageResource(R.drawable.j4);
            UIUtils.setBackgroundResource(reasonContainer, R.drawable.d0);
            titleView.setTextColor(resources.getColor(R.color.bz));
            UIUtils.setBackgroundResource((View) confirmButton, R.drawable.d2);
            confirmButton.setTextColor(resources.getColor(R.color.cc));
            rightIcon.setImageResource(R.drawable.j2);
        }
    }

    @Override
    public final void reset() {
        dismissListener = null;
    }

    /**
     * Example: with a container width of 300 and a side dimension of 20, a screen wider than 340
     * keeps the container 300 wide and aligned right, and a narrower screen stretches it to full
     * width. Rules are only added here, never removed, so ALIGN_PARENT_LEFT stays on these params
     * once a narrow screen has added it.
     */
    public final void refreshLayout() {
        int width = 0;
        updateTitle(selectedTags.size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reasonContainer.getLayoutParams();
        width = resources.getDimensionPixelSize(R.dimen.b1);
        if (UIUtils.getScreenWidth(context) > 2 * resources.getDimensionPixelSize(R.dimen.ck) + width) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.width = width;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        reasonContainer.setLayoutParams(params);
    }

    /**
     * Adapter for the reason grid. Each cell is a freshly inflated view, and its selected state is
     * read from selectedTags.
     */
    public static final class DislikeAdapter extends BaseAdapter {
        private List<KeyValueFlag> reasons;
        private LayoutInflater inflater;
        private Resources resources;
        private View.OnClickListener clickListener;

        public DislikeAdapter(Context context, List<KeyValueFlag> reasonList, View.OnClickListener listener) {
            inflater = LayoutInflater.from(context);
            AppSettings2.getInst();
            AppSettings2.isNightModeToggled();
            resources = context.getResources();
            clickListener = listener;
            // A list longer than six is cut to a subList view of its first six entries, which
            // still reads from the caller's list.
            if (reasonList.size() > 6) {
                reasons = reasonList.subList(0, 6);
            } else {
                reasons = reasonList;
            }
        }

        @Override
        public final int getCount() {
            return reasons.size();
        }

        @Override
        public final Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            KeyValueFlag reason = reasons.get(position);
            // convertView is ignored, so each call inflates a new cell.
            View view = inflater.inflate(R.layout.b_, parent, false);
            ViewGroup wrapper = (ViewGroup) view;
            TextView reasonView = (TextView) wrapper.getChildAt(0);
            reasonView.setText(reason.value);
            String word = reason.key;
            // A cell shows as selected only when its key is non-empty and present in selectedTags.
            // A keyless reason that was toggled on therefore shows as unselected when it is
            // rebound.
            reasonView.setSelected(!TextUtils.isEmpty(word) ?
                    (selectedTags != null ? (selectedTags.containsKey(word)) : false) : false);
            reasonView.setClickable(true);
            reasonView.setOnClickListener(clickListener);
            // The tag carries the reason to toggleReasonSelection when the cell is clicked.
            reasonView.setTag(reason);
            reasonView.setTextColor(resources.getColorStateList(R.color.tv));
            UIUtils.setBackgroundResource((View) reasonView, R.drawable.d1);
            return wrapper;
        }
    }

    /**
     * Flips the view's selected state and the flag's enabled field together, then adds or removes
     * the key in selectedTags. Views whose tag is not a KeyValueFlag are ignored, and a reason
     * with an empty key toggles on screen but is never counted. Example: tapping an unselected
     * reason with key "k" selects it, sets enabled to true and adds "k", so the title count rises
     * by one.
     */
    static void toggleReasonSelection(View view) {
        if (view != null) {
            Object tag = view.getTag();
            if ((tag instanceof KeyValueFlag)) {
                KeyValueFlag flag = (KeyValueFlag) tag;
                boolean selected = view.isSelected();
                view.setSelected(!selected);
                flag.enabled = (!selected);
                if (!android.support.a.a.AppHelpers.isEmpty(flag.key)) {
                    if (selected) {
                        selectedTags.remove(flag.key);
                    } else {
                        selectedTags.put(flag.key, tag);
                    }
                }
            }
        }
    }
}
