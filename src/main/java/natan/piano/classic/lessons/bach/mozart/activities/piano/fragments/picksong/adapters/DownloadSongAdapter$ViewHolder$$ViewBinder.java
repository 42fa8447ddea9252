/*
 * Binds the download button and song title view of DownloadSongAdapter.ViewHolder from a row. It
 * fails with the quoted field name when either id is missing, and it clears both fields on unbind
 * so the row views are no longer referenced.
 */
package natan.piano.classic.lessons.bach.mozart.activities.piano.fragments.picksong.adapters;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import natan.piano.classic.lessons.bach.mozart.R;
import natan.piano.classic.lessons.bach.mozart.views.TitleTextView;

public class DownloadSongAdapter$ViewHolder$$ViewBinder<T extends DownloadSongAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the first missing id stops binding.
    view = finder.findRequiredView(source, R.id.entry_download_btn, "field 'downloadButton'");
    target.downloadButton = finder.castView(view, R.id.entry_download_btn, "field 'downloadButton'");
    view = finder.findRequiredView(source, R.id.entry_download_song_name_tv, "field 'songNameTv'");
    target.songNameTv = finder.castView(view, R.id.entry_download_song_name_tv, "field 'songNameTv'");
  }

  @Override public void unbind(T target) {
    target.downloadButton = null;
    target.songNameTv = null;
  }
}
