/*
 * Puts two tabs, Good Events and Bad Events, on the host activity's action bar, each given a
 * TabListener for a Statistic_G or Statistic_B fragment. It removes those tabs when paused.
 */
package com.ua.cyleLin.carma_free.stat;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ua.cyleLin.carma_free.R;
import com.ua.cyleLin.carma_free.Utils.TabListener;

public class Statistic extends Fragment {
	ActionBar.Tab tab1, tab2;
	/**
	 * The same two fragment objects go to new TabListeners each time onCreateView runs, so state
	 * kept in them lasts as long as this Statistic.
	 */
	Fragment fragmentTab1 = new Statistic_G();
	Fragment fragmentTab2 = new Statistic_B();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.statistics, container, false);
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		tab1 = actionBar.newTab().setText("Good Events");
		tab2 = actionBar.newTab().setText("Bad Events");

		tab1.setTabListener(new TabListener(fragmentTab1));
		tab2.setTabListener(new TabListener(fragmentTab2));

		// The first tab added to an empty action bar becomes the selected one.
		actionBar.addTab(tab1);
		actionBar.addTab(tab2);

		return v;
	}

	@Override
	public void onPause() {
		// Clears the tabs, restores standard navigation and removes this fragment, so the tabs
		// return only when a new view is created.
		getActivity().getActionBar().removeAllTabs();
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
		getActivity().getFragmentManager().beginTransaction().remove(this)
				.commit();

		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
