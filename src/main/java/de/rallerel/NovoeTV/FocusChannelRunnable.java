/*
 * Runnable that moves focus to the channel list view of the activity held by its HandlerPoster.
 */
package de.rallerel.NovoeTV;

class FocusChannelRunnable implements Runnable {
	final HandlerPoster hp;
	
	FocusChannelRunnable(HandlerPoster hp) {
		
		this.hp=hp;
		
	}
	
	@Override
	public void run() {
		
		ChannelsActivity.getChannelsView(this.hp.activity).requestFocus();
		
	}

}
