/*
 * Reads a serialized two-dimensional string array from an app asset as a WorkManager job and hands
 * it to the crossword generator's setVideos. The FILE_NAME input picks the asset, and every "null"
 * in the name is swapped for "eng" before opening.
 */
package jalrotec.video.crossword.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.crossword.CrosswordGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import jalrotec.video.crossword.CrosswordApplication;

public class StringMatrixAsyncTaskLoader extends Worker {

    private CrosswordGenerator sink;

    public StringMatrixAsyncTaskLoader( @NonNull Context context,  @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // With a context other than CrosswordApplication, sink stays null.
        if(context instanceof CrosswordApplication)
        this.sink = ((CrosswordApplication)context).getCrosswordGenerator();
    }

    @Override
    public ListenableWorker.Result doWork() {
        String fileName = this.getInputData().getString("FILE_NAME");
        if(fileName == null) return ListenableWorker.Result.failure();
        fileName = fileName.replace("null", "eng");
        // The asset must hold a Java-serialized String[][]; try-with-resources closes the object
        // stream before the asset stream.
        try (InputStream is = getApplicationContext().getAssets().open(fileName);
             ObjectInputStream ois = new ObjectInputStream(is)) {
            deliverResult((String[][]) ois.readObject());
        } catch (IOException | ClassNotFoundException e) {
            return ListenableWorker.Result.failure();
        }
        return ListenableWorker.Result.success();
    }

    protected void deliverResult( String[][] videos) {
        this.sink.setVideos(videos);
    }
}
