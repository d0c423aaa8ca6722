/*
 * Shows the account's platforms as a multiple-choice checked list, rebuilt from AccountManager on
 * every resume, with a row checked when its platform is logged in. The platforms list and the
 * adapter rows share indexes, so a click position maps directly to its PlatformItem. Tapping a
 * platform that is not logged in opens AuthorizeActivity with the platform name, and the next
 * resume shows the result.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.model.PlatformItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's sign-in platforms, each with whether it is bound; tapping one that is not bound
 * opens its authorization page.
 */
public class AccountFragment extends ListFragment {
    private final List<PlatformItem> platforms = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before onResume calls refresh; onActivityCreated runs first in
        // the fragment lifecycle.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_checked, new ArrayList<String>());
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        platforms.clear();
        platforms.addAll(AccountManager.getInstance().getPlatforms());
        adapter.clear();
        for (int i = 0; i < platforms.size(); i++) {
            PlatformItem item = platforms.get(i);
            // A titleRes of 0 means there is no string resource, so the raw platform name is shown
            // instead.
            adapter.add(item.titleRes != 0 ? getString(item.titleRes) : item.name);
            getListView().setItemChecked(i, item.isLogin);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        PlatformItem item = platforms.get(position);
        // In multiple-choice mode a tap toggles the check. Setting it back keeps the row matching
        // the real login state, not the user's tap.
        list.setItemChecked(position, item.isLogin);
        if (!item.isLogin) {
            Intent intent = new Intent(getActivity(), AuthorizeActivity.class);
            intent.putExtra("platform", item.name);
            startActivity(intent);
        }
    }
}
