/*
 * Downloads a URL into a per-URL cache file under GameStorage and reports the outcome through
 * callbacks. download() first answers from an existing fresh cache file. Otherwise it registers a
 * job in the static tasks map, so concurrent requests for the same URL share one HttpRequest and
 * all get notified. The request runs on the GameStorage handler, and its listeners stream the body
 * into a ".download" file. On completion they rename that file over the cache file, verify the
 * optional MD5 and store the Last-Modified header in a sidecar file for later conditional
 * requests. Every finishing path removes the job from tasks under its lock before dispatching, so
 * each waiting listener is called at most once.
 */
package com.galbevio.emoji;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public final class CachedDownloader {
	public final String url;
	public final String cachePath;
	final DebugLogger logger;
	/**
	 * Age limit in milliseconds for reusing an existing cache file; the default Long.MAX_VALUE
	 * makes any existing file count as fresh, and zero or less disables the shortcut.
	 */
	private long maxCacheAge = Long.MAX_VALUE;
	/**
	 * When true, a saved Last-Modified value is sent as If-Modified-Since, and a new one is stored
	 * after each successful download.
	 */
	public boolean useLastModified = true;
	/**
	 * Also gates resuming: only in debug mode is an existing partial file continued with a Range
	 * request.
	 */
	public boolean debug = false;
	/** MD5 (hex) the downloaded file must have; empty skips the check. */
	public String checksum;

	/** Only available after download finished. */
	public int responseCode = -1;

	/**
	 * One in-flight download per URL: the shared request, the partial file it writes and the
	 * dispatcher of every caller waiting on it.
	 */
	final class DownloadJob {
		HttpRequest request;
		File file;
		ArrayList<CallbackDispatcher<CachedDownloader>> listeners = new ArrayList<>();
	}

	/**
	 * The cache path is derived from the URL by GameStorage; the log tag uses its last path
	 * component, e.g. ".../games/abc.zip" gives "GFD_abc.zip".
	 */
	public CachedDownloader(String url) {
		this.url = url;
		this.cachePath = GameStorage.getInstance().getGamePath(url);
		logger = new DebugLogger(GameStorage.getInstance().context, "GFD_" + FileUtils.substringAfterLast(cachePath, File.separator));
	}

	/**
	 * Shared by all instances and keyed by URL; every access synchronizes on the map itself,
	 * because jobs are added from callers and removed from request callbacks.
	 */
	static final HashMap<String, DownloadJob> tasks = new HashMap<>();

	/**
	 * Hashes the whole file in memory and renders the digest as 32 lowercase hex digits,
	 * zero-padded by %032x since BigInteger drops leading zeros; any failure yields null, which
	 * never equals a checksum.
	 */
	static String md5Of(File file) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True while a job for this URL sits in tasks, from registration until one of its finishing
	 * paths removes it.
	 */
	public static boolean isPending(String url) {
		synchronized (tasks) {
			DownloadJob job = tasks.get(url);
			return (job != null && job.request != null);
		}
	}

	/**
	 * Sidecar paths next to the cache file, e.g. "a.zip" with "download" gives "a.zip.download".
	 */
	final String pathWithSuffix(String suffix) {
		return cachePath + "." + suffix;
	}

	/**
	 * Opened lazily on the first accepted data chunk and closed and cleared by the finishing
	 * paths; it belongs to the instance that started the job.
	 */
	FileOutputStream outputStream;

	public final void download(final BiCallback<CachedDownloader, H5GameException> callback) {
		final CallbackDispatcher<CachedDownloader> dispatcher = new CallbackDispatcher<>(callback);
		// startsWith("http") accepts both http and https; the error is dispatched directly because
		// no job exists yet.
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			logger.log("stop: url empty or invalid:", url);
			dispatcher.dispatch(this, new H5GameException("item_unavailable", "url_invalid"));
			return;
		}

		if (maxCacheAge > 0) {
			File cacheFile = new File(cachePath);
			if (cacheFile.exists()) {
				// An existing cache file younger than maxCacheAge is reported as a 200 without any
				// network access or job.
				if (System.currentTimeMillis() - cacheFile.lastModified() < maxCacheAge) {
					logger.log("finish: cache exists");
					responseCode = 200;
					dispatcher.dispatch(CachedDownloader.this, null);
					return;
				}
			}
		}
		final DownloadJob job;
		// A second download of the same URL only appends its dispatcher to the running job; that
		// dispatcher is later called with the downloader that started the job, so this instance's
		// responseCode stays unset.
		synchronized (tasks) {
			DownloadJob existing = tasks.get(url);
			if (existing == null) {
				job = new DownloadJob();
				job.listeners.add(dispatcher);
				job.request = new HttpRequest(url, HttpRequest.HttpMethod.GET);
				job.file = new File(pathWithSuffix("download"));
				tasks.put(url, job);
			} else {
				logger.log("another download exists");
				existing.listeners.add(dispatcher);
				return;
			}
		}

		// Request setup and start run on the GameStorage handler, after the job is already visible
		// to isPending.
		GameStorage.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				// Creates the cache directory so the partial file can be opened.
				job.file.getParentFile().mkdirs();

				long from = 0;
				if (CachedDownloader.this.debug) {
					if (job.file.exists()) {
						from = job.file.length();
					}
				}

				if (CachedDownloader.this.debug) {
					logger.log("range from:", from);
				}
				// Resume example: a 1000-byte partial file sends "Range: bytes=1000-" and the new
				// body is appended; otherwise a saved, non-empty Last-Modified makes the request
				// conditional.
				if (from > 0) {
					job.request.setRequestHeader("Range", "bytes=" + from + "-");
				} else {
					if (useLastModified) {
						// A missing sidecar throws IOException, which leaves the request
						// unconditional.
						try {
							String lastModified = FileUtils.readFileToString(new File(pathWithSuffix("Last-Modified")));
							logger.log("last modify:", lastModified);
							if (!TextUtils.isEmpty(lastModified)) {
								job.request.setRequestHeader("If-Modified-Since", lastModified);
							}
							job.request.setRequestHeader("Accept-Encoding", "gzip");
						} catch (IOException e) {
						}
					}
				}

				job.request.setHeaderReceivedListener(new HttpRequest.HeaderReceivedListener() {
					@Override
					public void onHeaderReceived(HttpRequest request) {
						int statusCode = request.statusCode;
						logger.log("status:", statusCode, "contentLength:", request.getContentLength());
						logger.log("flatHeaderFields: ", request.headerFields);
						// A 200, 304 or error status makes an old partial file useless, so it is
						// deleted before any body arrives; other statuses, such as a 206 answer to
						// a Range request, keep it for appending.
						if (job.file.exists()) {
							if (statusCode == 200 || statusCode == 304 || statusCode >= 400) {
								job.file.delete();
							}
						}
					}
				});
				job.request.setDataReceivedListener(new HttpRequest.DataReceivedListener() {
					@Override
					public void onDataReceived(HttpRequest request, byte[] data) {
						// Error bodies are only logged, never written, so they can't end up in the
						// partial file.
						if (request.statusCode >= 400) {
							logger.log("status not good", request.statusCode, new String(data));
							return;
						}

						if (request.getState() == HttpRequest.State.CANCELLED) {
							return;
						}

						FileOutputStream stream = CachedDownloader.this.outputStream;
						if (stream == null) {
							logger.log("prepare writing file, exists?", job.file.exists(), job.file.length());
							try {
								// Appends to a partial file the header listener kept, otherwise
								// starts a new one.
								stream = new FileOutputStream(job.file, job.file.exists());
								CachedDownloader.this.outputStream = stream;
							} catch (FileNotFoundException e) {
								logger.log("init file stream failed:", e.getMessage());
								request.cancel();
								H5GameException error = new H5GameException("io_error", e.getMessage());
								CachedDownloader.this.responseCode = request.statusCode;
								// Removing the job under the lock before dispatching means a later
								// onFinished finds nothing and notifies no one a second time.
								DownloadJob finished;
								synchronized (tasks) {
									finished = tasks.remove(url);
								}
								if (finished == null) {
									logger.log("no download task for", url);
								} else {
									logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
									for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
										listener.dispatch(CachedDownloader.this, error);
									}
								}
								return;
							}
						}

						try {
							stream.write(data);
						} catch (IOException e) {
							logger.log("writing file failed:", e.getMessage());
							request.cancel();
							if (stream != null) {
								try {
									stream.close();
								} catch (IOException e1) {
								}
								CachedDownloader.this.outputStream = null;
							}
							H5GameException error = new H5GameException("io_error", e.getMessage());
							CachedDownloader.this.responseCode = request.statusCode;
							DownloadJob finished;
							synchronized (tasks) {
								finished = tasks.remove(url);
							}
							if (finished == null) {
								logger.log("no download task for", url);
							} else {
								logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
								for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
									listener.dispatch(CachedDownloader.this, error);
								}
							}
						}
					}
				});
				job.request.setFinishedListener(new HttpRequest.FinishedListener() {
					@Override
					public void onFinished(HttpRequest request) {
						logger.log("file stream:", CachedDownloader.this.outputStream, "downloadingFile.exists?", job.file.exists(), job.file.length());
						// The stream is closed before renaming so all written bytes are in the
						// file.
						FileOutputStream stream = CachedDownloader.this.outputStream;
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
							}
							CachedDownloader.this.outputStream = null;
						}

						H5GameException error = null;
						// A 304 reports success without touching the cache file or the
						// Last-Modified sidecar.
						if (request.statusCode == 304) {
							// not modified
							CachedDownloader.this.responseCode = request.statusCode;
							DownloadJob finished;
							synchronized (tasks) {
								finished = tasks.remove(url);
							}
							if (finished == null) {
								logger.log("no download task for", url);
							} else {
								logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
								for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
									listener.dispatch(CachedDownloader.this, error);
								}
							}
							return;
						}

						if (request.getState() == HttpRequest.State.CANCELLED) {
							error = new H5GameException("cancelled", null);
							CachedDownloader.this.responseCode = request.statusCode;
							DownloadJob finished;
							synchronized (tasks) {
								finished = tasks.remove(url);
							}
							if (finished == null) {
								logger.log("no download task for", url);
							} else {
								logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
								for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
									listener.dispatch(CachedDownloader.this, error);
								}
							}
							return;
						}

						if (request.getError() != null) {
							error = new H5GameException(request.getError().code, request.getError().message, request.getError().getDetail());
							CachedDownloader.this.responseCode = request.statusCode;
							DownloadJob finished;
							synchronized (tasks) {
								finished = tasks.remove(url);
							}
							if (finished == null) {
								logger.log("no download task for", url);
							} else {
								logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
								for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
									listener.dispatch(CachedDownloader.this, error);
								}
							}
							return;
						}

						// Success path: move the finished partial file over the cache file; if the
						// rename fails, the partial is discarded and the in-memory response body
						// is written instead.
						File cacheFile = new File(cachePath);
						if (job.file.exists()) {
							logger.log("renaming downloading file, len:", job.file.length());
							if (cacheFile.exists()) {
								cacheFile.delete();
							}
							cacheFile.getParentFile().mkdirs();
							if (!job.file.renameTo(cacheFile)) {
								job.file.delete();
							}
						}

						if (!cacheFile.exists()) {
							byte[] responseBody = request.responseBody;
							logger.log("saving data, len:", responseBody.length);
							if (!FileUtils.writeBytesToFile(cachePath, responseBody)) {
								error = new H5GameException("io_error", "failed_to_save_file: " + cachePath);
							}
						}

						// Runs only when saving succeeded; a mismatch, or an unreadable file for
						// which md5Of returns null, deletes the cache so a later call downloads
						// again.
						if (error == null && !TextUtils.isEmpty(checksum) && !checksum.equalsIgnoreCase(md5Of(cacheFile))) {
							cacheFile.delete();
							error = new H5GameException("io_error", "checksum_mismatch: " + cachePath);
						}

						// Stored only after a verified save, so If-Modified-Since never refers to
						// a rejected file.
						if (error == null && useLastModified) {
							String lastModified = request.getResponseHeader("Last-Modified");
							if (!TextUtils.isEmpty(lastModified)) {
								FileUtils.writeBytesToFile(pathWithSuffix("Last-Modified"), lastModified.getBytes());
							}
						}
						// responseCode is set before dispatch so listeners can read it from the
						// downloader passed to them.
						CachedDownloader.this.responseCode = request.statusCode;
						DownloadJob finished;
						synchronized (tasks) {
							finished = tasks.remove(url);
						}
						if (finished == null) {
							logger.log("no download task for", url);
						} else {
							logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", error);
							for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
								listener.dispatch(CachedDownloader.this, error);
							}
						}
					}

					@Override
					public void onFailed(HttpRequest request, HttpError error) {
						FileOutputStream stream = CachedDownloader.this.outputStream;
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
							}
							CachedDownloader.this.outputStream = null;
						}
						H5GameException e = new H5GameException(error.code, error.message, error.getDetail());
						CachedDownloader.this.responseCode = request.statusCode;
						DownloadJob finished;
						synchronized (tasks) {
							finished = tasks.remove(url);
						}
						if (finished == null) {
							logger.log("no download task for", url);
						} else {
							logger.log("finish download for", CachedDownloader.this.url, "responseCode:", request.statusCode, "error:", e);
							for (CallbackDispatcher<CachedDownloader> listener : finished.listeners) {
								listener.dispatch(CachedDownloader.this, e);
							}
						}
					}
				});
				// All listeners are attached before prepare, connect and startAsync begin the
				// request.
				job.request.prepare();
				job.request.connect();
				job.request.startAsync();
			}
		});
	}
}
