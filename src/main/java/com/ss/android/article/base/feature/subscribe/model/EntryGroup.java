/*
 * A named group of entry items whose identity is its id alone. equals requires the exact same
 * class and an equal id, and hashCode truncates id to an int, so groups with equal ids match
 * whatever their names or item lists.
 */
package com.ss.android.article.base.feature.subscribe.model;

import java.util.List;

public final class EntryGroup {
   public long id;
   public List<EntryItem> items;
   public String name;

   public final boolean equals(Object o) {
      boolean sameId = true;
      boolean result;
      if(this == o) {
         result = sameId;
      } else if(o == null) {
         result = false;
      } else if(this.getClass() != o.getClass()) {
         result = false;
      } else {
         if(this.id != ((EntryGroup)o).id) {
            sameId = false;
         }

         result = sameId;
      }

      return result;
   }

   public final int hashCode() {
      return (int)this.id;
   }
}
