/*
 * Writes this radio button's id to the AspectRatioDialog's aspect index on every focus change,
 * since hasFocus is ignored, so losing focus writes it too.
 */
package de.rallerel.NovoeTV;

import android.view.View;
import android.widget.RadioButton;

class RadioFocusListener implements View.OnFocusChangeListener
{
	final AspectRatioDialog parent;
	final RadioButton button;

	RadioFocusListener(final AspectRatioDialog parent, final RadioButton button) {
		this.parent = parent;
		this.button = button;
	}

	@Override
	public void onFocusChange(final View view, final boolean hasFocus)
	{
		AspectRatioDialog.setAspectIndex(this.parent, this.button.getId());
	}
}
