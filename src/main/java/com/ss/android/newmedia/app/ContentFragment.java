package com.ss.android.newmedia.app;

import android.support.v4.app.Fragment;

/** The content page a SingleFragmentActivity shows; it reads its arguments from the screen's intent. */
public class ContentFragment extends Fragment {
}
