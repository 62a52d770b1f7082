package com.ua.cyleLin.carma_free;

import android.app.Activity;

import com.ua.cyleLin.carma_free.stat.Statistic;

/**
 * The launcher activity. Statistic removes itself when paused, so a new one is shown each time the
 * activity resumes.
 */
public class MainActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		getFragmentManager().beginTransaction()
				.add(android.R.id.content, new Statistic()).commit();
	}
}
