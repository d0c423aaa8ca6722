package com.ss.android.update;

public class UpdateHelper {
}
