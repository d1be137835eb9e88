// Stand-in for the maker's library de.dfki.inquisition (not served by any registry): only the members the project calls.
package de.dfki.inquisition.file;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileUtils
{
	/**
	 * Appends the text to the file, which is created when missing.
	 */
	public static void append2File(String strText, String strFilePath, String strEncoding) throws IOException
	{
		Files.write(Paths.get(strFilePath), strText.getBytes(Charset.forName(strEncoding)), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}
}
