package com.obneno.xinjue.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.obneno.xinjue.component.TitleBar;

/**
 * Base for the app's fragments: keeps the host activity and builds the title bar over the
 * fragment's own view (so it is first asked for once the view exists).
 */
public class BaseFragment extends Fragment {

	protected Activity mActivity;

	private TitleBar titleBar = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	public TitleBar getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBar(getActivity(), getView());
		}
		return titleBar;
	}
}
