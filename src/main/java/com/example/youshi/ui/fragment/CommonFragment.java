package com.example.youshi.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments; the pagers hand them out as support-library fragments.
 */
public class CommonFragment extends Fragment {

}
