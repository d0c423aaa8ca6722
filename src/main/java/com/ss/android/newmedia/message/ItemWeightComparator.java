/*
 * Sorts heavier pending messages first.
 */
package com.ss.android.newmedia.message;

import java.util.Comparator;

// Orders pending messages by descending weight.
final class ItemWeightComparator implements Comparator<MessageShowHelper.PendingMessage> {

    @Override
    public int compare(MessageShowHelper.PendingMessage first, MessageShowHelper.PendingMessage second) {
        // Example: weights 5 and 3 return -1, so 5 sorts first. Equal weights return 0, so a
        // stable sort keeps their original order.
        if (first.weight == second.weight) {
            return 0;
        }
        if (first.weight > second.weight) {
            return -1;
        }
        return 1;
    }
}
