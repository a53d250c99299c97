/*
 * One process-wide instance around a single worker thread: tasks added from any thread queue and
 * run in the order added, so a slow download holds back every later request.
 */
package com.solvimex.sdkkit.framework.manager;

import com.solvimex.sdkkit.framework.http.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs tasks off the UI thread, one at a time; each hands itself to its listener when it is done
public class TaskManager {
	private static final TaskManager instance = new TaskManager();
	/**
	 * The executor is never shut down, so its thread lives as long as the process.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskManager getInstance() {
		return instance;
	}

	public void addTask(HttpTask task) {
		executor.execute(task);
	}
}
