/*
 * Startup screen: when the prefs file already exists under Oxapp's data path, a background thread
 * waits two seconds, then opens the database and starts EngAmharic; otherwise CopyDatabaseTask
 * extracts the settings from the APK first and then does the same. Oxapp holds the open database
 * and helper so later launches can reuse them. onPause finishes the activity, so it does not stay
 * behind the dictionary screen.
 */
package com.raltetra.meds_dict;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.raltetra.easton.bibledictionary.R;
import com.raltetra.frag.DbSchema;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainActivity extends Activity{

	private void startDatabaseSetup() {
			File prefsFile= new File(Oxapp.getInstance().getDataPath()+ DbSchema.prefsFileName);
			if(prefsFile.exists()){
				new Thread() {

					public void run() {
						try { // Thread will sleep for 2 seconds

							sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							// In finally, so the database opens and EngAmharic starts even if the
							// sleep is interrupted; this runs on the worker thread.
							initDatabaseAndOpen();
						}
					}
				}.start();
			}
			else
				new CopyDatabaseTask().execute("");

	}

	private void openDictionary() {

		Intent intent = new Intent(this, EngAmharic.class);
		startActivity(intent);

	}

	public void initDatabaseAndOpen() {

		// Reuses the database held in Oxapp and opens a new helper only when none exists or the
		// stored database is closed.
		if (Oxapp.getInstance().getDbHelper() == null || !Oxapp.getInstance().getDatabase().isOpen()) {
			DictDatabase dbHelper = new DictDatabase(this.getApplicationContext());
			dbHelper.open();
			Oxapp.getInstance().setDatabase(dbHelper.getDatabase()); // as database
			Oxapp.getInstance().setDbHelper(dbHelper); // dbhelper
		}
		openDictionary();
	}

	/**
	 * The APK is itself a zip: the settings archive is extracted from its assets, the prefs file
	 * is extracted from that archive into path, and the intermediate archive is deleted; path is
	 * concatenated directly, so it must end with a separator.
	 */
	public void copyAssets(String path) throws PackageManager.NameNotFoundException, IOException {

		ZipFile zipFile;

		String packageResourcePath = getPackageManager().getApplicationInfo(getPackageName(), 0).sourceDir;
		zipFile = new ZipFile(packageResourcePath);

		ZipEntry zipEntry;
		ZipExtractor zipExtractor = new ZipExtractor();

		zipEntry = zipFile.getEntry("assets/" + DbSchema.settingsName);

		// extract the settings archive from the APK
		zipExtractor.extract(zipFile, zipEntry, new File (path));
		zipFile.close();

		zipFile = new ZipFile(path + "assets/" + DbSchema.settingsName);

		zipEntry = zipFile.getEntry(DbSchema.prefsFileName);

		zipExtractor.extract(zipFile, zipEntry, new File(path));
		zipFile.close();

	//delete old file
		File file = new File(path + "assets/" + DbSchema.settingsName);
		if(file.exists())
			file.delete();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		startDatabaseSetup(); // Next activity
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Finishing here removes the startup screen once EngAmharic covers it.
		finish();
	}

	protected class CopyDatabaseTask extends AsyncTask<String, Void, Integer>{

    @Override
    protected void onPreExecute() {
    }
		@Override
		protected Integer doInBackground(String... arg0) {
			try {
				copyAssets(Oxapp.getInstance().getDataPath());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns 1 even after catching a copy failure; onPostExecute ignores the value and
			// opens the database regardless.
			return 1;
		}
		@Override
		protected void onPostExecute(Integer x) {
			// Runs on the UI thread after the copy completes.
			initDatabaseAndOpen();
		}
	}

}
