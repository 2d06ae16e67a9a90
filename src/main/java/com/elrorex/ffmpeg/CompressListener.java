/*
 * Callback contract with three methods, each handed a string: success, failure reason, progress.
 */
package com.elrorex.ffmpeg;

public interface CompressListener {
	public void onExecSuccess(String message);

	public void onExecFail(String reason);

	public void onExecProgress(String message);
}
