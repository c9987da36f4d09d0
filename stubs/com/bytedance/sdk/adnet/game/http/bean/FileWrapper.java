// Stand-in for the adnet HTTP helper's file bean: one file to send in a multipart body.
package com.bytedance.sdk.adnet.game.http.bean;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;

public class FileWrapper {
    public File file;
    public String fileName;
    /**
     * May be null: the file then goes as application/octet-stream.
     */
    public MediaType contentType;
    public long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
