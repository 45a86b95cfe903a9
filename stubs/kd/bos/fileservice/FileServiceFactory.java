// Stand-in for the platform's kd.bos.fileservice.FileServiceFactory: attachments and images both come from one local folder (system property print.fileservice.dir, default <java.io.tmpdir>/print-fileservice).
package kd.bos.fileservice;

import java.io.File;

public class FileServiceFactory {
    private static FileService local() {
        return new FileService(new File(System.getProperty("print.fileservice.dir",
                new File(System.getProperty("java.io.tmpdir"), "print-fileservice").getPath())));
    }

    public static FileService getAttachmentFileService() {
        return local();
    }

    public static FileService getImageFileService() {
        return local();
    }
}
