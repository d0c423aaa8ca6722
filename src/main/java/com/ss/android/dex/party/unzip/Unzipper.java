/*
 * Extracts every entry of a zip archive into a destination directory, recreating its folder
 * layout. The public copyFile walks the entries, checks each target path and creates any needed
 * directories. It hands each file entry's stream to the private copyFile, which drains it through
 * an 8 KB buffer and closes both streams.
 */
package com.ss.android.dex.party.unzip;

import com.bytedance.article.bridge.FileCopier;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Unzipper implements FileCopier {
	private final static int BUFFER_SIZE = 8192;

	private void copyFile(InputStream inputStream, BufferedOutputStream bos) throws Exception{
		byte[] buffer = new byte[BUFFER_SIZE];
		int length;
		while (-1 != (length = inputStream.read(buffer))) {
			bos.write(buffer,0,length);
		}
		inputStream.close();
		bos.close();
	}
	
	@Override
	public final void copyFile(File pluginFile,File destDir) throws Exception{
		ZipFile zipFile = new ZipFile(pluginFile);
		try {
		Enumeration<? extends ZipEntry> entries = zipFile.entries();
		// The trailing separator makes the prefix test below match whole directory names: with a
		// destination of /data/out, a sibling such as /data/outside would otherwise pass
		// startsWith.
		String destDirPath = destDir.getCanonicalPath();
		if (!destDirPath.endsWith(File.separator)) {
			destDirPath = destDirPath + File.separator;
		}
		while (entries.hasMoreElements()) {
			ZipEntry zipEntry = entries.nextElement();
			File destFile = new File(destDir,zipEntry.getName());
			// Any entry whose canonical path leaves the destination, such as a name with ../
			// segments, aborts the extraction with an IOException, and entries already written
			// stay on disk.
			if (!destFile.getCanonicalPath().startsWith(destDirPath)) {
				throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
			}
			// A directory entry is only created, never opened as a file.
			if(zipEntry.isDirectory()){
				destFile.mkdirs();
				continue;
			}
			if(!destFile.getParentFile().exists()){
				destFile.getParentFile().mkdirs();
			}
			// The ZipFile itself is closed in the finally block below.
			copyFile(zipFile.getInputStream(zipEntry), new BufferedOutputStream(new FileOutputStream(destFile)));
		}
		} finally {
			zipFile.close();
		}
	}

}
