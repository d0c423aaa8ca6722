package com.ss.android.sdk.model;

/** A sign-in platform as the account pages list it: its name, title and whether it is signed in. */
public class PlatformItem {
    public final String name;
    public final int titleRes;
    /**
     * The only mutable field: sign-in state changes, while name and title stay fixed.
     */
    public boolean isLogin;

    public PlatformItem(String name, int titleRes) {
        this.name = name;
        this.titleRes = titleRes;
    }
}
