/*
 * Binds two native ByteBuffer-in, ByteBuffer-out methods from the h264parser library.
 */
package com.ralveria.cloudgameclient.decoder;

import java.nio.ByteBuffer;

public class H264Parser {

	static {
		System.loadLibrary("h264parser");
	}
	
	 public native  ByteBuffer parseSPS(ByteBuffer data);
	 public native ByteBuffer parsePPS(ByteBuffer data);
}
