/*
 * Relays ExoPlayer state changes to the listeners registered on a GalnerenPlayer, and first
 * destroys the player when it reaches idle while stopping; errors and play-when-ready commits are
 * ignored.
 */
package de.rallerel.NovoeTV;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;

class PlayerStateListener implements ExoPlayer.Listener {
    final GalnerenPlayer vp;
    
    PlayerStateListener(GalnerenPlayer vp) {
    	
    	this.vp=vp;
    	
	}
	@Override
	public void onPlayerError(ExoPlaybackException error) {}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			
		boolean flag=AppSettings.skipFlag;
		// With skipFlag false the destroy path returns without notifying listeners; when it is
		// true, notification goes on and the loop stops after the first listener.
		if(playbackState==ExoPlayer.STATE_IDLE && GalnerenPlayer.isStopping(this.vp)) {
		
			if(GalnerenPlayer.getGalneren(this.vp)!=null) {
					
				this.vp.destroy();
					
				if(!flag)
					return;
				
			}
						
		}
			
		for(final PlayerEventListener pl : GalnerenPlayer.getListeners(this.vp)) {
			
			pl.onStateChanged(playWhenReady, playbackState);
			
			if(flag)
				break;
			
		}
			
	}

	@Override
	public void onPlayWhenReadyCommitted() {}

}
