/*
 * Models the customer screen's state behind synchronized methods; each show call first wipes the
 * previous pictures, video or view, so only the latest content survives. showView opens a transfer
 * keyed by taskId and schedules a timeout for it. sendChunk files each chunk whose tag suffix
 * matches that id under its numeric index, so chunks that arrive out of order are joined in index
 * order once the received byte count reaches the announced total, and the joined bytes are shown
 * only if they pass the PNG check. endTransfer clears the id, so a later timeout or stray chunk
 * for that task is ignored. Callbacks run after the lock is released.
 */
package com.tordedex.component_service;

import android.os.RemoteException;

import com.tordedex.component.constant.errorcode.CommonError;
import com.tordedex.component.constant.errorcode.SecondaryScreenError;
import com.tordedex.component_client.data.secondaryScreen.ClickableArea;
import com.tordedex.component_client.data.secondaryScreen.PicRect;
import com.tordedex.component_client.secondaryScreen.IBtnClickListenerBinder;
import com.tordedex.component_client.secondaryScreen.IShowCallbackBinder;
import com.tordedex.component_client.secondaryScreen.IViceScreenBinder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the device's customer screen. It keeps what it is told to show (one thing at a
 * time), its power and brightness, and has a fixed resolution. A view arrives as a PNG in chunks
 * tagged "index-taskId" after showView has announced its size; pictures placed inside a view are
 * not drawn into it, as the stand-in renders nothing.
 */
public class ViceScreen extends IViceScreenBinder.Stub {

    private static final int[] RESOLUTION = {800, 480};
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "vice-screen-timer");
        thread.setDaemon(true);
        return thread;
    });

    private List<String> shownPictures = Collections.emptyList();
    private int pictureIntervalSeconds;
    private String shownVideo;
    private byte[] shownView;
    private String bootLogo;
    private boolean powerOn = true;
    private int brightness = 100;
    private List<ClickableArea> clickableAreas = Collections.emptyList();
    private IBtnClickListenerBinder clickListener;

    // The view transfer in flight, if any.
    private String taskId;
    private int totalBytes;
    private final TreeMap<Integer, byte[]> chunks = new TreeMap<>();
    private int receivedBytes;
    private IShowCallbackBinder showCallback;
    private List<ClickableArea> incomingAreas;
    private IBtnClickListenerBinder incomingClickListener;

    @Override
    public synchronized int showPic(String path) {
        return showPicList(Collections.singletonList(path), 0);
    }

    @Override
    public synchronized int showPicList(List<String> pathList, int intervalSeconds) {
        clearContent();
        shownPictures = new ArrayList<>(pathList);
        pictureIntervalSeconds = intervalSeconds;
        return CommonError.SUCCESS;
    }

    @Override
    public synchronized int showVideo(String path) {
        clearContent();
        shownVideo = path;
        return CommonError.SUCCESS;
    }

    @Override
    public synchronized int power(boolean on) {
        powerOn = on;
        return CommonError.SUCCESS;
    }

    @Override
    public synchronized int setBrightness(int percent) {
        brightness = percent;
        return CommonError.SUCCESS;
    }

    @Override
    public synchronized int setBootLogo(String path) {
        bootLogo = path;
        return CommonError.SUCCESS;
    }

    @Override
    public int[] getScreenResolution() {
        return RESOLUTION.clone();
    }

    @Override
    public synchronized void showView(int totalBytes, int timeoutSeconds, List<PicRect> picRects,
                                      List<ClickableArea> clickableAreas, IShowCallbackBinder showCallback,
                                      IBtnClickListenerBinder clickListener, String taskId) {
        this.taskId = taskId;
        this.totalBytes = totalBytes;
        this.chunks.clear();
        this.receivedBytes = 0;
        this.showCallback = showCallback;
        this.incomingAreas = clickableAreas == null ? Collections.emptyList() : new ArrayList<>(clickableAreas);
        this.incomingClickListener = clickListener;
        timer.schedule(() -> timeOut(taskId), timeoutSeconds, TimeUnit.SECONDS);
    }

    @Override
    public void sendChunk(byte[] data, String tag) throws RemoteException {
        IShowCallbackBinder callback;
        boolean whole;
        synchronized (this) {
            int dash = tag.indexOf('-');
            if (showCallback == null || dash < 0 || !tag.substring(dash + 1).equals(taskId)) {
                return;
            }
            chunks.put(Integer.parseInt(tag.substring(0, dash)), data);
            receivedBytes += data.length;
            if (receivedBytes < totalBytes) {
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream(totalBytes);
            for (byte[] chunk : chunks.values()) {
                png.write(chunk, 0, chunk.length);
            }
            whole = isWholePng(png.toByteArray());
            if (whole) {
                clearContent();
                shownView = png.toByteArray();
                clickableAreas = incomingAreas;
                clickListener = incomingClickListener;
            }
            callback = endTransfer();
        }
        if (whole) {
            callback.onSuccess();
        } else {
            callback.onFailure(SecondaryScreenError.VICE_SCREEN_INVALID_DATA, "The view is not a whole PNG");
        }
    }

    /**
     * A touch on the screen at a point: a host's or a test's call. The topmost clickable area of
     * the shown view that holds the point is reported by its hash code.
     *
     * @return whether an area was touched
     */
    public boolean touch(int x, int y) throws RemoteException {
        ClickableArea touched = null;
        IBtnClickListenerBinder listener;
        synchronized (this) {
            for (ClickableArea area : clickableAreas) {
                if (area.getRect().contains(x, y)) {
                    touched = area;
                }
            }
            listener = clickListener;
        }
        if (touched == null || listener == null) {
            return false;
        }
        listener.onClick(touched.getHashCode());
        return true;
    }

    public synchronized List<String> getShownPictures() {
        return shownPictures;
    }

    public synchronized int getPictureIntervalSeconds() {
        return pictureIntervalSeconds;
    }

    public synchronized String getShownVideo() {
        return shownVideo;
    }

    /** The PNG of the view on the screen, or null when it shows none. */
    public synchronized byte[] getShownView() {
        return shownView;
    }

    public synchronized String getBootLogo() {
        return bootLogo;
    }

    public synchronized boolean isPowerOn() {
        return powerOn;
    }

    public synchronized int getBrightness() {
        return brightness;
    }

    private void timeOut(String timedTask) {
        IShowCallbackBinder callback;
        synchronized (this) {
            if (!timedTask.equals(taskId)) {
                return;
            }
            callback = endTransfer();
        }
        try {
            callback.onFailure(SecondaryScreenError.VICE_SCREEN_TIMEOUT, "The view did not arrive in time");
        } catch (RemoteException e) {
            // the client has gone; nothing is waiting for this answer
        }
    }

    private IShowCallbackBinder endTransfer() {
        IShowCallbackBinder callback = showCallback;
        taskId = null;
        showCallback = null;
        chunks.clear();
        return callback;
    }

    private void clearContent() {
        shownPictures = Collections.emptyList();
        pictureIntervalSeconds = 0;
        shownVideo = null;
        shownView = null;
        clickableAreas = Collections.emptyList();
        clickListener = null;
    }

    /** A PNG is whole when it starts with the signature and ends with the IEND chunk. */
    private static boolean isWholePng(byte[] data) {
        if (data.length < PNG_SIGNATURE.length + 12) {
            return false;
        }
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            if (data[i] != PNG_SIGNATURE[i]) {
                return false;
            }
        }
        return new String(data, data.length - 8, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("IEND");
    }
}
