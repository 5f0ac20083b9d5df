package com.pelnetor.cloud.player.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

/**
 * Binds the toolbar and the five tag fields of the tag editor.
 */
public class TagEditorActivity_ViewBinding implements Unbinder {
  private TagEditorActivity target;

  public TagEditorActivity_ViewBinding(TagEditorActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etArtist = Utils.findRequiredViewAsType(source, R.id.et_artist, "field 'etArtist'", EditText.class);
    target.etAlbum = Utils.findRequiredViewAsType(source, R.id.et_album, "field 'etAlbum'", EditText.class);
    target.etGenre = Utils.findRequiredViewAsType(source, R.id.et_genre, "field 'etGenre'", EditText.class);
    target.etYear = Utils.findRequiredViewAsType(source, R.id.et_year, "field 'etYear'", EditText.class);
  }

  @Override
  public void unbind() {
    TagEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etTitle = null;
    target.etArtist = null;
    target.etAlbum = null;
    target.etGenre = null;
    target.etYear = null;
  }
}
