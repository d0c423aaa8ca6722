package com.ss.android.nightmode;

public class NightModeManager {
}
