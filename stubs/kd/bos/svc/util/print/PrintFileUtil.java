// Stand-in for the platform's kd.bos.svc.util.print.PrintFileUtil (temporary and file-server storage of print files): each file is written to a new folder under a local print-file folder (system property print.files.dir, default <java.io.tmpdir>/print-files) and its path is returned; nothing expires.
package kd.bos.svc.util.print;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class PrintFileUtil {
    public static String byteToTempUrl(String fileName, String appId, String formId, byte[] bytes) throws IOException {
        return save(fileName, new ByteArrayInputStream(bytes));
    }

    public static String saveInputStream2TempFile(String fileName, InputStream in, int ttlSeconds) throws IOException {
        return save(fileName, in);
    }

    public static String saveInputStream2FileServer(String fileName, InputStream in) throws IOException {
        return save(fileName, in);
    }

    private static String save(String fileName, InputStream in) throws IOException {
        Path root = new File(System.getProperty("print.files.dir",
                new File(System.getProperty("java.io.tmpdir"), "print-files").getPath())).toPath();
        Path file = Files.createTempDirectory(Files.createDirectories(root), "prt").resolve(fileName);
        Files.copy(in, file);
        return file.toAbsolutePath().toString();
    }
}
