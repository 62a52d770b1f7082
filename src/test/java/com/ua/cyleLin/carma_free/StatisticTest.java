/*
 * Runs the launcher activity under Robolectric against a database seeded with five good and four
 * bad events, then checks the tabbed statistics screen: its tabs, switching, pause and resume,
 * list rows, search and delete. setUp lets the app's helper create the schema, then inserts rows
 * through a separate connection before building the activity, so the first screen already reads
 * them. The helpers select a tab, type search text, run queued main-looper work and read the
 * visible rows back as strings that compare with GOOD and BAD.
 */
package com.ua.cyleLin.carma_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ua.cyleLin.carma_free.DB.DB;
import com.ua.cyleLin.carma_free.stat.Statistic;
import com.ua.cyleLin.carma_free.stat.Statistic_B;
import com.ua.cyleLin.carma_free.stat.Statistic_G;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the launcher activity with good and bad events in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
	/**
	 * Each entry is event|date|icon resource. The icon follows the category inserted in setUp, and
	 * the rows inserted with category 9 or x expect 0, meaning no drawable.
	 */
	private static final List<String> GOOD = Arrays.asList(
			"Helped a neighbour|2026-12-01|" + R.drawable.home,
			"Went running|2026-12-02|" + R.drawable.health,
			"Planted a tree|2026-12-03|0",
			"Read a book|2026-12-04|" + R.drawable.personal,
			"Helped mum cook|2026-12-05|" + R.drawable.food);
	private static final List<String> BAD = Arrays.asList(
			"Shouted at my brother|2026-12-06|" + R.drawable.family,
			"Forgot a friend's birthday|2026-12-07|" + R.drawable.friends,
			"Ate the whole cake|2026-12-08|0",
			"Shouted in traffic|2026-12-09|" + R.drawable.work);
	/** Per tab: its rows, and a word that the first and the last of them hold. */
	private static final List<List<String>> ROWS = Arrays.asList(GOOD, BAD);
	/**
	 * Lower case, so the search tests also check that matching ignores the case of Helped and
	 * Shouted.
	 */
	private static final String[] WORDS = { "helped", "shouted" };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	/**
	 * A second connection, used to insert fixtures and to confirm deletions in the file itself; it
	 * is closed after each test.
	 */
	private SQLiteDatabase sql;

	@Before
	public void setUp() {
		// Opening and closing the app's DB creates events.db with its table, so the raw inserts
		// below have a schema to write into.
		DB db = new DB(RuntimeEnvironment.getApplication());
		db.open();
		db.close();
		sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("events.db").getPath(), null, 0);
		// The doubled quote in friend''s is how SQL writes a single quote inside a literal.
		sql.execSQL("insert into events (category, event, data, good) values"
				+ " ('1', 'Helped a neighbour', '2026-12-01', 1),"
				+ " ('3', 'Went running', '2026-12-02', 1),"
				+ " ('9', 'Planted a tree', '2026-12-03', 1),"
				+ " ('7', 'Read a book', '2026-12-04', 1),"
				+ " ('5', 'Helped mum cook', '2026-12-05', 1),"
				+ " ('2', 'Shouted at my brother', '2026-12-06', 0),"
				+ " ('4', 'Forgot a friend''s birthday', '2026-12-07', 0),"
				+ " ('x', 'Ate the whole cake', '2026-12-08', 0),"
				+ " ('6', 'Shouted in traffic', '2026-12-09', 0)");
		// setup runs create, start and resume, so MainActivity's onResume has already added the
		// Statistic fragment.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		sql.close();
	}

	@Test
	public void startShowsStatisticsWithGoodEventsTab() {
		assertTrue(activity.getFragmentManager()
				.findFragmentById(android.R.id.content) instanceof Statistic);
		ActionBar bar = activity.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		assertEquals("Good Events", bar.getTabAt(0).getText());
		assertEquals("Bad Events", bar.getTabAt(1).getText());
		assertEquals(GOOD, rows());
	}

	@Test
	public void tabsSwitchBetweenLists() {
		// Kept so the test can check that going back to the good tab restores this exact instance.
		Fragment good = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(good instanceof Statistic_G);
		select(1);
		assertTrue(activity.getFragmentManager()
				.findFragmentById(R.id.fragment_container) instanceof Statistic_B);
		assertEquals(BAD.size(), rows().size());
		select(0);
		assertSame(good, activity.getFragmentManager().findFragmentById(R.id.fragment_container));
		assertEquals(GOOD.size(), rows().size());
	}

	@Test
	public void pauseRestoresActionBarAndResumeShowsScreenAgain() {
		// Pausing must clear the tabs, return the bar to standard navigation and remove the
		// fragment; idle first runs the queued transaction.
		controller.pause();
		idle();
		ActionBar bar = activity.getActionBar();
		assertEquals(0, bar.getTabCount());
		assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
		assertEquals(null, activity.getFragmentManager().findFragmentById(android.R.id.content));

		// Resuming adds a new Statistic, and the same bar object gets its two tabs back with the
		// good list.
		controller.resume();
		idle();
		assertEquals(2, bar.getTabCount());
		assertEquals(GOOD, rows());
	}

	@Test
	public void listsShowEventsDatesAndCategoryIcons() {
		for (int tab = 0; tab < 2; tab++) {
			select(tab);
			assertEquals(ROWS.get(tab), rows());
		}
	}

	@Test
	public void searchNarrowsListAndClearingShowsAll() {
		for (int tab = 0; tab < 2; tab++) {
			select(tab);
			List<String> all = ROWS.get(tab);
			type(WORDS[tab]);
			// helped matches Helped a neighbour and Helped mum cook, the first and last good rows;
			// shouted likewise picks the first and last bad rows.
			assertEquals(Arrays.asList(all.get(0), all.get(all.size() - 1)), rows());
			// The lone % is escaped, so it matches only a literal percent sign, which no event
			// contains.
			type("%");
			assertEquals(Arrays.asList(), rows());
			type("");
			assertEquals(all, rows());
		}
	}

	@Test
	public void deleteRemovesEventAndKeepsSearch() {
		for (int tab = 0; tab < 2; tab++) {
			select(tab);
			List<String> all = ROWS.get(tab);
			type(WORDS[tab]);
			ListView list = activity.findViewById(R.id.list_row);
			// Read before deleting so the database check below knows which row to look for.
			long id = list.getItemIdAtPosition(0);
			// The long click opens a dialog whose first item must be Delete.
			list.getChildAt(0).performLongClick();
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
			menu.getListView().performItemClick(null, 0, 0);
			idle();
			// Only the last matching row is left, which shows the list reloaded with the search
			// text still applied.
			assertEquals(all.subList(all.size() - 1, all.size()), rows());
			Cursor c = sql.rawQuery("select * from events where _id = ?",
					new String[] { String.valueOf(id) });
			assertEquals(0, c.getCount());
			c.close();
		}
	}

	private void select(int tab) {
		activity.getActionBar().getTabAt(tab).select();
		// Runs the tab's queued fragment transaction before the caller reads the list.
		idle();
	}

	private void type(String text) {
		((TextView) activity.findViewById(R.id.inputSearch)).setText(text);
		idle();
	}

	private static void idle() {
		// Runs every task queued on the main looper so far, such as fragment transactions and list
		// updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the list shows: each row's event, date and icon resource (0 for none). */
	private List<String> rows() {
		ListView list = activity.findViewById(R.id.list_row);
		List<String> rows = new ArrayList<>();
		// Reads only the rows the ListView has laid out as child views.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			ImageView icon = row.findViewById(R.id.list_image);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.information)).getText() + "|"
					+ (icon.getDrawable() == null ? 0
							: shadowOf(icon.getDrawable()).getCreatedFromResId()));
		}
		return rows;
	}
}
