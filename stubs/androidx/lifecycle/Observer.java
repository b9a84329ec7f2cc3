// Stand-in for androidx.lifecycle.Observer (lifecycle-livedata-core): the callback of a LiveData.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
