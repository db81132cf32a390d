// Stand-in for Google Play services' Task (Firebase can't be had here): a task that is already complete,
// with its result or, when it failed, its exception.
package com.google.android.gms.tasks;

public class Task<TResult> {
	private final TResult result;
	private final Exception exception;

	public Task(TResult result) {
		this(result, null);
	}

	public Task(TResult result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	// As the real Task: a failed task has no result to give.
	public TResult getResult() {
		if (exception != null) throw new RuntimeException(exception);
		return result;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		// Runs the listener at once on this thread; Play services posts it to the main thread.
		listener.onComplete(this);
		return this;
	}
}
