/*
 * Wraps a mutable XOM node list for B4A, as returned by XOMElement.RemoveChildren. It offers
 * append, insert, remove and indexed access, with indexes counted from zero.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Nodes;

@BA.Author("Example Author")
@BA.ShortName("XOMNodes")
public class XOMNodes extends AbsObjectWrapper<Nodes> {

	public XOMNodes() {

	}

	public XOMNodes(Nodes pNodes) {
		setObject(pNodes);
	}
	
	public void AppendNode(XOMNode node) {
		getObject().append(node.getObject());
	}
	
	/**
	 * Tests membership using whatever equality the Nodes list applies to the wrapped nodes.
	 */
	public boolean ContainsNode(XOMNode node) {
		return getObject().contains(node.getObject());
	}
	
	public XOMNode GetNode(int Index) {
		return new XOMNode(getObject().get(Index));
	}
	
	/**
	 * The node comes first and the index second; Index equal to Size appends at the end.
	 */
	public void InsertNode(XOMNode node, int Index) {
		getObject().insert(node.getObject(), Index);
	}
	
	/**
	 * Returns the removed node wrapped, and shifts later entries down by one.
	 */
	public XOMNode RemoveNode(int Index) {
		return new XOMNode(getObject().remove(Index));
	}

	public int Size() {
		return getObject().size();
	}
}
