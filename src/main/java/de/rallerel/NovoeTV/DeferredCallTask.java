/*
 * Runnable that calls autoLogin on the object that owns the given update-check thread.
 */
package de.rallerel.NovoeTV;

class DeferredCallTask implements Runnable
{
	final UpdateCheckThread owner;
	DeferredCallTask(UpdateCheckThread thread)
	{
		owner = thread;
	}

	public void run() {
		owner.owner.autoLogin(); 
	}
	
	
}
