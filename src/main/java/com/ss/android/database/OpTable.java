package com.ss.android.database;

/**
 * The table of one item type in the app database; a helper that has one for a type stores items
 * of that type.
 */
public class OpTable<T> {
}
