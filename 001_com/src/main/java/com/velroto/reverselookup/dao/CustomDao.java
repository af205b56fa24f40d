package com.velroto.reverselookup.dao;

import com.velroto.reverselookup.entity.Custom;

import java.util.List;

/**
 * The extra services of recognised businesses.
 */
public class CustomDao {
    private final OwnedJsonStore<Custom> store;

    public CustomDao(LookupDatabase database) {
        store = new OwnedJsonStore<Custom>(database, LookupDatabase.CUSTOM, Custom.class);
    }

    public void insert(Custom[] customs, String number) {
        store.insert(customs, number);
    }

    public List<Custom> queryByNumber(String number) {
        return store.queryByNumber(number);
    }

    public int deleteAll() {
        return store.deleteAll();
    }

    public int deleteByNumber(String number) {
        return store.deleteByNumber(number);
    }
}
