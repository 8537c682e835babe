/*
 * Turns NV21 camera preview frames into an H.264 stream with MediaCodec. setup() picks the first
 * AVC encoder, chooses a color conversion, starts the codec and publishes the input buffer
 * capacity. prepareVideo() configures the preview, installs two callback buffers and a
 * PreviewFrameHandler, then waits for that capacity before computing padding. Frames then go from
 * the handler to one of three reused EncodeTasks, which call convertFrame and feed the codec; the
 * first output is split by parseSpsPps. lastFrameTime, nextTaskIndex and encodeBuffer are shared
 * between the preview callback and the encode tasks.
 */
package com.welrovel.arlib;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A class to manage camera for encoding 
 *
 */
class EncodingCamera extends ARCamera
{
	/**
	 * Stays null until setup() succeeds; the preview handler skips encoding while it is null.
	 */
	MediaCodec codec = null;
	/**
	 * Indexed by the index that dequeueInputBuffer returns.
	 */
	ByteBuffer[] inputBuffers;
	private int initialState = 1;
	/** input conversion path: 5 = I420, 2 or 3 = NV12, otherwise NV21 */
	private int colorFormat = 0;
	/**
	 * Extra byte count passed to the native converters; prepareVideo() sets it after the encoder
	 * is known.
	 */
	private int padding = 0;
	/**
	 * Stays 0 until setup() reads the encoder's input buffer capacity, or sets -1 when it finds
	 * or configures no encoder. prepareVideo() waits on this value.
	 */
	private volatile int inputBufferSize = 0;
	/**
	 * Two preview callback buffers, kept across prepareVideo() calls unless the frame size grows.
	 */
	private byte[] bufferA;
	private byte[] bufferB;

	/**
	 * nanoTime of the last frame accepted for encoding; frames arriving within frameIntervalNanos
	 * of it are dropped.
	 */
	long lastFrameTime = 0;
	long frameIntervalNanos = 0;
	
	/** buffer used to do color format conversion. Assuming 1M buffer should be
	 * big enough to hold the entire YUV frame.
	 */
	byte[] encodeBuffer = new byte[1024*1024];
	
	/** SPS bytes of encoder */
	byte[] spsBytes = null;
	
	/** PPS bytes of encoder */
	private byte[] ppsBytes = null;
	private int callbackBufferSize = 0;
	private Matrix previewMatrix = null;
	
	/**
	 * Three reused tasks, handed out round robin by the preview handler.
	 */
	EncodeTask[] encodeTasks = new EncodeTask[3];
	int nextTaskIndex = 0;

	/**
	 * Tasks start with no frame; the handler sets frameData before each submission.
	 */
	EncodingCamera() {
		for (int i = 0; i < encodeTasks.length; i++) {
			encodeTasks[i] = new EncodeTask(this, null);
		}
	}

	@Override
	protected void setup() {
		if (codec == null) {		
			try {
				// check available encoder
				MediaCodecInfo codecInfo = null;
				int numCodecs = MediaCodecList.getCodecCount();
				for (int i = 0; i < numCodecs; i++) {
				    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
				    if (!info.isEncoder())
				    	continue;
				    String[] types = info.getSupportedTypes();
				    boolean isH264Encoder = false;
				    for (int j = 0; j < types.length && isH264Encoder == false; j++) {
				    	if (types[j].equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
				    		Log.i("ARCamera", "found encoder codec: " + info.getName());
				    		isH264Encoder = true;
				    	}
				    }
				    // Only the first AVC encoder in the list is kept; later ones are logged and
				    // ignored.
				    if (isH264Encoder && codecInfo == null)
				    	codecInfo = info;
				}
				if (codecInfo == null) {
					Log.i("ARCamera", "No suitable codec found");
					codec = null;
					inputBufferSize = -1;
				} else {
				    String codecName = codecInfo.getName();
					Log.i("ARCamera", "using codec: " + codecName);
				    padding = 0;
				    // find color format the encoder supports.
				    int colorFormat = 0;
				    MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
				    for (int i = 0; i < caps.colorFormats.length; i++) {
				        int format = caps.colorFormats[i];
				        Log.i("ARCamera", "listed color format " + format);
				        if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
				        	this.colorFormat = 2;
				        	if (codecName.equals("OMX.k3.video.encoder.avc")) {
				        		// K3 needs special conversion path
				        		this.colorFormat = 1;
				        	}
				        	colorFormat = format;
				        } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar ||
				        		   format == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
				        	this.colorFormat = 3;
				        	colorFormat = format;
				        } else if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
				        	this.colorFormat = 5;
				        	colorFormat = format;
				        }
					}
				    Log.i("ARCamera", "Using color format "+ colorFormat);

					// Interval for fps + 5 rather than fps: with fps 15, 1e9/20 gives 50,000,000
					// ns instead of about 66.7 ms.
					frameIntervalNanos = 1000000000L/(fps + 5); /* allow a little faster */
				    codec = MediaCodec.createByCodecName(codecName);
					MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodedVideoWidth, encodedVideoHeight);
					// parameters for the encoder
					format.setInteger(MediaFormat.KEY_BIT_RATE, bps);
					format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
					format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
					format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 1 secs
					codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
					codec.start();
					Log.d("ARCamera", "configured media format " + format.toString());
					// init stats after encoder is set up
					ARLib.getInstance().initStats(Build.MODEL, Build.VERSION.RELEASE, codecName, colorFormat);
					inputBuffers = codec.getInputBuffers();
					// Assigned last, after the codec is started and inputBuffers is set, so the
					// wait in prepareVideo() ends only when encoding can begin.
					inputBufferSize = inputBuffers[0].capacity();
					Log.i("ARCamera", "encoder input buffer size " + inputBufferSize);
				}
			} catch (Exception e) {
				Log.e("ARCamera", "failed to set up media codec, error " + e.getMessage());
				// Also -1 on exception, so prepareVideo() stops waiting.
				inputBufferSize = -1;
			}
		}
	}

	/**
	 * Expects the unit to start with 00 00 00 01 and scans from index 4 for the next such start
	 * code. Bytes before it become SPS and the rest PPS, each keeping its start code: for len 30
	 * with the second code at 14, SPS is 14 bytes and PPS 16. If either search fails, spsBytes
	 * stays null and the next output is parsed again.
	 */
	final void parseSpsPps(byte[] encodeBuffer, int len) {
		if (encodeBuffer[0] != 0 ||
			encodeBuffer[1] != 0 ||
			encodeBuffer[2] != 0 ||
			encodeBuffer[3] != 1) {
			Log.i("ARCamera", "can't find sps/pps");
			return;
		}
		Log.i("ARCamera", "parsing sps/pps");
		int i;
		for (i = 4; i < len; i++) {
			if (encodeBuffer[i] == 0 &&
				encodeBuffer[i+1] == 0 &&
				encodeBuffer[i+2] == 0 &&
				encodeBuffer[i+3] == 1) break;
		}
		if (i >= len) {
			Log.i("ARCamera", "can't find sps/pps");
			return;
		}
		spsBytes = new byte[i];
		System.arraycopy(encodeBuffer, 0, spsBytes, 0, spsBytes.length);
		ppsBytes = new byte[len - i];
		System.arraycopy(encodeBuffer, i, ppsBytes, 0, ppsBytes.length);
		Log.i("ARCamera", "sps length " + spsBytes.length + " pps length " + ppsBytes.length);
		setupSPSPPS(spsBytes, spsBytes.length, ppsBytes, ppsBytes.length);
	}

	/**
	 * Picks the native converter by conversion path and camera facing; front-camera frames use the
	 * rotate-180 variants. For example, path 3 on the back camera uses NV21toNV12cropNative.
	 */
	final int convertFrame(byte[] data, int width, int height, byte[] outputBuffer) {
		if (colorFormat == 5) {
			if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return NV21toI420cropRotate180Native(data, width, height, padding, outputBuffer);
			else
				return NV21toI420cropNative(data, width, height, padding, outputBuffer);
		} else if (colorFormat == 2 || colorFormat == 3) {
			if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return NV21toNV12cropRotate180Native(data, width, height, padding, outputBuffer);
			else
				return NV21toNV12cropNative(data, width, height, padding, outputBuffer);
		} else {
			if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				return NV21toNV21cropRotate180Native(data, width, height, padding, outputBuffer);
			else
				return NV21toNV21cropNative(data, width, height, padding, outputBuffer);
		}
	}

	/**
	 * Chooses the smallest-area preview size that is at least the encoded size in both dimensions,
	 * else 640x480. With encoded 320x240 and sizes 640x480, 352x288 and 176x144, it picks 352x288,
	 * since 176x144 is too small. NV21 is forced because the converters and the photo path read
	 * NV21; the rest only logs.
	 */
	protected void configurePreview(Camera.Parameters parameters) {
		Log.i("ARCamera", "color effect: " + parameters.getColorEffect());
		Log.i("ARCamera", "focus mode: " + parameters.getFocusMode());
		
		Camera.Size preferredPreviewSize = parameters.getPreferredPreviewSizeForVideo();
		if (preferredPreviewSize != null)
		      Log.i("ARCamera", "preferred preview size: " + preferredPreviewSize.width + ", " + preferredPreviewSize.height);
		
		Camera.Size selectedVideoSize = null;
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		if (previewSizes != null) {
			for (int i = 0; i < previewSizes.size(); i++) {
			    Camera.Size thisSize = previewSizes.get(i);
			    Log.i("ARCamera", "supported preview size: " + thisSize.width + ", " + thisSize.height);
			    if (thisSize.width >= encodedVideoWidth && thisSize.height >= encodedVideoHeight) {
			    	if (selectedVideoSize == null) {
			    		selectedVideoSize = thisSize;
			    	} else if (thisSize.width * thisSize.height < selectedVideoSize.width * selectedVideoSize.height) {
			    		selectedVideoSize = thisSize;
			    	}
			    }
			}
		}
		
		if (selectedVideoSize != null) {
			videoWidth = selectedVideoSize.width;
			videoHeight = selectedVideoSize.height;
		} else {
			videoWidth = 640;
			videoHeight = 480;
		}
		
		Log.i("ARCamera", "selected preview size: " + videoWidth + ", " + videoHeight);
		
		List<Integer> formats = parameters.getSupportedPreviewFormats();
		if (formats != null) {
			for (int i = 0; i < formats.size(); i++)
				Log.i("ARCamera", "supported preview format: " + formats.get(i));
		}
		
		parameters.setPreviewFormat(ImageFormat.NV21);
		Log.i("ARCamera", "actual preview format: " + parameters.getPreviewFormat());

		List<int[]> fpsRange = parameters.getSupportedPreviewFpsRange();
		if (fpsRange != null) {
			for (int i = 0; i < fpsRange.size(); i++) {
				Log.i("ARCamera", "supported fps range: " + fpsRange.get(i)[0] + ", " + fpsRange.get(i)[1]);
			}
		}
		
	}
	
	@Override
	protected synchronized void prepareVideo() {
		super.prepareVideo();
		if (camera != null) {
			try {
		        Camera.Parameters parameters = camera.getParameters();
		        configurePreview(parameters);
		        
		        parameters.setRecordingHint(true);
				parameters.set("orientation", "portrait");
		        
		        parameters.setPreviewSize(videoWidth, videoHeight);
		        camera.setDisplayOrientation(90);
		        camera.setParameters(parameters);
		        
		        if (surfaceTexture != null)
		        	camera.setPreviewTexture(surfaceTexture);

		        // set preview callback with a pair of callback buffers
				Camera.Size s = parameters.getPreviewSize();
				int bpp = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
		        // NV21 is 12 bits per pixel: 640x480 gives 460,800 bytes.
		        int size = s.height * s.width * bpp/8;
		        if (size > callbackBufferSize ||
		    		bufferA == null ||
		    		bufferB == null) {
		        	callbackBufferSize = size;
			        bufferA = new byte[callbackBufferSize];
			        bufferB = new byte[callbackBufferSize];
		        }
		        // Both buffers are queued again on every call, whether or not they were
		        // reallocated.
		        camera.addCallbackBuffer(bufferA);
		        camera.addCallbackBuffer(bufferB);
		        
		        Log.i("ARCamera", "setPreviewCallback");
		        camera.setPreviewCallbackWithBuffer(new PreviewFrameHandler(this));
				
				previewMatrix = new Matrix();
				// Width and height are swapped because the display is rotated 90 degrees. With
				// video 352x288 and encoded 320x240, scaleX is 288/240 = 1.2 and scaleY is 352/320
				// = 1.1, about the view's centre.
				float scaleX = (float)videoHeight/encodedVideoHeight;
				float scaleY = (float)videoWidth/encodedVideoWidth;
				if (preview != null) {
					previewMatrix.setScale(scaleX, scaleY,
							preview.getMeasuredWidth()/2, preview.getMeasuredHeight()/2);
					preview.setTransform(previewMatrix);
				}
				
				// wait until the encoder is set up, or setup has found none
				while (inputBufferSize == 0)
					Thread.sleep(10); // 10ms
				
				// Padding applies only to path 2: 1024 bytes on API 17 or lower, and dropped to 0
				// if the padded frame would exceed the encoder's input capacity. For 320x240,
				// 115,200 + 1,024 = 116,224 bytes must fit.
				padding = 0;
				if (colorFormat == 2) {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						padding = 1024;
					}
					int requiredInputBufferSize = encodedVideoWidth * encodedVideoHeight * bpp/8 + padding;
					if (requiredInputBufferSize > inputBufferSize) {
						padding = 0;
					}
				}
				
				Log.i("ARCamera", "encoder padding: " + padding + " input color format: " + colorFormat);

				// Without a surface the preview is not started; SurfaceListener calls
				// prepareVideo() again once one is available.
				if (surfaceTexture != null)
					camera.startPreview();
			} catch (Exception e) {
				// Errors are only printed, so the caller cannot tell whether the preview started.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void setView(TextureView textureView) {
		// Only a new view is switched to, and it receives the current preview matrix.
		if (preview != textureView) {
			super.setView(textureView);
			preview.setTransform(previewMatrix);
		}
	}
	
	@Override
	public synchronized void toggleCamera() {
		// Stops and re-prepares only when nextCamera() reports a switch, so the new camera gets
		// the full preview setup.
		if (nextCamera()) {
			stopVideo();
			prepareVideo();
		}
	}
}
