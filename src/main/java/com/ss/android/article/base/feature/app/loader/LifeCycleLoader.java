package com.ss.android.article.base.feature.app.loader;

import com.ss.android.action.impression.ImpressionGroup;
import com.ss.android.common.app.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's impression group that lives with its page: load() takes the texts of the shown
 * positions, cancel() drops them when the list is replaced.
 */
public abstract class LifeCycleLoader extends ImpressionGroup implements LifecycleListener {
    public final List<String> texts = new ArrayList<>();
    /**
     * Set only by cancel(). Once true, load() does nothing for the rest of this object's life.
     */
    public boolean canceled;

    protected LifeCycleLoader(String key, int listType, byte unused) {
        super(key, listType, null);
    }

    protected abstract String getDisplayText(int position);

    /**
     * Takes the text of each of the first count positions, cut to maxLength characters.
     */
    public void load(int count, int maxLength) {
        // After cancel() the texts stay empty.
        if (canceled) {
            return;
        }
        texts.clear();
        for (int i = 0; i < count; i++) {
            String text = getDisplayText(i);
            // Null texts are kept so that each index matches its position. A maxLength of 0 or
            // less means no cut.
            if (text != null && maxLength > 0 && text.length() > maxLength) {
                text = text.substring(0, maxLength);
            }
            texts.add(text);
        }
    }

    public void cancel() {
        canceled = true;
        texts.clear();
    }
}
