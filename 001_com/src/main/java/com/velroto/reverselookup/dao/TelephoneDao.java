package com.velroto.reverselookup.dao;

import com.velroto.reverselookup.entity.Telephone;

import java.util.List;

/**
 * The other numbers of recognised businesses.
 */
public class TelephoneDao {
    private final OwnedJsonStore<Telephone> store;

    public TelephoneDao(LookupDatabase database) {
        store = new OwnedJsonStore<Telephone>(database, LookupDatabase.TELEPHONE, Telephone.class);
    }

    public void insert(Telephone[] tels, String number) {
        store.insert(tels, number);
    }

    public List<Telephone> queryByNumber(String number) {
        return store.queryByNumber(number);
    }

    public int deleteAll() {
        return store.deleteAll();
    }

    public int deleteByNumber(String number) {
        return store.deleteByNumber(number);
    }
}
