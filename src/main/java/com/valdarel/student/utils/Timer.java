package com.valdarel.student.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码重发按钮的倒计时：计时中按钮不可点，显示“(N)重发验证码”，结束后恢复为“重发验证码”
 * <p>
 * The context is taken for the callers' sake; the countdown only needs the button.
 */
public class Timer extends CountDownTimer {

	private Button mButton;

	public Timer(Context context, Button button, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.mButton = button;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		mButton.setText("重发验证码");
		mButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		mButton.setEnabled(false);
		mButton.setText("(" + millisUntilFinished / 1000
				+ ")重发验证码");
	}
}
