/*
 * Reads microphone audio as mono 16-bit PCM at 44100 Hz and passes on a block only when its
 * average loudness reaches a threshold; readAudioBuffer refills one reused array each call.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class SoundDetector {

	AudioRecord recorder;

	byte[] buffer;

	private int sampleRate= 44100;
	/**
	 * 2048 bytes hold 1024 16-bit samples.
	 */
	private int bufferSize= 2048;
	private int channelConfig= AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat= AudioFormat.ENCODING_PCM_16BIT;
	
	public SoundDetector(){

		int minInternalBufferSize=AudioRecord.getMinBufferSize(sampleRate,channelConfig,audioFormat);

		recorder=new AudioRecord(MediaRecorder.AudioSource.MIC,sampleRate,channelConfig,audioFormat,minInternalBufferSize);

		buffer= new byte[bufferSize];


	}

	public final byte[] readAudioBuffer() {
		
        recorder.read(buffer, 0, bufferSize);
        
        int sumVolume= 0;
        
        for(int i= 0; i < bufferSize; i+=2){
        	// Joins two little-endian bytes into a signed sample: bytes 0x10, 0x01 give 0x0110 =
        	// 272; the short cast keeps the sign.
        	int val= (short) ((buffer[i+1]<<8) | (buffer[i] & 0xff));
        	val= Math.abs(val);
        	sumVolume+= val; 
        }
        
        // Divides by 1024 samples, giving the mean absolute amplitude.
        int avgVolume= sumVolume / (bufferSize / 2);
        
        if(avgVolume < 30.f){
        	return null; //Volume is too low to be worth consideration
        }
        
        // Returns the shared array, which the next call overwrites.
        return buffer;
    }

}
