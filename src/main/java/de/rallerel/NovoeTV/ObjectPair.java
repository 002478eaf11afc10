package de.rallerel.NovoeTV;

/**
 * Class to hold couple of objects.
 *
 */
public class ObjectPair {
    
    private static final String[] labels = { decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    
    /**
     * The first object in the pair.
     */
    public Object first;
    /**
     * The second object in the pair.
     */
    public Object second;
    

    /**
     * Default constructor.
     */
    public ObjectPair() {
	first = null;
	second = null;
    }
    
    /**
     * Copy constructor.
     * @param p The pair to copy data from.
     */
    public ObjectPair(ObjectPair p) {
	this.first = p.first;
	this.second = p.second;
    }
    
    /**
     * Constructor for full specified parameter pair. 
     * @param f The object to set as first object into the pair.
     * @param s The object to set as second object into the pair.
     */
    public ObjectPair(Object f, Object s) {
	first = f;
	second = s;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public synchronized Object clone() {
	return new ObjectPair(this);
    }
    
    /**
     * Check whether this pair is equal to another pair.
     * 
     * @param other The other pair.
     * @return <b>true</b> if both objects of the pairs are equal or both <b>null</b>.
     */
    public boolean sameAs(ObjectPair other) {
	if (other == null)
	    return false;
	
	if (first == null) {
	    if (other.first != null)
		return false;
	}
	else {
	    if (!first.equals(other.first))
		return false;
	}
	
	if (second == null) {
	    if (other.second != null)
		return false;
	}
	else {
	    if (!second.equals(other.second))
		return false;
	}
	
	return true;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object other) {
	if (other == null)
	    return false;
	
	if (!(other instanceof ObjectPair))
	    return false;
	
	return sameAs((ObjectPair)other);
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	int f, s;
	if (first == null)
	    f = 0;
	else
	    f = first.hashCode();
	if (second == null)
	    s = 0;
	else
	    s = second.hashCode();
	return f ^ s;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	return labels[1] + first + labels[0] + second + labels[2];
    }

    private static String decode(char[] chars) {
	final int len = chars.length;
	for (int i = 0; len > i; i++) {
	    char c = chars[i];
	    int mask;

	    switch (i % 5) {
	    case 0: mask = 0x11; break;
	    case 1: mask = 0x3e; break;
	    case 2: mask = 0x36; break;
	    case 3: mask = 0x68; break;
	    default: mask = 0x4e; break;
	    }
	    c = (char)(c ^ mask);
	    chars[i] = c;
	}
	String decoded = new String(chars);
	return decoded.intern();
    }


    private static char[] toChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length == 1) {
	    chars[0] = (char)(chars[0] ^ 0x4e);
	}
	return chars;
    }
    
}
