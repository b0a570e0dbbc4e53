// Stand-in for the platform's hidden interface com.android.internal.util.Predicate, which ACRA 4.9.2 uses and
// which the Android version of the host (Robolectric's SDK 35) no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
