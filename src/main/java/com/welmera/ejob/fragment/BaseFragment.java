/*
 * Empty common superclass for the app's support-library fragments, adding nothing to Fragment.
 */
package com.welmera.ejob.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
