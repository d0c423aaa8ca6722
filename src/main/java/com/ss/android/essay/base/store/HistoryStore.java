package com.ss.android.essay.base.store;

public class HistoryStore {
}
