/*
 * startCheck builds two addresses from the update_site meta-data: one for the version file and one
 * for the package. It reads the first line of the version file as a number and compares it with
 * the installed versionCode. Only a strictly newer number leads, through the UI thread, to the
 * question dialog. A yes posts the copy onto the check's own thread through mHandler. progress,
 * install and failed send their dialog and toast work back to the UI thread. Every way out ends in
 * quit, and the fields are filled in order: startCheck first, download second.
 */
package com.elmeren.lib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.elmeren.spaceasteroid.R;

/**
 * Asks the update site for the published version; when it is newer, offers the update,
 * downloads it and hands it to the package installer. startCheck runs on a thread with a
 * Looper, and quits that looper when the check is over.
 */
public class Update {
	private static String TAG = "Update";
	/**
	 * While true, each check logs both version numbers.
	 */
	private static boolean D = true;

	/* meta-data de l'application qui donne l'adresse du site */
	private static final String SITE = "update_site";

	/**
	 * Set by startCheck and read by every later step, so startCheck must run before any of them.
	 */
	private Activity mActivity;
	private Handler mHandler;
	/**
	 * Created by download, then updated or dismissed by progress, install and failed, which
	 * therefore assume download ran first.
	 */
	private ProgressDialog mProgress;

	public void startCheck(final Activity activity, String name,
			String extension, String fileName, String folder) {
		mActivity = activity;
		// le téléchargement se fera sur ce thread, la vérification finie on quitte son looper
		mHandler = new Handler();
		try {
			PackageManager pm = activity.getPackageManager();
			String site = pm.getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SITE);
			// With folder "f", name "n", fileName "n" and extension "apk", the version is read
			// from site/f/n.txt and the package from site/f/n.apk.
			final String url = site + "/" + folder + "/";
			final String file = fileName + "." + extension;

			int installed = pm.getPackageInfo(activity.getPackageName(), 0).versionCode;
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					open(url + name + ".txt").getInputStream()));
			// Only the first line counts, trimmed. An empty file gives a null line, and text that
			// is not a number fails the parse; both end in the catch below, as does a missing
			// meta-data entry.
			int published = Integer.parseInt(reader.readLine().trim());
			reader.close();

			if (D)
				Log.d(TAG, "installed:" + installed + " published:" + published);
			// Equal versions offer nothing: published 1 against installed 1 quits here, while 2
			// against 1 goes on.
			if (published <= installed) {
				quit();
				return;
			}
			// The dialog must be built on the UI thread. The looper is left running so a yes can
			// still post the download onto it.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ask(url + file, file);
				}
			});
		} catch (Exception e) {
			// pas de réponse, ou pas un nombre
			Log.d(TAG, "no update: " + e);
			quit();
		}
	}

	/**
	 * getResponseCode makes the request, so any status but 200, such as 404 for a missing file,
	 * becomes an IOException on the caller's failure path.
	 */
	private HttpURLConnection open(String address) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(address)
				.openConnection();
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(address + ": " + c.getResponseCode());
		return c;
	}

	/**
	 * Ends the loop of the thread that called startCheck; work posted to mHandler afterwards no
	 * longer runs.
	 */
	private void quit() {
		mHandler.getLooper().quit();
	}

	/**
	 * Not cancelable, so the dialog can only close through a button, and each button ends in quit.
	 */
	private void ask(final String address, final String file) {
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.update_title)
				.setMessage(R.string.update_message)
				.setCancelable(false)
				.setPositiveButton(R.string.update_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								download(address, file);
							}
						})
				.setNegativeButton(R.string.update_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								quit();
							}
						}).show();
	}

	/**
	 * Runs on the UI thread from the yes button. The progress dialog is shown there, and the
	 * network copy is posted to the check's thread.
	 */
	private void download(final String address, final String file) {
		mProgress = new ProgressDialog(mActivity);
		mProgress.setMessage(mActivity.getString(R.string.progress_wait));
		mProgress.setCancelable(false);
		mProgress.show();

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Saved in the app's external files folder, replacing any earlier file of that
					// name.
					File apk = new File(mActivity.getExternalFilesDir(null), file);
					HttpURLConnection c = open(address);
					// This is -1 when the server sends no length; then no percentage is shown and
					// the wait message stays.
					long length = c.getContentLength();
					InputStream in = c.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					long done = 0;
					int percent = -1;
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						// Posts only when the whole percentage changes. For 10000 bytes read in
						// 4096-byte chunks: 100*4096/10000 gives 40, then 81, then 100.
						if (length > 0 && percent != 100 * done / length) {
							percent = (int) (100 * done / length);
							progress(percent);
						}
					}
					out.close();
					in.close();
					// Reached only once the whole body has been read and written.
					install(apk);
				} catch (IOException e) {
					Log.d(TAG, "download failed: " + e);
					failed();
				}
				// Runs on both outcomes, after install or failed has been posted.
				quit();
			}
		});
	}

	/**
	 * The dialog belongs to the UI thread, so the copying thread posts each new text there.
	 */
	private void progress(final int percent) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.setMessage(mActivity.getString(
						R.string.progress_downloading, percent));
			}
		});
	}

	private void install(final File apk) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package-archive MIME type with a file URI lets the system installer take the
				// downloaded file.
				intent.setDataAndType(Uri.fromFile(apk),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
		});
	}

	private void failed() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProgress.dismiss();
				// Shown for any IOException during the copy, including a missing package on the
				// site.
				Toast.makeText(mActivity, R.string.update_error,
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
