package com.norbeza.ehelloformembers.data.database.realmdb.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Education level stored from the app config, with its grades.
 */
public class Education extends RealmObject {

    /**
     * This is the primary key, so no two levels can share an id. Saving a level whose id is taken
     * must update the existing row, or Realm rejects it.
     */
    @PrimaryKey
    private int id;
    private String name;
    /**
     * Left unset when the level has no grades.
     */
    private RealmList<Grade> grades;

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

    /**
     * This returns null for a level without grades, so check it before iterating.
     */
    public RealmList<Grade> getGrades() {
        return grades;
    }

    public void setGrades(RealmList<Grade> grades) {
        this.grades = grades;
    }
}
