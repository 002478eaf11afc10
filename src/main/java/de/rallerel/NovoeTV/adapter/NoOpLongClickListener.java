package de.rallerel.NovoeTV.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener
{
    final ProgramListAdapter holder;

    NoOpLongClickListener(ProgramListAdapter programlistadapter)
    {
        holder = programlistadapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        return false;
    }
}
