package com.tordedex.component_client.secondaryScreen;

import com.tordedex.component_client.data.secondaryScreen.ClickableArea;
import com.tordedex.component_client.data.secondaryScreen.PicRect;
import com.tordedex.component_client.secondaryScreen.IBtnClickListenerBinder;
import com.tordedex.component_client.secondaryScreen.IShowCallbackBinder;

// The customer screen. A view goes as a PNG in chunks tagged "index-taskId", after showView has
// announced its total size.
interface IViceScreenBinder {
    int showPic(String path);

    int showPicList(in List<String> pathList, int intervalSeconds);

    int showVideo(String path);

    int power(boolean on);

    int setBrightness(int percent);

    int setBootLogo(String path);

    int[] getScreenResolution();

    void showView(int totalBytes, int timeoutSeconds, in List<PicRect> picRects,
            in List<ClickableArea> clickableAreas, IShowCallbackBinder showCallback,
            IBtnClickListenerBinder clickListener, String taskId);

    void sendChunk(in byte[] data, String tag);
}
