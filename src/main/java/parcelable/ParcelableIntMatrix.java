/*
 * Carries an int matrix through both Serializable and Parcelable. writeToParcel writes the rows as
 * a generic array, and the parcel constructor rebuilds the matrix from either an int[][] or an
 * Object[] of int[] rows. A jagged matrix such as {{1,2},{3}} comes back as two rows of lengths 2
 * and 1.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParcelableIntMatrix implements Serializable, Parcelable {
	private int [][] matrix;
	
	@Override
	public int describeContents() {
		// Zero means the parcel contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeArray(matrix);
	}

	public static final Parcelable.Creator<ParcelableIntMatrix> CREATOR =
	    new Parcelable.Creator<ParcelableIntMatrix>(){
	    public ParcelableIntMatrix createFromParcel(Parcel in) {
	        return new ParcelableIntMatrix(in);
	    }
	
	    public ParcelableIntMatrix[] newArray(int size) {
	        return new ParcelableIntMatrix[size];
	    }
	};	
	
	public ParcelableIntMatrix(int[][] matrix) {
		this.matrix = matrix;
	}
	
	public ParcelableIntMatrix(final Parcel in){
		try {
			final Object obj = in.readArray(Thread.currentThread().
					getContextClassLoader());
			// A null result from readArray matches neither branch, so the matrix stays null.
			if (obj != null && obj instanceof int[][]){
				this.matrix = (int[][])obj;
			} else if (obj instanceof Object[]){
				// readArray returns an Object[] whose elements are the int[] rows
				final Object[] rows = (Object[]) obj;
				this.matrix = new int[rows.length][];
				for (int i = 0; i < rows.length; i++){
					this.matrix[i] = (int[]) rows[i];
				}
			}
		} catch (final Exception e) {
			// Any failure, including a row that is not an int[], leaves the matrix null.
			this.matrix = null;
		}
	}

	/**
	 * Returns the stored array itself, so changes made by the caller are visible in this object.
	 */
	public int[][] getMatrix() {
		return matrix;
	}
	

}
