// Stands in for the maker's editor helper under another name (com.bytedance.common.utility.prefs):
// the members of PrefsEditorHelper.
package com.bytedance.common.utility.prefs;

public class EditorCompat extends PrefsEditorHelper {
}
