/*
 * Wraps a XOM node that can hold children, a document or an element, and gives B4A child editing
 * by index or by node. XOMNode.getParent produces these wrappers, so this is how code edits the
 * tree around a node it already has.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.ParentNode;

@BA.Author("Example Author")
@BA.ShortName("XOMParentNode")
public class XOMParentNode extends AbsObjectWrapper<ParentNode> {

    public XOMParentNode() {

    }

    public XOMParentNode(ParentNode pParentNode) {
		setObject(pParentNode);
    }

    public void AppendChild(XOMNode node) {
		getObject().appendChild(node.getObject());
    }

    public XOMNode GetChild(int index) {
		return new XOMNode(getObject().getChild(index));
    }

    /**
     * Returns the zero-based position of the given node among this parent's children.
     */
    public int IndexOf(XOMNode node) {
		return getObject().indexOf(node.getObject());
    }

    /**
     * The node is inserted before the child currently at Index.
     */
    public void InsertChild(XOMNode node, int Index) {
		getObject().insertChild(node.getObject(), Index);
    }

    public XOMNode RemoveChild(int Index) {
		return new XOMNode(getObject().removeChild(Index));
    }

    /**
     * Removes by node identity rather than by position; the 2 suffix keeps its name distinct from
     * the index version.
     */
    public XOMNode RemoveChild2(XOMNode node) {
		return new XOMNode(getObject().removeChild(node.getObject()));
    }

    /**
     * OldChild must be a current child; NewChild takes over its position.
     */
    public void ReplaceChild(XOMNode OldChild, XOMNode NewChild) {
		getObject().replaceChild(OldChild.getObject(), NewChild.getObject());
    }
}
