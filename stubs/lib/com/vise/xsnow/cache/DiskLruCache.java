// Stand-in for XSnow's DiskLruCache: only what this app calls.
package com.vise.xsnow.cache;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A small file cache in one folder: each entry is a key with valueCount values, value i of key k
 * kept in the file "k.i.entry". An edit writes into ".tmp" files that commit() puts in place, so a
 * reader never sees half a value. When the entries together exceed maxSize bytes, the least
 * recently read or written entries are deleted. Keys must be usable as file names.
 */
public final class DiskLruCache {
    private static final String SUFFIX = ".entry";
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** The cache kept in directory (made if missing). appVersion is not used by this cache. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (valueCount <= 0 || maxSize <= 0) {
            throw new IllegalArgumentException("valueCount and maxSize must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index + SUFFIX);
    }

    /** A snapshot of the entry's values, or null if the key has no complete entry. */
    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(valueFile(key, i));
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
            return null;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            valueFile(key, i).setLastModified(now);
        }
        return new Snapshot(ins);
    }

    /** An editor that replaces the entry's values when committed. */
    public synchronized Editor edit(String key) throws IOException {
        return new Editor(key);
    }

    /** Values are written straight to their files, so there is nothing held back to write. */
    public synchronized void flush() throws IOException {
    }

    private synchronized void commit(String key) throws IOException {
        for (int i = 0; i < valueCount; i++) {
            File tmp = new File(directory, key + "." + i + SUFFIX + TMP);
            if (!tmp.exists()) {
                throw new IllegalStateException("value " + i + " of " + key + " was not written");
            }
        }
        for (int i = 0; i < valueCount; i++) {
            File tmp = new File(directory, key + "." + i + SUFFIX + TMP);
            File target = valueFile(key, i);
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            target.setLastModified(System.currentTimeMillis());
        }
        trimToSize();
    }

    private void trimToSize() {
        File[] entries = directory.listFiles((dir, name) -> name.endsWith(SUFFIX));
        if (entries == null) {
            return;
        }
        long total = 0;
        for (File f : entries) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(entries, Comparator.comparingLong(File::lastModified));
        for (File f : entries) {
            if (total <= maxSize) {
                break;
            }
            String name = f.getName();
            String base = name.substring(0, name.length() - SUFFIX.length());
            String key = base.substring(0, base.lastIndexOf('.'));
            for (int i = 0; i < valueCount; i++) {
                File value = valueFile(key, i);
                long length = value.length();
                if (value.delete()) {
                    total -= length;
                }
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The values of one entry as read when get() was called. */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    /** Writes new values of one entry; commit() makes them the entry's values. */
    public final class Editor {
        private final String key;
        private final List<OutputStream> outs = new ArrayList<>();

        private Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            OutputStream out = new FileOutputStream(new File(directory, key + "." + index + SUFFIX + TMP));
            outs.add(out);
            return out;
        }

        public void commit() throws IOException {
            for (OutputStream out : outs) {
                closeQuietly(out);
            }
            DiskLruCache.this.commit(key);
        }
    }
}
