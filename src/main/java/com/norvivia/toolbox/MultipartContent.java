package com.norvivia.toolbox;

/**
 * One file part of a multipart/form-data request: the part name, the file name and the bytes.
 */
public class MultipartContent {

    private final String name;

    private final String fileName;

    /**
     * The array is kept as given, not copied, and the getter returns it too; changes by the caller
     * show here.
     */
    private final byte[] data;

    public MultipartContent(String name, String fileName, byte[] data) {
        this.name = name;
        this.fileName = fileName;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getData() {
        return data;
    }
}
