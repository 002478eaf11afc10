package de.rallerel.NovoeTV.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener
{
    final ProgramListAdapter adapter;

    NoOpLongClickListener(ProgramListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view)
    {
        return false;
    }
}
