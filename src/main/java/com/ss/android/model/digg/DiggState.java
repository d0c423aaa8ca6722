package com.ss.android.model.digg;

public class DiggState {
}
