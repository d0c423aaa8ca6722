package com.ss.android.essay.base.model;

public class EssayItem {
}
