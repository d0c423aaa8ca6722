package com.bytedance.article.common.setting;

/** Marks a class whose @SettingKey fields hold settings the server sends. */
public interface ISettings {
}
