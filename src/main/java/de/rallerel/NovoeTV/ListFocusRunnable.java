/*
 * Gives focus to the list view held by a PostRequestFocusRunnable. It then notifies that list's
 * activity through onListFocused, so the callback runs after focus is requested.
 */
package de.rallerel.NovoeTV;

class ListFocusRunnable
    implements Runnable
{
    final PostRequestFocusRunnable holder;

    ListFocusRunnable(PostRequestFocusRunnable postrequestfocusrunnable)
    {
        holder = postrequestfocusrunnable;
    }

    @Override
    public void run()
    {
        holder.listView.requestFocus();
        ChannelsListView.getActivity(holder.listView).onListFocused();
    }
}
