package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.b_2;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.TrackPropertiesDialog;
import com.pelnetor.melocloud.free.R;

import org.jaudiotagger.tag.FieldKey;

/**
 * Edits the title, artist, album, genre and year tags of one local track's file; saving writes the
 * changed fields to the file and has MediaStore rescan it.
 */
public class TagEditorActivity extends b_2 {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_artist)
    EditText etArtist;
    @BindView(R.id.et_album)
    EditText etAlbum;
    @BindView(R.id.et_genre)
    EditText etGenre;
    @BindView(R.id.et_year)
    EditText etYear;

    private static final FieldKey[] FIELD_KEYS = {FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE, FieldKey.YEAR};

    MLocalTrack track;
    private String[] initialValues;

    public static void start(Context context, long trackId) {
        Intent starter = new Intent(context, TagEditorActivity.class);
        starter.putExtra("bundle_track_id", trackId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_editor);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_tags);

        long trackId = getIntent().getLongExtra("bundle_track_id", -1L);
        Cursor cursor = LocalTrackLoader.queryTracks(this, "_id=?", new String[]{String.valueOf(trackId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                track = LocalTrackLoader.readTrack(this, cursor);
            }
            cursor.close();
        }
        // A track that is no longer in MediaStore has no file to edit.
        if (track == null) {
            finish();
            return;
        }

        // The file's own tags are shown; MediaStore's values fill in what the file lacks.
        String[] storeValues = {track.title, track.artist, track.album, null, track.year > 0 ? String.valueOf(track.year) : ""};
        initialValues = new String[FIELD_KEYS.length];
        EditText[] fields = getFields();
        for (int i = 0; i < FIELD_KEYS.length; i++) {
            String value = DeleteDialogs.readTag(track.localUrl, FIELD_KEYS[i]);
            if (value == null || value.isEmpty()) {
                value = storeValues[i] == null ? "" : storeValues[i];
            }
            initialValues[i] = value;
            fields[i].setText(value);
        }
    }

    private EditText[] getFields() {
        return new EditText[]{etTitle, etArtist, etAlbum, etGenre, etYear};
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tag_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                saveTags();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes only the fields that changed; the first failure stops and is shown to the user.
     */
    private void saveTags() {
        EditText[] fields = getFields();
        for (int i = 0; i < FIELD_KEYS.length; i++) {
            String value = fields[i].getText().toString().trim();
            if (value.equals(initialValues[i])) {
                continue;
            }
            Exception error = DeleteDialogs.writeTag(this, track.localUrl, FIELD_KEYS[i], value);
            if (error != null) {
                TrackPropertiesDialog.showMessageDialog(this, R.string.failed_to_edit_tags, R.string.tags_not_saved_explain);
                return;
            }
            initialValues[i] = value;
        }
        Toast.makeText(this, R.string.tags_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
