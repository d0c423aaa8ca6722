package com.ss.android.push.window.oppo;

public class OppoWindowHandler {
}
