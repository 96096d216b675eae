package jalrotec.video.crossword;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.work.Configuration;

import app.crossword.CrosswordGenerator;

/**
 * The manifest's application. It owns the ViewModelStore of the shared SessionStore and hands the
 * workers, which get it as their context, the current MainActivity and its crossword set.
 * WorkManager is initialised on demand; its workers run in the app's own process, named after the
 * package.
 */
public class CrosswordApplication extends Application implements ViewModelStoreOwner, Configuration.Provider {
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return this.viewModelStore;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }

    public CrosswordGenerator getCrosswordGenerator() {
        MainActivity activity = MainActivity.getInstance();
        return activity == null ? null : activity.getCrosswordSet();
    }

    public MainActivity getActivityProvider() {
        return MainActivity.getInstance();
    }
}
