/*
 * Builds multipart/form-data POST requests over HttpURLConnection and returns the response body as
 * one string. Each request gets a fresh boundary from generateBoundary, which goes into the
 * Content-Type header and separates every part of the body. postMultipart opens its own connection
 * and assembles text and file parts in memory before sending them. writeFilesAndReadResponse
 * streams file parts into a connection the caller prepared, and buildMultipartBody only returns
 * the file-part bytes. Every file part uses the form field name "file" and takes the map key as
 * its filename.
 */
package com.dorlenor.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class HttpUploader {


    /***************************
     * 创建HTTP multipart post请求帮助类
     *************************/
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_";
    /**
     * Each boundary is 30 independent draws from the 63-character ALPHABET.
     */
    private static final int BOUNDARY_LENGTH = 30;

    /**
     * textParams and headers must be non-null, while a null fileParams sends only text parts. Any
     * IOException from connecting, sending or reading propagates to the caller.
     */
    public static String postMultipart(String url, Map<String, String> textParams
            , final Map<String, String> headers
            , Map<String, File> fileParams) throws IOException {

        String boundary = generateBoundary();
        URL UrlObject = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) UrlObject
                .openConnection();
        // Read timeout is 5 seconds. Content-Type and the other headers must be set here, before
        // getOutputStream connects, because HttpURLConnection rejects header changes once
        // connected.
        conn.setReadTimeout(5000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        String contentType = "multipart/form-data;boundary=" + boundary;
        conn.setRequestProperty("Content-Type", contentType);

        for (String key : headers.keySet()) {
            // Only headers whose names contain the member marker substring are forwarded; other
            // entries in the map are dropped.
            if (key.contains("x-cby-member")) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }

        // 写入参数
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> pair : textParams.entrySet()) {
            // Each text part is the boundary line, its headers, a blank line, then the value and a
            // closing CRLF.
            params.append("--");
            params.append(boundary);
            params.append("\r\n");
            params.append("Content-Disposition: form-data; name=\""
                    + pair.getKey() + "\"" + "\r\n");
            params.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
            params.append("Content-Transfer-Encoding: 8bit" + "\r\n");
            params.append("\r\n");
            params.append(pair.getValue());
            params.append("\r\n");
        }

        DataOutputStream dos = null;
        ByteArrayOutputStream outputBuffer = null;
        try {

            // Getting the output stream connects the request with the headers set so far. The body
            // goes to outputBuffer first and is sent in a single write later.
            dos = new DataOutputStream(conn.getOutputStream());
            outputBuffer = new ByteArrayOutputStream();
            // String.getBytes encodes with the platform default charset.
            outputBuffer.write(params.toString().getBytes());
            System.out.println(String.valueOf(params));
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
            throw e;
        }

        // 发送文件数据
        if (fileParams != null) {
            for (Map.Entry<String, File> file : fileParams.entrySet()) {
                StringBuilder fileBody = new StringBuilder();
                fileBody.append("--");
                fileBody.append(boundary);
                fileBody.append("\r\n");
                fileBody
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getKey() + "\"" + "\r\n");
                fileBody
                        .append("Content-Type: application/octet-stream"
                                + "\r\n");
                fileBody.append("\r\n");
                // 写入文件数据
                outputBuffer.write(fileBody.toString().getBytes());
                System.out.println(String.valueOf(fileBody));
                // The file is streamed into the in-memory buffer, so the whole body, files
                // included, is held in memory before sending.
                InputStream is = new FileInputStream(file.getValue());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outputBuffer.write(buffer, 0, len);
                }
                is.close();
                // CRLF ends the file's data so the next boundary starts on its own line.
                outputBuffer.write("\r\n".getBytes());
            }
        }

        System.out.println("--" + boundary + "--" + "\r\n");
        // 结束
        outputBuffer.write(("--" + boundary + "--" + "\r\n").getBytes());
        // The closing delimiter written just above carries dashes after the boundary too. The
        // finished body is then copied out and sent in one write.
        byte[] multipartBody = outputBuffer.toByteArray();
        dos.write(multipartBody, 0, multipartBody.length);
        dos.flush();

        // getResponseCode waits for the server's reply. For statuses of 400 and up, getInputStream
        // throws, so such responses surface as an IOException instead of a returned body.
        final int responseCode = conn.getResponseCode();
        InputStream inputStream = conn.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String responStr = "";
        String line;
        // Lines are joined without separators, so line breaks in the response are lost.
        while ((line = bufferedReader.readLine()) != null) {
            responStr = responStr + line;
        }

        if (responseCode == 200) {
            StringBuilder sb = new StringBuilder();
            int ch;
            while ((ch = inputStream.read()) != -1) {
                sb.append((char) ch);
            }
        }

        System.out.println(responStr);
        outputBuffer.close();
        conn.disconnect();
        return responStr;
    }

    /**
     * 把文件写到httpconnection的流中，并且读取响应
     */
    public static String writeFilesAndReadResponse(HttpURLConnection conn, Map<String, File> fileParams) throws IOException {
        // conn must already be set up by the caller for output (doOutput, method, any other
        // headers) and not yet connected, because Content-Type is set here before getOutputStream.
        String boundary = generateBoundary();

        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(conn.getOutputStream());
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
            throw e;
        }

        // 发送文件数据
        if (fileParams != null) {
            for (Map.Entry<String, File> file : fileParams.entrySet()) {

                StringBuilder fileBody = new StringBuilder();

                fileBody.append("--");
                fileBody.append(boundary);
                fileBody.append("\r\n");
                fileBody
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getKey() + "\"" + "\r\n");
                fileBody
                        .append("Content-Type: application/octet-stream; charset=" + "UTF-8" + "\r\n");
                fileBody.append("\r\n");

                // Unlike postMultipart, each part goes straight to the connection stream as the
                // file is read, so no full copy of the body is held.
                dos.write(fileBody.toString().getBytes());

                // 写入文件数据
                InputStream is = new FileInputStream(file.getValue());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    dos.write(buffer, 0, len);
                }
                is.close();
                dos.write("\r\n".getBytes());
            }
        }

        // 结束
        dos.write(("--" + boundary + "--" + "\r\n").getBytes());
        // Flushing sends the written body; the stream is closed only after the response has been
        // read.
        dos.flush();

        final int responseCode = conn.getResponseCode();
        InputStream inputStream = conn.getInputStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String responStr = "";
        String line;
        // Same response handling as postMultipart: lines are joined with no separator.
        while ((line = bufferedReader.readLine()) != null) {
            responStr = responStr + line;
        }

        if (responseCode == 200) {
            StringBuilder sb = new StringBuilder();
            int ch;
            while ((ch = inputStream.read()) != -1) {
                sb.append((char) ch);
            }
        }

        System.out.println(responStr);
        dos.close();
        conn.disconnect();

        return responStr;
    }

    /**
     * 把文件列表转换成Multipart字节流
     */
    public static byte[] buildMultipartBody(Map<String, File> fileParams, String boundary) throws IOException {
        // Same part layout as writeFilesAndReadResponse, but returned as bytes, split by the
        // caller's boundary (from generateBoundary), which its Content-Type must carry.
        ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

        // 发送文件数据
        if (fileParams != null) {
            for (Map.Entry<String, File> file : fileParams.entrySet()) {

                StringBuilder fileBody = new StringBuilder();
                fileBody.append("--");
                fileBody.append(boundary);
                fileBody.append("\r\n");
                fileBody
                        .append("Content-Disposition: form-data; name=\"file\"; filename=\""
                                + file.getKey() + "\"" + "\r\n");
                fileBody
                        .append("Content-Type: application/octet-stream; charset=" + "UTF-8" + "\r\n");
                fileBody.append("\r\n");

                outputBuffer.write(fileBody.toString().getBytes());

                // 写入文件数据
                InputStream is = new FileInputStream(file.getValue());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outputBuffer.write(buffer, 0, len);
                }
                is.close();
                outputBuffer.write("\r\n".getBytes());
            }
        }

        // 结束
        outputBuffer.write(("--" + boundary + "--" + "\r\n").getBytes());

        // Returns the whole body, closing delimiter included; with null or empty fileParams it is
        // just "--" + boundary + "--\r\n".
        return outputBuffer.toByteArray();
    }

    /**
     * Makes a new Random on each call, and each of the 30 positions is an independent pick from
     * ALPHABET.
     */
    public static String generateBoundary() {
        // 边界标识 随机生成
        Random random = new Random();
        StringBuilder sbBoundary = new StringBuilder();

        for (int t = 0; t < BOUNDARY_LENGTH; t++) {
            sbBoundary.append(ALPHABET.charAt(random.nextInt(ALPHABET
                    .length())));
        }
        return sbBoundary.toString();
    }

}
