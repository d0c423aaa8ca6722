package com.ss.android.database;

public class OpTable {
}
