/*
 * Builds, configures and usually shows the app's edit, message and loading dialogs, and wraps
 * showing and dismissing with state checks. Every builder returns null without creating anything
 * when the context is null or is an Activity that is finishing, so callers must handle a null
 * result. Edit dialogs report the typed text to an EditDialogCallBack and close on confirm.
 * Message dialogs attach caller listeners to BaseDialog's two buttons. Loading dialogs use a fixed
 * layout with default text when none is given, and the WithoutShow methods return them unshown for
 * the caller to show.
 */
package com.valdarel.student.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdarel.student.R;
import com.valdarel.student.utils.StringUtil;
import com.valdarel.student.xuefinterface.EditDialogCallBack;

/**
 * 
 * 
 * DialogFactory类创建所有的Dialog对象，并统一进行管理
 * 
 */
public class DialogFactory {

	/**
	 * 弹出Dialog
	 * 
	 * @param dialog
	 *            弹出的Dialog
	 */
	public static void showDialog(Dialog dialog) {
		// Null-safe, and skips a dialog that is already showing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 关闭Dialog
	 * 
	 * @param dialog
	 *            需要关闭的Dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// Null-safe, and skips a dialog that is not showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 创建一个Edit类型Dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param inputType
	 *            输入类型
	 * @param str
	 *            标题
	 * @param callBack
	 *            回调方法
	 */
	public static Dialog editDialog(Context context, int inputType, String str,
			final EditDialogCallBack callBack) {
		EditDialog editDialog = null;
		if (null != context) {
			// A finishing Activity gets no dialog; null is returned just as for a null context.
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return editDialog;
			}
			editDialog = new EditDialog(context, inputType);
			editDialog.setTitle(str);
			// The anonymous listener needs a final reference, because editDialog is reassigned and
			// so cannot be captured.
			final EditDialog dialogRef = editDialog;
			editDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the current text to the callback before closing; the cancel button
					// only closes, through BaseDialog's default handler, without calling back.
					callBack.result(dialogRef.getEidtStr());
					dismissDialog(dialogRef);
				}
			});
			// Shown at once, so BaseDialog.onCreate adds the edit view into the frame now.
			editDialog.show();
		}
		return editDialog;
	}

	public static Dialog editDialog(Context context, int inputType, String str,
			final EditDialogCallBack callBack, String value) {
		EditDialog editDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return editDialog;
			}
			// value pre-fills the field with the cursor at its end and must not be null.
			editDialog = new EditDialog(context, inputType, value);
			editDialog.setTitle(str);
			final EditDialog dialogRef = editDialog;
			editDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.result(dialogRef.getEidtStr());
					dismissDialog(dialogRef);
				}
			});
			editDialog.show();
		}
		return editDialog;
	}
	
	public static Dialog editDialog_yipei(Context context, int inputType, String str,
			final EditDialogCallBack callBack, String value) {
		EditDialog editDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return editDialog;
			}
			// This constructor limits input to 16 characters and sets no input type from
			// inputType.
			editDialog = new EditDialog(context, inputType, value,"");
			editDialog.setTitle(str);
			final EditDialog dialogRef = editDialog;
			editDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.result(dialogRef.getEidtStr());
					dismissDialog(dialogRef);
				}
			});
			editDialog.show();
		}
		return editDialog;
	}

	/**
	 * Same as the first editDialog, but takes the title as a string resource id.
	 */
	public static Dialog editDialog(Context context, int inputType,
			int resID, final EditDialogCallBack callBack) {
		EditDialog editDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return editDialog;
			}
			editDialog = new EditDialog(context, inputType);
			editDialog.setTitle(resID);
			final EditDialog dialogRef = editDialog;
			editDialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.result(dialogRef.getEidtStr());
					dismissDialog(dialogRef);
				}
			});
			editDialog.show();
		}
		return editDialog;
	}

	/**
	 * 创建一个Message类型Dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param tipInfo
	 *            Dialog内容
	 */
	public static Dialog showMessageDialogNew(Context context, String tipInfo,
			int textGravity, View.OnClickListener leftClickListener,
			View.OnClickListener rightClickListener, int setTitleLayoutVisibility,
			int setRightGoneVisibility, String leftString, String rightString,
			float setBtnSize, String titleString) {
		MessageDialog msgDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return msgDialog;
			}
			msgDialog = new MessageDialog(context);
			msgDialog.setTitleLayoutVisibility(setTitleLayoutVisibility);
			msgDialog.setTitle(titleString);
			msgDialog.setTextGravityy(textGravity);
			// The button size is reused for the message text and truncated to int, e.g. 15.5f
			// becomes 15.
			msgDialog.setTextSize((int) setBtnSize);
			msgDialog.setLeftText(leftString);
			msgDialog.setRightText(rightString);
			msgDialog.setBtnTextSize(setBtnSize);
			// Both buttons get red text whatever the arguments are.
			msgDialog.setLeftBtnColor(Color.RED);
			msgDialog.setRightBtnColor(Color.RED);
			// The caller sets the right button's visibility, e.g. View.GONE to leave only the left
			// button.
			msgDialog.setRightGone(setRightGoneVisibility);
			msgDialog.setLeftBtnListener(leftClickListener);
			// This replaces BaseDialog's cancel handler, so the right button runs only the
			// caller's listener and does not dismiss the dialog by itself.
			msgDialog.setRightBtnListener(rightClickListener);
			msgDialog.setMsg(tipInfo);
			// Shown immediately, so the message view is attached through BaseDialog.onCreate.
			msgDialog.show();
		}
		return msgDialog;
	}

	/**
	 * 创建一个Message类型Dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param resID
	 *            Dialog内容
	 * @param listener
	 *            事件监听
	 */
	public static Dialog showMessageDialog(Context context, String resID,
			int textGravity, View.OnClickListener listener) {
		MessageDialog msgDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return msgDialog;
			}
			msgDialog = new MessageDialog(context);
			msgDialog.setTitleLayoutVisibility(View.GONE);
			msgDialog.setTextGravityy(textGravity);
			// Only the right button stays visible, with a fixed label.
			msgDialog.setLeftGone();
			msgDialog.setRightText("确定");
			// Stored as the cancel action, so BaseDialog runs it first and then dismisses, even
			// when listener is null.
			msgDialog.setCancelListener(listener);
			msgDialog.setMsg(resID);
			msgDialog.show();
		}
		return msgDialog;
	}

	/**
	 * 创建一个Message类型Dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param resID
	 *            Dialog内容
	 * @param listener
	 *            事件监听
	 */
	public static Dialog showMessageDialog(Context context, String okString,
			String resID, int textGravity, View.OnClickListener listener) {
		MessageDialog msgDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return msgDialog;
			}
			msgDialog = new MessageDialog(context);
			msgDialog.setTitleLayoutVisibility(View.GONE);
			msgDialog.setTextGravityy(textGravity);
			// The confirm (left) button runs only the listener and does not dismiss; the right
			// button keeps its label from the layout and simply closes.
			msgDialog.setConfirmListener(listener);
			msgDialog.setMsg(resID);
			msgDialog.setConfirmBtn(okString);
			msgDialog.show();
		}
		return msgDialog;
	}

	/**
	 * Two-button variant: the left button runs listener, and the right button runs listenerCancel
	 * and then closes.
	 */
	public static Dialog showMessageDialogTwo(Context context, String okString,
			String resID, int textGravity, View.OnClickListener listener,
			View.OnClickListener listenerCancel) {
		MessageDialog msgDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return msgDialog;
			}
			msgDialog = new MessageDialog(context);
			msgDialog.setTitleLayoutVisibility(View.GONE);
			msgDialog.setTextGravityy(textGravity);
			msgDialog.setConfirmListener(listener);
			msgDialog.setCancelListener(listenerCancel);
			msgDialog.setMsg(resID);
			msgDialog.setConfirmBtn(okString);
			msgDialog.show();
		}
		return msgDialog;
	}

	/**
	 * 创建一个Message类型Dialog
	 * 
	 * @param context
	 *            上下文对象
	 * @param resID
	 *            Dialog内容
	 * @param listener
	 *            事件监听
	 */
	public static Dialog showMessageDialog(Context context, int resID,
			int textGravity, View.OnClickListener listener) {
		MessageDialog msgDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return msgDialog;
			}
			msgDialog = new MessageDialog(context);
			msgDialog.setTitleLayoutVisibility(View.GONE);
			msgDialog.setTextGravityy(textGravity);
			msgDialog.setConfirmListener(listener);
			// Message text comes from a string resource; neither button label is changed.
			msgDialog.setMsg(resID);
			msgDialog.show();
		}
		return msgDialog;
	}

	/**
	 * Builds and shows a loading dialog whose message comes from a string resource id.
	 */
	public static Dialog lodingDialog(Context context, int msgResId) {
		Dialog lodingDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return lodingDialog;
			}
			// A plain Dialog styled with MyDialogStyle, holding the loading layout with a text
			// view and an animated image.
			lodingDialog = new Dialog(context, R.style.MyDialogStyle);
			lodingDialog.setContentView(R.layout.loading_layout);
			// The back key can cancel it, but touches outside do not.
			lodingDialog.setCancelable(true);
			Window dialogWindow = lodingDialog.getWindow();
			dialogWindow.getAttributes();
			TextView msg = (TextView) lodingDialog
					.findViewById(R.id.loading_tv);
			lodingDialog.setCanceledOnTouchOutside(false);
			// 0 means no message was given, so the default string resource is shown.
			if (msgResId == 0) {
				msg.setText(R.string.more);
			} else {
				msg.setText(msgResId);
			}

			ImageView mImageView = (ImageView) (lodingDialog
					.findViewById(R.id.loadingImageView));
			// The image's background must be an AnimationDrawable, or this cast throws
			// ClassCastException; starting it runs the frame animation.
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView
					.getBackground();
			mAnimationDrawable.start();
			lodingDialog.show();
		}
		return lodingDialog;
	}

	/**
	 * Same as lodingDialog(Context, int), but returns the dialog unshown; the caller shows it,
	 * e.g. through showDialog.
	 */
	public static Dialog lodingDialogWithoutShow(Activity context, int msgResId) {
		Dialog lodingDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return lodingDialog;
			}
			lodingDialog = new Dialog(context, R.style.MyDialogStyle);
			lodingDialog.setContentView(R.layout.loading_layout);
			lodingDialog.setCancelable(true);
			Window dialogWindow = lodingDialog.getWindow();
			dialogWindow.getAttributes();
			TextView msg = (TextView) lodingDialog
					.findViewById(R.id.loading_tv);
			lodingDialog.setCanceledOnTouchOutside(false);
			if (msgResId == 0) {
				msg.setText(R.string.more);
			} else {
				msg.setText(msgResId);
			}
			ImageView mImageView = (ImageView) (lodingDialog
					.findViewById(R.id.loadingImageView));
			AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImageView
					.getBackground();
			mAnimationDrawable.start();
		}
		return lodingDialog;
	}

	/**
	 * Unshown variant keyed by a text string; it sets only the message text and starts no
	 * animation.
	 */
	public static Dialog lodingDialogWithoutShow(Activity context,
			String msgString) {
		Dialog lodingDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return lodingDialog;
			}
			lodingDialog = new Dialog(context, R.style.MyDialogStyle);
			lodingDialog.setContentView(R.layout.loading_layout);
			lodingDialog.setCancelable(true);
			Window dialogWindow = lodingDialog.getWindow();
			dialogWindow.getAttributes();
			TextView msg = (TextView) lodingDialog
					.findViewById(R.id.loading_tv);
			lodingDialog.setCanceledOnTouchOutside(false);
			// When StringUtil.isEmpty reports the text as empty, the default string resource is
			// shown instead.
			if (StringUtil.isEmpty(msgString)) {
				msg.setText(R.string.more);
			} else {
				msg.setText(msgString);
			}
		}
		return lodingDialog;
	}

	/**
	 * An Activity argument selects this overload over the Context one; both behave the same and
	 * show the dialog.
	 */
	public static Dialog lodingDialog(Activity context, String msgString) {
		Dialog lodingDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return lodingDialog;
			}
			lodingDialog = new Dialog(context, R.style.MyDialogStyle);
			lodingDialog.setContentView(R.layout.loading_layout);
			lodingDialog.setCancelable(true);
			Window dialogWindow = lodingDialog.getWindow();
			dialogWindow.getAttributes();
			TextView msg = (TextView) lodingDialog
					.findViewById(R.id.loading_tv);
			lodingDialog.setCanceledOnTouchOutside(false);
			if (StringUtil.isEmpty(msgString)) {
				msg.setText(R.string.more);
			} else {
				msg.setText(msgString);
			}

			lodingDialog.show();
		}
		return lodingDialog;
	}

	/**
	 * Reached when the argument's static type is Context rather than Activity.
	 */
	public static Dialog lodingDialog(Context context, String msgString) {
		Dialog lodingDialog = null;
		if (null != context) {
			if ((context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return lodingDialog;
			}
			lodingDialog = new Dialog(context, R.style.MyDialogStyle);
			lodingDialog.setContentView(R.layout.loading_layout);
			lodingDialog.setCancelable(true);
			Window dialogWindow = lodingDialog.getWindow();
			dialogWindow.getAttributes();
			TextView msg = (TextView) lodingDialog
					.findViewById(R.id.loading_tv);
			lodingDialog.setCanceledOnTouchOutside(false);
			if (StringUtil.isEmpty(msgString)) {
				msg.setText(R.string.more);
			} else {
				msg.setText(msgString);
			}
			lodingDialog.show();
		}
		return lodingDialog;
	}
}
