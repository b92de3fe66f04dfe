/*
 * Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the afinal library is served by no
 * package registry).
 */
package net.tsz.afinal.http;

/**
 * What a FinalHttp request hands its answer to, on the main thread: onSuccess gets the response
 * body (a String); a failed request (no answer, or an error status) calls onFailure.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
