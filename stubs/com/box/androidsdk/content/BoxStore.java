// Stand-in for the Box Android SDK: the drive is the folder "box" in the app's files folder.
// Each item keeps its id through renames and moves; the ids are saved in box-ids.properties.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIterator;
import com.box.androidsdk.content.models.BoxSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class BoxStore {
    static final String ROOT_ID = "0";

    private final File root;
    private final File idFile;
    private final Properties ids = new Properties();

    BoxStore(BoxSession session) {
        File files = session.getApplicationContext().getFilesDir();
        root = new File(files, "box");
        root.mkdirs();
        idFile = new File(files, "box-ids.properties");
        if (idFile.exists()) {
            try (InputStream in = new FileInputStream(idFile)) {
                ids.load(in);
            } catch (IOException e) {
            }
        }
    }

    private void save() throws BoxException {
        try (OutputStream out = new FileOutputStream(idFile)) {
            ids.store(out, null);
        } catch (IOException e) {
            throw new BoxException(e.getMessage());
        }
    }

    private String relative(File file) {
        String path = file.getAbsolutePath().substring(root.getAbsolutePath().length());
        return path.startsWith("/") ? path.substring(1) : path;
    }

    File fileOf(String id) throws BoxException {
        if (ROOT_ID.equals(id)) {
            return root;
        }
        String path = ids.getProperty(id);
        File file = path == null ? null : new File(root, path);
        if (file == null || !file.exists()) {
            throw new BoxException("No item " + id);
        }
        return file;
    }

    String idOf(File file) throws BoxException {
        if (file.equals(root)) {
            return ROOT_ID;
        }
        String path = relative(file);
        for (String id : ids.stringPropertyNames()) {
            if (path.equals(ids.getProperty(id))) {
                return id;
            }
        }
        // Unlike Box, where ids come from the server when an item is made, an id is made here the
        // first time a path is looked up: the count of ids plus one, raised until unused; with ids
        // 1 and 3 kept, 3 is taken, so the new id is 4.
        String id = String.valueOf(ids.size() + 1);
        while (ids.containsKey(id)) {
            id = String.valueOf(Long.parseLong(id) + 1);
        }
        ids.setProperty(id, path);
        save();
        return id;
    }

    /**
     * Renames or moves an item on disk; the ids below it follow.
     */
    void move(File from, File to) throws BoxException {
        if (to.exists() || !from.renameTo(to)) {
            throw new BoxException("Cannot move " + from.getName() + " to " + to);
        }
        String oldPath = relative(from);
        String newPath = relative(to);
        for (String id : ids.stringPropertyNames()) {
            String path = ids.getProperty(id);
            if (path.equals(oldPath) || path.startsWith(oldPath + "/")) {
                ids.setProperty(id, newPath + path.substring(oldPath.length()));
            }
        }
        save();
    }

    void delete(File file, boolean recursive) throws BoxException {
        File[] children = file.listFiles();
        if (children != null && children.length > 0 && !recursive) {
            throw new BoxException("Folder not empty: " + file.getName());
        }
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        String path = relative(file);
        ids.values().remove(path);
        if (!file.delete()) {
            throw new BoxException("Cannot delete " + file.getName());
        }
        save();
    }

    BoxItem item(File file) throws BoxException {
        List<BoxFolder> parents = new ArrayList<>();
        if (!file.equals(root)) {
            for (File parent = file.getParentFile(); ; parent = parent.getParentFile()) {
                parents.add(new BoxFolder(idOf(parent), parent.getName(), null));
                if (parent.equals(root)) {
                    break;
                }
            }
        }
        BoxIterator<BoxFolder> path = new BoxIterator<>(parents);
        String name = file.equals(root) ? "All Files" : file.getName();
        return file.isDirectory() ? new BoxFolder(idOf(file), name, path)
                : new BoxFile(idOf(file), name, file.length(), path);
    }

    File getRoot() {
        return root;
    }

    static long sizeOf(File file) {
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
