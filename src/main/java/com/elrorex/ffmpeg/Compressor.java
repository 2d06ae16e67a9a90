/*
 * Runs ffmpeg as a child process found on the system path, on a new thread for each call, and
 * reports to a CompressListener on the activity's UI thread. Each output line is sent as progress.
 * On exit code 0 the whole output is passed as success; any other code is passed as failure with
 * the code and the last line. loadBinary runs a version query only to learn whether the binary
 * starts.
 */
package com.elrorex.ffmpeg;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 调用系统的 ffmpeg 程序压缩视频：在工作线程中运行，监听器在主线程中回调 */
public class Compressor {

	private Activity activity;

	public Compressor(Activity activity) {
		this.activity = activity;
	}

	/** 检查 ffmpeg 能否运行 */
	public void loadBinary(final InitListener listener) {
		run(new String[] { "-version" }, new CompressListener() {
			@Override
			public void onExecSuccess(String message) {
				listener.onLoadSuccess();
			}

			@Override
			public void onExecFail(String reason) {
				listener.onLoadFail(reason);
			}

			@Override
			public void onExecProgress(String message) {
			}
		});
	}

	/** cmd 为以空格分隔的 ffmpeg 参数 */
	public void execCommand(String cmd, CompressListener listener) {
		// Splits on runs of spaces, so "-i a.mp4  out.mp4" gives three arguments; quotes do not
		// keep a path with spaces together.
		run(cmd.trim().split(" +"), listener);
	}

	private void run(final String[] args, final CompressListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> command = new ArrayList<String>();
				command.add("ffmpeg");
				command.addAll(Arrays.asList(args));
				StringBuilder output = new StringBuilder();
				String last = "";
				try {
					// Merging stderr into stdout matters because ffmpeg writes its progress to
					// stderr. Reading a single stream also keeps the child from blocking on a full
					// pipe that nobody reads.
					Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
					// Closing stdin gives ffmpeg end of input instead of leaving it waiting for
					// typed answers.
					process.getOutputStream().close();
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
					String line;
					while ((line = in.readLine()) != null) {
						output.append(line).append('\n');
						last = line;
						post(listener, 0, line);
					}
					// The exit code is read only after the output stream ends, that is, after
					// every line has been forwarded.
					int code = process.waitFor();
					if (code == 0) {
						post(listener, 1, output.toString());
					} else {
						post(listener, 2, "ffmpeg 退出码 " + code + ": " + last);
					}
				} catch (Exception e) {
					// A failure to start, such as no ffmpeg on the path, lands here and is
					// reported as a failure.
					post(listener, 2, e.toString());
				}
			}
		}).start();
	}

	/** what：0 进度，1 成功，2 失败 */
	private void post(final CompressListener listener, final int what, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (what == 0) {
					listener.onExecProgress(message);
				} else if (what == 1) {
					listener.onExecSuccess(message);
				} else {
					listener.onExecFail(message);
				}
			}
		});
	}
}
