/*
 * Stores byte arrays as files in a versioned folder and evicts them by file modification time.
 * open creates the folder for the given version and deletes sibling image folders of other
 * versions. get and put map a key to its file through fileFor, and put trims the folder after
 * every write. get touches the file it reads, which moves that entry to the back of the eviction
 * order.
 */
package de.brivaren.ack.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps byte entries as files in one folder, named by the MD5 of their key. When the entries grow
 * past the maximum size, the least recently used ones are removed.
 */
public class DiskCache {
    private final File directory;
    private final long maxSize;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in a folder of dir for this version; entries of other versions are dropped.
     */
    public static DiskCache open(File dir, int version, long maxSize) throws IOException {
        File directory = new File(dir, "images-" + version);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File[] others = dir.listFiles();
        if (others != null) {
            for (File other : others) {
                if (other.getName().startsWith("images-") && !other.equals(directory)) {
                    for (File entry : other.listFiles()) {
                        entry.delete();
                    }
                    other.delete();
                }
            }
        }
        return new DiskCache(directory, maxSize);
    }

    private File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x pads the hex of the unsigned digest to 32 digits, so a digest whose first byte
            // is 0x0a still yields a name that begins with 0a.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the stored bytes, or null when the key is not cached.
     */
    public synchronized byte[] get(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            // Refreshing the modification time marks this entry as recently used for the
            // oldest-first order in trimToSize.
            file.setLastModified(System.currentTimeMillis());
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // A read failure is treated as a miss, so the caller fetches the data again.
            return null;
        }
    }

    public synchronized void put(String key, byte[] data) throws IOException {
        File file = fileFor(key);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        trimToSize();
    }

    private void trimToSize() {
        File[] entries = directory.listFiles();
        long size = 0;
        for (File entry : entries) {
            size += entry.length();
        }
        Arrays.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Deletes oldest first until the total fits. With maxSize 100 and entries of 40, 50 and 30
        // bytes from oldest to newest, the 40 is deleted, leaving 80, and the loop stops.
        for (int i = 0; size > maxSize && i < entries.length; i++) {
            size -= entries[i].length();
            entries[i].delete();
        }
    }
}
