/*
 * Adds a NovoeTVChannel reference to a standard checkbox. The three view constructors pass
 * straight through, so it can be built in code or inflated from layout XML.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import de.rallerel.NovoeTV.service.NovoeTVChannel;

/**
 * A checkbox that carries its NovoeTVChannel. getChannel returns null until setChannel is called.
 */
public class ChannelCheckBox extends CheckBox
{
	public ChannelCheckBox(Context context)
	{
		super(context);
	}
	
	public ChannelCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ChannelCheckBox(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public NovoeTVChannel getChannel()
	{
		return(this.channel);
	}
	
	public void setChannel(NovoeTVChannel c)
	{
		this.channel = c;
	}
	
	/**
	 * Holds the reference as given; setChannel(null) clears it.
	 */
	private NovoeTVChannel channel = null;

}
