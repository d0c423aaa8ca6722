package com.ss.android.newmedia;

public class AsyncInitThread {
}
