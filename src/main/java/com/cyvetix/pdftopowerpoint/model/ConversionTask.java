/*
 * Plain mutable record of one task, shared by the task list, SQLite and the copy helper. Every
 * field may be null, and state is 0 until it is set.
 */
package com.cyvetix.pdftopowerpoint.model;

/**
 * One file on the task list: the source or result file, what it is converted to and how far the
 * conversion got (state 1 RUNNING, 2 FINISHED, 3 FAILED).
 */
public class ConversionTask {
    /**
     * A field added here must also be added to ConvertUtils.copyConversionTask and to
     * DocumentStore's COLUMNS, table, loader and values; otherwise it is neither copied nor kept.
     */
    private String fileName;
    private String filePath;
    private String extension;
    /**
     * Already formatted text, such as "4 B" from ConvertUtils.formatFileSize.
     */
    private String fileSize;
    private String date;
    /**
     * Numeric state, kept beside the status text. PDFCreationJob sets the two together: 2 with
     * "FINISHED".
     */
    private int state;
    private String status;
    private String conversionType;
    private String conversionName;
    /**
     * A single space for PDFs made on the phone. DocumentStore.updateTask finds rows by this
     * value.
     */
    private String documentId;
    private String converterId;

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }

    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getConversionType() { return conversionType; }
    public void setConversionType(String conversionType) { this.conversionType = conversionType; }

    public String getConversionName() { return conversionName; }
    public void setConversionName(String conversionName) { this.conversionName = conversionName; }

    public String getDocumentId() { return documentId; }
    public void setDocumentId(String documentId) { this.documentId = documentId; }

    public String getConverterId() { return converterId; }
    public void setConverterId(String converterId) { this.converterId = converterId; }
}
