/*
 * Click handler for report reason rows that keeps at most one row selected and records its reason
 * type in the activity. It also toggles the free-text input, the submit button and the soft
 * keyboard to match. Clicking the selected row clears all of this; reason type 0 needs typed text
 * before submit is enabled, while other types enable it at once.
 */
package com.ss.android.article.base.feature.user.social;

import android.view.View;

import java.util.Iterator;

final class ReportOptionClickListener implements View.OnClickListener {
    private ReportActivity reportActivity;

    ReportOptionClickListener(ReportActivity reportActivity) {
        this.reportActivity = reportActivity;
    }

    @Override
    public final void onClick(View view) {
        // Ignored once a result has been shown, and for a null view.
        if (!reportActivity.submitting && view != null) {
            // Clicking the row that is already selected deselects all rows, resets selectedOption
            // to -1, hides the input and keyboard, and disables submit.
            if (view.isSelected()) {
                ReportActivity reportActivity = this.reportActivity;
                Iterator it = reportActivity.selectedViews.iterator();
                while (it.hasNext()) {
                    ((View) it.next()).setSelected(false);
                }
                reportActivity.selectedOption = -1;
                reportActivity.inputEditText.setVisibility(View.INVISIBLE);
                reportActivity.mRightBtn.setEnabled(false);
                reportActivity.inputEditText.clearFocus();
                reportActivity.inputMethodManager.hideSoftInputFromWindow(reportActivity.inputEditText
                        .getWindowToken(), 0);
            } else {
                Iterator it2 = reportActivity.selectedViews.iterator();
                while (it2.hasNext()) {
                    ((View) it2.next()).setSelected(false);
                }
                // All rows were just deselected and the clicked row is among them, so this selects
                // it.
                view.setSelected(!view.isSelected());
                Object tag = view.getTag();
                // A tag that is not an Integer, or is negative, selects the row visually but
                // leaves selectedOption, the input and the button as they were.
                int intValue = tag instanceof Integer ? (Integer) tag : -1;
                if (intValue >= 0) {
                    reportActivity.selectedOption = intValue;
                    // Type 0 needs text. With an empty input, for example picking type 0 and
                    // typing nothing, submit stays disabled; the input is also focused, the
                    // keyboard shown and the view scrolled down to it.
                    if (reportActivity.selectedOption == 0) {
                        reportActivity.inputEditText.setVisibility(View.VISIBLE);
                        if (android.support.a.a.AppHelpers.isEmpty(reportActivity.inputEditText.getText().toString())) {
                            reportActivity.mRightBtn.setEnabled(false);
                        } else {
                            reportActivity.mRightBtn.setEnabled(true);
                        }
                        reportActivity.inputEditText.requestFocus();
                        reportActivity.inputMethodManager.showSoftInput(reportActivity.inputEditText, 0);
                        reportActivity.scrollToInput();
                    } else {
                        // Any other reason hides the input and enables submit at once, even if
                        // text was typed earlier.
                        reportActivity.inputEditText.setVisibility(View.INVISIBLE);
                        reportActivity.mRightBtn.setEnabled(true);
                        reportActivity.inputEditText.clearFocus();
                        reportActivity.inputMethodManager.hideSoftInputFromWindow(reportActivity
                                .inputEditText.getWindowToken(), 0);
                    }
                }
            }
        }
    }
}
