/*
 * Wraps a whole XOM document for B4A. Instances come from XOMBuilder's build event, from the
 * Pmethod that wraps an existing Document, or from Initialize with a root element. Navigation
 * results are wrapped fresh on each call, so two calls return distinct wrappers around the same
 * nodes.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Document;

@BA.Author("Example Author")
@BA.ShortName("XOMDocument")
public class XOMDocument extends AbsObjectWrapper<Document> {

	public XOMDocument() {

	}

	public XOMDocument(Document pDocument) {
		setObject(pDocument);
	}
	
	public XOMNode Copy() {
		return new XOMNode(getObject().copy());
	}
	
	public String getBaseURI() {
		return getObject().getBaseURI();
	}
	
	/**
	 * A new wrapper is returned on every call, so a null check belongs on its wrapped object, not
	 * on the wrapper.
	 */
	public XOMDocType getDocType() {
		return new XOMDocType(getObject().getDocType());
	}
	
	public XOMElement getRootElement() {
		return new XOMElement(getObject().getRootElement());
	}
	
	public String getValue() {
		return getObject().getValue();
	}
	
	/**
	 * Replaces any previously wrapped document with a new one whose root is the given element.
	 */
	public void Initialize(XOMElement element) {
		setObject(new Document(element.getObject()));
	}
	
	/**
	 * Removes by child position and returns the removed node. RemoveChild2 below removes by node
	 * identity and carries a different name so the two stay distinct.
	 */
	public XOMNode RemoveChild(int Position) {
		return new XOMNode(getObject().removeChild(Position));
	}
	
	public XOMNode RemoveChild2(XOMNode node) {
		return new XOMNode(getObject().removeChild(node.getObject()));
	}
	
	/**
	 * OldChild must already be a child of this document; NewChild takes its position.
	 */
	public void ReplaceChild(XOMNode OldChild, XOMNode NewChild) {
		getObject().replaceChild(OldChild.getObject(), NewChild.getObject());
	}
	
	public void setBaseURI(String URI) {
		getObject().setBaseURI(URI);
	}
	
	public void setDocType(XOMDocType docType) {
		getObject().setDocType(docType.getObject());
	}
	
	/**
	 * Swaps the root element while leaving the other top-level children, such as comments, in
	 * place.
	 */
	public void setRootElement(XOMElement element) {
		getObject().setRootElement(element.getObject());
	}
	
	public String ToString() {
		return getObject().toString();
	}

	public String ToXML() {
		return getObject().toXML();
	}
}
