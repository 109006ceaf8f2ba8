/*
 * Plain mutable bean with no checks, so any field may be null. ConvertUtils.copyFileEntry copies
 * all four fields and must be extended with any new one.
 */
package com.cyvetix.pdftopowerpoint.model;

/**
 * One row of the file chooser: a document file, or the header row of the folder that holds the
 * files below it.
 */
public class FileEntry {
    private String name;
    private String directory;
    private String type;
    private boolean header;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDirectory() { return directory; }
    public void setDirectory(String directory) { this.directory = directory; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public boolean isHeader() { return header; }
    public void setHeader(boolean header) { this.header = header; }
}
