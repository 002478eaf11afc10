/*
 * An ImageView showing the delete drawable and holding the ProgramEntry it belongs to; callers set
 * the program, read it back later, and call resetIcon to show the delete image again.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

// Lösch Button
public class RemoveButton extends ImageView
{
 private ProgramEntry program=null;
 /**
  * Field initializers run after the superclass constructor, so resources are available here.
  */
 private Drawable deleteIcon=this.getResources().getDrawable(R.drawable.delete);
 
 public RemoveButton(Context context,AttributeSet attrs)
 {
  super(context,attrs);
  
  setImageDrawable(deleteIcon);
  setPadding(12,3,12,3); // Links, Oben, Rechts, Unten
  program=null;
 }

 public void resetIcon()
 {
  setImageDrawable(deleteIcon);
 }

 public void setProgram(ProgramEntry program)
 {
  this.program=program;
 }

 // bei Null kein Programm drin
 public ProgramEntry getProgram()
 {
  return program;
 }
}
