package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A grade under an education level, stored from the app config.
 */
public class Grade extends RealmObject {

    /**
     * This is the primary key across the whole table. Grade ids must be unique over all levels,
     * not only within one.
     */
    @PrimaryKey
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
