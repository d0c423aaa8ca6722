package com.ss.android.common.location;

public interface LocationCallback {
}
