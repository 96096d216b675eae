/*
 * Loads a word list from an app asset as a WorkManager job and passes it to the crossword
 * generator's setWords. The FILE_NAME input picks the asset. The generator comes from the
 * CrosswordApplication context in the constructor, or from the activity's crossword set at
 * delivery time.
 */
package jalrotec.video.crossword.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.crossword.CrosswordGenerator;

import appsupport.FileUtils;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class StringArrayAsyncTaskLoader extends Worker {

    private CrosswordGenerator sink = null;

    public StringArrayAsyncTaskLoader(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        try {
            if (context instanceof CrosswordApplication)
                sink = ((CrosswordApplication) context).getCrosswordGenerator();
        } catch (Exception ignored) {
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        var fileName = getInputData().getString("FILE_NAME");
        // Missing input fails at once; otherwise every "null" in the name becomes "eng", so
        // "words_null.txt" opens "words_eng.txt".
        if (fileName == null) return ListenableWorker.Result.failure();
        fileName = fileName.replace("null", "eng");
        try (var is = getApplicationContext().getAssets().open(fileName)) {
            deliverResult(FileUtils.readStringArray(is));
        } catch (Throwable e) {
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

    protected void deliverResult(String[] words) {
        // Falls back to MainActivity's crossword set when the constructor got no generator.
        if (sink == null) sink = MainActivity.getInstance().getCrosswordSet();
        sink.setWords(words);
    }
}
