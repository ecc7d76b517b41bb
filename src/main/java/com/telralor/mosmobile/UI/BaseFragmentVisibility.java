package com.telralor.mosmobile.UI;

import android.support.v4.app.Fragment;

/**
 * Base class of the fragments shown as tabs of a pager.
 */
public class BaseFragmentVisibility extends Fragment {
}
