/*
 * Holds one course library entry, set once through the constructor and read through getters. Its
 * type decides whether the title or the name labels the entry.
 */
package com.zalnotra.entity;

/** A row of the company's course library (getCatalog): a folder ("catalog") or a file ("fileinfo"). */
public class SearchCourseBean {

    private final String id;
    private final String title;
    private final String pid;
    private final String type;
    private final String filetype;
    private final String name;
    private final String uploadtime;
    private final long size;
    private final String swfpath;
    private final String fileCount;
    private final int fileprop;
    private final String downloadpath;

    public SearchCourseBean(String id, String title, String pid, String type, String filetype, String name,
                            String uploadtime, long size, String swfpath, String fileCount, int fileprop,
                            String downloadpath) {
        this.id = id;
        this.title = title;
        this.pid = pid;
        this.type = type;
        this.filetype = filetype;
        this.name = name;
        this.uploadtime = uploadtime;
        this.size = size;
        this.swfpath = swfpath;
        this.fileCount = fileCount;
        this.fileprop = fileprop;
        this.downloadpath = downloadpath;
    }

    public String getId() {
        return id;
    }

    /** Folders carry a title, files a name. */
    public String getTitle() {
        return title;
    }

    /**
     * SearchCourseAdapter compares this by value with "fileinfo" to choose between the name and
     * the title; any other value, null included, is shown as a folder.
     */
    public String getType() {
        return type;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getName() {
        return name;
    }

    /**
     * The file count is kept as the string given to the constructor, so a caller must parse it
     * before doing arithmetic with it.
     */
    public String getFileCount() {
        return fileCount;
    }
}
