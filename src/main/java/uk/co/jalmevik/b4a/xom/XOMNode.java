/*
 * Generic wrapper for any XOM node, used as the return type whenever the concrete node kind is not
 * known. Navigation methods wrap their results in new XOMNode, XOMParentNode or XOMDocument
 * objects, so code can climb from a node to its parent or document and then edit there.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Node;

@BA.Author("Example Author")
@BA.ShortName("XOMNode")
public class XOMNode extends AbsObjectWrapper<Node> {

    public XOMNode() {

    }

    public XOMNode(Node pNode) {
		setObject(pNode);
    }

    public XOMNode Copy() {
		return new XOMNode(getObject().copy());
    }

    /**
     * Removes the node from its parent; the node itself stays usable through this wrapper.
     */
    public void Detach() {
		getObject().detach();
    }

    public String getBaseURI() {
		return getObject().getBaseURI();
    }
    
    public XOMNode GetChild(int Index) {
		return new XOMNode(getObject().getChild(Index));
    }
    
    public int getChildCount() {
		return getObject().getChildCount();
    }
    
    /**
     * A new XOMDocument wrapper is built on every call, even for nodes that do not belong to a
     * document.
     */
    public XOMDocument getDocument() {
		return new XOMDocument(getObject().getDocument());
    }

    /**
     * The parent is wrapped as XOMParentNode, which carries the child-editing methods missing from
     * XOMNode.
     */
    public XOMParentNode getParent() {
		return new XOMParentNode(getObject().getParent());
    }

    public String getValue() {
		return getObject().getValue();
    }
    
    /**
     * Forwards the wrapped node's own hash code, so two wrappers around one node report the same
     * value.
     */
    public int HashCode() {
		return getObject().hashCode();
    }
    
    public String ToString() {
		return getObject().toString();
    }

    public String ToXML() {
		return getObject().toXML();
    }
}
