package de.rallerel.NovoeTV;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** OK of the parental code dialog of a favourite programme: plays it with the typed code; an empty one is refused. */
class ProgramCodeOkListener implements DialogInterface.OnClickListener {
    final FavoriteProgramsActivity activity;
    final View view;
    final StringBuilder code;
    final ProgramEntry program;

    ProgramCodeOkListener(FavoriteProgramsActivity activity, View view, StringBuilder code, ProgramEntry program) {
        this.activity = activity;
        this.view = view;
        this.code = code;
        this.program = program;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        code.append(((EditText) view.findViewById(R.id.password)).getText().toString().trim());
        if (code.toString().equals(""))
            Toast.makeText(activity, activity.getResources().getString(R.string.parental_code_empty), Toast.LENGTH_LONG).show();
        else
            activity.playProgram(program, code.toString());
    }
}
