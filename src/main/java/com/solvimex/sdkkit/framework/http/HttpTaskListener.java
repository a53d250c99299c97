/*
 * The callback an HttpTask calls when it finishes, on the thread that ran it, passing its identify
 * and the task.
 */
package com.solvimex.sdkkit.framework.http;

public interface HttpTaskListener {
	void onTaskResult(int identify, HttpTask task);
}
