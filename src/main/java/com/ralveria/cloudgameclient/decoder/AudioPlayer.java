/*
 * Plays a compressed audio stream. parseFormat reads the stream header to choose MP3 or AAC and to
 * set the rate and block size. start opens the native decoder and an AudioTrack and launches a
 * worker thread, and feed hands packets to that worker through a two-slot blocking queue. The
 * worker decodes into one reused direct buffer and writes PCM to the track only while
 * setPlaying(true) holds. stop queues an empty end marker, and the worker then releases
 * everything.
 */
package com.ralveria.cloudgameclient.decoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Simple built-in implementation of player.
 */
public class AudioPlayer implements Runnable {

	static
	{
		System.loadLibrary("mych_mp3");
		System.loadLibrary("mych_faad");
		
	}
	
    private static final String TAG = "AudioPlayer";
    private static final int BUFFER_NUM = 2;
    private AudioTrack mAudioTrack = null;
    private int mBufferSize = 0;
    private float mRelativePlaybackSpeed = 1.f;
    private int mSampleRate = 48000;
    private int mChannels = 2;
    private int mBitsPerSample = 16;
    /**
     * Set only by parseFormat; start sizes both the PCM buffer and the track buffer from it, so a
     * zero value gives zero-sized buffers.
     */
    private int mBlockSize;
	volatile Thread workThread;

	public enum AudioEncodeType
	{
		MP3,
		AAC
	}
	
	private AudioEncodeType mEncodeType = AudioEncodeType.MP3;
	
	public void setEncodeType(AudioEncodeType type)
	{
		mEncodeType = type;
	}
	
	private ByteBuffer mWriteBuffer;
	ArrayBlockingQueue<ByteBuffer> mQueue = new ArrayBlockingQueue<ByteBuffer>(BUFFER_NUM);

	private boolean mStop = false;
	/**
	 * Reset by initEcoder, so each start again skips writing its first decoded output.
	 */
	private boolean mIsFirstFrame = true;
	/**
	 * Bound to the Looper of the thread that constructs the player, which must have one; stop's
	 * delayed check runs there.
	 */
	private Handler mHandler = new Handler();

	private boolean mExitRun = false;
	private boolean mNeedPlay = false;

	public void setPlaying( boolean bPlay)
	{
		mNeedPlay = bPlay;
	}
	private int initEcoder()
	{
		mIsFirstFrame = true;
		int result;

		switch (mEncodeType) {
		case MP3:
			result = initLameDecode();
			break;
		case AAC:
			result = initFaadDecode(mSampleRate, mChannels);
			break;
		default:
			result = initLameDecode();
			break;
		}

		return result;
	}
	
	/**
	 * Tears down whichever decoder mEncodeType names at call time, which matches the one
	 * initEcoder opened only if the type is unchanged since start.
	 */
	private void deinitEcoder()
	{
		switch (mEncodeType) {
		case MP3:
			deinitLameDecode();
			break;
		case AAC:
			deinitFaadDecode();
			break;
		default:
			deinitLameDecode();
			break;
		}
	}

	private void release()
	{
		deinitEcoder();
		
		if(mWriteBuffer != null)
		{
			mWriteBuffer.clear();
		}
		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
		}
	}
	
    private  native int initLameDecode();
    private native void deinitLameDecode();
    private native int decodeSample(byte[] input, int offset, int size, byte[] output, int offset2, int size2);

    private native int initFaadDecode(int nSampleRate, int nChannels);
    private native void deinitFaadDecode();
    private native int decodeSample2(ByteBuffer inputData, int offset, int size, ByteBuffer outputData, int outputSize);
    private native int decodeAacSample(ByteBuffer inputData, int offset, int size, ByteBuffer outputData, int outputSize);
    
    /**
     * Routes to the MP3 or AAC native decoder; the result is later passed to AudioTrack.write as a
     * size in bytes, and zero or less means nothing to play.
     */
    private int decodeASample(ByteBuffer input, int offset, int size, ByteBuffer output, int outputSize) 
    {
    	int result = 0;
        switch (mEncodeType) {
        case MP3:
            result = decodeSample2(input, offset, size, output, outputSize);
            break;
        case AAC:
            result = decodeAacSample(input, offset, size, output, outputSize);
            break;
        default:
        	result = decodeSample2(input, offset, size, output, outputSize);
        	break;
        }

        return result;
	}

    public void feed(byte[] stream, int offset, int size) {
    	try
    	{
    		if(size > 0 )
    		{
    			ByteBuffer inputData = ByteBuffer.allocateDirect(size);
    	        inputData.put(stream, offset, size);
    	        // add throws when both slots are full; the catch then clears the queue, dropping
    	        // every pending packet instead of blocking the caller.
    	        mQueue.add(inputData);
    		}
    	}catch( Exception e)
    	{
    		mQueue.clear();
    		e.printStackTrace();
    	}
    }
    
	@Override
	public void run() {
		ByteBuffer inputData;
		
		while( !mStop)
		{
			
			try {
				inputData = mQueue.take();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				break;
			}
			
			if(inputData != null && inputData.capacity() == 0)
			{
				break;
			}
			synchronized(this) 
			{
				// While playback is off, packets are still taken and dropped, so the queue keeps
				// draining.
				if(mNeedPlay)
				{
					int outCount = decodeASample(inputData, 0, inputData.capacity(), mWriteBuffer,
							mWriteBuffer.capacity());

					if (outCount > 0) {
						// The first decoded output is discarded: mWriteBuffer is cleared, and the
						// track only receives later frames.
						if (mIsFirstFrame) {
							mWriteBuffer.clear();
							mIsFirstFrame = false;
						} else {						
							mWriteBuffer.rewind();
							mAudioTrack.write(mWriteBuffer, outCount, AudioTrack.WRITE_BLOCKING);
						}
					}
				}
			}
			
			inputData.clear();
		}

		// Set before release, so stop's delayed check, seeing a finished thread, does not release
		// a second time.
		mExitRun = true;
		release();
		
	}


	public int start()
    {
		Log.d(TAG, "audio player start");
		
		int result = initEcoder();
		if(result < 0)
		{
			Log.e(TAG, "initLameDecode failed!");
			return -1;
		}
		
		// Four bytes per block unit, e.g. the default block 19200 gives a 76800-byte PCM buffer;
		// the track buffer is half that, 38400 bytes.
		mWriteBuffer = ByteBuffer.allocateDirect(mBlockSize * 2* 2);

        // The track is always stereo 16-bit PCM at mSampleRate, whatever mChannels and
        // mBitsPerSample hold.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, mBlockSize * 2, AudioTrack.MODE_STREAM);
        mAudioTrack.play();

        mStop = false;
        mExitRun = false;
 
        workThread = new Thread( this);
        workThread.start();
		
        return 0;
    }
	    
	/**
	 * Wakes the worker with the empty sentinel buffer. If after one second no worker runs and none
	 * has released (it never started or died), release() is run from the handler instead.
	 */
	public void stop()
    {
		mStop = true;
		
		ByteBuffer inputData = ByteBuffer.allocateDirect(0);
		
		try {
			// put waits for a free slot, so stop can block until the worker takes a packet.
			mQueue.put(inputData);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A live worker releases on its way out; a finished one has set mExitRun, which is
				// read after its end is seen.
				if( (workThread == null || !workThread.isAlive()) && !mExitRun)
				{
					release();
					Log.i(TAG,"deinitEcoder mExitRun FALSE !");
				}
			}
		}, 1000);
    }

    public void setRelativePlaybackSpeed(float relative) {
        mRelativePlaybackSpeed = relative;

        if (mAudioTrack != null) {
            // The track rate is scaled, e.g. 48000 Hz at speed 0.5 gives 24000.
            mAudioTrack.setPlaybackRate((int) (mSampleRate * mRelativePlaybackSpeed));
        }
    }
    /**
     * Reads 16 bytes from the buffer's position in its current byte order: short channels, int
     * rate, int byte rate (skipped), short bits, short block size, short mode. Values of zero or
     * less keep the earlier setting, and any positive mode selects AAC.
     */
    public void parseFormat(ByteBuffer stream)
    {
    	short channels = stream.getShort();
    	int samplesPerSec =stream.getInt();
    	stream.getInt();//byteRatePerSec;
    	short bitsPerSample = stream.getShort();
    	short encodeBlock = stream.getShort();
    	
    	short encodeMode = stream.getShort();
    	
    	if( encodeMode > 0)
    	{
	    	setEncodeType(AudioEncodeType.AAC);
    	}
    	else
    	{
    		setEncodeType(AudioEncodeType.MP3);
    	}
    	
		if (channels > 0) {
			mChannels = channels;
		}

		if (samplesPerSec > 0) {
			mSampleRate = samplesPerSec;
		}

		if (bitsPerSample > 0) {
			mBitsPerSample = bitsPerSample;
		}

		// A missing block size falls back to 19200, so start never sizes buffers from zero after
		// this call.
		if (encodeBlock <= 0) {
			encodeBlock = 19200;
		}

		mBlockSize = encodeBlock;

		Log.d(TAG, "channel=[" + mChannels + "], mSampleRate=[" + mSampleRate
				+ "], mBitsPerSample=[" + mBitsPerSample + "]" + " mBlockSize:"
				+ mBlockSize + ", encodeType=" + encodeMode);
	}

}
