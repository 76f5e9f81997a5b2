// Stand-in for Google Play services' Task, a device service these machines lack.
// Only what GPS_Service calls: a task that is already done, handing its result to each listener.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
