package com.ss.android.model.like;

public class LikeInfo {
}
