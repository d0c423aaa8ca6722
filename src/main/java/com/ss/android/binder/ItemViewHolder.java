package com.ss.android.binder;

public class ItemViewHolder {
}
