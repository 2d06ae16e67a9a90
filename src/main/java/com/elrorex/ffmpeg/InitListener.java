/*
 * Two-method callback for a load that either succeeds or fails with a reason string.
 */
package com.elrorex.ffmpeg;

public interface InitListener {
	public void onLoadSuccess();

	public void onLoadFail(String reason);
}
