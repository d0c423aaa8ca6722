package com.ss.android.essay.base.activity.ugc;

/**
 * The review screen of the new review flow (AppSettings.isNewReviewEnabled); this build serves
 * it with the same one-joke-at-a-time review as ReviewJokeActivity.
 */
public class NewReviewJokeActivity extends ReviewJokeActivity {
}
