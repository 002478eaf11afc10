/*
 * Parcelable.Creator that rebuilds a NovoeTVProgram from a Parcel through its Parcel constructor
 * and allocates typed arrays for unparceling.
 */
package de.rallerel.NovoeTV.service;

import android.os.Parcel;
import android.os.Parcelable;

final class NovoeTVProgramCreator implements Parcelable.Creator<NovoeTVProgram> {
	@Override
	public NovoeTVProgram createFromParcel(Parcel source) {
		return new NovoeTVProgram(source);
	}

	@Override
	public NovoeTVProgram[] newArray(int size) {
		return new NovoeTVProgram[size];
	}
}
