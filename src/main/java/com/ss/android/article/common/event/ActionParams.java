/*
 * Declares no members; ActionService.ran takes it as its parameter type.
 */
package com.ss.android.article.common.event;

public final class ActionParams
{
}
