/*
 * Keeps one fragment in the statistics screen's fragment container while its action-bar tab is
 * selected. The same instance is added on selection and removed on unselection.
 */
package com.ua.cyleLin.carma_free.Utils;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;

import com.ua.cyleLin.carma_free.R;

/**
 * Shows its tab's fragment inside the statistics screen while the tab is selected.
 */
public class TabListener implements ActionBar.TabListener {
	private final Fragment fragment;

	public TabListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The action bar commits this transaction after the callback, so no commit is needed here.
		ft.add(R.id.fragment_container, fragment);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		ft.remove(fragment);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
