/*
 * Lets the user pick a city, either the located city held by MyAPP or one from a fixed list, and
 * hands it back to the calling activity. Both choices go through backWithCity, which ends the
 * activity with result code RESULT_CITY and puts the name in the lngCityName extra. back()
 * finishes without setting a result, so the caller gets the default cancelled code.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.main.MyAPP;

/**
 * 城市选择：点击定位城市或列表中的城市后，以结果码 99 返回，城市名放在 lngCityName 中
 */
public class ActivitySelectCity extends BaseActivity {

	/** 结果码，MainActivity 按结果码取城市 */
	public static final int RESULT_CITY = 99;

	private static final String[] CITIES = { "北京市", "上海市", "广州市", "深圳市", "天津市", "重庆市", "杭州市", "南京市",
			"武汉市", "成都市", "西安市", "长沙市", "郑州市", "济南市", "青岛市", "厦门市", "福州市", "苏州市", "东莞市", "佛山市",
			"珠海市", "沈阳市", "大连市", "哈尔滨市", "长春市", "石家庄市", "太原市", "合肥市", "南昌市", "南宁市", "昆明市",
			"贵阳市", "海口市", "兰州市", "银川市", "西宁市", "乌鲁木齐市", "呼和浩特市", "拉萨市" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity);
		// 定位到的城市
		final String locateCity = MyAPP.getInstance().getCity_name();
		TextView mTvLngCity = (TextView) findViewById(R.id.lng_city);
		mTvLngCity.setText(locateCity);
		findViewById(R.id.lng_city_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty located city makes this row do nothing, so the activity stays
				// open and no result is set.
				if (!TextUtils.isEmpty(locateCity)) {
					backWithCity(locateCity);
				}
			}
		});
		// 城市列表
		ListView mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, R.id.tv_city, CITIES));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shows CITIES directly with no header rows, so position indexes the
				// array. For example, tapping row 2 returns 广州市.
				backWithCity(CITIES[position]);
			}
		});
	}

	private void backWithCity(String cityName) {
		Intent data = new Intent();
		data.putExtra("lngCityName", cityName);
		setResult(RESULT_CITY, data);
		finish();
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		finish();
	}
}
