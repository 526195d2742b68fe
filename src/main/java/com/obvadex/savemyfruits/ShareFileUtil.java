/*
 * Gives other code a file path to an image copied from the app's assets. getShareFileFromAsset
 * builds a fixed destination path under external storage from the package name. It reuses an
 * existing copy when a size check passes, and otherwise calls prepareDirectory and streams the
 * asset there. A static flag skips the size check after the first call in the process. Any
 * IOException turns the result into null.
 */
package com.obvadex.savemyfruits;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a bundled asset to external storage so it can be shared by file path. The copy is named
 * after the package, e.g. FILE_FOLDER + "com.obvadex.savemyfruits.jpg".
 */
public class ShareFileUtil {
	private static final String FILE_FOLDER = "savefruitsdoll/promptImgs/";
	private static final String FILE_NOMEDIA = ".nomedia";
	/**
	 * Process-wide; once set, later calls return an existing copy without opening the asset again.
	 */
	private static boolean _isChecked = false;
	
	private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
	
	public static String getShareFileFromAsset(Context context, String assetName) {
		try {
	        File toFile = new File(Environment.getExternalStorageDirectory(), FILE_FOLDER + context.getPackageName() + ".jpg");
	        if (_isChecked && toFile.exists()) {
	        	return toFile.getAbsolutePath();
	        }
	        
	        _isChecked = true;
	        InputStream sourceStream = context.getResources().getAssets().open(assetName);
	        
	        if (toFile.exists()) {
	        	// Reuse the copied file when its size matches the asset
	        	int assetAvailable = sourceStream.available();
	        	// available() on both streams stands in for the byte count; a freshly opened
	        	// FileInputStream reports the bytes left from position zero.
	        	FileInputStream stream = new FileInputStream(toFile);
	        	int fileAvailable = stream.available();
				closeQuietly(stream);
				
	        	if (assetAvailable == fileAvailable) {
	        		closeQuietly(sourceStream);
	        		return toFile.getAbsolutePath();
	        	} else {
	        		// Deleting the mismatched copy makes the exists() test below fail, so the copy
	        		// branch rewrites it.
	        		toFile.delete();
	        	}
	        }
	        
			if (!toFile.exists()) {
				prepareDirectory();
				
				// Reads in 4 KB chunks through 8 KB buffered streams; flush must precede setting
				// copied so buffered bytes are written before success is recorded.
				byte[] buffer = new byte[4 * 1024];
				BufferedInputStream is = new BufferedInputStream(sourceStream, 8192);
				BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(toFile), 8192);
				int read;
				boolean copied = false;
				try {
					while ((read = is.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
					os.flush();
					copied = true;
				} finally {
					closeQuietly(is);
					closeQuietly(os);
					// A partial copy is removed, so the next call copies again.
					if (!copied) {
						toFile.delete();
					}
				}
			}
			
			return toFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// A null path passed to ShareUtil.share yields a text-only share.
			return null;
		}
	}
	
	private static void prepareDirectory() throws IOException {
		prepareNoMediaDirectory(new File(Environment.getExternalStorageDirectory(), FILE_FOLDER));
	}
	
	/**
	 * A plain file sitting at the directory path is replaced by a directory. The empty .nomedia
	 * marker is then created if absent; createNewFile throws IOException when the directory could
	 * not be made.
	 */
	public static void prepareNoMediaDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			directory.mkdirs();
		}
		else if(directory.isFile()){
			directory.delete();
			directory.mkdirs();
		}
		
		File nomedia = new File(directory, FILE_NOMEDIA);
		if (!nomedia.exists()) {
			nomedia.createNewFile();
		}
	}
}
