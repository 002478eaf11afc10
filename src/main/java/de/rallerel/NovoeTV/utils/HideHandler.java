/*
 * Handler that turns MSG_HIDE messages into OsdMessage.onHideTimeout calls; other message codes
 * are ignored.
 */
package de.rallerel.NovoeTV.utils;

import android.os.Handler;
import android.os.Message;

class HideHandler extends Handler
{

    final OsdMessage owner;

    HideHandler(OsdMessage paramOsdMessage)
    {
	owner = paramOsdMessage;
    }

    @Override
    public void handleMessage(Message msg)
    {
	switch (msg.what)
	{
	case OsdMessage.MSG_HIDE:
	    OsdMessage.onHideTimeout();
	    break;
	}
    }
	
}
