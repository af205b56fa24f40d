package com.velvovio.notelib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.notelib.R;
import com.velvovio.notelib.database.DatabaseHelper;
import com.velvovio.notelib.database.daos.Note;
import com.velvovio.notelib.database.daos.NoteDao;

import java.util.List;

/**
 * Finds notes whose content contains the typed text; tapping one opens it for editing.
 */
public class SearchActivity extends AppCompatActivity {
    private EditText searchEdit;
    private LinearLayout resultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_search);
        DatabaseHelper.getInstance().init(this);
        searchEdit = findViewById(R.id.et_content);
        resultList = findViewById(R.id.layout_notelist);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private void search(String text) {
        resultList.removeAllViews();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<Note> notes = DatabaseHelper.getInstance().getDaoSession().getNoteDao().queryBuilder()
                .where(NoteDao.Properties.Content.like("%" + text + "%")).list();
        for (final Note note : notes) {
            View row = LayoutInflater.from(this).inflate(R.layout.listitem_child_expand, resultList, false);
            row.findViewById(R.id.tv_empty).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_notecontent)).setText(note.getContent());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, NewNoteActivity.class);
                    intent.putExtra("notekey", note.getKey());
                    startActivity(intent);
                }
            });
            resultList.addView(row);
        }
    }
}
