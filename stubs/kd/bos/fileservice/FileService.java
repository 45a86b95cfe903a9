// Stand-in for the platform's file service (returned by kd.bos.fileservice.FileServiceFactory): files under a local folder, addressed by paths relative to it.
package kd.bos.fileservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class FileService {
    private final File root;

    FileService(File root) {
        this.root = root;
    }

    private File resolve(String url) throws IOException {
        File f = new File(root, url.startsWith("/") ? url.substring(1) : url);
        if (!f.isFile()) {
            throw new IOException("no such file in the file service: " + url);
        }
        return f;
    }

    public InputStream getInputStream(String url) throws IOException {
        return new FileInputStream(resolve(url));
    }

    public void download(String url, OutputStream out, String userAgent) throws IOException {
        Files.copy(resolve(url).toPath(), out);
    }
}
