package com.ss.android.article.common.model;

/**
 * Order counts if ordinals are ever stored anywhere.
 */
public enum GenderType {
    UNKNOWN,
    MALE,
    FEMALE
}
