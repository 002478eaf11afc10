/*
 * Sixteen named int constants. Their values are not in the same order as their names. Because they
 * are static final compile-time constants, Java copies the values into each class that uses them,
 * so after a change here those classes must be rebuilt.
 */
package de.rallerel.NovoeTV;

public final class ResourceIds3 {
	public final static int resource1 = 2131165194;
	
	public final static int resource2 = 2131165196;
	
	public final static int resource3 = 2131165190;
	
	public final static int resource4 = 2131165199;
	
	public final static int resource5 = 2131165188;
	
	public final static int resource6 = 2131165184;
	
	public final static int resource7 = 2131165193;
	
	public final static int resource8 = 2131165189;
	
	public final static int resource9 = 2131165191;
	
	public final static int resource10 = 2131165187;
	
	public final static int resource11 = 2131165186;
	
	public final static int resource12 = 2131165192;
	
	public final static int resource13 = 2131165197;
	
	public final static int resource14 = 2131165198;
	
	public final static int resource15 = 2131165185;
	
	public final static int resource16 = 2131165195;
	
}
