/*
 * Loads a list of song paths off the main thread and installs it in a RecyclerView through a new
 * PickSongListAdapter. A non-null path lists one of two sources. For LEVEL_MODE and EXAMPLE it
 * lists asset entries, cached per path in AssetsFilesIndex. For other types it lists files under
 * the app's internal files directory. A null path reads the saved favourites instead. Favourite
 * paths whose files no longer exist are collected during the background step and removed from
 * preferences in onPostExecute, after the list is shown. A non-cancelable progress dialog covers
 * the whole run, and the optional button is made visible when loading ends.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters.PickSongListAdapter;
import natan.piano.classic.lessons.bach.mozart.globals.Global;

public class PickSongLoader extends AsyncTask<Void, Void, Void> {

	private Context ctx;
	private String path;
	private ArrayList<String> filesList;
	/**
	 * Favourite paths found missing on disk. It is filled in the background step and drained in
	 * onPostExecute on the main thread.
	 */
	private ArrayList<String> pathToDelete;
	private RecyclerView mSongsList;

	private PickSongListAdapter.ElementListener callback;
	private PickSongListAdapter adapter;

	private ProgressDialog progressDialog;

	private ImageButton button;

	private ListType type;

	public PickSongListAdapter getAdapter() {
		return adapter;
	}

	public PickSongLoader (Context ctx, String path, PickSongListAdapter.ElementListener callback,
						   PickSongListAdapter adapter, RecyclerView mSongsList, ListType type,
						   ImageButton button) {
		this.ctx = ctx;
		this.path = path;
		this.mSongsList = mSongsList;
		this.callback = callback;
		this.adapter = adapter;
		this.type = type;
		this.button = button;
		filesList = new ArrayList<String>();
		pathToDelete = new ArrayList<String>();
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
		// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		if (path != null) {
			addDirectoriesItemsToList();
		} else {
			filesList = getFavouriteList();
		}
		
		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
		// Replaces the adapter given to the constructor, so getAdapter returns this new adapter
		// only after loading has finished.
		adapter = new PickSongListAdapter(ctx, callback, filesList, type);
	    mSongsList.setAdapter(adapter);

	    // The displayed favourites already exclude these paths, so this step only updates the
	    // stored preferences.
	    if (pathToDelete.size() != 0) {
	    	for (String name : pathToDelete) {
		    	removeFromFavouriteList(name);
		    }
	    }
	    
	    if (button != null) {
	    	button.setVisibility(View.VISIBLE);
	    }

	    progressDialog.dismiss();
	}
	
	private void addDirectoriesItemsToList() {
		
		try {
			// case for lessons list
			if (type == ListType.LEVEL_MODE || type == ListType.EXAMPLE) {
				String[] lessonsList;

				// cached asset listings
				if (AssetsFilesIndex.containsList(path)) {
					// A cached listing already holds path-prefixed entries, so it is appended
					// unchanged.
					filesList.addAll(AssetsFilesIndex.getList(path));
				} else {
					lessonsList = ctx.getAssets().list(path);
					for (String item : lessonsList) {
						filesList.add(path+File.separator+item);
					}
					// Stores the list built here under this path, so later loads of the same path
					// skip the asset listing.
					AssetsFilesIndex.putList(path, filesList);
				}
			// case for modes list
			} else {
				// If the directory is missing, listFiles yields null and the loop throws. The
				// catch below then leaves filesList as filled so far.
				File[] lessonsList = new File(ctx.getFilesDir().getPath()+ File.separator +path).listFiles();
				for (File f : lessonsList) {
					filesList.add(f.getAbsolutePath());
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no favourites were ever saved, and the adapter then reports zero items.
	 * Paths under Global.MODES_SONGS_ROOT are kept without a file check. Other paths must exist on
	 * disk, or they are queued in pathToDelete.
	 */
	public ArrayList<String> getFavouriteList() {
		ArrayList<String> list = null;

		SharedPreferences sharedPreferences = ctx.getSharedPreferences("favourites", 0);
		Set<String> favouriteList = sharedPreferences.getStringSet("favourites", null);

		if (favouriteList != null) {
			list = new ArrayList<String>();

			for (String path : favouriteList) {
				File f = new File(path);

				if (path.contains(Global.MODES_SONGS_ROOT)) {
					list.add(path);
				} else if (f.exists()) {
					list.add(path);
				} else {
					pathToDelete.add(path);
				}
			}

		}

		return list;
	}

	public void removeFromFavouriteList (String name) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("favourites", 0);
		// Copies the stored set before removing, since a set returned by SharedPreferences must
		// not be modified in place.
		Set<String> pathSet = new HashSet<String>(sharedPreferences.getStringSet("favourites", null));
		pathSet.remove(name);

		// "size" is kept equal to the set's count, as setFavourite in the adapter also does.
		sharedPreferences.edit()
				.putStringSet("favourites", pathSet)
				.putInt("size", pathSet.size())
				.apply();
	}
}
