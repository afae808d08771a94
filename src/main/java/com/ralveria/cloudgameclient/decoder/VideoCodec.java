/*
 * Video constants: AVC MIME type, 4,000,000 bit/s, I-frame interval 2, 30 fps.
 */
package com.ralveria.cloudgameclient.decoder;

public interface VideoCodec {

	String VIDEO_FORMAT = "video/avc";

	int VIDEO_BITRATE = 4000000;

    int VIDEO_I_FRAME_INTERVAL = 2;
    
    int VIDEO_FRAME_PER_SECOND = 30;
}
