/* Part of the back-end stand-in (see StubServer): any other path is a file under data/files, if it exists. */
package stubserver;

import java.io.File;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(StubServer s) {
        s.route("/*", req -> {
            File f = Data.file("files" + req.path);
            return f.isFile() ? f : null;
        });
    }
}
