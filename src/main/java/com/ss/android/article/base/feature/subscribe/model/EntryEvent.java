/*
 * Mutable event record with a type code, an int arg, a long value and an object payload; forArg
 * fills only type 1 and arg, leaving payload null and value 0.
 */
package com.ss.android.article.base.feature.subscribe.model;

public final class EntryEvent {
   public int arg;
   public Object payload;
   public int type;
   public long value;

   public static EntryEvent forArg(int arg) {
      EntryEvent event = new EntryEvent();
      event.type = 1;
      event.arg = arg;
      return event;
   }
}
