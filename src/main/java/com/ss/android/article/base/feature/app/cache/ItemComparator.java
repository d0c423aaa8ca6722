package com.ss.android.article.base.feature.app.cache;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.Comparator;

/**
 * Orders cached cells newest first: mode 0 by the cell's behot time (feed order), mode 1 by the
 * time the user favoured the article (favourites order).
 */
final class ItemComparator implements Comparator<CellRef> {
    private final int mode;

    ItemComparator(int mode) {
        this.mode = mode;
    }

    private long timeOf(CellRef cell) {
        if (cell == null) {
            // A null cell counts as time 0 and sorts after every cell with a positive time.
            return 0L;
        }
        // In mode 1, a cell without an article falls back to its behot time.
        if (mode == 1 && cell.article != null) {
            return cell.article.userRepinTime;
        }
        return cell.behotTime;
    }

    @Override
    public int compare(CellRef left, CellRef right) {
        long l = timeOf(left);
        long r = timeOf(right);
        // Compares instead of subtracting, so long values cannot overflow an int. Times 200 and
        // 100 give -1, so 200 sorts first.
        return l == r ? 0 : (l > r ? -1 : 1);
    }
}
