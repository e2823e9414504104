/*
 * Lets the user start a teacher search by typed text, by one of nine hot-word buttons or by one of
 * up to three recent searches. Every path stores the keyword through saveSearchHistory, opens
 * SearchTeacherActivity with it as the "keyword" extra, and finishes this screen. The history is
 * one comma-separated string held by MyAPP through getSearchs and setSearchs; getSearchHistory
 * reads it into the three history rows when the screen opens. initView then runs TabTask, which
 * fills the hot-word texts from a string-array resource and reveals the buttons one at a time with
 * an animation.
 */
package com.valdarel.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.main.MyAPP;
import com.valdarel.student.utils.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 搜索界面
 *
 */
public class SearchContentActivity extends BaseActivity {
	private EditText mEdtsearch;
	/** 热词动画 */
	private Animation expandAnim;
	/**热词按钮*/
	private Button mButtonHot1,mButtonHot2,mButtonHot3,mButtonHot4,mButtonHot5,mButtonHot6,mButtonHot7, mButtonHot8,mButtonHot9;
	/**
	 * History labels; rows 2 and 3 are made visible only when the stored history has enough
	 * entries.
	 */
	private TextView mTvHistory1, mTvHistory2, mTvHistory3;
	private RelativeLayout mRelHistory2, mRelHistory3;
	/**
	 * Filled in TabTask.onPreExecute; hot-word button n searches hotWords[n - 1].
	 */
	private String [] hotWords;
	/**
	 * Keyword handed to saveSearchHistory and to the results screen; set by whichever input path
	 * was used.
	 */
	private String searchString;
	private MyAPP myApp;
	/** 按钮序号 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_content);
		myApp=(MyAPP) getApplication();
		// initView reads the history, so myApp must be assigned first.
		initView();
	}

	private void initView() {
		mEdtsearch = (EditText) findViewById(R.id.edt_search_content);
		mEdtsearch.setOnEditorActionListener(new  TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;  
				// Only the keyboard's search action is handled; any other action returns false so
				// the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
					 //隐藏软键盘  
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);    
					if (imm.isActive()) {    
					    imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);    
					}   
					// Trimmed text may be empty; saveSearchHistory then stores nothing, but the
					// search screen is still opened with the empty keyword.
					searchString = mEdtsearch.getText().toString().trim();   
					saveSearchHistory(searchString);
					
					//跳到搜索结果页面
					Intent searchIntent = new Intent(SearchContentActivity.this, SearchTeacherActivity.class);
					searchIntent.putExtra("keyword", searchString);
					startActivity(searchIntent);
					// Finishing removes this screen from the back stack, so leaving the results
					// screen does not return here.
					finish();
					ret = true;  
				}  
				return ret;  
			}  
		});
		mButtonHot1 = (Button) findViewById(R.id.bt_search_hotword1);
		mButtonHot2 = (Button) findViewById(R.id.bt_search_hotword2);
		mButtonHot3 = (Button) findViewById(R.id.bt_search_hotword3);
		mButtonHot4 = (Button) findViewById(R.id.bt_search_hotword4);
		mButtonHot5 = (Button) findViewById(R.id.bt_search_hotword5);
		mButtonHot6 = (Button) findViewById(R.id.bt_search_hotword6);
		mButtonHot7 = (Button) findViewById(R.id.bt_search_hotword7);
		mButtonHot8 = (Button) findViewById(R.id.bt_search_hotword8);
		mButtonHot9 = (Button) findViewById(R.id.bt_search_hotword9);
		mTvHistory1 = (TextView) findViewById(R.id.tv_search_history1);
		mTvHistory2 = (TextView) findViewById(R.id.tv_search_history2);
		mTvHistory3 = (TextView) findViewById(R.id.tv_search_history3);
		mRelHistory2 = (RelativeLayout) findViewById(R.id.lay_search_history2);
		mRelHistory3 = (RelativeLayout) findViewById(R.id.lay_search_history3);
		// Reads the history before the hot words load, so the history rows are filled on first
		// display.
		getSearchHistory();
		// AsyncTask runs onPreExecute synchronously inside execute on the UI thread, so hotWords
		// is set before any button can be clicked.
		new TabTask().execute();
	}
	/**搜索历史各button的点击事件，从0开始，其中热词从1开始.*/
	public void onTabClicked(View view){
		switch(view.getId()){
		case R.id.bt_search_sure:
			index=0;
			searchString = mEdtsearch.getText().toString().trim();   
			break;
		case R.id.bt_search_hotword1:
			index=1;
			break;
		case R.id.bt_search_hotword2:
			index=2;
			break;
		case R.id.bt_search_hotword3:
			index=3;
			break;
		case R.id.bt_search_hotword4:
			index=4;
			break;
		case R.id.bt_search_hotword5:
			index=5;
			break;
		case R.id.bt_search_hotword6:
			index=6;
			break;
		case R.id.bt_search_hotword7:
			index=7;
			break;
		case R.id.bt_search_hotword8:
			index=8;
			break;
		case R.id.bt_search_hotword9:
			index=9;
			break;
		case R.id.lay_search_history:
			// The first row still holds the placeholder text "暂无" when no history exists; that
			// click searches with an empty keyword.
			if(mTvHistory1.getText().toString().equals("暂无")){
				searchString = "";
			}else{
				searchString = mTvHistory1.getText().toString();
			}
			break;
		case R.id.lay_search_history2:
			searchString = mTvHistory2.getText().toString();
			break;
		case R.id.lay_search_history3:
			searchString = mTvHistory3.getText().toString();
			break;
		}		
		// index is nonzero only after a hot-word click. For example, hot word 3 sets index 3 and
		// searches hotWords[2]. The search button resets index to 0, so the typed text is kept.
		if(index!=0&&index<10){
			searchString = hotWords[index-1];
		}
		// All click paths share this tail: store the keyword, then open the results screen and
		// close this one.
		saveSearchHistory(searchString);
		Intent searchIntent = new Intent(SearchContentActivity.this, SearchTeacherActivity.class);
		searchIntent.putExtra("keyword", searchString);
		startActivity(searchIntent);
		finish();
	}	
	/**搜索数据保存*/
	private void saveSearchHistory(String text) {
		// An empty keyword leaves the stored history unchanged.
		if (text.length() >= 1) {
			String longhistory = myApp.getSearchs();
			// The new keyword is appended last, e.g. stored "a,b,c" plus "d" gives "a,b,c,d". A
			// keyword containing a comma splits into separate entries later.
			String mLongHistory = longhistory + "," + text;
			LogUtils.e("保存方法获得搜索记录====", mLongHistory);
			// The first entry is stored alone, so the string never starts with a comma.
			if (longhistory.equals("")) {
				myApp.setSearchs(text);
				LogUtils.e("长度结果为0====", text);
			} else {
				String[] tmpHistory = mLongHistory.split(",");
				// Removes repeats and moves each repeated word to the end. For example, "a,b,c,b"
				// becomes [a, c, b].
				String[] tmpHistory1 = getStringArray(tmpHistory);
				int length = tmpHistory1.length;
				LogUtils.e("新数组结果====", tmpHistory1.toString());
				// With up to three distinct entries, all of them are joined back together in
				// order.
				if (tmpHistory1.length < 4) {
					String str = "";
					for (int i = 0; i < tmpHistory1.length; i++) {
						String str1 = tmpHistory1[i];
						str = str + str1 + ",";
						LogUtils.e("长度小于4结果==str==", str);
					}
					// Drops the comma left after the last entry.
					str = str.substring(0, str.length() - 1);
					LogUtils.e("长度小于4结果====", str);
					myApp.setSearchs(str);
				} else {
					// Four or more entries keep only the last three. For example, [a, b, c, d] is
					// stored as "b,c,d", so the history never exceeds three.
					String newHistory = tmpHistory1[length - 3] + ","
							+ tmpHistory1[length - 2] + ","
							+ tmpHistory1[length - 1];
					LogUtils.e("长度大于4结果====", tmpHistory1[length - 1] + tmpHistory1[length - 2]+ tmpHistory1[length - 3]+ tmpHistory1[length - 4]);
					myApp.setSearchs(newHistory);
					LogUtils.e("长度大于4结果==获取==", myApp.getSearchs());
				}
			}
		}
	}
	/**私有的读取历史数据的方法：读取历史搜索数据*/
	private void getSearchHistory() {
		String mLongHistory = myApp.getSearchs();
		LogUtils.e("获得搜索记录====", mLongHistory);
		// Splitting "" yields one empty element, so the emptiness check that follows is needed.
		String[] mSearchHistory = mLongHistory.split(",");
		if (!mLongHistory.equals("")) {
			int mHistoryLength = mSearchHistory.length;
			if (mHistoryLength > 0) {
				if (mHistoryLength == 1) {
					// With a single entry, the whole stored string has no comma and is shown as
					// is.
					mTvHistory1.setText(mLongHistory);
				} else if (mHistoryLength == 2) {
					// With two entries, the older one goes in row 1 and the newer in row 2.
					mTvHistory1.setText(mSearchHistory[0]);
					mTvHistory2.setText(mSearchHistory[1]);
					mRelHistory2.setVisibility(View.VISIBLE);
				} else {
					mRelHistory2.setVisibility(View.VISIBLE);
					mRelHistory3.setVisibility(View.VISIBLE);
					// With three or more entries, the rows show the newest first. For "a,b,c", row
					// 1 shows c, row 2 b, row 3 a.
					mTvHistory1.setText(mSearchHistory[mHistoryLength-1]);
					mTvHistory2.setText(mSearchHistory[mHistoryLength - 2]);
					mTvHistory3.setText(mSearchHistory[mHistoryLength - 3]);
				}
			}
		}
	}
	/**热词加载_异步处理多个button*/
	class TabTask extends AsyncTask<Void, Button, Boolean> {
		private Button[] mButtons=null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread, so the buttons' texts can be set directly here.
			mButtons=new Button[] { mButtonHot1, mButtonHot2,
					mButtonHot3, mButtonHot4,mButtonHot5,mButtonHot6,mButtonHot7,
					mButtonHot8,mButtonHot9};
			hotWords = getResources().getStringArray(R.array.search_word); // 本地加载
			try {
				for(int i=0;i<hotWords.length;i++){
					// Texts are set only when there are at least nine words. With more than nine,
					// the loop passes the last button and the exception is caught below, after all
					// nine buttons are filled.
					if(mButtons.length<=hotWords.length){
						mButtons[i].setText(hotWords[i]);
					}
				}
			} catch (Exception e) {
				System.out.println("加载热词异常"+e);
			}
		}
		

		@Override
		protected Boolean doInBackground(Void... params) {
			// Publishes one button every 120 ms, so the nine buttons appear over about 1.08 s.
			for(int i=0;i<mButtons.length;i++){
				try {
					publishProgress(mButtons[i]);
					Thread.sleep(120);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		
		@Override
		protected void onProgressUpdate(Button... values) {
			super.onProgressUpdate(values);
			// A fresh Animation is loaded on each update, and each newly revealed button gets its
			// own instance.
			expandAnim = AnimationUtils.loadAnimation(SearchContentActivity.this, R.anim.expandword);
			for(int i=0;i<values.length;i++){
				values[i].setVisibility(View.VISIBLE);
				values[i].setAnimation(expandAnim);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {				
			super.onPostExecute(result);
		}
	}

	/**重复数据过滤*/
	public String[] getStringArray(String[] str) {
		// LinkedHashSet keeps insertion order, so the output lists words by their last occurrence.
		Set<String> str1 = new LinkedHashSet<String>();
		for (int i = 0; i < str.length; i++) {
			// 重复的词移到最后，即最近一次搜索
			str1.remove(str[i]);
			str1.add(str[i]);
		}
		String[] str2 = new String[str1.size()];
		int k = 0;
		for (String i : str1) {
			str2[k] = i;
			k++;
		}
		return str2;
	}

	public void back(View view) {
		finish();
	}

}
