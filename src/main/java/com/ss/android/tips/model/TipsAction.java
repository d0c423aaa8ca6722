package com.ss.android.tips.model;

public class TipsAction {
}
