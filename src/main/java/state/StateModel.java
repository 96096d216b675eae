package state;

import androidx.lifecycle.ViewModel;

/**
 * Base of the shared view models; kept by the application's ViewModelStore.
 */
public class StateModel extends ViewModel {
}
