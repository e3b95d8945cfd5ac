/*
 * Callback interface that reports a single integer count on completion.
 */
package com.sellano.moxing.util;

public interface ICallBack {
	public void onCompleted(int currentNum);
}
