package com.dornemex.bos.ctrl.common.util;

import com.alibaba.fastjson.JSONArray;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;

import org.apache.commons.io.FilenameUtils;

public class FileUtil {
    public static final Log log = LogFactory.getLog(FileUtil.class);
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final int BUFFER_SIZE = 32768;

    /**
     * 通用的文件路径转换
     * 标准化地址，统一解析
     *
     * @param fileUrl 地址
     * @return 标准化后的结果
     */
    public static String normalize(String fileUrl) {
        // Empty or null input is returned unchanged so FilenameUtils is never called with it.
        return StringUtils.isEmpty(fileUrl) ? fileUrl : FilenameUtils.normalize(fileUrl);
    }

    /**
     * create the folder by using specified parameter.
     *
     * @param filePath--the specified target folder will be created.
     * @return return the specified folder as "java.io.File" when success; otherwise
     * return null;
     */
    public static final File createFolder(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            return f;
        } else {
            // The separator is escaped because split takes a regex and "\" alone would be an
            // invalid pattern on Windows.
            return createFolder(filePath.split("\\" + FILE_SEPARATOR));
        }
    }

    /**
     * create the folder by using specified parameter. all the directories needed
     * will be created one by one.
     *
     * @param names --the specified target folder will be created according to the
     *              elements in the String[] sequentially.
     * @return return the specified folder as "java.io.File" when success; otherwise
     * return null;
     */
    public static final File createFolder(String[] names) {
        // names[0] is taken as an existing root and never created; a single-element array returns
        // null since the loop never runs.
        String filePath = names[0];
        File f = null;

        for (int i = 1; i < names.length; i++) {
            filePath += FILE_SEPARATOR + names[i];
            f = new File(filePath);

            if (f.exists()) {
                // An existing plain file in the path stops creation and returns null rather than
                // continuing beneath it.
                if (f.isFile()) {
                    log.debug(":( The diretory may contains files!!! " + filePath);
                    return null;
                }
            } else {
                if (!f.mkdir()) {
                    log.error(":( Create directory failed!!! " + filePath);
                    return null;
                }
            }
        }
        return f;
    }

    /**
     * create the file by using the specified parameter, the depending directory
     * will be created automatically if not exists.
     *
     * @param filePath --the full path of the file.
     * @return File object represents the file created, null if failed.
     */
    public static final File createFile(String filePath) throws IOException {
        File f = new File(filePath);
        if (f.exists()) {
            return f;
        }
        // A path with no separator has no parent directory to create and is rejected as invalid.
        int i = filePath.lastIndexOf(FILE_SEPARATOR);

        if (i == -1) {
            log.error(":( Invalid file path!!! " + filePath);
            return null;
        } else {
            if (null == createFolder(filePath.substring(0, i))) {
                return null;
            }
            f = new File(filePath);
            if (!f.createNewFile()) {
                log.error(":( Create file failed!!! " + filePath);
                return null;
            }
            return f;
        }
    }

    /**
     * delete the specified file or dir.
     *
     * @param file.
     * @return File object if failed, null if success.
     */
    public static File deleteFile(File file) {
        // Children are deleted before the directory itself because File.delete fails on a
        // non-empty directory.
        if (file.isDirectory()) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                File f = deleteFile(new File(file.getPath() + FILE_SEPARATOR + files[i]));
                // Stops at the first failure and returns the entry that could not be deleted.
                if (f != null) {
                    return f;
                }
            }
        }
        if (file.delete()) {
            return null;
        } else {
            return file;
        }
    }

    /**
     * delete the specified file or dir.
     *
     * @param filePath.
     * @return File object if failed, null if success.
     */
    public static File deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * delete all files and folders(recursive) under the specified folder. the dir
     * folder itself will not be deleted.
     *
     * @param dir
     * @return boolean.
     */
    public static boolean deleteContent(String dir) {
        return deleteContent(dir, null);
    }

    /**
     * delete all files and folders(recursive) under the specified folder. The
     * name of the file/folder should start with the specified prefix. the dir
     * folder itself will not be deleted.
     *
     * @param dir.
     * @param prefix.
     * @return boolean.
     */
    public static final boolean deleteContent(final String dir, final String prefix) {
        try {
            File file = new File(dir);
            if (file.isDirectory()) {
                String[] files = null;
                // An empty prefix means every entry is removed; otherwise only names starting with
                // the prefix are.
                if (StringUtil.isEmptyString(prefix)) {
                    files = file.list();
                } else {
                    files = file.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.startsWith(prefix);
                        }
                    });
                }
                for (int i = 0; i < files.length; i++) {
                    deleteFile(dir + FILE_SEPARATOR + files[i]);
                }
            }
            // Failures from deleteFile are ignored, so true only means no exception was thrown.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * get file extension string without the dot character.
     *
     * @param filename --the full name of the file.
     */
    public static String getExtension(String filename) {
        if (!StringUtil.isEmptyString(filename)) {
            int i = filename.lastIndexOf('.');
            // A leading dot, as in ".bashrc", or a trailing dot yields null; "a.TXT" gives "txt".
            if (i > 0 && i < filename.length() - 1) {
                return filename.substring(i + 1).toLowerCase();
            }
        }
        return null;
    }


    /**
     * zip file 支持多级目录zip压缩
     *
     * @param zipName 文件压缩包名称，文件后缀.zip
     * @param zipDir  多级目录，中间使用系统分隔符File.separator 隔开
     * @return 压缩包的路径
     */
    public static String zipFileDir(String zipName, String zipDir) {
        // The canonical path of zipDir; its last name becomes the root of entry names inside the archive.
        String metaDir;
        try {
            metaDir = new File(zipDir).getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        JSONArray files = new JSONArray();
        File file = new File(zipDir);
        if (file.exists()) {
            files.add(zipDir);
        }
        // The archive is written next to zipDir, e.g. "/a/b" with "x.zip" gives "/a/x.zip".
        String zipFilePath = zipDir.substring(0, zipDir.lastIndexOf(File.separator) + 1);
        zipFilePath = zipFilePath + zipName;
        Path customZipPath = Paths.get(zipFilePath);
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(customZipPath))) {
            zipFile(files, out, metaDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return zipFilePath;
    }

    private static void zipFile(JSONArray files, ZipOutputStream out, String metaDir) {
        for (int i = 0; i < files.size(); i++) {
            File file = new File((String) files.get(i));
            if (file.isDirectory()) {
                JSONArray tempFiles = new JSONArray();
                File[] listFiles = file.listFiles();
                for (File tempFile : listFiles) {
                    try {
                        tempFiles.add(tempFile.getCanonicalPath());
                    } catch (IOException e) {
                        log.error(e);
                    }
                }
                zipFile(tempFiles, out, metaDir);

            } else {
                String path = null;
                try {
                    path = file.getCanonicalPath();
                } catch (IOException e) {
                    log.error(e);
                }
                Path zipPath = Paths.get(path);
                int metaIndex = -1;
                // Entry names start at the last name of the canonical root metaDir;
                // files outside that root are skipped.
                if (path != null && (path.equals(metaDir) || path.startsWith(metaDir + File.separator))) {
                    metaIndex = metaDir.lastIndexOf(File.separator) + 1;
                }
                if (metaIndex != -1 && path != null) {
                    path = path.substring(metaIndex);

                    if (path.contains("\\")) {
                        // Zip entry names use forward slashes, so Windows separators are
                        // converted.
                        path = path.replace('\\', '/');
                    }
                    try (BufferedInputStream in = new BufferedInputStream(Files.newInputStream(zipPath))) {
                        ZipEntry entry = new ZipEntry(path);
                        entry.setMethod(ZipEntry.DEFLATED);
                        out.putNextEntry(entry);

                        int bytesRead = 0;
                        byte[] buf = new byte[1024];
                        while ((bytesRead = in.read(buf)) != -1) {
                            out.write(buf, 0, bytesRead);
                        }
                        out.closeEntry();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }
    }
}
