package com.velroto.reverselookup.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.velroto.reverselookup.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The mark names the user can choose from.
 */
public class TagDao {
    private final LookupDatabase database;

    public TagDao(LookupDatabase database) {
        this.database = database;
    }

    /** Stores a new mark name; 1 when stored. */
    public int insert(Tag tag) {
        ContentValues v = new ContentValues();
        v.put("name", tag.getName());
        long id = database.getWritableDatabase().insert(LookupDatabase.TAG, null, v);
        if (id == -1) {
            return 0;
        }
        tag.setId((int) id);
        return 1;
    }

    public int update(Tag tag) {
        ContentValues v = new ContentValues();
        v.put("name", tag.getName());
        return database.getWritableDatabase().update(LookupDatabase.TAG, v, "_id=?", new String[]{String.valueOf(tag.getId())});
    }

    public int delete(int id) {
        return database.getWritableDatabase().delete(LookupDatabase.TAG, "_id=?", new String[]{String.valueOf(id)});
    }

    public List<Tag> getAll() {
        List<Tag> list = new ArrayList<Tag>();
        Cursor c = database.getReadableDatabase().query(LookupDatabase.TAG, new String[]{"_id", "name"}, null, null,
                null, null, "_id");
        while (c.moveToNext()) {
            Tag tag = new Tag();
            tag.setId(c.getInt(0));
            tag.setName(c.getString(1));
            list.add(tag);
        }
        c.close();
        return list;
    }
}
