/*
 * Holds a widget's numeric id and type string; equality and hashing use only the id.
 */
package org.jalratec.droidtesla.visual;

public class Widget {
    public long id = 0;
    public String mType;

    public Widget(long id, String mType) {
        this.id = id;
        this.mType = mType;
    }
    
    @Override
    public boolean equals(Object o) {
    	if(!(o instanceof Widget))
    		return false;
    	// The type is ignored, so two widgets with id 5 and different types are equal; a null
    	// argument fails the instanceof check above.
    	return ((Widget)o).id == id;
    	
    }

    @Override
    public int hashCode() {
    	return Long.hashCode(id);
    }
}
