package com.obneno.xinjue.component;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts oldest first; lastModified is 0 for missing files, so they come first.
 */
class FileLastModifSort implements Comparator<File>
{
	public int compare(File arg0, File arg1)
	{

		if (arg0.lastModified() > arg1.lastModified())
			return 1;
		else if (arg0.lastModified() == arg1.lastModified())
			return 0;
		else
			return -1;

	}
}
