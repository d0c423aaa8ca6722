/*
 * Binds a list of share channels to icon-and-label cells and reports taps to a callback. Each
 * created cell gets this adapter as click listener when a callback exists; binding stores the
 * holder as the cell's tag, and onClick reads that tag back to find the channel by the holder's
 * position. Icons come from a resource turned into a selected/normal state list, or from an image
 * URL for type 12 channels.
 */
package com.ss.android.article.share.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.ui.RecyclerViewWrapper;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public final class ShareAdapter extends RecyclerViewWrapper.Adapter
  implements View.OnClickListener
{

  private ImageDisplayer imageLoader;

  private ShareActionCallback listener;
  private LayoutInflater inflater;
  /**
   * The constructor copies the caller's list into this one, so later changes to that list are not
   * seen; a null or empty list leaves it empty.
   */
  private List<ShareChannel> items = new ArrayList();
  private Resources resources;

  public ShareAdapter(Context paramContext, List<ShareChannel> paramList, ShareActionCallback paramShareActionCallback, ImageDisplayer paramImageDisplayer)
  {
    this.inflater = LayoutInflater.from(paramContext);
    this.resources = paramContext.getResources();
    if ((paramList != null) && (!paramList.isEmpty()))
      this.items.addAll(paramList);
    this.listener = paramShareActionCallback;
    this.imageLoader = paramImageDisplayer;
  }

  private ShareChannel getItem(int paramInt)
  {
    // Out-of-range positions give null instead of throwing: with 3 items, positions -1 and 3 both
    // return null, and callers skip them.
    return (paramInt >= 0) && (paramInt < this.items.size()) ? this.items.get(paramInt) : null;
  }

  @Override
  public final int getItemCount()
  {
    return this.items.size();
  }

  @Override
  public final RecyclerViewWrapper.ViewHolder createViewHolder(ViewGroup paramViewGroup)
  {
    View localView = this.inflater.inflate(R.layout.au, paramViewGroup, false);
    // With no callback the cell gets no click listener, so taps on it do nothing.
    if (this.listener != null)
      localView.setOnClickListener(this);
    return new ShareViewHolder(localView);
  }

  @Override
  public final void bindViewHolder(RecyclerViewWrapper.ViewHolder paramViewHolder, int paramInt)
  {
    ShareViewHolder localShareViewHolder = (ShareViewHolder)paramViewHolder;
    ShareChannel localShareChannel = getItem(paramInt);
    if (localShareChannel != null)
    {
      NightModeHelper.applyNightMode();
      if (localShareChannel.iconRes != 0)
      {
        localShareViewHolder.icon.setImageResource(localShareChannel.iconRes);
        // Build a selected/normal state list from two themed variants of the icon.
        if ((localShareViewHolder.icon.getDrawable() == null) || (!localShareViewHolder.icon.getDrawable().isStateful()))
        {
          Drawable localDrawable1 = android.support.v4.graphics.drawable.DrawableCompat.wrap(VectorDrawableCompat.create(localShareViewHolder.icon.getResources(), localShareChannel.iconRes, new ContextThemeWrapper(localShareViewHolder.icon.getContext(), R.style.o).getTheme()));
          Drawable localDrawable2 = android.support.v4.graphics.drawable.DrawableCompat.wrap(VectorDrawableCompat.create(localShareViewHolder.icon.getResources(), localShareChannel.iconRes, new ContextThemeWrapper(localShareViewHolder.icon.getContext(), R.style.n).getTheme()));
          StateListDrawable localStateListDrawable = new StateListDrawable();
          localStateListDrawable.addState(new int[] { android.R.attr.state_selected }, localDrawable1);
          localStateListDrawable.addState(new int[0], localDrawable2);
          localShareViewHolder.icon.setImageDrawable(localStateListDrawable);
        }
      }
      // A positive labelRes wins; 0 or less falls back to the plain label text.
      if (localShareChannel.labelRes > 0)
        localShareViewHolder.label.setText(localShareChannel.labelRes);
      else
        localShareViewHolder.label.setText(localShareChannel.label);
      localShareViewHolder.label.setTextColor(this.resources.getColorStateList(R.color.ut));
      localShareViewHolder.itemView.setSelected(localShareChannel.selected);
      // The holder stored as tag is what onClick reads back to find the channel.
      localShareViewHolder.itemView.setTag(localShareViewHolder);
      // Type 12 channels load a remote image with padding cleared; without an image loader the
      // method returns here and the color filter below is left as it was.
      if (localShareChannel.type == 12)
      {
        localShareViewHolder.icon.setPadding(0, 0, 0, 0);
        if (this.imageLoader == null)
          return;
        this.imageLoader.display(localShareViewHolder.icon, localShareChannel.imageUrl);
      }
      localShareViewHolder.icon.setColorFilter(null);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    Object localObject = paramView.getTag();
    if ((this.listener != null) && ((localObject instanceof ShareViewHolder)))
    {
      // The channel comes from the holder's position; one outside the list gives null and the tap
      // is dropped.
      ShareChannel localShareChannel = getItem(((ShareViewHolder)localObject).position);
      if (localShareChannel != null)
        this.listener.onItemClick(localShareChannel, paramView, null);
    }
  }

  /**
   * Looks up the icon and label views once when the cell is created, so binding reuses them.
   */
  public static final class ShareViewHolder extends RecyclerViewWrapper.ViewHolder
  {
    public ImageView icon;
    public TextView label;

    public ShareViewHolder(View paramView)
    {
      super(paramView);
      this.icon = ((ImageView)paramView.findViewById(R.id.j6));
      this.label = ((TextView)paramView.findViewById(R.id.k9));
    }
  }
}
