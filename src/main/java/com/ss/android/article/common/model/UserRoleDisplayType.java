/*
 * Three display values for UserRole, which parcels them by ordinal.
 */
package com.ss.android.article.common.model;

public enum UserRoleDisplayType {
    RED,
    YELLOW,
    BLUE
}
