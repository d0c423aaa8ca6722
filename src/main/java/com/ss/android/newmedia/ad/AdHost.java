package com.ss.android.newmedia.ad;

public interface AdHost {
}
