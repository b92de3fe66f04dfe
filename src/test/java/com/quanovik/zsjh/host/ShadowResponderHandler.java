package com.quanovik.zsjh.host;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part: loopj reaches a response handler only through a weak reference while its answer waits
 * in the main looper. On a phone the wait is a moment; under Robolectric the looper runs only when a
 * test idles it, so a garbage collection in between would drop the answer. This keeps the handler.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	@RealObject
	private Object real;

	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	protected void __constructor__(AsyncHttpResponseHandler responder) {
		this.responder = responder;
		Shadow.invokeConstructor((Class) real.getClass(), real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
