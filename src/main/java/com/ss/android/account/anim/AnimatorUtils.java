package com.ss.android.account.anim;

public class AnimatorUtils {
}
