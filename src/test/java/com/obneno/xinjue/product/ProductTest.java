package com.obneno.xinjue.product;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obneno.xinjue.AppTest;
import com.obneno.xinjue.R;
import com.obneno.xinjue.component.CommonWaitDialog;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.dialog.PickProposalCategoryDialog;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the product and proposal tests: the app's reload flags cleared, and the helpers the
 * screens of this area share (dialogs, waiting for requests, the stored proposals).
 */
abstract class ProductTest extends AppTest {

	@Before
	public void clearReloadFlags() {
		Constant.setLoadProductList(false);
		Constant.setLoadOrderRecordList(false);
	}

	/** The dialog of this class shown last. */
	protected static <T extends Dialog> T dialog(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i))) {
				return type.cast(shown.get(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	protected static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** Whether the screen's view shows this text. */
	protected static Callable<Boolean> shows(final Activity screen, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(screen, id));
			}
		};
	}

	/** Waits until no request's wait dialog is showing any more and the condition (if any) holds. */
	protected void settle(final Callable<Boolean> condition) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return !waiting() && (condition == null || condition.call());
			}
		});
	}

	protected void settle() throws Exception {
		settle(null);
	}

	/** Picks the first project type in the category dialog (once loaded), names the activity and confirms. */
	protected void pickCategory(String action) throws Exception {
		final PickProposalCategoryDialog categories = dialog(PickProposalCategoryDialog.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return categories.getCategory() != null;
			}
		});
		((TextView) categories.findViewById(R.id.et_ppc_action)).setText(action);
		click(categories, R.id.bt_ppc_ok);
	}

	/** The user's scroll reaching the bottom of the list and stopping there. */
	protected static void scrollToEnd(ListView list) {
		AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
		int count = list.getAdapter().getCount();
		listener.onScroll(list, 0, count, count);
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	protected static boolean waiting() {
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof CommonWaitDialog && shown.isShowing()) {
				return true;
			}
		}
		return false;
	}

	protected JsonObject proposal(int id) {
		return server.store().first("proposals", "proposalId", String.valueOf(id));
	}

	/** The product ids of the stored proposal's items, in order. */
	protected static List<String> ids(JsonObject proposal) {
		List<String> ids = new ArrayList<String>();
		for (JsonElement item : proposal.getAsJsonArray("items")) {
			ids.add(Store.str(item.getAsJsonObject(), "productId"));
		}
		return ids;
	}

	/** The stored proposal's item of this product. */
	protected static JsonObject item(JsonObject proposal, int productId) {
		for (JsonElement item : proposal.getAsJsonArray("items")) {
			if (Store.num(item.getAsJsonObject(), "productId") == productId) {
				return item.getAsJsonObject();
			}
		}
		throw new AssertionError("no item " + productId);
	}
}
