package com.obneno.xinjue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.adapter.CombinationAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Filter for gift combinations: a type (全部 first, preselected) and a price range that may stay
 * empty. 确定 keeps the choice and closes, after which isDialog() is true; 取消 or Back closes
 * with isDialog() false.
 */
public class CombinationDialog extends Dialog {

	/**
	 * The types offered; 全部 stands for no type, so its type is "".
	 */
	private static final List<String> TYPES = Arrays.asList("全部", "会务", "福利", "积分", "其他", "促销");

	private ListView lvType;
	private TextView tvType;
	private EditText etLowPrice;
	private EditText etHighPrice;

	private boolean isDialog = false;
	private String type = "";
	private String lowPrice = "";
	private String highPrice = "";

	public CombinationDialog(Context context) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_combination);
		tvType = (TextView) findViewById(R.id.tv_comb_type);
		etLowPrice = (EditText) findViewById(R.id.et_comb_low_price);
		etHighPrice = (EditText) findViewById(R.id.et_comb_high_price);
		lvType = (ListView) findViewById(R.id.lv_comb_type);
		lvType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvType.setAdapter(new CombinationAdapter(context, TYPES));
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvType.setText("类型：" + TYPES.get(position));
			}
		});
		lvType.setItemChecked(0, true);
		tvType.setText("类型：" + TYPES.get(0));

		findViewById(R.id.bt_comb_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isDialog = false;
				dismiss();
			}
		});
		findViewById(R.id.bt_comb_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = lvType.getCheckedItemPosition();
				type = position > 0 ? TYPES.get(position) : "";
				lowPrice = etLowPrice.getText().toString().trim();
				highPrice = etHighPrice.getText().toString().trim();
				isDialog = true;
				dismiss();
			}
		});
	}

	/**
	 * True when the dialog was closed with 确定.
	 */
	public boolean isDialog() {
		return isDialog;
	}

	/**
	 * The picked type, "" for 全部.
	 */
	public String getType() {
		return type;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}
}
