/*
 * Two static view-type values, set to 2 and 3 when the class loads; both stay writable afterwards.
 */
package com.ss.android.article.base.feature.model;

public final class FeedTypes {
   public static int typeOne;
   public static int typeTwo;

   static {
      typeOne = 2;
      typeTwo = 3;
   }
}
