/*
 * Applies the group selector's current choice when its dialog is cancelled: a category selection
 * shows that category, and a provider selection reloads the channel list.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

import de.rallerel.NovoeTV.service.NovoeTVCategory;

class ChannelsCancelListener implements android.content.DialogInterface.OnCancelListener {
	
	final ChannelsActivity activity;
	
	ChannelsCancelListener(final ChannelsActivity activity) {
		
		this.activity= activity;
		
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		// With no selection the cancel does nothing.
		if(ChannelsActivity.getGroupSelector(this.activity).hasSelection()) {
			
			switch(ChannelsActivity.getGroupSelector(this.activity).getSelectionType()) {
			
			case eGroups:
								
				NovoeTVCategory category=ChannelsActivity.getGroupSelector(this.activity).getSelectedCategory();	
				if(category!=null)
					ChannelsActivity.showCategory(this.activity, category.getId());
				
				// With skipFlag false the category case returns here; when it is true control
				// falls into the provider case and the channels are refreshed too.
				if(!AppSettings.skipFlag)
					return;
							
			case eProviders	:
				
				this.activity.refreshChannels();
				break;
			
			}
			
		}
		
	}
	
}
