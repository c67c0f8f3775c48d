// Stand-in for AbFrame's request parameters (AbRequestParams): form fields and file parts of a multipart
// request.
package com.ab.f;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class m {
    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final List<FilePart> files = new ArrayList<FilePart>();

    static final class FilePart {
        final String name;
        final String fileName;
        final byte[] data;

        FilePart(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public void a(String key, String value) {
        if (key != null) {
            fields.put(key, value == null ? "" : value);
        }
    }

    public void a(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                a(entry.getKey(), entry.getValue());
            }
        }
    }

    // A file part; several parts may share one name.
    public void a(String key, String fileName, byte[] data) {
        if (key != null && data != null) {
            files.add(new FilePart(key, fileName == null ? key : fileName, data));
        }
    }
}
