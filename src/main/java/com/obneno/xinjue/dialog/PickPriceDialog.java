package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obneno.xinjue.R;

/**
 * Search filter dialog: lowest and highest price and lowest stock, each of which may stay empty.
 * 确定 hands the three texts to the listener, which closes the dialog; a lowest price above the
 * highest is refused.
 */
public class PickPriceDialog extends Dialog {

	private EditText etLowPrice;
	private EditText etHighPrice;
	private EditText etStock;

	private PriceClickListener listener;

	public PickPriceDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_pick_price);
		etLowPrice = (EditText) findViewById(R.id.et_pp_low_price);
		etHighPrice = (EditText) findViewById(R.id.et_pp_high_price);
		etStock = (EditText) findViewById(R.id.et_pp_stock);

		findViewById(R.id.bt_pp_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.bt_pp_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String low = etLowPrice.getText().toString().trim();
				String high = etHighPrice.getText().toString().trim();
				String stock = etStock.getText().toString().trim();
				if (!TextUtils.isEmpty(low) && !TextUtils.isEmpty(high)) {
					try {
						if (Double.parseDouble(low) > Double.parseDouble(high)) {
							Toast.makeText(getContext(), "最低价不能高于最高价", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					} catch (NumberFormatException e) {
						Toast.makeText(getContext(), "请输入正确的价格", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				listener.getPrice(low, high, stock);
			}
		});
	}

	public void setListener(PriceClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Told the entered filters; each is "" when left empty.
	 */
	public interface PriceClickListener {
		void getPrice(String low, String high, String stock);
	}
}
