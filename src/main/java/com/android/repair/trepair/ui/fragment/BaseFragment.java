/*
 * Inflates R.layout.fragment_base as its whole view. addView inflates any other layout and passes
 * it to setView, which has an empty body here, like setTitle, so neither does anything unless a
 * subclass overrides it.
 */
package com.android.repair.trepair.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.repair.trepair.R;

public class BaseFragment extends Fragment {
	TextView title;
	LinearLayout activity_top;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base, container, false);
		return view;
	}

	public View addView(int resId) {
		// The layout is inflated with a null root, so it is attached nowhere until setView places
		// it.
		View view = LayoutInflater.from(getActivity()).inflate(resId, null);
		setView(view);
		return view;
	}

	public void setView(View view) {

	}

	public void setTitle(String text) {
		
	}
}
