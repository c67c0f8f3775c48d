/*
 * Static helpers for reading and writing text and bytes in app-private storage, on external
 * storage and through plain File objects, plus path-string parsing and size formatting. Reads pass
 * a stream to readFileStream, readAllLines or readBytes. Copy and save methods move chunks from an
 * input stream to an output stream. The external-storage helpers append the caller's relative name
 * directly to the storage root, so those names are expected to begin with a separator.
 * copyRegionDatabase chains existsOnSdCard, ensureDirectory and getSdCardRootPath to place a
 * bundled asset under a region folder, and no state is kept between calls.
 */
package com.dorlenor.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 把文本保存到文件中
     */
    public static void writeTextFile(Context context, String fileName, String content) {
        // A null content writes an empty file rather than failing.
        if (content == null) {
            content = "";
        }

        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier contents of the app-private file, and the bytes
            // use the platform default charset. Any failure is only printed, so the caller gets no
            // signal that nothing was written.
            fos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            fos.write(content.getBytes());

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成随机文件名： 当前时间+6位小写字母
     */
    public static String randomFileName() {
        String fileName = "";

        // The name is the epoch milliseconds followed by six random letters, so two calls in the
        // same millisecond differ only in the letters.
        fileName += System.currentTimeMillis();

        for (int i = 0; i < 6; i++) {
            // Math.random() lies in [0,1), so the value runs from 97.0 to just under 123.0 and the
            // cast truncates it to 'a'..'z'; for example 0.5 gives 13 + 97 = 110, which is 'n'.
            fileName += (char) (Math.random() * 26 + 'a');
        }

        return fileName;
    }

    /**
     * 从文件中把文本读出来
     */
    public static String readTextFile(Context context, String fileName) {
        // Stays empty when the file cannot be opened; if reading fails after opening,
        // readFileStream's null is returned instead.
        String result = "";

        try {
            FileInputStream fin = context.openFileInput(fileName);

            result = readFileStream(fin);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 读取文件流，转化为字符串
     */
    private static String readFileStream(FileInputStream fin) {
        // Stays null if a read fails, and readTextFile passes that null straight back.
        String result = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Reads in 512-byte chunks and copies only the count that read returns, since the last
            // chunk is usually partial.
            byte[] item = new byte[512];
            int len = 0;
            while ((len = fin.read(item)) != -1) {
                outputStream.write(item, 0, len);
            }

            outputStream.close();
            fin.close();
            // Decodes the collected bytes with the platform default charset.
            result = outputStream.toString();
        } catch (IOException e) {
            Log.i("FileTest", e.getMessage());
        }
        return result;
    }

    /**
     * 简单的读文件
     */
    public static String readFile(File file) throws IOException {
        // Null until the open succeeds, so a missing file throws from the constructor with nothing
        // to close.
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return readAllLines(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * 读取文件的所有行
     */
    public static String readAllLines(InputStream inputStream) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, the last included, gets a "\r\n" ending whatever the input used:
                // "a\nb" becomes "a\r\nb\r\n", and an empty stream gives "".
                sb.append(line).append("\r\n");
            }
        } finally {
            // Closing the reader also closes the caller's inputStream.
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

        return sb.toString();
    }

    /**
     * 直接把字符写入文件
     */
    public static void writeFile(File file, String content) throws IOException {
        DataOutputStream outputStream = null;
        try {
            // A new FileOutputStream truncates an existing file; content must be non-null and is
            // encoded with the platform default charset.
            outputStream = new DataOutputStream(new FileOutputStream(file));
            outputStream.write(content.getBytes());
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

    }


    /**
     * Chunk size used by copyFile.
     */
    private final static int BUFFER_SIZE = 8192;

    /**
     * 拷贝文件
     */
    public static void copyFile(File src, File dist) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // dist is created, or truncated if it already exists.
            out = new BufferedOutputStream(new FileOutputStream(dist));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            // Only len bytes are written on each pass because the final read is usually shorter
            // than the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            if (null != in) {
                in.close();
            }
            if (null != out) {
                out.close();
            }
        }
    }

    /**
     * 确定目录存在,否则创建之.
     *
     * @param strFolder - 要确保存在的目录
     * @param strFile   - 目录下文件
     * @return对应的文件
     */
    public static File ensureDirectory(String strFolder, String strFile) {
        File myFolder = new File(strFolder);

        // mkdirs also creates missing parents, and its result is not checked. Only the directory
        // is created here, never the file itself.
        if (!myFolder.exists())
            myFolder.mkdirs();

        return new File(strFolder, strFile);
    }

    /**
     * 将二进制流保存为文件
     */
    public static boolean saveBytesToSdCard(byte[] b, String subFolder, String fileName) {
        // Stays empty unless external storage is mounted; when mounted it becomes the storage
        // root, subFolder and a trailing separator, ready for fileName to be appended.
        String root = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory() + File.separator + subFolder + File.separator;
        }

        File dir = new File(root);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(root + fileName);
        boolean success = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(b);
            // Set only after the whole array is written; an error while closing is printed but
            // does not change the result.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * 从全路径中，取得文件名
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path))
            return "";

        // lastIndexOf gives -1 when there is no separator, so start + 1 is 0 and the whole path
        // comes back; "/a/b.txt" gives "b.txt".
        int start = path.lastIndexOf(File.separator);
        String fileName = path.substring(start + 1);

        return fileName;
    }

    /**
     * 获取文件名（不包含扩展名）
     */
    public static String getFileNameWithoutExtension(String path) {
        if (StringUtils.isEmpty(path))
            return "";

        // Without a dot after its last separator, the whole file name is returned. "/a/b.txt"
        // gives "b".
        int lastDot = path.lastIndexOf('.');
        int start = path.lastIndexOf(File.separator);
        // A dot in a folder name lies before the last separator: "/a.d/b" has lastDot 2 and start
        // 4, so the end moves to the path length and "b" is returned.
        if (lastDot <= start)
            lastDot = path.length();

        String fileName = path.substring(start + 1, lastDot);

        return fileName;
    }

    /**
     * 返回文件的扩展名
     */
    public static String getFileExtension(String path) {
        if (StringUtils.isEmpty(path))
            return "";

        // Uses the last dot anywhere in the path, so "/a/b.tar.gz" gives "gz"; with no dot,
        // lastDot is -1 and the whole path is returned.
        int lastDot = path.lastIndexOf('.');

        String fileExt = path.substring(lastDot + 1);

        return fileExt;
    }

    public static long getFileSize(String filePath) {
        File f = new File(filePath);
        // A missing path reports 0, the same as an existing empty file.
        long size = 0;
        if (f != null && f.exists()) {
            size = f.length();
        }
        return size;
    }

    public static String formatSizeShort(long fileS) {
        String fileSizeString;
        // Zero and negative sizes print as a bare "0" with no unit.
        if (fileS <= 0) {
            fileSizeString = "0";
        } else {
            DecimalFormat df = new DecimalFormat("##.##");
            // Converts bytes to kilobytes, and 1024 KB or more switches to megabytes. "##.##"
            // keeps at most two decimals and drops trailing zeros: 1536 gives 1.5 and "1.5K",
            // while 3145728 gives 3072 KB and then "3M".
            float temp = fileS / (float) 1024;
            if (temp >= 1024) {
                fileSizeString = df.format(temp / (float) 1024) + "M";
            } else {
                fileSizeString = df.format(temp) + "K";
            }
        }
        return fileSizeString;
    }

    /**
     * 转换文件大小
     */
    public static String formatSizeWithUnit(long fileS) {// 转换文件大小
        // "#.00" always prints two decimals and no leading zero below 1, so 0 becomes ".00B" and
        // 1536 becomes "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        // The thresholds are 1024, 1048576 (1024²) and 1073741824 (1024³), and each branch divides
        // by the unit it names.
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 取得文件夹大小
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        // Anything but a directory, null included, counts as 0.
        if (f != null && f.isDirectory()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isFile()) {
                    size = size + flist[i].length(); // Adding file size to get directory size
                } else if (flist[i].isDirectory()) {
                    // Recursively call getDirectorySize method as new folder found
                    size = size + flist[i].length() + getDirectorySize(flist[i]);
                }
            }
        }
        return size;
    }

    /**
     * 递归获取文件个数
     */
    public long countFilesRecursive(File root) {
        // root must be a listable directory, because listFiles returns null otherwise and reading
        // files.length then throws.
        long count = 0;

        final File[] files = root.listFiles();
        count += files.length;

        for (File file : files) {
            if (file.isDirectory()) {
                count += countFilesRecursive(file);
                // Each subdirectory was already counted once as an entry, so adding its recursive
                // count and subtracting one leaves only non-directory entries. For a root holding
                // a.txt and a folder d with b.txt and c.txt: 2 + 2 - 1 = 3.
                --count;
            }
        }

        return count;
    }

    /**
     * 从输入流中读取所有字节
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int b = 0;
        // Reads byte by byte until end of stream; in stays open and remains the caller's to close.
        while ((b = in.read()) != -1) {
            outputStream.write(b);
        }

        byte[] bytes = outputStream.toByteArray();
        outputStream.close();

        return bytes;
    }

    /**
     * 判断SD卡上的文件夹是否存在
     *
     * @param fileName 文件名
     * @return 标示符
     */
    public static boolean existsOnSdCard(String fileName) {
        boolean result = false;
        // fileName is appended to the storage root with no separator added, so it must start with
        // one, e.g. "/region/x.db". A null name throws here, and "" returns false.
        if (!fileName.equals("")) {
            File file;
            File SDCardRoot = Environment.getExternalStorageDirectory();
            file = new File(SDCardRoot.toString() + fileName);
            result = file.exists();
        }
        return result;

    }

    /**
     * 取SD卡空闲区大小.
     */
    public static long getSdCardAvailableKb() {
        long availableSpace = 0;

        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                // getBlockSize returns an int, but both values are long before multiplying, so
                // large cards do not overflow; 4096-byte blocks × 1,000,000 free blocks / 1024
                // gives 4,000,000 KB.
                long blockSize = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();
                availableSpace = availCount * blockSize / 1024;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // -1 marks unmounted storage, distinct from the 0 that a failed StatFs query leaves.
            availableSpace = -1;
        }

        return availableSpace;
    }

    /**
     * 在SD卡上创建目录
     *
     * @param dirName 路径
     * @return 创建结果
     */
    public static boolean createSdCardDirectory(String dirName) {
        boolean bResult = false;
        // dirName is appended directly to the root, so it needs a leading separator. mkdir creates
        // only the last level and its result is not consulted, so true means only that a non-empty
        // name was given.
        if (!dirName.equals("")) {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File newDir = new File(SDCardRoot.toString() + dirName);
            newDir.mkdir();
            bResult = true;
        }
        return bResult;
    }

    // 判断SD卡是否存在
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 删除SD卡上的文件夹
     *
     * @param dirName 路径
     * @return 删除结果
     */
    public static boolean deleteDirectory(String dirName) {
        boolean bResult = false;
        SecurityManager checker = new SecurityManager();

        if (!dirName.equals("")) {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File newDir = new File(SDCardRoot.toString() + dirName);
            checker.checkDelete(newDir.toString());
            // Only immediate children are deleted; File.delete leaves any child directory that
            // still has contents, and then the directory itself stays too. bResult means the loop
            // finished without an exception, not that every delete succeeded.
            if (newDir.isDirectory()) {
                String[] listfile = newDir.list();
                try {
                    for (int i = 0; i < listfile.length; i++) {
                        File deletedFile = new File(newDir.toString() + "/" + listfile[i].toString());
                        deletedFile.delete();
                    }
                    newDir.delete();
                    Log.i("DirectoryManager deleteDirectory", dirName);
                    bResult = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return bResult;
    }

    /**
     * 删除SD卡上的文件
     *
     * @param fileName 路径
     * @return 删除结果
     */
    public static boolean deleteFile(String fileName) {
        boolean bResult = false;
        SecurityManager checker = new SecurityManager();

        if (!fileName.equals("")) {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            File newFile = new File(SDCardRoot.toString() + fileName);
            checker.checkDelete(newFile.toString());
            // Only a regular file is removed, so a missing path or a directory returns false. Once
            // the delete call runs, true is returned whatever that call reported.
            if (newFile.isFile()) {
                try {

                    Log.i("DirectoryManager deleteFile", fileName);
                    newFile.delete();
                    bResult = true;

                } catch (SecurityException e) {
                    e.printStackTrace();
                }

            }
        }
        return bResult;
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSdCardRootPath() {
        // Ends with a separator, so callers that append "/region/" get a doubled slash, which
        // java.io.File collapses when it builds the path.
        String root = Environment.getExternalStorageDirectory() + File.separator;
        return root;
    }

    /**
     * Copies the bundled asset region.db, whatever dbName is, to region/dbName under external
     * storage. The folder and file are created when absent, and any existing contents are
     * overwritten.
     */
    public static boolean copyRegionDatabase(Context context, String dbName) throws IOException {
        boolean success = false;
        InputStream bais = null;
        OutputStream bos = null;
        try {
            //确保目录存在
            File file = null;
            // Only the missing-file branch ensures the region folder exists; when the file is
            // already there, its folder is too.
            if (!existsOnSdCard("/region/" + dbName)) {
                file = com.dorlenor.util.FileUtils.ensureDirectory(com.dorlenor.util.FileUtils.getSdCardRootPath() + "/region/", dbName);
            } else {
                file = new File(com.dorlenor.util.FileUtils.getSdCardRootPath() + "/region/" + dbName);
            }

            if (!file.exists())
                file.createNewFile();
            bos = new FileOutputStream(file.getAbsoluteFile());
            bais = context.getAssets().open("region.db");
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks, and success turns true only once the whole asset is written.
            while ((len = bais.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Failures inside the try only yield false, but flush or close here can still throw an
            // IOException to the caller.
            if (bos != null) {
                bos.flush();
                bos.close();
            }

            if (bais != null) {
                bais.close();
            }
        }

        return success;
    }

}
