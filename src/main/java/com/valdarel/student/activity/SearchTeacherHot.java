/*
 * Shows a search screen where the user either types a keyword or taps one of ten keywords drawn at
 * random from a fixed list and shown in a KeywordsFlow view. Both routes start
 * SearchTeacherActivity with the chosen text as the "keyword" extra. The activity is the click
 * listener for both the refresh button and the keyword items, and onClick tells the two apart.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.main.MainActivity;
import com.valdarel.student.view.KeywordsFlow;

import java.util.Random;

/**
 * 热门搜索页面
 */
public class SearchTeacherHot extends BaseActivity implements OnClickListener {
	private Button btnOut;
	private KeywordsFlow keywordsFlow;
	/**
	 * The random draw takes its keywords from this list, and an entry can appear more than once
	 * within one batch.
	 */
	public static final String[] keywords = { "小学","高中","语文","初中","一元试课","培特","培学","培优","英语","数学","历史","生物","物理","化学","小学语文",
			 "小学英语","小学数学","初中数学","初中语文","初中英语","初中化学","初中生物","初中物理","初中地理","初中历史","初中政治","高中语文","高中数学","高中英语",
			 "高中化学","高中生物","高中物理","高中地理","高中历史","高中政治"};

	private View view;
	private EditText edt_search;
	private Button bt_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_teacher_input);
		btnOut = (Button) findViewById(R.id.search_change_right);
		btnOut.setOnClickListener(this);
		edt_search = (EditText) findViewById(R.id.edt_search);
		bt_search = (Button) findViewById(R.id.bt_search_condition);

		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = s.toString();
				if (keyword.length() >= 1) {
					bt_search.setEnabled(true);
				} else {
					bt_search.setEnabled(false);
				}
			}
		});

		bt_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = edt_search.getText().toString();
				Intent intent = new Intent(SearchTeacherHot.this,
						SearchTeacherActivity.class);
				intent.putExtra("keyword", keyword);
				startActivity(intent);

			}
		});

		keywordsFlow = (KeywordsFlow) findViewById(R.id.search_remen_flow_right);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(this);
		feedKeywordsFlow(keywordsFlow, keywords);
		keywordsFlow.go2Show(1);

	}

	// 随机取10个关键词放入关键词流
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow,
										 String[] arr) {
		Random random = new Random();
		// Draws with replacement: each of the ten picks is an independent random index, so "数学"
		// may be fed twice while other entries are skipped.
		for (int i = 0; i < 10; i++) {

			int ran = random.nextInt(arr.length);
			String tmp = arr[ran];

			keywordsFlow.feedKeyword(tmp);
		}
	}

	@Override
	public void onClick(View v) {
		// btnOut is tested first because a Button is also a TextView and would otherwise be
		// treated as a keyword item.
		if (v == btnOut) {
			// The old keywords are removed before a new batch of ten is fed in and shown.
			keywordsFlow.rubKeywords();
			feedKeywordsFlow(keywordsFlow, keywords);
			keywordsFlow.go2Show(2);
		} else if (v instanceof TextView) {

			String keyword = ((TextView) v).getText().toString();
			Intent intent = new Intent(SearchTeacherHot.this,
					SearchTeacherActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);

		}
	}

	public void back(View view) {

		// Back opens MainActivity explicitly and then finishes, rather than only finishing.
		Intent intent = new Intent(SearchTeacherHot.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
