package app.fileloader;

import ba.H_2;

import com.bumptech.glide.load.j_2;
import com.bumptech.glide.load.k_2;

import java.io.File;

/**
 * Glide model loader that passes a File straight through as its own data; width, height and
 * options are never consulted.
 */
public class FileModelLoader implements k_2<File, File> {
    @Override
    public H_2<File> a(File model, int width, int height, j_2 options) {
        return new FileDataFetcher(model);
    }

    @Override
    public boolean a(File model, j_2 options) {
        // Accepts every File model, so this loader is chosen for any File without checking that it
        // exists.
        return true;
    }
}
