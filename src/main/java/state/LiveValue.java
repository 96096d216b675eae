package state;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * An untyped LiveData holder. Callers read the value straight into typed variables and observe it
 * with typed observers, so both are generic at the call site.
 */
public class LiveValue {
    private final MutableLiveData<Object> data = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) this.data.getValue();
    }

    public void setValue(Object value) {
        this.data.setValue(value);
    }

    public void postValue(Object value) {
        this.data.postValue(value);
    }

    @SuppressWarnings("unchecked")
    public <T> void observe(LifecycleOwner owner, Observer<T> observer) {
        this.data.observe(owner, value -> observer.onChanged((T) value));
    }
}
