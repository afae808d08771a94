package com.ralveria.cloudgameclient.player;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralveria.cloudgameclient.decoder.VideoDecoder;

import java.nio.ByteBuffer;

/**
 * Player that decodes incoming video with VideoDecoder onto a SurfaceView. Decoder setup is
 * deferred until the first frame arrives.
 */
public class PlayerActivity extends AbstractGamePlayer {
	private static final String TAG = "PlayerActivity";
	private SurfaceView mPlaybackView;  

	VideoDecoder mDecoder = null; 
	boolean mFirstFrame=true;
	// The session starts with the first surface only.
	boolean mStarted=false;
	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPlaybackView= new SurfaceView(this);
		setContentView(mPlaybackView);
		
		Intent i=getIntent();
		// Defaults to 1 when the launching intent carries no "Codectype" extra.
		mCodectype=i.getIntExtra("Codectype", 1);
		
		mDecoder = new VideoDecoder();
		
		mPlaybackView.getHolder().addCallback(new  SurfaceHolder.Callback()  {  
            @Override  
            public void surfaceChanged(SurfaceHolder holder,  int format,  
                    int width,  int height)  {  
            }

            @Override  
            public void surfaceCreated(SurfaceHolder holder){
            	Log.d(TAG,  "enter surfaceCreated");
            	Canvas canvas = holder.lockCanvas();  //先锁定当前surfaceView的画布
            	canvas.drawColor(Color.BLACK);//设置画布背景颜色 
            	holder.unlockCanvasAndPost(canvas);//解除锁定并显示在界面上

            	// Runs only once the surface exists, because the decoder is later configured with
            	// this surface. A recreated surface gets the decoder set up on it again at the next
            	// frame.
            	if (!mStarted) {
            		mStarted = true;
            		start();
            	}
            	mFirstFrame = true;
            	synchronized (mAudioPlayer) {
					 mAudioPlayer.setPlaying(true);
				}
					
             }

            @Override  
            public void surfaceDestroyed(SurfaceHolder holder)  {
            	// Stops the decoder once the surface goes away. Decoding after this point would
            	// target a destroyed surface; surfaceCreated has it set up again.
            	mDecoder.stop();
            	synchronized(mAudioPlayer){
					mAudioPlayer.setPlaying(false);
				}
            }  
              
        });  
	}

	@Override
	protected void startVideoDecode() {
	
		
	}
	

    /**
     * Scans from index for a 00 00 00 01 start code and returns its position, or -1 if none is
     * found. The bound length - 4 keeps index+3 inside the array.
     */
    int findSyncCode(byte[] frameSample, int  index, int length){
    	while(index <= length - 4)
    	{
    		if(frameSample[index]== 0 && frameSample[index+1]==0 && frameSample[index+2]== 0 && frameSample[index+3]==1)
    		return index;
    		index++;    		
    	}
    	return -1;
    }
    
    @Override
    protected void onVideoFrameReceived(byte[] frameSample, int offset, int length){
      
    	try {
			// The first frame triggers decoder start and configuration with fixed SPS/PPS buffers,
			// each prefixed by a 00 00 00 01 start code. Incoming frames are never inspected for
			// their own parameter sets.
			if (mFirstFrame) {
				byte []sps={0,0,0,1,(byte) 0x67,(byte) 0x64,0x0,(byte) 0x28,(byte) 0xac,0x34,(byte) 0xc5,0x1,
				(byte) 0xe0,0x11,0x1f,0x78,0xb,0x50,0x10,0x10,0x1f,0x0,0x0,0x3,0x3,(byte) 0xe9,0x0,0x0,
				(byte) 0xea,(byte) 0x60,(byte) 0x94};
				
				byte []pps={0,0,0,1,(byte)0x68,(byte) 0xee,0x3c,(byte) 0x80};
				
				mDecoder.start();
				mDecoder.configure(mPlaybackView.getHolder().getSurface(), OUTPUT_WIDTH, OUTPUT_HEIGHT,
						ByteBuffer.wrap(sps), ByteBuffer.wrap(pps));
				
				hideStartAni();
				mFirstFrame = false;
				
				// The first frame is decoded with a last argument of 2 and later frames with 1.
				mDecoder.decodeSample(frameSample, offset, length,2);
				
				sendAck();
				
			} else {
				mDecoder.decodeSample(frameSample, offset, length,1);
				sendAck();
			}
		} catch (Exception e) {
			// A decode or setup failure is logged, and the frame is still acked so the stream goes
			// on (as while the surface is away).
			e.printStackTrace();
			sendAck();
		}
    	calFPS();
    }

}
