/*
 * Wraps a XOM comment node for B4A, forwarding reads and writes of its text, child access and
 * serialisation to the underlying Comment.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Comment;

@BA.Author("Example Author")
@BA.ShortName("XOMComment")
public class XOMComment extends AbsObjectWrapper<Comment> {

    public XOMComment() {

    }

    public XOMComment(Comment pComment) {
	setObject(pComment);
    }

    /**
     * The copy comes back as a general XOMNode, not as a XOMComment.
     */
    public XOMNode Copy() {
	return new XOMNode(getObject().copy());
    }

    public XOMNode GetChild(int Index) {
	return new XOMNode(getObject().getChild(Index));
    }

    public int getChildCount() {
	return getObject().getChildCount();
    }

    public String getValue() {
	return getObject().getValue();
    }

    /**
     * Replaces the whole comment text; no text is appended.
     */
    public void setValue(String Value) {
	getObject().setValue(Value);
    }

    public String ToString() {
	return getObject().toString();
    }

    public String ToXML() {
	return getObject().toXML();
    }
}
