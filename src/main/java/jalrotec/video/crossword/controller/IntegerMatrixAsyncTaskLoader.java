/*
 * Loads the word-length matrix for the crossword store in a background job. It takes the asset
 * name from the FILE_NAME input, replaces "null" in it with "eng", deserialises an int[][] from
 * that asset and passes it to setWordLengths, which Generator later reads through getWordLengths.
 */
package jalrotec.video.crossword.controller;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.crossword.CrosswordGenerator;

import java.io.InputStream;
import java.io.ObjectInputStream;

import jalrotec.video.crossword.CrosswordApplication;
import jalrotec.video.crossword.MainActivity;

public class IntegerMatrixAsyncTaskLoader extends Worker {
    private CrosswordGenerator store;

    public IntegerMatrixAsyncTaskLoader(Context context, WorkerParameters workerParams) {
        super(context, workerParams);

        if (context instanceof CrosswordApplication) {
            store = ((CrosswordApplication) context).getCrosswordGenerator();
        }
    }

    @Override
    public Result doWork()  {
        // A missing name fails the work at once; any error opening or reading the asset also
        // returns failure.
        String fileName = getInputData().getString("FILE_NAME");
        if (fileName == null) {
            return Result.failure();
        }
        String assetName = fileName.replace("null", "eng");

        try {
            InputStream inputStream = getApplicationContext().getAssets().open(assetName);
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            int[][] wordLengths = (int[][]) objectInputStream.readObject();
            objectInputStream.close();
            inputStream.close();
            applyMatrix(wordLengths);
        } catch (Throwable e) {
            return Result.failure();
        }

        return Result.success();
    }

    protected void applyMatrix(int[][] wordLengths) {
        // Without the application's generator, the matrix goes to the CrosswordGenerator returned
        // by MainActivity's getCrosswordSet instead.
        if(store == null) {
            store = MainActivity.getInstance().getCrosswordSet();
        }
        store.setWordLengths(wordLengths);
    }
}
