// Stand-in for Google Play services (the device's Play services app); not the real library.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
