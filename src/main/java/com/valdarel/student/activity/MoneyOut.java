/*
 * Lets the user pick a withdrawal route, carrying the balance string received from Money as the
 * money extra into the Alipay or bank screen.
 */
package com.valdarel.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valdarel.student.R;

public class MoneyOut extends BaseActivity {
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_out);
		value = getIntent().getStringExtra("money");
	}

	public void alipay(View view) {
		Intent intent = new Intent(this, MoneyOutAlipay.class);
		intent.putExtra("money", value);
		startActivity(intent);
	}

	public void bank(View view) {
		Intent intent = new Intent(this, MoneyOutBank.class);
		intent.putExtra("money", value);
		startActivity(intent);
	}

	/**
	 * Opens a fresh Money screen, which fetches the balance again, and closes this one.
	 */
	public void back(View view) {
		Intent intent = new Intent(this, Money.class);
		startActivity(intent);
		finish();
	}

}
