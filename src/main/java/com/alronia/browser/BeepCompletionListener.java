/*
 * Rewinds the MediaPlayer to position zero whenever its playback completes, leaving it at the
 * start for the next play.
 */
package com.alronia.browser;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener{
	
	final MipcaActivityCapture capture;
	
	BeepCompletionListener(MipcaActivityCapture capture){
		this.capture = capture;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.seekTo(0);
	}

}
