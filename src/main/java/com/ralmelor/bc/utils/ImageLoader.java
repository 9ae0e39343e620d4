/*
 * Turns a URL into a Bitmap by checking an in-memory map, then a file in the cache directory named
 * by the URL's hash code, then fetching the file over the network or by another path. DisplayImage
 * shows a memory hit at once; otherwise it pushes a request onto a shared stack. A single
 * background thread, started on the first request, serves that stack and hands each result to the
 * request's view holder. The map and the stack are each guarded by their own lock, and stopThread
 * interrupts the worker.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Stack;

public class ImageLoader {

    /**
     * Holds only bitmaps under 50000 bytes (see getBitmap); every access synchronizes on the map
     * itself.
     */
    private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private File cacheDir;

    /**
     * Passed as both size arguments to BCUtils.decodeFile.
     */
    final int REQUIRED_SIZE=0;

    /**
     * A Stack, so the most recently queued request is loaded first.
     */
    final PhotosQueue photosQueue = new PhotosQueue();

    PhotosLoader photoLoaderThread = new PhotosLoader();

    public ImageLoader(Context context) {
        // Make background thread low priority, to avoid affecting UI
        // performance
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

        // Find the dir to save cached images
        this.cacheDir = BCUtils.getCacheDir(context);
    }

    public void DisplayImage(String url, ImageLoaderViewHolder imageView) {

        // With no holder the request still runs, only filling the memory and disk caches; the
        // worker skips delivery for a null holder.
        if (imageView == null) {
            queuePhoto(url, imageView);
        } else {
            // Is the bitmap in our memory cache?
            Bitmap cached;
            synchronized (cache) {
                cached = cache.get(url);
            }
            if (cached != null) {
                imageView.setImage(cached, this, url);
            } else {

                // nope, put a message/"waiting" bitmap into ImageView
                imageView.setTag(url);
                queuePhoto(url, imageView);
                // Posting a null bitmap makes the holder show its placeholder until the worker
                // delivers.
                imageView.setImage(null, this, url);
            }

        }
    }

    private void queuePhoto(String url, ImageLoaderViewHolder imageView) {
        // This ImageView might have been used for other images, so we clear
        // the queue of old tasks before starting.
        photosQueue.Clean(imageView);

        PhotoToLoad p = new PhotoToLoad(url, imageView);

        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            // Wakes the worker if it is waiting on an empty stack.
            photosQueue.photosToLoad.notifyAll();
        }

        // start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW) {
            photoLoaderThread.start();
        }
    }

    public Bitmap getBitmap(String url) {
       
        synchronized (cache) {
            if(cache.containsKey(url)) {
              return cache.get(url);
            }
        }

        // from disk cache
        String filename = String.valueOf(url.hashCode());
        // The file name depends only on the URL's hash, so it can be found again on later runs.
        File f = new File(cacheDir, filename);

        if (f.exists()) {
            try {
                // Any exception while decoding the disk copy is swallowed, and loading falls
                // through to a fresh fetch.
                Bitmap b = BCUtils.decodeFile(f, REQUIRED_SIZE,REQUIRED_SIZE);

                if (b != null) {
                    // Size is rowBytes times height. For example, a 100x100 ARGB_8888 bitmap is
                    // 400 times 100, or 40000 bytes, so it is cached. At 200x200 it is 160000
                    // bytes: it is still returned, but only kept on disk.
                    if(b.getRowBytes()*b.getHeight()<50000) synchronized (cache) { cache.put(url,b); }

                    return b;
                }
            } catch (Exception e) {
            }
        }

        // from web
        if (url.startsWith("http")) {
            try {
                if (BCConnect.getExternalFile(url, f)) {
                    Bitmap bmp = BCUtils.decodeFile(f, REQUIRED_SIZE,
                            REQUIRED_SIZE);

                    if (bmp != null) {
                        if(bmp.getRowBytes()*bmp.getHeight()<50000) synchronized (cache) { cache.put(url,bmp); }

                        return bmp;
                    } else {
                        return null;
                    }

                } else {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // non-http url
            try {
                if (BCConnect.getFile(url, f)) {
                    Bitmap bmp = BCUtils.decodeFile(f, REQUIRED_SIZE,
                            REQUIRED_SIZE);

                    if (bmp != null) {
                        if(bmp.getRowBytes()*bmp.getHeight()<50000)  synchronized (cache) { cache.put(url,bmp); }

                        return bmp;
                    } else {
                        return null;
                    }

                } else {
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /** Classes **/

    private static class PhotoToLoad {
        public String url;

        public ImageLoaderViewHolder imageView;

        public PhotoToLoad(String u, ImageLoaderViewHolder i) {
            this.url = u;
            this.imageView = i;
        }
    }

    class PhotosQueue {
        protected Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        /**
         * Removes all instances of this ImageView
         */
        public void Clean(ImageLoaderViewHolder view) {
            // Locks the same stack as the producer and the worker, so no request can be pushed or
            // popped mid-scan.
            synchronized (photosQueue.photosToLoad) {
                for (int j = 0; j < photosToLoad.size();) {
                    if (photosToLoad.get(j).imageView == view) {
                        // The index is not advanced after a removal, because the next element
                        // shifts into slot j.
                        photosToLoad.remove(j);
                    } else {
                        ++j;
                    }
                }
            }
        }
    }

    class PhotosLoader extends Thread {
        @Override
        public void run() {
            try {

                while (true) {
                    // thread waits until there are images in the
                    // queue to be retrieved
                    synchronized (photosQueue.photosToLoad) {
                        // Waits only while the stack is empty; notifyAll in queuePhoto ends the
                        // wait.
                        if (photosQueue.photosToLoad.size() == 0) {
                            photosQueue.photosToLoad.wait();
                        }
                    }

                    // when we have images to be loaded
                    if (photosQueue.photosToLoad.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            // The stack is checked again under the lock, since Clean may have
                            // emptied it after the unlocked check above.
                            if (photosQueue.photosToLoad.size() == 0) continue;
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }

                        // Runs outside the stack lock, so new requests can be queued during a slow
                        // fetch.
                        Bitmap bmp = getBitmap(photoToLoad.url);

                        if (photoToLoad.imageView != null) {
                            String tag = photoToLoad.imageView.getTag();

                            // A holder whose tag has moved on to another URL ignores this stale
                            // result.
                            if (tag != null && tag.equals(photoToLoad.url)) {

                                if (bmp == null) {
                                    photoToLoad.imageView.setError(
                                            ImageLoader.this, photoToLoad.url);
                                } else {
                                    photoToLoad.imageView.setImage(bmp,
                                            ImageLoader.this, photoToLoad.url);
                                }

                            }
                        }
                    }

                    // An interrupt that arrives while busy ends the loop here; one that arrives
                    // during wait ends it through the InterruptedException.
                    if (Thread.interrupted())
                        break;
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public void stopThread() {
        // Interrupts the worker; it does not clear the queue or the caches.
        photoLoaderThread.interrupt();
    }

    /**
     * Remove the cached bitmap using the url image
     * 
     * @param url
     *            Full url
     */
    public void removeFromMemoryCache(String url) {
        synchronized (cache) {
            cache.remove(url);
        }
    }

    /**
     * Clear the memory and disk cache
     */
    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
        // Deletes every file in the cache directory, so getBitmap has to fetch again.
        File[] files = cacheDir.listFiles();
        for (File f : files) {
            f.delete();
        }
    }
}
