/*
 * An immutable holder for one file upload: the file, the name and content type it is sent under,
 * and its size.
 */
package model;

import java.io.File;

/**
 * One file of a POST request, with the name and content type it is sent under.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final ContentType contentType;
    /**
     * The size is given by the caller; nothing here reads it from the file.
     */
    public final long fileSize;

    public FileParam(File file, String fileName, ContentType contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * A MIME type such as "image/png"; toString gives the MIME text.
     */
    public static class ContentType {
        private final String mime;

        private ContentType(String mime) {
            this.mime = mime;
        }

        /**
         * Each call builds a new instance with no equals override, so compare types by their
         * toString text.
         */
        public static ContentType of(String mime) {
            return new ContentType(mime);
        }

        @Override
        public String toString() {
            return mime;
        }
    }
}
