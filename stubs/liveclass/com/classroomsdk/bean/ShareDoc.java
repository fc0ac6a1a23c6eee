package com.classroomsdk.bean;

/**
 * Stand-in for the live-class SDK's ShareDoc (not served here): a shared document, only named in
 * a whiteboard callback; the stand-in room shares no documents.
 */
public class ShareDoc {
}
