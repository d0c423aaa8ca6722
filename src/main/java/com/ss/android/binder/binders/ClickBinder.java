/*
 * Binds data and makes the holder's view report clicks, handing the last bound data to onBindClick
 * along with the clicked view.
 */
package com.ss.android.binder.binders;

import android.view.View;

import com.ss.android.binder.BaseBinder;

public abstract class ClickBinder extends BaseBinder implements View.OnClickListener {
    public abstract void onBindClick(View view, Object data);

    private Object mData;

    public void onBindData(Object data) {
    }

    @Override
    public final void bind(Object data) {
        // Kept so that onClick, which runs later, gets the data from the latest bind.
        mData = data;
        onBindData(data);
        getViewHolder().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        onBindClick(view, mData);
    }
}
