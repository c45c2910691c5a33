/*
 * Single-method hook that receives a task's parsed result of type B.
 */
package com.sylavik.mall.task;

/**
 * 请求完毕回调
 */
public interface Callback<B> {
	void onFinish(B b);
}
