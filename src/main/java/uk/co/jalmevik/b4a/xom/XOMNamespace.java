/*
 * Wraps a XOM namespace node for B4A. The class declares no constructor taking a Namespace, so
 * instances are populated through the inherited setObject before their methods are used.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Namespace;

@BA.Author("Example Author")
@BA.ShortName("XOMNamespace")
public class XOMNamespace extends AbsObjectWrapper<Namespace> {

	public XOMNode Copy() {
		return new XOMNode(getObject().copy());
	}
	
	/**
	 * Detaches the namespace node from its parent element.
	 */
	public void Detach() {
		getObject().detach();
	}
	
	/**
	 * Each call wraps the child in a new XOMNode.
	 */
	public XOMNode GetChild(int Index) {
		return new XOMNode(getObject().getChild(Index));
	}
	
	public int getChildCount() {
		return getObject().getChildCount();
	}
	
	/**
	 * Returns the prefix this namespace node binds; getValue gives its URI.
	 */
	public String getPrefix() {
		return getObject().getPrefix();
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
