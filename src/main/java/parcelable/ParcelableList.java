/*
 * Wraps a raw List so it can travel through both Serializable and Parcelable. writeToParcel uses
 * writeList, and the parcel constructor reads the list back with this class's class loader.
 * Reading never throws: a null parcel or a read error yields an empty list.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParcelableList implements Serializable, Parcelable{
	private List list;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(list);
	}

	public static final Parcelable.Creator<ParcelableList> CREATOR =
	    new Parcelable.Creator<ParcelableList>(){
	    public ParcelableList createFromParcel(Parcel in) {
	        return new ParcelableList(in);
	    }
	
	    public ParcelableList[] newArray(int size) {
	        return new ParcelableList[size];
	    }
	};	
	
	public ParcelableList(){
		this.list = new ArrayList();
	}	
	
	public ParcelableList(Parcel in){
		this.list = new ArrayList();
		if (in != null){
			try {
				in.readList(this.list, this.getClass().getClassLoader());
			}
			catch(Exception e){
				// Replacing the list drops any items read before the failure, so a partial list is
				// never returned.
				this.list = new ArrayList();
			}
		}
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List getList(){
		return this.list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
