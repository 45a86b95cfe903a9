// Stand-in for the platform's kd.bos.url.UrlService: the domain context URL is a file: URL of a local folder (system property print.web.dir, default <java.io.tmpdir>/print-web), so relative resource paths such as "/wm.png" are read offline.
package kd.bos.url;

import java.io.File;

public class UrlService {
    public static String getDomainContextUrl() {
        String dir = System.getProperty("print.web.dir", new File(System.getProperty("java.io.tmpdir"), "print-web").getPath());
        String url = new File(dir).getAbsoluteFile().toURI().toString();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
