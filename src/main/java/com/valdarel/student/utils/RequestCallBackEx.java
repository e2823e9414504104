package com.valdarel.student.utils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 请求回调：把返回的json解析成clazz对象后交给 onSuccess(T)
 * <p>
 * A reply that is empty or does not parse as clazz goes to onFailure instead.
 */
public abstract class RequestCallBackEx<T> extends RequestCallBack<String> {

	private Class<T> clazz;

	public RequestCallBackEx(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		T obj;
		try {
			obj = JSON.parseObject(responseInfo.result, clazz);
		} catch (Exception e) {
			onFailure(new HttpException(e), "数据解析失败");
			return;
		}
		if (obj == null) {
			onFailure(new HttpException("empty reply"), "数据解析失败");
			return;
		}
		onSuccess(obj);
	}

	public abstract void onSuccess(T obj);
}
