/*
 * Encodes one camera preview frame with the owner's MediaCodec and streams the result. Instances
 * are reused: the preview handler sets frameData and presentationTimeUs before each submission.
 * run() blocks for a free input buffer, converts the frame into it, then polls once for output.
 * While spsBytes is null each output is parsed for SPS/PPS instead of sent; later outputs go to
 * outputStream with a length prefix. The frame buffer goes back to the camera whether encoding
 * succeeds or throws.
 */
package com.welrovel.arlib;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Task (runnable) to encode from raw yuv frame to h264 encoded bitstream.
 * 
 */
class EncodeTask extends CameraTask {
	byte[] frameData;
	final EncodingCamera owner;
	long presentationTimeUs;
	
	public EncodeTask(EncodingCamera c, byte[] data) {
		super(c);
		owner = c;
		frameData = data;
	}
	
	@Override
	public void onRejected() {
		// Moving lastFrameTime back one interval lets the next preview frame pass the rate check
		// sooner: with a 50 ms interval and a rejected frame at t, a frame at t+1 ms gives 51 ms
		// and passes.
		owner.lastFrameTime -= owner.frameIntervalNanos; // wind back ...
		owner.camera.addCallbackBuffer(frameData);
	}

	@Override
	public void run() {
		try {
			// A timeout of -1 waits without limit for a free input buffer.
			int index = owner.codec.dequeueInputBuffer(-1L);
	        if (index >= 0) {
	    		ByteBuffer input = owner.inputBuffers[index];
	        	((Buffer) input).clear();
		        // The converter returns the number of bytes written, which becomes the queued
		        // input size.
		        int size = owner.convertFrame(frameData, owner.videoWidth, owner.videoHeight, owner.encodeBuffer);
			    input.put(owner.encodeBuffer, 0, size);
				owner.codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
			}

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Timeout 0 returns at once, so at most one encoded buffer is drained per submitted
            // frame.
            index = owner.codec.dequeueOutputBuffer(bufferInfo, 0);
            if (index >= 0) {
            	ByteBuffer[] outputs = owner.codec.getOutputBuffers();
                ByteBuffer buffer = outputs[index];
        		((Buffer) buffer).position(bufferInfo.offset);
	        	// check first frame
	        	if (owner.spsBytes == null) { // first frame
	        		// Copies the whole output unit so parseSpsPps can split it; nothing is written
	        		// to the stream for it.
	        		buffer.get(owner.encodeBuffer, 0, bufferInfo.size);
	        		owner.parseSpsPps(owner.encodeBuffer, bufferInfo.size);
	        	} else {
			        // put header: these four puts overwrite the first 4 bytes with the big-endian
			        // length of the rest. For example, size 1000 writes 00 00 03 E4.
	        		    buffer.put((byte)(((bufferInfo.size - 4) >> 24) & 0xff));
	        		    buffer.put((byte)(((bufferInfo.size - 4) >> 16) & 0xff));
	        		    buffer.put((byte)(((bufferInfo.size - 4) >> 8) & 0xff));
	        		    buffer.put((byte)((bufferInfo.size - 4) & 0xff));
	        		    ((Buffer) buffer).position(bufferInfo.offset);
		        		// Position was reset to the offset, so this copies the unit with its new
		        		// length prefix.
		        		buffer.get(owner.encodeBuffer, 0, bufferInfo.size);
        			try {
		        		owner.outputStream.write(owner.encodeBuffer, 0, bufferInfo.size);
		        	} catch (Exception e) {
		        		Log.e("ARCamera", "writing socket failed" + e.toString());
		        		e.printStackTrace();
		        	}
	        	}
		        	
        		// Released in both branches so the codec can reuse it.
        		owner.codec.releaseOutputBuffer(index, false);
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            	Log.d("ARCamera", "new media format " + owner.codec.getOutputFormat().toString());
            }
		} catch (Exception e) {
			// Codec and conversion errors are only logged; the frame buffer is still returned
			// below.
			Log.i("ARCamera", "encoder hit exception " + e.toString());
		}
		
		// This needs to be after conversion and processing
		owner.camera.addCallbackBuffer(frameData);
	}
}
