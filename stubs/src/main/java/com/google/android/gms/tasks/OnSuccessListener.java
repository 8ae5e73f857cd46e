// Stands in for Play services tasks (com.google.android.gms.tasks): success listener.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
