/*
 * Copies an asset file into a private app directory on first use and returns the copy's absolute
 * path; later calls reuse that file.
 */
package org.android.zombies.database;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * 把assets下的数据库复制到应用的存储里（只复制一次）
 */
public class SqliteManager {

	public static String getDataBasePath(Context context, String packageName, String dirName, String assetName) {
		// Only the last segment of assetName names the copy, e.g. db/x.db becomes x.db.
		File file = new File(context.getDir(dirName, Context.MODE_PRIVATE), new File(assetName).getName());
		if (!file.exists()) {
			try (InputStream in = context.getAssets().open(assetName);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} catch (IOException e) {
				// Deletes a partial copy so the next call copies again instead of reusing a
				// truncated file.
				file.delete();
				throw new RuntimeException(e);
			}
		}
		return file.getAbsolutePath();
	}
}
