package jkr.core.utils.resolver;

import java.nio.file.Paths;

/**
 * Resolution of file paths.
 */
public class PathResolver {

	/** A null or blank folder leaves the file name as it is. */
	public static String concatPaths(String folderPath, String fileName) {
		if (folderPath == null || folderPath.trim().equals("")) {
			return fileName;
		}
		return Paths.get(folderPath.trim(), fileName.trim()).toString();
	}
}
