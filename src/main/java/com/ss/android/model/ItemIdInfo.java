package com.ss.android.model;

public class ItemIdInfo {
}
