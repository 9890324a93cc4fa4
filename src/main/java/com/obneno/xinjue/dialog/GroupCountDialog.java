package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obneno.xinjue.R;

/**
 * Asks how many sets of a gift combination to make (digits only). 下一步 hands the text to the
 * listener, then closes the dialog.
 */
public class GroupCountDialog extends Dialog {

	private EditText etCount;

	private OnNextBtnClick onNextBtnClick;

	public GroupCountDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_group_count);
		etCount = (EditText) findViewById(R.id.et_gc_count);

		findViewById(R.id.bt_gc_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.bt_gc_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextBtnClick.next(etCount.getText().toString().trim());
				dismiss();
			}
		});
	}

	public void setOnNextBtnClick(OnNextBtnClick onNextBtnClick) {
		this.onNextBtnClick = onNextBtnClick;
	}

	/**
	 * Told the entered count, "" when left empty.
	 */
	public interface OnNextBtnClick {
		void next(String proCount);
	}
}
