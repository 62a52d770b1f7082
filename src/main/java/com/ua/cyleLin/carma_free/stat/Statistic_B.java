/*
 * Lists the rows from db.getMyCarmaDataB, which Statistic shows as Bad Events, with a search box
 * that refilters them on each keystroke and a context menu that deletes a row. onCreateView opens
 * the DB, and fillData builds a SimpleCursorAdapter whose ViewBinder shows the category column as
 * an icon. The cursor field is set by fillData and replaced by the search listener and the delete
 * handler. onDestroy closes the cursor it holds last, then the DB.
 */
package com.ua.cyleLin.carma_free.stat;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.ua.cyleLin.carma_free.DB.DB;
import com.ua.cyleLin.carma_free.R;

public class Statistic_B extends Fragment implements
		LoaderManager.LoaderCallbacks<Object> {

	/**
	 * Item id of the only context-menu entry, matched in onContextItemSelected.
	 */
	private static final int CM_DELETE_ID = 1;
	private ListView list;
	private DB db;
	private SimpleCursorAdapter scAdapter;
	private Cursor cursor;
	private EditText inputSearch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.my_list_view, container, false);

		list = v.findViewById(R.id.list_row);
		inputSearch = v.findViewById(R.id.inputSearch);

		// The DB stays open from here until onDestroy, and fillData below reads from it, so it
		// must be opened first.
		db = new DB(getActivity());
		db.open();

		// A long press on a row then calls onCreateContextMenu, with the row's
		// AdapterContextMenuInfo attached to the chosen item.
		registerForContextMenu(list);

		// Sets scAdapter and cursor, which the text watcher below relies on once the user types.
		fillData();

		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Runs a new query on every text change and puts the result into the adapter, which
				// closes the cursor it replaces. The field then holds the newest cursor, and that is
				// the one onDestroy closes.
				cursor = db.searchByInputTextStatB(cs);
				scAdapter.changeCursor(cursor);
				scAdapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		return v;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds a single delete entry, labelled from R.string.menu_delete.
		menu.add(Menu.NONE, CM_DELETE_ID, Menu.NONE, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == CM_DELETE_ID) {
			// acmi.id is the row id the cursor adapter reports, taken from the cursor's _id
			// column, so it names the database record and not the list position.
			AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();

			db.delRes(acmi.id);
			// Reruns the query for the text still in the search box.
			cursor = db.searchByInputTextStatB(inputSearch.getText());
			scAdapter.changeCursor(cursor);

			return true;
		}

		// Items with other ids go to the default handling.
		return super.onContextItemSelected(item);
	}

	private void fillData() {

		// Paired by position with the view ids below: category to list_image, event to title, data
		// to information.
		String[] columns = new String[] { "category", "event", "data" };

		cursor = db.getMyCarmaDataB();

		// Flags 0 register no content observer, so the list changes only when a new cursor is
		// swapped in.
		scAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.statistics_b, cursor, columns, new int[] {
						R.id.list_image, R.id.title, R.id.information }, 0);

		// Shows the category icon in place of the raw category value
		SimpleCursorAdapter.ViewBinder viewBinderIcon = new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {

				// Only the icon view is handled here; for title and information it returns false,
				// so the adapter sets their text itself.
				if ((view instanceof ImageView)
						&& (view.getId() == R.id.list_image)) {
					// Throws IllegalArgumentException if the cursor has no category column.
					int categoryIndex = cursor
							.getColumnIndexOrThrow("category");

					if (columnIndex == categoryIndex) {
						// The value is compared as text with "1" to "7"; for example "3" sets the
						// health drawable, and any other value leaves the image as it was.
						String categoryIdentifier = cursor.getString(columnIndex);

						if (categoryIdentifier
								.equalsIgnoreCase("1")) {
							try {
								// view already has the id list_image, so findViewById on it
								// returns the view itself.
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.home);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("2")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.family);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("3")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.health);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("4")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.friends);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("5")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.food);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("6")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.work);
							} catch (ClassCastException e) {
							}
						}

						if (categoryIdentifier
								.equalsIgnoreCase("7")) {
							try {
								ImageView imv = view
										.findViewById(R.id.list_image);
								imv.setImageResource(R.drawable.personal);
							} catch (ClassCastException e) {
							}
						}
						// True tells the adapter this view is bound, so it does not also treat the
						// category value as an image.
						return true;
					}
					return false;
				}
				return false;
			}
		};

		scAdapter.setViewBinder(viewBinderIcon);
		
		list.setAdapter(scAdapter);

		// Registers loader id 0 with this fragment as callbacks; the list does not wait on it,
		// since its data comes from the cursor set above.
		getLoaderManager().initLoader(0, null, this);

	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// No loader is made; fillData fills the list directly.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {

	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After any search or delete this is the latest cursor given to the adapter; it is closed
		// before the DB it was read from.
		cursor.close();
		db.close();
	}
}
