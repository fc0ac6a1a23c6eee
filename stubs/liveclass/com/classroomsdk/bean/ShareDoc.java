package com.classroomsdk.bean;

/**
 * Stand-in for the live-class SDK's ShareDoc (not served here): a document (or media file) of the
 * room. A new ShareDoc is "no document": file id -1 and empty names.
 */
public class ShareDoc {

    private long fileid = -1;
    private String filename = "";
    private String filetype = "";
    private String swfpath = "";
    private String downloadpath = "";
    private int filecategory;
    private String uploadthirduserid = "";
    private int fileprop;
    private boolean isMedia;

    public long getFileid() {
        return fileid;
    }

    public void setFileid(long fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    /** 1: a file of the company's course library bound to the room; 0: a file of the room. */
    public int getFilecategory() {
        return filecategory;
    }

    public void setFilecategory(int filecategory) {
        this.filecategory = filecategory;
    }

    /** The peer id of the user who uploaded it. */
    public String getUploadthirduserid() {
        return uploadthirduserid;
    }

    public void setUploadthirduserid(String uploadthirduserid) {
        this.uploadthirduserid = uploadthirduserid;
    }

    /** 2: dynamic (animated) document, 3: zip package, otherwise a plain document. */
    public int getFileprop() {
        return fileprop;
    }

    public void setFileprop(int fileprop) {
        this.fileprop = fileprop;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }
}
