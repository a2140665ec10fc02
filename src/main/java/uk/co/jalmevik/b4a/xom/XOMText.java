/*
 * Wraps a XOM text node for B4A, reading its value, children and serialised forms. It can be built
 * straight from a string.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Text;

@BA.Author("Example Author")
@BA.ShortName("XOMText")
public class XOMText extends AbsObjectWrapper<Text> {

	public XOMText() {

	}

	/**
	 * Creates a new Text node holding data; the node has no parent until it is added to a tree.
	 */
	public XOMText(String data) {
		setObject(new Text(data));
	}

	public XOMText(Text pText) {
		// Unlike the other wrapper constructors, this one wraps a new Text built from pText rather
		// than pText itself.
		setObject(new Text(pText));
	}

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

	public String ToString() {
		return getObject().toString();
	}

	public String ToXML() {
		return getObject().toXML();
	}
}
