/*
 * Declares an empty final helper class with no members.
 */
package com.ss.android.article.base.feature.subscribe.util;

public final class SubscribeHelper
{
}
