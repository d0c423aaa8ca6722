package com.ss.android.newmedia.ad;

public class AdConfigLoader {
}
