package app.fileloader;

import java.io.File;

/**
 * Data fetcher whose data is the File itself, handed to the superclass unchanged.
 */
public class FileDataFetcher extends com.bumptech.glide.load.resource.SimpleResource<File> {
    public FileDataFetcher(File data) {
        super(data);
    }
}
