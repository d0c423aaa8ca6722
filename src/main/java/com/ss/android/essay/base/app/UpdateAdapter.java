/*
 * Renders a list of Comment objects into recycled `update_item` rows through CommentViewHolder,
 * and applies digg and bury votes to them. getView reuses or builds a holder and restyles it for
 * day or night only when the theme changed. It then sets font sizes from settings and shows or
 * hides sections depending on whether the comment is a system message, is primary, belongs to an
 * item or can be deleted. As a lifecycle listener the adapter pauses, resumes and stops avatar
 * loading. As a recycler listener it clears holders whose rows move to the scrap heap.
 * refreshItemView finds the visible row for a comment and bindDiggView applies a digg to it.
 */
package com.ss.android.essay.base.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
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
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.util.AvatarCache;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.base.ImageProvider;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.AvatarLoader;
import com.ss.android.newmedia.ThemeUtils;
import com.ss.android.newmedia.app.DiggCallback;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.sdk.app.DiggTask;
import com.ss.android.sdk.model.DiggRequest;
import com.ss.android.action.ActionAnimView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateAdapter extends BaseAdapter implements AbsListView.RecyclerListener, LifecycleListener
{
    /**
     * Indexed by the font size preference 0..3. getView maps out-of-range values to 0, which gives
     * 13. setTextSize(int) treats these numbers as sp.
     */
    static final int[] contentTextSizes = { 13, 11, 16, 19 };
    static final int[] bodyTextSizes = { 13, 11, 16, 19 };

    /**
     * Shown in place of an empty title when the comment has useStub set.
     */
    final String stubContent;
    final Context context;
    final LayoutInflater inflater;
    /**
     * Untyped list; getView casts every element to Comment.
     */
    final List items;
    final AvatarCache avatarCache;
    final ItemActionListener itemListener;
    final AppSettings settings;
    ImageProvider imageProvider;
    AvatarLoader avatarLoader;
    /**
     * tempDate is reused for every row and SimpleDateFormat is not thread-safe, so rows must be
     * bound on a single thread. Times are shown as month-day hour:minute.
     */
    SimpleDateFormat timeFormat;
    Date tempDate = new Date();
    ActionRecorder actionHelper;
    /**
     * Only the value 1 shows the new-message marker.
     */
    final int displayMode;
    final DiggCallback diggCallback;
    final AccountManager accountManager;
    ColorFilter nightFilter;
    /**
     * setDeleteMode does not notify the list, so visible rows change only when they are next
     * bound.
     */
    boolean deleteMode = false;
    
    public UpdateAdapter(Context context, List items, ItemActionListener itemListener, int displayMode, DiggCallback diggCallback)
    {
    	this.displayMode = displayMode;
    	accountManager = AccountManager.getInstance();
    	settings = AppSettings.getInstance();
    	this.context = context;
        stubContent = context.getString(R.string.stub_image_content);
        this.diggCallback = diggCallback;
        this.items = items;
        this.itemListener = itemListener;
        this.inflater = LayoutInflater.from(context);
        avatarCache = new AvatarCache();

        imageProvider = new ImageProvider(context);
        Resources resources = context.getResources();
        int avatarSize = resources.getDimensionPixelSize(R.dimen.ss_new_avatar_size);
        int avatarRadius = resources.getDimensionPixelSize(R.dimen.ss_new_avatar_radius);
        avatarLoader = new AvatarLoader(R.drawable.ss_avatar_rounded, avatarCache, imageProvider, avatarSize, false, avatarRadius, false);

        timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        actionHelper = new ActionRecorder(context);
        nightFilter = ThemeUtils.getNightColorFilter();
    }
    
    /**
     * Goes through diggCallback when one is present. Otherwise it shows a plain toast with the
     * message, and the icon is dropped.
     */
    private void showToast(int icon, int message)
    {
        if (this.diggCallback != null)
        {
            this.diggCallback.showToast(icon, message);
        }
        else
            ViewUtils.displayToast(context, message);
    }
    
    /**
     * holder.night records the theme the row was last styled for. Rows already in the current
     * theme skip all the resource lookups, and a change of setting restyles each recycled row the
     * next time it is bound.
     */
    private void applyTheme(CommentViewHolder holder)
    {
    	if(holder.night != settings.isNightMode())
    	{
    		holder.night = settings.isNightMode();
        	Resources resources = context.getResources();
        	if(holder.night)
        	{
        		ViewUtils.setViewBackground(holder.rootView, R.drawable.contentbg_night);
        		holder.updateName.setTextColor(resources.getColor(R.color.update_name_night));
        		holder.updateDescription.setTextColor(resources.getColor(R.color.update_desc_night));
        		holder.systemLabel.setTextColor(resources.getColor(R.color.update_system_label_night));
        		ViewUtils.setViewBackground(holder.systemLabel, R.drawable.messagebar_bg_message_night);
        		holder.updateTime.setTextColor(resources.getColor(R.color.update_time_night));
        		holder.newMsg.setTextColor(resources.getColor(R.color.update_new_msg_night));
        		holder.updateText.setTextColor(resources.getColor(R.color.update_text_night));
        		ViewUtils.setViewBackground(holder.updateContent, R.drawable.jokebg_message_night);
        		holder.updateContent.setTextColor(resources.getColor(R.color.update_content_night));
        		ViewUtils.setViewBackground(holder.deleteButton, R.drawable.favorite_del_btn_night);
        		holder.deleteButton.setTextColor(resources.getColor(R.color.favorite_del_btn_night));
        		holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ss_comment_digg_night, 0);
        		holder.diggCount.setTextColor(resources.getColorStateList(R.color.ss_comment_digg_text_night));
        		holder.diggAnim.setTextColor(resources.getColor(R.color.ss_anim_increase_text_night));
        	}
        	else
        	{
        		ViewUtils.setViewBackground(holder.rootView, R.drawable.contentbg);
                holder.updateName.setTextColor(resources.getColor(R.color.update_name));
                holder.updateDescription.setTextColor(resources.getColor(R.color.update_desc));
                holder.systemLabel.setTextColor(resources.getColor(R.color.update_system_label));
                ViewUtils.setViewBackground(holder.systemLabel, R.drawable.messagebar_bg_message);
                holder.updateTime.setTextColor(resources.getColor(R.color.update_time));
                holder.newMsg.setTextColor(resources.getColor(R.color.update_new_msg));
                holder.updateText.setTextColor(resources.getColor(R.color.update_text));
                ViewUtils.setViewBackground(holder.updateContent, R.drawable.jokebg_message);
                holder.updateContent.setTextColor(resources.getColor(R.color.update_content));
                ViewUtils.setViewBackground(holder.deleteButton, R.drawable.favorite_del_btn);
                holder.deleteButton.setTextColor(resources.getColor(R.color.favorite_del_btn));
                holder.diggCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ss_comment_digg, 0);
                holder.diggCount.setTextColor(resources.getColorStateList(R.color.ss_comment_digg_text));
                holder.diggAnim.setTextColor(resources.getColor(R.color.ss_anim_increase_text));
        	}
    	}
    }

    @Override
    public void onPause()
    {
        avatarLoader.pause();
    }
    
    /**
     * Keeps only explicit http/https matches of Patterns.WEB_URL that pass Linkify's URL filter,
     * and wraps each one in HttpURLSpan. Strings that are empty, lack "http" or yield no such
     * match are set as plain text.
     */
    void linkifyText(TextView text, final String str)
    {
        if(!StringUtils.isEmpty(str) && str.indexOf("http") >= 0)
        {
            ArrayList<UrlMatch> matches = new ArrayList<UrlMatch>();

            final Pattern WEB_URL = Patterns.WEB_URL;
            Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;
            Matcher matcher = WEB_URL.matcher(str);
            int textLength = str.length();
            int lastEnd = 0;
            while(matcher.find())
            {
                int start = matcher.start();
                int end = matcher.end();

                // Check for bad points
                if (start < lastEnd || start >= end) break;
                if (end > textLength) break;

                // A rejected match still moves lastEnd forward, so later matches must start after
                // it.
                if (!matchFilter.acceptMatch(str, start, end))
                {
                    lastEnd = end;
                    continue;
                }

                String url = matcher.group(0);
                if(url != null)
                {
                    // Scheme-less matches such as a bare domain get no span.
                    if(url.startsWith("http://") || url.startsWith("https://"))
                    {
                        // A '/' right after the match widens the clickable range by one, but only
                        // when the string contains no '?' at all. The stored url text keeps the
                        // match as found.
                        if(end < textLength && str.charAt(end) == '/' && str.indexOf("?") < 0)
                            end++;
                        UrlMatch match = new UrlMatch();
                        match.url = url;
                        match.start = start;
                        match.end = end;
                        matches.add(match);
                    }
                }

                // Uses the possibly widened end, so the next match must start past the slash.
                lastEnd = end;
            }

            if(!matches.isEmpty())
            {
                SpannableString ss = new SpannableString(str);
                for(UrlMatch url : matches)
                {
                    ss.setSpan(new HttpURLSpan(url.url), url.start, url.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text.setText(ss);
                // Without LinkMovementMethod the spans would be drawn but would not react to taps.
                text.setMovementMethod(LinkMovementMethod.getInstance());
                return;
            }
        }
        text.setText(str);
    }
    
    /**
     * Matches rows by object identity with holder.comment. If no visible row shows the comment,
     * holder ends as the last holder seen, and bindDiggView then calls notifyDataSetChanged
     * instead of recording a digg.
     */
    public void refreshItemView(Comment comment, ListView list)
    {
    	if(null == comment || null == list)
    		return;
    	int count = list.getChildCount();
    	CommentViewHolder holder = null;
    	for(int i=0; i<count; i++)
    	{
    		View child = list.getChildAt(i);
    		Object tag = child.getTag();
    		if(null != tag && tag instanceof CommentViewHolder)
    		{
    			holder = (CommentViewHolder) tag;
    			if(comment == holder.comment)
    				break;
    		}
    	}
    	if(null != holder)
    		bindDiggView(comment, holder);
    }
    
    /**
     * Applies a digg only when the holder still shows this comment. The count text, the enabled
     * state and the animation change only if diggOrBury accepted the vote.
     */
    void bindDiggView(Comment comment, CommentViewHolder holder)
    {
    	if(null == comment || null == holder)
    		return;
    	if(null != holder && holder.comment == comment)
    	{
    		if(diggOrBury(comment, true))
    		{
    			// diggedByUser is true after an accepted digg, so the count view becomes disabled.
    			holder.diggCount.setEnabled(comment.diggedByUser ? false : true);
                holder.diggCount.setText(String.valueOf(comment.diggCount));
                holder.diggAnim.playAnimation();
    		}
    	}
    	else
    		notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        avatarLoader.resume();
    }

    @Override
    public void onDestroy()
    {
        avatarLoader.stop();
        avatarCache.clear();
    }

    @Override
    public void onStop()
    {
    }

    public void setDeleteMode(boolean delete)
    {
    	deleteMode = delete;
    }
    
    /**
     * Refuses a vote on the user's own comment or on a comment already digged or buried, showing a
     * toast and returning false in each case. Otherwise it sets the flag and increments the
     * counter locally before any request, for example diggCount 5 becomes 6. The request is sent
     * only when the network is available, yet true is returned either way.
     */
    public boolean diggOrBury(Comment comment, boolean digg)
    {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLogin() && accountManager.getUserId() == comment.userId)
        {
            this.showToast(0, R.string.ss_hint_digg_self_comment);
            return false;
        }

        if (comment.diggedByUser)
        {
            this.showToast(0, R.string.ss_hint_digg);
            return false;
        }
        if (comment.buriedByUser)
        {
            this.showToast(0, R.string.ss_hint_bury);
            return false;
        }

        String action = "digg";
        if (digg)
        {
            comment.diggedByUser = true;
            comment.diggCount += 1;            
        }
        else
        {
            action = "bury";
            comment.buriedByUser = true;
            comment.buryCount += 1;
            // Only a bury shows a success toast here; a digg relies on the caller's animation.
            this.showToast(R.drawable.ic_toast_bury, R.string.ss_comment_bury_ok);
        }

        if (NetworkUtils.isNetworkAvailable(this.context))
        {
        	DiggRequest request = new DiggRequest();
        	request.commentId = comment.commentId;
        	DiggTask mTask = new DiggTask(context, null, action, request, comment.itemId);
        	mTask.start();
        }

        return true;
    }
    
    public boolean getDeleteMode()
    {
    	return deleteMode;
    }
    
    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so they do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	final Comment comment = (Comment)items.get(position);
        CommentViewHolder commentHolder;
        // Inflation and view lookups happen once per new row. The holder is kept in the row's tag
        // and reused when the row is recycled.
        if(convertView == null)
        {
            final int resId = R.layout.update_item;
            convertView = inflater.inflate(resId, parent, false);

            commentHolder = new CommentViewHolder(this, itemListener);
            commentHolder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
            commentHolder.nameLayout = convertView.findViewById(R.id.name_layout);
            commentHolder.nameLine = convertView.findViewById(R.id.name_line);
            commentHolder.updateName = (TextView)convertView.findViewById(R.id.update_name);
            commentHolder.updateDescription = (TextView)convertView.findViewById(R.id.update_description);
            commentHolder.systemLabel = (TextView)convertView.findViewById(R.id.system_label);
            commentHolder.diggLayout = convertView.findViewById(R.id.digg_layout);
            commentHolder.diggCount = (TextView)convertView.findViewById(R.id.digg_count);
            commentHolder.updateTime = (TextView)convertView.findViewById(R.id.update_time);
            commentHolder.newMsg = (TextView)convertView.findViewById(R.id.new_msg);
            commentHolder.updateText = (TextView)convertView.findViewById(R.id.update_text);
            commentHolder.updateContent = (TextView)convertView.findViewById(R.id.update_content);
            commentHolder.diggAnim = (ActionAnimView)convertView.findViewById(R.id.digg_anim);
            commentHolder.deleteButton = (TextView)convertView.findViewById(R.id.del_btn);
            
            // Click listeners are attached only when the row is created, and only when an
            // itemListener exists.
            if(itemListener != null)
            {
                commentHolder.updateContent.setOnClickListener(commentHolder.contentClickListener);
                commentHolder.nameLayout.setOnClickListener(commentHolder.nameClickListener);
                commentHolder.updateText.setOnClickListener(commentHolder.textClickListener);
                commentHolder.avatar.setOnClickListener(commentHolder.avatarClickListener);
                commentHolder.diggLayout.setOnClickListener(commentHolder.diggClickListener);
                commentHolder.deleteButton.setOnClickListener(commentHolder.deleteClickListener);
            }
            commentHolder.rootView = convertView;
            convertView.setTag(commentHolder);
        }
        else
        {
            commentHolder = (CommentViewHolder)convertView.getTag();
        }
        applyTheme(commentHolder);
        int textSize = this.settings.getFontSizePref();
        // Guards the array lookups below against preferences outside 0..3.
        if(textSize < 0 || textSize > 3)
            textSize = 0;
        int contentTextSize = contentTextSizes[textSize];
        int bodyTextSize = bodyTextSizes[textSize];
        commentHolder.updateContent.setTextSize(contentTextSize);
        commentHolder.updateText.setTextSize(bodyTextSize);
        // refreshItemView and the holder's click listeners find the bound comment through this
        // field.
        commentHolder.comment = comment;
        // This binds every row's avatar. For system rows the fixed icon set further down
        // overwrites it.
        avatarLoader.bindAvatar(commentHolder.avatar, comment.avatarUrl);
        boolean isSystem = comment.isSystemMessage();
        if(isSystem)
        {
            commentHolder.nameLine.setVisibility(View.GONE);
            commentHolder.systemLabel.setVisibility(View.VISIBLE);
        }
        else
        {
        	commentHolder.nameLine.setVisibility(View.VISIBLE);
            commentHolder.systemLabel.setVisibility(View.GONE);
            commentHolder.updateName.setText(String.valueOf(comment.userName));
            commentHolder.updateDescription.setText(comment.description);
        }
        // createTime is treated as seconds. The 1000L keeps the multiplication in long arithmetic.
        tempDate.setTime(comment.createTime*1000L);
        commentHolder.updateTime.setText(timeFormat.format(tempDate));
        if(displayMode == 1 && comment.newMessage)
            commentHolder.newMsg.setVisibility(View.VISIBLE);
        else
            commentHolder.newMsg.setVisibility(View.GONE);
        boolean primary = comment.isPrimary();
        // Text is shown only for primary or system comments with non-empty content. Primary text
        // stays plain and clickable, while system text is linkified and its row click listener is
        // removed.
        if((primary || isSystem) && !StringUtils.isEmpty(comment.content))
        {
            commentHolder.updateText.setVisibility(View.VISIBLE);
            if(primary)
            {
                String text = comment.content;
                commentHolder.updateText.setAutoLinkMask(0);
                commentHolder.updateText.setText("" + text);
                commentHolder.updateText.setOnClickListener(commentHolder.textClickListener);
            }
            else
            {
                commentHolder.updateText.setOnClickListener(null);
            	linkifyText(commentHolder.updateText, comment.content);
            }
        }
        else
        {
            commentHolder.updateText.setVisibility(View.GONE);
        }
        // Rows tied to an item with a positive id show the item's title, or stubContent when the
        // title is empty and useStub is set.
        if(comment.itemId > 0)
        {
            commentHolder.updateContent.setVisibility(View.VISIBLE);
            String content = comment.title;
            if(StringUtils.isEmpty(content) && comment.useStub)
            {
                content = stubContent;
            }
            commentHolder.updateContent.setText(content);
        }
        else
        {
            commentHolder.updateContent.setVisibility(View.GONE);
        }
        if(primary)
        {
            commentHolder.diggLayout.setVisibility(View.VISIBLE);
            commentHolder.diggLayout.setEnabled(comment.diggedByUser ? false : true);
            commentHolder.diggCount.setEnabled(comment.diggedByUser ? false : true);
            commentHolder.diggCount.setText(String.valueOf(comment.diggCount));
        }
        else
        {
            // INVISIBLE rather than GONE keeps the row's layout the same as for primary comments.
            commentHolder.diggLayout.setVisibility(View.INVISIBLE);
        }
        // The night filter dims only user avatars; system rows get a night-specific icon instead.
        if(commentHolder.night && !isSystem)
        	commentHolder.avatar.setColorFilter(nightFilter);
        else
        	commentHolder.avatar.setColorFilter(null);
        if(isSystem)
        {
            // The avatar's tag is cleared before the fixed system icon is set.
            commentHolder.avatar.setTag(null);
            if(commentHolder.night)
            	commentHolder.avatar.setImageResource(R.drawable.messageicon_message_night);
            else
            	commentHolder.avatar.setImageResource(R.drawable.messageicon_message);
        }
        else
        {
            avatarLoader.bindAvatar(commentHolder.avatar, comment.avatarUrl);
        }
        // The delete button is shown only while delete mode is on and the comment allows deletion.
        // INVISIBLE keeps its space.
        if(deleteMode && comment.canDelete())
        	commentHolder.deleteButton.setVisibility(View.VISIBLE);
        else
        	commentHolder.deleteButton.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Dropping the comment means a scrapped row can no longer match in refreshItemView. Clearing
     * the drawable releases the avatar image.
     */
    @Override
    public void onMovedToScrapHeap(View view)
    {
        Object tag = view.getTag();
        if(tag instanceof CommentViewHolder)
        {
            CommentViewHolder commentHolder = (CommentViewHolder)tag;
            commentHolder.comment = null;
            commentHolder.avatar.setTag(null);
            commentHolder.avatar.setImageDrawable(null);
        }
    }
}
