/*
 * Serves local HLS files over loopback HTTP: a .m3u8 request opens that path as a file and
 * remembers its folder, which later segment requests resolve against.
 */
package com.zenbefen.android.factory.video;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class VideoServer extends NanoHTTPD {

    /**
     * Null until a playlist is served; later segment requests depend on it.
     */
    private String videoFloder;

    public static final int DEFAULT_SERVER_PORT = 12345;

    public VideoServer() {
        // only the players on this device reach it, not other hosts on the network
        super("127.0.0.1", DEFAULT_SERVER_PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response response = null;
        try {
            if (session.getUri().endsWith(".m3u8")) {
                FileInputStream fis = new FileInputStream(new File(session.getUri()));
                // E.g. "/sdcard/v/m3u8File.m3u8" gives "/sdcard/v".
                videoFloder = session.getUri().replace("/m3u8File.m3u8", "");
                response = new Response(Response.Status.OK, "video/ts", fis);
            } else if (videoFloder != null) {
                // "/seg0.ts" maps to "/sdcard/v/seg0.ts".
                FileInputStream fis = new FileInputStream(new File(videoFloder, session.getUri().split("/")[1]));
                response = new Response(Response.Status.OK, "video/ts", fis);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Null if the file is missing or no playlist came first.
        return response;
    }
}
