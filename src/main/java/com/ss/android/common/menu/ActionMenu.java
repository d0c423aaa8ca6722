/*
 * Collects ActionItems in order. On show it builds a PopupMenu whose item ids are their list
 * indexes, so a click maps straight back to the ActionItem handed to the listener.
 */
package com.ss.android.common.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of ActionItems over a view; the chosen item goes to the click listener.
 */
public class ActionMenu {
    private final Context context;
    private final List<ActionItem> items = new ArrayList<ActionItem>();
    private ActionItemClickListener listener;

    public ActionMenu(Context context) {
        this.context = context;
    }

    public void addItem(ActionItem item) {
        // Null items are skipped, so every index the popup uses refers to a real item.
        if (item != null) {
            items.add(item);
        }
    }

    /** Sets who hears the chosen item. */
    public void addItem(ActionItemClickListener clickListener) {
        this.listener = clickListener;
    }

    public void show(View anchor) {
        // With no anchor or no items, no popup is created.
        if (anchor == null || items.isEmpty()) {
            return;
        }
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = items.get(i);
            // Index i is both the id and the order, which keeps the menu in insertion order.
            popup.getMenu().add(0, i, i, item.title);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int index = menuItem.getItemId();
                // The bounds check guards the index lookup; without a listener the click is still
                // consumed.
                if (listener != null && index >= 0 && index < items.size()) {
                    listener.onItemClick(items.get(index));
                }
                return true;
            }
        });
        popup.show();
    }
}
