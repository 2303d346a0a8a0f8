/*
 * Checks that FileModelLoader accepts a file that does not exist on disk and that decode hands
 * back the very same File instance, without reading it.
 */
package app.fileloader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.load.Options;

import java.io.File;

import org.junit.Test;

public class FileModelLoaderTest {
    @Test
    public void decodeHandsTheFileThroughForAnyFile() {
        File file = new File("no-such-file.png");
        FileModelLoader loader = new FileModelLoader();
        assertTrue(loader.handles(file, new Options()));
        assertSame(file, loader.decode(file, 10, 10, new Options()).get());
    }
}
