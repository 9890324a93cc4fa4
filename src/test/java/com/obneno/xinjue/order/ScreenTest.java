package com.obneno.xinjue.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

	protected static Object adapter(AdapterView<?> list) {
		return list instanceof ExpandableListView ? ((ExpandableListView) list).getExpandableListAdapter() : list.getAdapter();
	}

	/** The list's row at the position, drawn as the list would. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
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

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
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

	/** The date (yyyy-MM-dd) the given days from the server's start, as the server groups by. */
	protected String day(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.store().startMillis + days * 86400000L));
	}

	protected JsonObject row(String table, String key, int id) {
		return server.store().first(table, key, String.valueOf(id));
	}

	protected static String str(JsonObject row, String key) {
		return Store.str(row, key);
	}
}
