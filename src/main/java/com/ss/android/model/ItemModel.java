package com.ss.android.model;

public interface ItemModel {
}
