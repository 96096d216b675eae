/*
 * Accepts a file only when it is a directory whose name starts with a digit character.
 */
package appsupport;

import java.io.File;
import java.io.FileFilter;

public class DigitDirectoryFilter implements FileFilter{
	public synchronized boolean accept(File file){
		final String fileName = file.getName();
		final char first = fileName.charAt(0);
		return file.isDirectory() && Character.isDigit(first);	
	}
}
