/* Stand-in for the NetEase NIM SDK's MsgServiceObserve: where the app registers for incoming messages.
 * deliverReceivedMessages(List) is the entry point by which messages arrive: on the main thread, MsgService's filter
 * drops what it ignores, the rest is counted in the recent conversations and handed to every registered observer. */
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
	private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<Observer<List<IMMessage>>>();

	public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
		if (register) {
			receiveObservers.add(observer);
		} else {
			receiveObservers.remove(observer);
		}
	}

	/** Messages arrive from the IM server. */
	public static void deliverReceivedMessages(final List<IMMessage> messages) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<IMMessage> kept = NIMClient.getService(MsgService.class).receive(messages);
				if (kept.isEmpty()) {
					return;
				}
				MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
				for (Observer<List<IMMessage>> observer
						: new ArrayList<Observer<List<IMMessage>>>(observe.receiveObservers)) {
					observer.onEvent(kept);
				}
			}
		});
	}
}
