/*
 * Lets the user edit a free-text description of at most MAX_WORK_COUNT characters and returns it
 * to the caller. The starting text comes from the "description" extra and is shown with the cursor
 * at its end, a character count and a clear button. A TextWatcher keeps the count and the clear
 * button current and cuts any input beyond the limit. Confirm returns the text with all whitespace
 * removed, while the back button or back key asks for confirmation and then returns the original
 * description unchanged.
 */
package com.valdarel.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.dialog.DialogFactory;
import com.valdarel.student.utils.StringUtil;

@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class UserDescriptionActivtiy extends BaseActivity implements View.OnClickListener {

	// Used as the result code for both confirm and exit, so callers must compare resultCode
	// against 1000 rather than RESULT_OK.
	public static final int FROM_DESCRIPTION_CODE = 1000;
	protected static final String TAG = UserDescriptionActivtiy.class
			.getSimpleName();

	private Dialog mDialog;
	// Must be non-null, because updateView calls length() on it; the caller has to supply the
	// "description" extra.
	private String mDescription;
	private EditText mUserEditDescription;
	private Button mBtnConfirm;
	private ImageButton mClearButton;
	private TextView mWordCountTextView;
	private TextView mMaxWordCountTextView;
    // This one limit drives both the displayed maximum and the trimming in afterTextChanged.
    private final int MAX_WORK_COUNT = 200 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initParam();
		initView();
	}

	private void initParam() {
		mDescription = getIntent().getStringExtra("description");
	}

	private void initView() {
		setContentView(R.layout.activity_user_edit_description);
		initContentView();
		updateView();
		setListener();
	}

	private void setListener() {
		mBtnConfirm.setOnClickListener(this);
		setContentEditTextListener();
	}

	private void initContentView() {
		mUserEditDescription = (EditText) findViewById(R.id.user_edit_description);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mClearButton = (ImageButton) findViewById(R.id.clear_imageButton);
		mWordCountTextView = (TextView) findViewById(R.id.word_count_textView);
		mMaxWordCountTextView = (TextView) findViewById(R.id.max_word_count_textView) ;
	}

	private void updateView() {
		mUserEditDescription.setText(mDescription);
		mUserEditDescription.setSelection(mDescription.length());
		mWordCountTextView.setText(mDescription.length() + "");
		mMaxWordCountTextView.setText(MAX_WORK_COUNT+"") ;
		// An empty starting text leaves the clear button at its layout visibility until the first
		// edit.
		if (mDescription.length() > 0) {
			mClearButton.setVisibility(View.VISIBLE);
		}
	}

	private void setContentEditTextListener() {
		mUserEditDescription.addTextChangedListener(new TextWatcher() {
			
			// Filled on each afterTextChanged call and used only within that same call.
			private int selectionStart ;
			private int selectionEnd ;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!StringUtil.isEmpty(s.toString())) {
					mClearButton.setVisibility(View.VISIBLE);
				} else {
					mClearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			    // The count is shown before trimming, and the setText below refreshes it to the
			    // trimmed length.
			    int number = s.length() ;
			    mWordCountTextView.setText(number+"") ;
			    selectionStart = mUserEditDescription.getSelectionStart() ;
			    selectionEnd = mUserEditDescription.getSelectionEnd();
			    // 超出字数上限时删掉光标前刚输入的字符
			    if(s.length() > MAX_WORK_COUNT){
			         // Deletes the excess characters just before the cursor; when the cursor sits before
			         // them (setText leaves it at 0) the excess is cut from the end. For example, typing
			         // a 201st character at position 201 deletes range 200–201.
			         int excess = s.length() - MAX_WORK_COUNT ;
			         int deleteStart = selectionStart >= excess ? selectionStart - excess : MAX_WORK_COUNT ;
			         s.delete(deleteStart,deleteStart + excess) ;
			         int tempSelection = deleteStart ;
			         // setText re-enters this watcher, but the text is then at most 200
			         // characters, so the trim branch is not taken again; setSelection restores
			         // the cursor to where the removed characters were.
			         mUserEditDescription.setText(s);
			         mUserEditDescription.setSelection(tempSelection);
			    }
			}
		});

		mClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires the watcher, which hides the clear button and resets the count to
				// 0.
				mUserEditDescription.getText().clear();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_confirm:
			// Every whitespace run is removed, not just the ends; for example "good  teacher\n"
			// becomes "goodteacher", so the trim adds nothing.
			String result = mUserEditDescription.getText().toString().trim().replaceAll("\\s+", "");
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(FROM_DESCRIPTION_CODE, intent);
			finish();
			break;
		}
	}
	public void back(View view){
		onBack() ;
	}
	
	private void onBack(){
		// mDialog is replaced on each call, and both listeners dismiss whichever dialog it points
		// to when they are clicked; the second listener returns the original mDescription and
		// discards any edits.
		mDialog = DialogFactory.showMessageDialogNew(
				UserDescriptionActivtiy.this, "是否确定退出当前界面", Gravity.CENTER,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss() ;
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss() ;
						Intent intent = new Intent();
						intent.putExtra("result", mDescription);
						setResult(FROM_DESCRIPTION_CODE, intent);
						finish();
					}
				}, View.GONE, View.VISIBLE, "取消", "确定", 18, "提示");
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK) {
			// A held back key opens the dialog only once; returning true consumes every back
			// event, so the system never finishes the activity directly.
			if(event.getRepeatCount() == 0) {
				onBack() ;
			}
			return true ;
		}
		return super.onKeyDown(keyCode, event) ;
	}
}
