/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the afinal library is served by no
 * package registry).
 */
package net.tsz.afinal.http;

/**
 * What a FinalHttp request hands its answer to. onSuccess runs on the main thread with the
 * response body (a String); a failed request calls nothing.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}
}
