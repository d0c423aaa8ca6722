package com.ss.android.command.listener;

public interface CommandListener {
}
