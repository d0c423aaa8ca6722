/*
 * Binds message rows for a ListView from a list of FeedHolder entries. The mode given to the
 * constructor chooses the row layout, the image loader size, and how names and content are drawn.
 * Mode 4 uses a larger layout and draws certain message types as an icon only. Mode 5 turns web
 * links in the content into clickable HttpURLSpans. Lifecycle callbacks resume, clear or destroy
 * whichever image loader exists. Row views carry a ViewHolder tag whose click listener reports the
 * clicked view's id, the mode and the bound message to the ItemActionListener.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.model.UserRole;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.newmedia.browser.CellListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MessageListAdapter extends BaseAdapter implements
        AbsListView.RecyclerListener, LifecycleListener {

    public static interface ItemActionListener {
        public void onItemAction(int actionId, int itemType, UpdateMessage item);
    }

    private CellListener timeFormatter;
    private ImageCacheManager imageCache;
    private LayoutInflater inflater;
    private ImageLoader2 smallImageLoader;
    private ImageLoader2 largeImageLoader;
    private List<FeedHolder<UpdateMessage>> items;
    private Resources resources;
    private Context context;
    private int mode;
    private ItemActionListener itemClickListener;
    private HttpHelper httpHelper;
    private AppSettings2 appState;

    /**
     * Content text sizes, indexed by AppSettings2.fontSizePref. A value outside 0..3 falls back to
     * index 0.
     */
    private static int[] textSizes = {
        17, 15, 19, 21
    };

    static final class ViewHolder {
        TextView contentView;
        TextView timeView;
        UpdateMessage item;
        ItemActionListener listener;
        View container;
        View actionView;
        NightModeAsyncImageView avatar;
        TextView nameView;
        TextView countView;
        int itemType;
        ImageView verifiedIcon;
        View separator;
        TextView roleView;
        /**
         * One listener per holder, reading the holder's current item at click time, so recycled
         * rows report whatever message is bound now.
         */
        final View.OnClickListener clickListener = new ViewHolderClickListener(this);

        public ViewHolder(ItemActionListener listener) {
            this.listener = listener;
        }
    }

    /**
     * A web link found in message text, with its start and end offsets in the text. The end may be
     * one past the regex match when a trailing slash is taken in.
     */
    static final class UrlMatch {
        public String url;
        public int start, end;
    }

    @SuppressWarnings("rawtypes")
    public MessageListAdapter(Context context, List<FeedHolder<UpdateMessage>> items, int mode,
            ItemActionListener listener) {
        AccountDataManager.getInstance();
        appState = AppSettings2.getInstance();
        this.context = context;
        this.mode = mode;
        this.items = items;
        this.itemClickListener = listener;
        this.inflater = LayoutInflater.from(context);
        this.httpHelper = new HttpHelper();
        this.imageCache = new ImageCacheManager(context);
        this.resources = context.getResources();
        // Only one of the two loaders is created, so the other stays null. The lifecycle methods
        // therefore null-check both.
        if (mode == 4) {
            int size = resources.getDimensionPixelSize(R.dimen.el);
            largeImageLoader = new ImageLoader2(this.context, this.httpHelper, 8, 8, 1,
                    this.imageCache, size, size);
        } else {
            int size = resources.getDimensionPixelSize(R.dimen.ek);
            smallImageLoader = new ImageLoader2(this.context, this.httpHelper, 8, 8, 1,
                    this.imageCache, size, size);
        }

        timeFormatter = new CellListener(context);
    }

    /**
     * Returns false for a null message. The type bounds are inclusive.
     */
    private static boolean isInTypeRange(UpdateMessage msg) {
        return msg == null ? false : (msg.type >= UpdateMessage.RANGE_FIRST.first && msg.type <=
                UpdateMessage.RANGE_FIRST.second);
    }

    @Override
    public final void onDestroy() {
        if (smallImageLoader != null) {
            smallImageLoader.destroy();
        }
        if (largeImageLoader != null) {
            largeImageLoader.destroy();
        }
        // Marks the shared HttpHelper as canceled. The loaders are nulled after they are
        // destroyed, so a later onResume or onPause does nothing.
        httpHelper.canceled = true;
        smallImageLoader = null;
        largeImageLoader = null;
    }

    @Override
    public final void onResume() {
        if (smallImageLoader != null) {
            smallImageLoader.resume();
        }
        if (largeImageLoader != null) {
            largeImageLoader.resume();
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View finalView;
        FeedHolder<UpdateMessage> holder = items.get(position);
        UpdateMessage msg = holder != null ? holder.item : null;
        ViewHolder viewHolder;
        // On a fresh row the layout and container id depend on mode. Click listeners are attached
        // only when an ItemActionListener exists, and the holder is stored as the view's tag for
        // reuse.
        if (view == null) {
            int layout = mode == 4 ? R.layout.gg : R.layout.gi;
            finalView = inflater.inflate(layout, parent, false);
            viewHolder = new ViewHolder(itemClickListener);
            viewHolder.container = (mode == 4) ? finalView
                    .findViewById(R.id.a64) : finalView.findViewById(R.id.a61);
            viewHolder.actionView = finalView.findViewById(R.id.a1d);
            viewHolder.avatar = (NightModeAsyncImageView) finalView
                    .findViewById(R.id.a1e);
            viewHolder.verifiedIcon = (ImageView) finalView.findViewById(R.id.a1g);
            finalView.findViewById(R.id.a65);
            viewHolder.nameView = (TextView) finalView.findViewById(R.id.a67);
            viewHolder.timeView = (TextView) finalView.findViewById(R.id.a69);
            viewHolder.contentView = (TextView) finalView.findViewById(R.id.a6_);
            viewHolder.countView = (TextView) finalView.findViewById(R.id.a6a);
            viewHolder.separator = finalView.findViewById(R.id.p);
            viewHolder.roleView = (TextView) finalView.findViewById(R.id.a68);
            if (itemClickListener != null) {
                viewHolder.container.setOnClickListener(viewHolder.clickListener);
                viewHolder.nameView.setOnClickListener(viewHolder.clickListener);
                viewHolder.actionView.setOnClickListener(viewHolder.clickListener);
            }
            finalView.setTag(viewHolder);
        } else {
            finalView = view;
            viewHolder = (ViewHolder) view.getTag();
        }

        // This color pass runs before the holder is rebound, so it tests the holder's previous
        // item. The name color is set again below once msg is known.
        if (viewHolder != null) {
            boolean nm = AppSettings2.isNightMode();
            viewHolder.avatar.setNightMode(nm);
            viewHolder.verifiedIcon.setImageDrawable(resources.getDrawable(R.drawable.ix));
            if (mode != 4 && isInTypeRange(viewHolder.item)) {
                viewHolder.nameView.setTextColor(resources.getColor(R.color.c6));
            } else {
                viewHolder.nameView.setTextColor(resources.getColor(R.color.c9));
            }
            viewHolder.countView.setTextColor(resources.getColor(R.color.bt));
            viewHolder.timeView.setTextColor(resources.getColor(R.color.su));
            viewHolder.contentView.setTextColor(resources.getColor(R.color.bp));
            viewHolder.separator.setBackgroundColor(resources.getColor(R.color.ax));
        }

        if (msg != null) {
            viewHolder.item = msg;
            viewHolder.itemType = mode;
            // Mode 5 messages in the first type range get a fixed name string and a fixed avatar,
            // with no role or verified badge. All other messages take their name, role, badge and
            // avatar from msg.user.
            if (mode == 5 && isInTypeRange(msg)) {
                viewHolder.nameView.setTextColor(resources.getColor(R.color.c6));
                UIUtils.adjustView((View) viewHolder.nameView, 0);
                viewHolder.nameView.setText(resources.getString(R.string.s_));
                viewHolder.verifiedIcon.setVisibility(View.GONE);
                viewHolder.roleView.setVisibility(View.GONE);
                viewHolder.avatar.setImageDrawable(resources.getDrawable(R.drawable.pa));
            } else {
                // The name is replaced only when a screen name exists. Otherwise the recycled row
                // keeps whatever text it had.
                if (msg.user != null && !android.support.a.a.AppHelpers.isEmpty(msg.user.screenName)) {
                    viewHolder.nameView.setText(msg.user.screenName);
                    viewHolder.nameView.setTextColor(resources.getColor(R.color.c9));
                }
                viewHolder.roleView.setVisibility(View.GONE);
                if (msg.user != null && msg.user.userRole != null && !android.support.a.a.AppHelpers.isEmpty(msg.user.userRole.mRoleName)) {
                    UserRole role = msg.user.userRole;
                    viewHolder.roleView.setVisibility(View.VISIBLE);
                    TextView roleView = viewHolder.roleView;
                    if (roleView != null && role != null) {
                        roleView.setText(role.mRoleName);
                        // The role's display type picks the text color and background: RED and
                        // BLUE each have their own pair, and any other type uses a third.
                        switch (role.mDisplayType) {
                            case RED:
                                roleView.setTextColor(roleView.getResources().getColor(R.color.lm));
                                roleView.setBackgroundResource(R.drawable.b4);
                                break;
                            case BLUE:
                                roleView.setTextColor(roleView.getResources().getColor(R.color.ll));
                                roleView.setBackgroundResource(R.drawable.b3);
                                break;
                            default:
                                roleView.setTextColor(roleView.getResources().getColor(R.color.ln));
                                roleView.setBackgroundResource(R.drawable.b5);
                                break;
                        }
                    }
                }
                if (msg.user != null && msg.user.verified) {
                    viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.verifiedIcon.setVisibility(View.GONE);
                }
                if (msg.user != null && !android.support.a.a.AppHelpers.isEmpty(msg.user.avatarUrl)) {
                    viewHolder.avatar.setUrl(msg.user.avatarUrl);
                }
            }

            viewHolder.timeView.setVisibility(View.GONE);
            // Example: a fontSizePref of 2 gives 19, while a value of 7 falls back to index 0 and
            // gives 17.
            int ts = (appState.fontSizePref >= 0 && appState.fontSizePref <= 3) ? appState.fontSizePref : 0;
            viewHolder.contentView.setTextSize(textSizes[ts]);
            boolean digg = (msg != null && msg.type >= UpdateMessage.RANGE_DIGG.first
                    && msg.type <= UpdateMessage.RANGE_DIGG.second);
            // In mode 4, message types in the digg range (bounds inclusive) show only a leading
            // drawable with empty text. Every other case removes any drawable left over from a
            // recycled row.
            if (mode == 4 && digg) {
                viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(resources
                        .getDrawable(R.drawable.k5), null, null, null);
                viewHolder.contentView.setText("");
            } else {
                viewHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (!android.support.a.a.AppHelpers.isEmpty(msg.content)) {

                    // Only mode 5 scans the content for links. Other modes set it as plain text.
                    if (mode == 5) {
                        MessageListAdapter.toRichText(viewHolder.contentView, msg.content);

                    } else {
                        viewHolder.contentView.setText(msg.content);
                    }
                }
            }

            // createTime is multiplied by 1000, which treats it as seconds and passes milliseconds
            // to the formatter, e.g. 1500000000 becomes 1500000000000.
            viewHolder.countView.setText(timeFormatter
                    .formatTime(holder.item.createTime * 1000L));
        }
        return finalView;
    }

    @Override
    public final void onPause() {
        if (smallImageLoader != null) {
            smallImageLoader.clearCache();
        }
        if (largeImageLoader != null) {
            largeImageLoader.clearCache();
        }
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        Object objTag = view.getTag();
        // Clearing the item makes ViewHolderClickListener ignore clicks on a scrapped row.
        // Clearing the avatar's tag and URL stops it showing the old image when reused.
        if (objTag != null && (objTag instanceof ViewHolder)) {
            ViewHolder viewHolder = (ViewHolder) objTag;
            viewHolder.item = null;
            viewHolder.avatar.setTag(null);
            viewHolder.avatar.setUrl(null);
        }
    }

    /**
     * Finds web links in the text and wraps each accepted one in an HttpURLSpan. Text without
     * "http", or with no accepted match, is set as plain text.
     */
    private static void toRichText(TextView tv, String text) {
        if (android.support.a.a.AppHelpers.isEmpty(text) || !text.contains("http")) {
            tv.setText(text);
            return;
        }

        ArrayList<UrlMatch> matches = new ArrayList<UrlMatch>();
        Pattern p = Patterns.WEB_URL;
        Linkify.MatchFilter myMatch = Linkify.sUrlMatchFilter;
        Matcher m = p.matcher(text);
        int lastEnd = 0;
        int start;
        int end;
        int len = text.length();
        // lastEnd advances after every match, accepted or not. A later match starting before it
        // ends the scan, and so does a match with an empty or out-of-range span.
        while (m.find()) {
            start = m.start();
            end = m.end();
            // stop when matches overlap or fall outside the text
            if (start < lastEnd || start >= end || end > len) {
                break;
            }
            // A match must pass the Linkify URL filter and UiUtils.isHttpUrl before a span is made
            // for it.
            boolean isAccepted = myMatch.acceptMatch(text, start, end);

            if (isAccepted) {
                String url = m.group(0);
                if (!UiUtils.isHttpUrl(url)) {
                    isAccepted = false;
                }
                if (isAccepted) {
                    UrlMatch match = new UrlMatch();
                    match.url = url;
                    match.start = start;
                    // A '/' just after the match is taken into the span, but only if the whole
                    // text has no '?'. Example: a match ending at 20 with '/' at index 20 gets end
                    // 21.
                    if (end < len && text.charAt(end) == '/' && !text.contains("?")) {
                        end++;
                    }
                    match.end = end;
                    matches.add(match);
                }
            }
            lastEnd = end;
        }
        if (matches.isEmpty()) {
            tv.setText(text);
        } else {
            SpannableString sp = new SpannableString(text);
            for (UrlMatch match : matches) {
                sp.setSpan(new HttpURLSpan(match.url), match.start, match.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(sp);
            // Without LinkMovementMethod the TextView would not deliver clicks to the spans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
