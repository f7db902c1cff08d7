// Stand-in for the Box Android SDK: file requests on the drive's folder.
package com.box.androidsdk.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxDownload;
import com.box.androidsdk.content.models.BoxFile;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BoxApiFile {
    private static final int THUMBNAIL_SIZE = 160;

    private final BoxStore store;

    public BoxApiFile(BoxSession session) {
        store = new BoxStore(session);
    }

    static void transfer(InputStream in, OutputStream out, long total, ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
            done += read;
            if (listener != null) {
                listener.onProgressChanged(done, total);
            }
        }
    }

    static void copy(File source, File target) throws BoxException {
        if (target.exists()) {
            throw new BoxException("Item exists: " + target.getName());
        }
        File[] children = source.listFiles();
        if (children != null) {
            target.mkdir();
            for (File child : children) {
                copy(child, new File(target, child.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            transfer(in, out, source.length(), null);
        } catch (IOException e) {
            throw new BoxException(e.getMessage());
        }
    }

    static BoxItem update(BoxStore store, String id, BoxRequest<?> request) throws BoxException {
        File file = store.fileOf(id);
        File folder = request.parentId != null ? store.fileOf(request.parentId) : file.getParentFile();
        File target = new File(folder, request.name != null ? request.name : file.getName());
        if (!target.equals(file)) {
            store.move(file, target);
        }
        return store.item(target);
    }

    /**
     * Box fetches thumbnails rendered on its servers; this stub decodes the stored file locally.
     * It downsamples by the longer side over 160 (a 1600×1200 image gives 10), writes a PNG to
     * target, and throws BoxException when the file does not decode.
     */
    public BoxRequest<BoxDownload> getDownloadThumbnailRequest(final File target, final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxDownload>() {
            @Override
            public BoxDownload run(BoxRequest<BoxDownload> request) throws BoxException {
                String path = store.fileOf(id).getAbsolutePath();
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / THUMBNAIL_SIZE);
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new BoxException("No thumbnail for " + id);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new BoxException(e.getMessage());
                }
                return new BoxDownload();
            }
        });
    }

    public BoxRequest<BoxFile> getCopyRequest(final String id, final String destinationId) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFile>() {
            @Override
            public BoxFile run(BoxRequest<BoxFile> request) throws BoxException {
                File source = store.fileOf(id);
                File target = new File(store.fileOf(destinationId), source.getName());
                copy(source, target);
                return (BoxFile) store.item(target);
            }
        });
    }

    public BoxRequest<BoxDownload> getDownloadRequest(final OutputStream out, final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxDownload>() {
            @Override
            public BoxDownload run(BoxRequest<BoxDownload> request) throws BoxException {
                File file = store.fileOf(id);
                try (InputStream in = new FileInputStream(file)) {
                    transfer(in, out, file.length(), request.progressListener);
                    return new BoxDownload();
                } catch (IOException e) {
                    throw new BoxException(e.getMessage());
                }
            }
        });
    }

    public BoxRequest<BoxFile> getDeleteRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFile>() {
            @Override
            public BoxFile run(BoxRequest<BoxFile> request) throws BoxException {
                store.delete(store.fileOf(id), false);
                return null;
            }
        });
    }

    public BoxRequest<BoxFile> getUpdateRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFile>() {
            @Override
            public BoxFile run(BoxRequest<BoxFile> request) throws BoxException {
                return (BoxFile) update(store, id, request);
            }
        });
    }

    public BoxRequest<BoxFile> getUploadRequest(final InputStream in, final String name, final String destinationId) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFile>() {
            @Override
            public BoxFile run(BoxRequest<BoxFile> request) throws BoxException {
                File target = new File(store.fileOf(destinationId), name);
                if (target.exists()) {
                    throw new BoxException("Item exists: " + name);
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    transfer(in, out, -1, request.progressListener);
                } catch (IOException e) {
                    target.delete();
                    throw new BoxException(e.getMessage());
                }
                return (BoxFile) store.item(target);
            }
        });
    }
}
