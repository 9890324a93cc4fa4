package com.obneno.xinjue.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the reservation, order and warehouse tests: list loads, rows, texts, the date picker.
 */
abstract class ScreenTest extends AppTest {

	/** Waits for the list to show an adapter other than the given one (a load that ended after it). */
	protected Object reloaded(final AdapterView<?> list, final Object old) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter(list) != null && adapter(list) != old;
			}
		});
		return adapter(list);
	}

	/** Clicks the tab and waits for the list to load again. */
	protected void switchTo(Activity screen, AdapterView<?> list, int tab) throws Exception {
		Object old = adapter(list);
		click(screen, tab);
		reloaded(list, old);
	}

	/** Sends the text from the search field and waits for the list to load again. */
	protected void search(Activity screen, AdapterView<?> list, int field, String text) throws Exception {
		Object old = adapter(list);
		type(screen, field, text);
		((EditText) screen.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		reloaded(list, old);
	}

	protected static Object adapter(AdapterView<?> list) {
		return list instanceof ExpandableListView ? ((ExpandableListView) list).getExpandableListAdapter() : list.getAdapter();
	}

	protected static int count(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Taps the row (as the list does when it is touched). */
	protected static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** The view with this id beside the list (not one inside its rows, which may share the id). */
	protected static View beside(Activity screen, int listId, int id) {
		ViewGroup parent = (ViewGroup) screen.findViewById(listId).getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i).getId() == id) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** Opens the date field's picker, picks the day that lies the given days from today, and returns it as yyyy-MM-dd. */
	protected static String pickDate(Activity screen, int id, int days) {
		screen.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
	}

	protected JsonObject row(String table, String key, int id) {
		return server.store().first(table, key, String.valueOf(id));
	}

	protected static String str(JsonObject row, String key) {
		return Store.str(row, key);
	}
}
