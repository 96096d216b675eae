/*
 * Static helpers for file I/O: preparing an output path, deserializing a String array or List from
 * a stream, and reading text lines. Every method catches its own exceptions: the deserializers
 * return null, readLines returns the lines read so far, and readLinesArray returns null when the
 * file cannot be opened. All methods are static synchronized, so calls from different threads run
 * one at a time.
 */
package appsupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class FileUtils {

	public static synchronized File getOrCreateFile(File parent, 
			String fileName){
		// Missing parent directories are created, and an existing file of the same name is
		// deleted. No new file is created here, so the caller gets an empty path to write to.
		parent.mkdirs();
		final File result = new File(parent, fileName);
		if (result.exists()){
			result.delete();
		}
		return result;
	}
	
	public synchronized static String[] readStringArray(InputStream is)
	{
		String[] names = null;
		try{
			ObjectInputStream oin = new ObjectInputStream(is);
			names = (String[])oin.readObject();
			oin.close();
		}
		catch(IOException | ClassNotFoundException ex){
		}
		// Null when the stream is unreadable or holds no String array.
		return names;
	}
	
	public synchronized static String[] readLinesArray(File file){
		try (FileInputStream in = new FileInputStream(file)) {
			List list = readLines(in);
			// readLines never throws, so null here mainly means the file could not be opened.
			return (String[]) list.toArray(new String[list.size()]);
		} catch (Exception e) {
			return null;
		}
	}	
	
	public synchronized static List readObjectList(InputStream is)
	{
		List list = null;
		try
		{
			ObjectInputStream oin = new ObjectInputStream(is);
			list = (List)oin.readObject();
			oin.close();
		}
		catch(Exception ex){
		}
		
		return list;
	}
	
	public synchronized static List readLines(InputStream is )
	{
		List list = new ArrayList();
		try
		{
			InputStreamReader in = new InputStreamReader(is);
			LineNumberReader lnr = new LineNumberReader(in);
			
			// LineNumberReader is used only as a line reader; the line count is never read.
			String line = lnr.readLine();
			while ( line != null )
			{
				list.add(line);
				line = lnr.readLine();
			}
			// Closing the reader also closes the caller's stream, so the stream cannot be reused
			// afterwards.
			lnr.close();
			in.close();			
		}
		catch(Exception ex){
		}
	
		return list;
	}	

}
