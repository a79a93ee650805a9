/*
 * Maps tag names to TagAction objects, storing each action under the tag's upper-case, lower-case
 * and given spellings.
 */
package de.l3s.boilerpipe.sax;

import java.util.HashMap;

/**
 * TagAction map.
 *
 */
public abstract class TagActionMap extends HashMap {

    private static final long serialVersionUID = 1L;

    protected void addTagAction(String tag, TagAction action) {
    	// A repeat tag keeps its earlier action by wrapping both in CommonTagActions.Chained.
    	TagAction action_prev = (TagAction) this.get(tag);
    	if (action_prev == null)
    		setTagAction(tag, action);
    	else
    		setTagAction(tag, new CommonTagActions.Chained(action_prev, action));
    }
    
    protected void setTagAction(String tag, TagAction action) {
        this.put(tag.toUpperCase(), action);
        this.put(tag.toLowerCase(), action);
        this.put(tag, action);
    }
}
