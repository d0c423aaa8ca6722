package com.ss.android;

public interface IAppData {
}
