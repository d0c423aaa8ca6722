/*
 * Click handler that empties the EditText given at construction, whichever view was clicked.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;
import android.widget.EditText;

final class ClearTextClickListener implements android.view.View.OnClickListener
{
    private EditText textField;

    ClearTextClickListener( EditText edittext )
    {
        textField = edittext;
    }

    @Override
    public final void onClick( View view )
    {
        // Sets an empty string rather than null.
        textField.setText( "" );
    }

}
