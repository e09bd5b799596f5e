// Stands in for Play services tasks (com.google.android.gms:play-services-tasks): the work is done
// before the task is made, so a task is complete at once and calls each listener when it is added.
package com.google.android.gms.tasks;

public class Task<T> {

	private final T result;
	private final Exception exception;

	Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		if (exception != null) throw new RuntimeException(exception);
		return result;
	}

	public Exception getException() {
		return exception;
	}

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
		if (exception == null) listener.onSuccess(result);
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) listener.onFailure(exception);
		return this;
	}
}
