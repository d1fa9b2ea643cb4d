/*
 * Static helpers for files, bitmaps, hashing, strings and connectivity. File writers create parent
 * directories first and report failure through a false return or an IOException. writeBytesToFile
 * deletes a half-written file, and unzip returns only the files it extracted. Bitmap loading
 * decodes off the main thread and hands the result back on it.
 */
package com.galbevio.emoji;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
	/**
	 * Copies in 8 KB chunks until end of stream and returns the byte count; it closes neither
	 * stream.
	 */
	private static int copyStream(InputStream in, OutputStream out)
			throws IOException {
		int count = 0;
		byte[] buffer = new byte[1024 * 8];
		while (true) {
			int r = in.read(buffer);
			if (r == -1)
				return count;
			out.write(buffer, 0, r);
			count += r;
		}
	}

	/**
	 * Closes the output even when copying fails, but does not close the input.
	 */
	private static int copyToFile(InputStream in, File dst) throws IOException {
		FileOutputStream out = new FileOutputStream(dst);
		try {
			return FileUtils.copyStream(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Draws an anti-aliased rounded-rectangle mask, then SRC_IN keeps src pixels only where the
	 * mask is; src is drawn unscaled at the origin, so a larger source is cropped to width ×
	 * height.
	 */
	public static Bitmap roundBitmap(Bitmap src, int width, int height, float radius) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap core = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(core);
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		return core;
	}

	/**
	 * The buffer is sized from the file length, and the bytes are decoded with the platform
	 * default charset.
	 */
	public static String readFileToString(File f)  throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
		int l = (int) f.length();
		byte[] d = new byte[l];
		bis.read(d, 0, l);
		bis.close();
		return new String(d);
	}

	/**
	 * Emits each byte as two hex nibbles so leading zeros stay, giving 32 lowercase characters;
	 * e.g. byte 0x0a becomes "0a".
	 */
	public static String md5(String str) {
		if (str == null) return null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(Integer.toHexString((b >> 4) & 0xf));
				builder.append(Integer.toHexString(b & 0xf));
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String join(String delimiter, Iterable<? extends CharSequence> tokens) {
		// An empty delimiter is treated like none, so the tokens are concatenated; e.g. ["a","b"]
		// with "," gives "a,b".
		if ("".equals(delimiter)) delimiter = null;

		final StringBuilder sb = new StringBuilder();
		boolean firstTime = true;
		for (CharSequence token : tokens) {
			if (firstTime) {
				firstTime = false;
			} else {
				if (delimiter != null) sb.append(delimiter);
			}
			sb.append(token);
		}

		return sb.toString();
	}

	public static String substringAfterLast(String str, String separator) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		// Only a separator after index 0 counts: "dir/file" gives "file", while "/file" or a
		// string without the separator gives ""; empty or null input is returned as is.
		final int pos = str.lastIndexOf(separator);
		if (pos > 0) {
			return str.substring(pos + 1);
		}
		return "";
	}

	public static void loadBitmapAsync(final String path, final Callback3<Bitmap> callback) {
		// For a missing file, the callback runs at once on the calling thread with null; otherwise
		// it runs later on the main thread, with null if decoding fails.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			callback.accept(null);
		} else {
			new Thread() {
				@Override
				public void run() {
					final Bitmap bitmap = BitmapFactory.decodeFile(path);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.accept(bitmap);
						}
					});
				}
			}.start();
		}
	}

	/**
	 * The flag computed from the first context is cached, so later calls ignore their argument.
	 */
	private static Boolean debuggableCache;
	public static boolean isDebuggable(Context context) {
		if (debuggableCache != null) {
			return debuggableCache;
		}
		debuggableCache = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		return debuggableCache;
	}

	/**
	 * Overwrites the file; on any IOException the partly written file is deleted and false is
	 * returned.
	 */
	public static boolean writeBytesToFile(String filename, byte[] content) {
		File f = new File(filename);
		FileOutputStream writer = null;
		try {
			f.getParentFile().mkdirs();
			writer = new FileOutputStream(f, false);
			writer.write(content);
			writer.flush();
			writer.close();
		} catch (IOException e) {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			f.delete();
			return false;
		}
		return true;
	}

	public static ArrayList<File> unzip(String zipFile, String dstRoot) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> entries = zip.entries();

		ArrayList<File> files = new ArrayList<File>();
		try {
			// The trailing separator makes the prefix check exact, so a sibling like "/dst2"
			// doesn't pass as inside "/dst".
			String rootPath = new File(dstRoot).getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Directory entries are skipped; their folders appear through mkdirs for the files
				// inside them.
				if (!entry.isDirectory()) {
					File output = new File(dstRoot + File.separator + entry.getName());
					// skip entries that would be written outside the destination folder
					if (!output.getCanonicalPath().startsWith(rootPath)) {
						continue;
					}
					output.getParentFile().mkdirs();
					copyToFile(zip.getInputStream(entry), output);
					files.add(output);
				}
			}
		} finally {
			try {
				zip.close();
			} catch (IOException e) {
			}
		}
		return files;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != cm) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}

	/**
	 * Returns the result of deleting the given path itself; failures on children are ignored, and
	 * a missing path or an unlistable directory gives false.
	 */
	public static boolean deleteRecursively(File file) {
		if (file.isFile()) {
			return file.delete();
		} else {
			File[] children = (file.exists()) ? file.listFiles() : null;
			if (children == null) {
				return false;
			}
			for (File child: children) {
				deleteRecursively(child);
			}
			return file.delete();
		}
	}
}
