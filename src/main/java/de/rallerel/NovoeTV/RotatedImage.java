package de.rallerel.NovoeTV;

import android.graphics.Bitmap;

/**
 * Wraps a ChannelItem and keeps two angles together with their precomputed sine and cosine values,
 * a scale factor and an offset.
 * 
 * @see de.rallerel.NovoeTV.ChannelItem
 * 
 */
final class RotatedImage implements ChannelItem {
	
	private double lat;
	private double lon;
	private float scale;
	private float offset;
	private ChannelItem object;
	private double cosLat, cosLon;
	private double sinLat, sinLon;
	
	/**
	 * Holds the loaded image
	 * @param object - The loaded image item
	 * @param lat - Latitude 
	 * @param lon - Longitude
	 * @param scale - Scale factor
	 * @param offset - Offset
	 */
	RotatedImage(final ChannelItem object, double lat, double lon, float scale, float offset) {
		
		this.object=object;
		this.lat=lat;
		this.lon=lon;
		this.scale=scale;
		this.offset=offset;
		sinLat=Math.sin(this.lat);
		cosLat=Math.cos(this.lat);
		sinLon=Math.sin(this.lon);
		cosLon=Math.cos(this.lon);
		
		// Cosines of nearly equal magnitude are replaced by fixed values
		if(Math.abs(Math.abs(cosLat)-Math.abs(cosLon))<=0.0001) {
			
			cosLon=1f;
			cosLat=-1f;
			
		}
		
	}

	/**
	 * Provides the item's scale factor
	 * @return - Scale factor
	 */
	public float getScale() {
		
		return this.scale;
		
	}

	@Override
	public int getId() {
		
		return this.object.getId();
		
	}

	/**
	 * Provides the item's sine at latitude
	 * @return - sine value
	 */
	public double getSinLat() {
		
		return this.sinLat;
		
	}

	@Override
	public int getNumber() {
		
		return this.object.getNumber();
		
	}

	/**
	 * Provides the item's longitude
	 * @return - Longitude
	 */
	public double getLon() {
		
		return this.lon;
		
	}

	@Override
	public String getName() {
		
		return this.object.getName();
		
	}

	/**
	 * Provides the offset
	 * @return - Value
	 */
	public float getOffset() {
		
		return this.offset;
		
	}

	@Override
	public Bitmap getImage() {
		
		return this.object.getImage();
		
	}

	/**
	 * Provides the item's sine at longitude
	 * @return - sine value
	 */
	public double getSinLon() {
		
		return this.sinLon;
		
	}

	@Override
	public Bitmap getSecondaryImage() {
		
		return this.object.getSecondaryImage();
		
	}

	/**
	 * Provides the latitude
	 * @return - Latitude
	 */
	public double getLat() {
		
		return this.lat;
		
	}

	/**
	 * Provides the item's cosine at longitude
	 * @return - Cosine value
	 */
	public double getCosLon() {
		
		return this.cosLon;
		
	}

	/**
	 * Provides the item's cosine at latitude
	 * @return - cosine value
	 */
	public double getCosLat() {
		
		return this.cosLat;
		
	}

}
