/*
 * Callback that receives a ChannelData value through its single accept method.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.ChannelData;

public interface ProgramCallback {
	
	public void accept(ChannelData data);

}
