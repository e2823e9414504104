/*
 * Single-method callback that delivers a result string, named tel.
 */
package com.valdarel.student.xuefinterface;

public interface EditDialogCallBack {
	void result(String tel);
}
