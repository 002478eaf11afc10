/*
 * Creator used as NovoeTVChannel.CREATOR. It rebuilds a channel through the Parcel constructor and
 * allocates arrays of the requested size whose entries start null.
 */
package de.rallerel.NovoeTV.service;

import android.os.Parcel;
import android.os.Parcelable;

final class NovoeTVChannelCreator implements Parcelable.Creator<NovoeTVChannel> {
		@Override
		public NovoeTVChannel createFromParcel(Parcel in) {
			return new NovoeTVChannel(in);
		}

		@Override
		public NovoeTVChannel[] newArray(int size) {
			return new NovoeTVChannel[size];
		}
	}
