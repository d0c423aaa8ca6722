package com.ss.android.update;

public class UpdateThread {
}
