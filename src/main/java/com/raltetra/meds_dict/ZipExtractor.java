/*
 * Copies one entry of an open zip to a file under folder at the entry's relative name, creating
 * missing parent folders first and streaming in 8 KB chunks; try-with-resources closes both
 * streams even when a read or write throws.
 */
package com.raltetra.meds_dict;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Writes one zip entry under a folder by the entry's own name.
 */
public class ZipExtractor {

	public void extract(ZipFile zipFile, ZipEntry zipEntry, File folder) throws IOException {
		File target = new File(folder, zipEntry.getName());
		target.getParentFile().mkdirs();
		try (InputStream in = zipFile.getInputStream(zipEntry);
			 OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
		}
	}
}
