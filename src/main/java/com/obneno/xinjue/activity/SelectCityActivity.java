/*
 * Shows the located city as a tappable header and sorts Constant.SourceDateList by its getSelling
 * form. It builds two parallel lists from the result, cities and letters, whose indexes match list
 * positions. A side-bar letter scrolls to the first city with that letter. Choosing any city
 * stores it and closes the screen.
 */
package com.obneno.xinjue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obneno.xinjue.R;
import com.obneno.xinjue.common.CharacterParser;
import com.obneno.xinjue.component.SideBar;
import com.obneno.xinjue.constant.Constant;
import com.obneno.xinjue.util.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * City picker: the located city on top, then the city list in pinyin order with an A–Z index. The
 * chosen city is kept in Setting/city_name, which CommonUtil.getLocationCityName reads.
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * cities.get(i) and letters.get(i) describe the same row i of the list.
	 */
	private final List<String> cities = new ArrayList<String>();
	private final List<String> letters = new ArrayList<String>();
	private ListView lvCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		getTitleBar().setTitle("选择城市");
		getTitleBar().enableBack();

		TextView tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
		// If nothing has been located, the header reads 未知 and tapping it does nothing.
		final String located = BaseApplication.getmCityName();
		tvCurrentCity.setText("当前定位城市：" + (TextUtils.isEmpty(located) ? "未知" : located));
		tvCurrentCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(located)) {
					choose(located);
				}
			}
		});

		// Each entry is "pinyin\tname", so sorting the entries sorts the cities by their pinyin.
		List<String> entries = new ArrayList<String>();
		for (String city : Constant.SourceDateList) {
			// The tab separator keeps the name recoverable after sorting, e.g. "beijing\t北京"
			// yields 北京.
			entries.add(CharacterParser.getInstance().getSelling(city) + "\t" + city);
		}
		Collections.sort(entries);
		for (String entry : entries) {
			// Only the first character of the sort key is used. A key starting "b" gives "B", and
			// one that is not A–Z after upper-casing goes under "#".
			String letter = entry.substring(0, 1).toUpperCase();
			letters.add(letter.matches("[A-Z]") ? letter : "#");
			cities.add(entry.substring(entry.indexOf('\t') + 1));
		}
		lvCity = (ListView) findViewById(R.id.lv_city);
		lvCity.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		lvCity.setOnItemClickListener(this);

		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// Because entries are sorted, indexOf finds the first city of that letter. A
				// letter with no city gives -1 and leaves the list where it is.
				int position = letters.indexOf(letter);
				if (position >= 0) {
					lvCity.setSelection(position);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose(cities.get(position));
	}

	private void choose(String city) {
		// Nothing is returned to the caller, so the caller has to read Setting/city_name again
		// when it comes back.
		SharedPrefsUtil.putValue(this, "Setting", "city_name", city);
		finish();
	}
}
