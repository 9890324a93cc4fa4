/*
 * Orders files by last-modified time, oldest first, returning -1, 0 or 1; equal timestamps compare
 * as equal.
 */
package com.obneno.xinjue.component;

import java.io.File;
import java.util.Comparator;

class FileLastModifSort implements Comparator<File>
{
	public int compare(File file1, File file2)
	{

		if (file1.lastModified() > file2.lastModified())
			return 1;
		else if (file1.lastModified() == file2.lastModified())
			return 0;
		else
			return -1;

	}
}
