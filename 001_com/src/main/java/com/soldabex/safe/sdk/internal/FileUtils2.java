/*
 * Extracts zip archives into a directory, builds an archive from a file or folder, and sums an
 * archive's uncompressed size. Both extractors drop entries whose names contain "../". They then
 * use isInsideDir, which compares canonical paths, to confirm that each target lies under the
 * destination before writing it. unzipFile reads a ZipFile with random access and builds paths by
 * joining strings. unzipStream reads sequentially and builds paths with File. zipFile walks a
 * folder recursively through addFileToZip and writes every entry through a single buffered stream.
 */
package com.soldabex.safe.sdk.internal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Description: 文件工具类
 *
 */
public final class FileUtils2 {

    /**
     * folderPath is joined to entry names as a plain string, so it must end with a separator. With
     * "/data/out" and entry "a.txt" the target becomes "/data/outa.txt", which isInsideDir
     * rejects, so the entry is skipped. A failed mkdirs ends the whole extraction early without an
     * exception, and entries already written stay on disk.
     */
    private static void unzipFile(File zipFile, String folderPath) throws IOException {
        if (folderPath == null || folderPath.length() == 0) return;

        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            boolean mkdirs = desDir.mkdirs();// 创建目录
            if (!mkdirs) return;
        }

        ZipFile zf = new ZipFile(zipFile);
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String fileKey = entry.getName();
            if(fileKey.contains("../")){// 这种模式的路径不允许
                continue;
            }
            String zipFilePath = folderPath + fileKey;
            // The pattern is a regex, so the asterisk is escaped; every literal '*' in the joined
            // path becomes '/' before the inside-directory check runs.
            zipFilePath = zipFilePath.replaceAll("\\*", "/");// 把所有*换成"/"
            if (!isInsideDir(desDir, new File(zipFilePath))) {// 目标目录之外的路径不允许
                continue;
            }
            // The parent is taken up to the last '/'. For a directory entry such as "img/" the
            // path ends in '/', so this is the directory itself: it is created here, and then the
            // isDirectory test below skips the entry.
            String lastPath = zipFilePath.substring(0, zipFilePath.lastIndexOf("/"));// 子文件路径
            File lastFile = new File(lastPath);
            if(!lastFile.exists()){
                boolean mkdirs = lastFile.mkdirs();// 创建子文件目录
                if (!mkdirs) return;
            }
            File tempFile = new File(zipFilePath);
            if (!tempFile.isDirectory()) {
                InputStream in = zf.getInputStream(entry);

                FileOutputStream out = (new FileOutputStream(zipFilePath));
                BufferedOutputStream bos = new BufferedOutputStream(out);

                byte[] buffer = new byte[1024*64];
                int read;
                while ((read = in.read(buffer)) != -1)
                    bos.write(buffer, 0, read);
                bos.flush();
                bos.close();
                in.close();
            }

        }
    }

    /**
     * 将输入流中的zip内容解压到指定目录
     *
     * @param inputStream zip数据流
     * @param folderPath  目标目录
     */
    public static void unzipStream(InputStream inputStream, String folderPath) throws IOException {
        if (folderPath == null || folderPath.length() == 0) return;

        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            boolean mkdirs = desDir.mkdirs();// 创建目录,如果已经存在，则不执行
            if (!mkdirs) return;
        }

        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(zipInputStream);
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (zipEntry.isDirectory()) {
                continue;
            }

            String fileKey = zipEntry.getName();
            if (fileKey.contains("../")) {// 这种模式的路径不允许
                continue;
            }
            File tempFile = new File(desDir, fileKey);
            if (!isInsideDir(desDir, tempFile)) {// 目标目录之外的路径不允许
                continue;
            }
            File parentFile = tempFile.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();// 创建子文件目录
            }

            FileOutputStream out = (new FileOutputStream(tempFile));
            BufferedOutputStream bos = new BufferedOutputStream(out);

            byte[] buffer = new byte[1024 * 64];
            int read;
            // The ZipInputStream under the buffer reports end of stream at the end of the current
            // entry, so each pass copies exactly one entry's bytes.
            while ((read = bufferedInputStream.read(buffer)) != -1)
                bos.write(buffer, 0, read);
            bos.flush();
            bos.close();
        }

        // Closing the wrapper also closes the ZipInputStream, and with it the caller's
        // inputStream.
        bufferedInputStream.close();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. The separator
     * appended to the base stops a sibling with a longer name from matching. With base "/data/out"
     * the prefix is "/data/out/", so "/data/out2/x" is rejected while "/data/out/x" and the base
     * itself pass.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private static void zipFile(String zipFilePath, File desFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
        // Entries are opened on zos while bytes go through bos. That is why addFileToZip flushes
        // bos after each file: otherwise buffered bytes would land in the next entry.
        BufferedOutputStream bos = new BufferedOutputStream(zos);
        addFileToZip(zos, desFile, desFile.getName(), bos);
        bos.close();
    }

    private static void addFileToZip(ZipOutputStream zos, File file
            , String zipName, BufferedOutputStream bos) throws IOException {
        // Entry names use '/' and start with the top file's name, so a folder "res" holding
        // "a/b.png" yields "res/a/b.png". An empty folder gets its own entry ending in '/' so it
        // is kept in the archive.
        boolean isDir = file.isDirectory();
        if (!isDir) {
            ZipEntry zipEntry = new ZipEntry(zipName);
            zos.putNextEntry(zipEntry);
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            byte[] buffer = new byte[1024 * 64];
            int read;
            while ((read = bis.read(buffer)) != -1)
                bos.write(buffer, 0, read);
            bos.flush();
            bis.close();
        } else {
            File[] files = file.listFiles();

            if (files.length == 0) {
                ZipEntry zipEntry = new ZipEntry(zipName + "/");
                zos.putNextEntry(zipEntry);
            }
            for (File tempFile : files) {
                addFileToZip(zos, tempFile, zipName + "/" + tempFile.getName(), bos);
            }
        }

    }

    /**
     * Adds up the declared sizes of all file entries by reading the stream to its end. The stream
     * is consumed and closed, so it cannot be reused.
     */
    private static long getUncompressedSize(InputStream zipStream) throws IOException {
        long expectedFileSize = 0;
        ZipInputStream zipInputStream = new ZipInputStream(zipStream);
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            if (!zipEntry.isDirectory()) {
                expectedFileSize += zipEntry.getSize();
            }
        }

        zipInputStream.close();

        return expectedFileSize;
    }

}
