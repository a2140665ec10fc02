/*
 * Wraps a XOM element for B4A: attribute and namespace edits, text insertion, lookups of child
 * elements, and removal of children. Every lookup wraps whatever XOM returns in a new
 * XOMAttribute, XOMElement or XOMElements, so a missing name yields a wrapper rather than a null
 * reference. Child elements reached this way can be edited in place, because the wrappers hold the
 * same nodes as the tree.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Element;

@BA.Author("Example Author")
@BA.ShortName("XOMElement")
public class XOMElement extends AbsObjectWrapper<Element> {

	public XOMElement() {

	}

	public XOMElement(Element pElement) {
		setObject(pElement);
	}

	public void AddAttribute(XOMAttribute attribute) {
		getObject().addAttribute(attribute.getObject());
	}

	public void AddNamespaceDeclaration(String Prefix, String Uri) {
		getObject().addNamespaceDeclaration(Prefix, Uri);
	}
	
	/**
	 * Appends text content only; there is no overload here for appending element nodes, which goes
	 * through XOMParentNode.
	 */
	public void AppendChild(String Text) {
		getObject().appendChild(Text);
	}
	
	public XOMNode Copy() {
		return new XOMNode(getObject().copy());
	}
	
	/**
	 * Index counts from zero over this element's own attributes, up to getAttributeCount minus
	 * one.
	 */
	public XOMAttribute GetAttributeByIndex(int Index) {
		return new XOMAttribute(getObject().getAttribute(Index));
	}
	
	public XOMAttribute GetAttributeByName(String Name) {
		return new XOMAttribute(getObject().getAttribute(Name));
	}
	
	/**
	 * Name is the local name and Namespace the namespace URI, so an attribute "x:id" bound to URI
	 * "u" matches ("id", "u").
	 */
	public XOMAttribute GetAttributeByNameAndNamespace(String Name, String Namespace) {
		return new XOMAttribute(getObject().getAttribute(Name, Namespace));
	}
	
	public int getAttributeCount() {
		return getObject().getAttributeCount();
	}
	
	/**
	 * Returns the value string directly rather than a wrapper, so no XOMAttribute is created just
	 * to read the value.
	 */
	public String GetAttributeValueByName(String Name) {
		return getObject().getAttributeValue(Name);
	}
	
	public String GetAttributeValueByNameAndNamespace(String Name, String Namespace) {
		return getObject().getAttributeValue(Name, Namespace);
	}
	
	public String getBaseURI() {
		return getObject().getBaseURI();
	}
	
	/**
	 * Only element children are collected; text, comments and processing instructions are skipped.
	 */
	public XOMElements GetChildElements() {
		return new XOMElements(getObject().getChildElements());
	}
	
	public XOMElements GetChildElementsByName(String Name) {
		return new XOMElements(getObject().getChildElements(Name));
	}
	
	public XOMElements GetChildElementsByNameAndNamespace(String Name, String Namespace) {
		return new XOMElements(getObject().getChildElements(Name, Namespace));
	}
	
	/**
	 * Only the first match in document order is returned; use GetChildElementsByName to see them
	 * all.
	 */
	public XOMElement GetFirstChildElementByName(String Name) {
		return new XOMElement(getObject().getFirstChildElement(Name));
	}
	
	public XOMElement GetFirstChildElementByNameAndNamespace(String Name, String Namespace) {
		return new XOMElement(getObject().getFirstChildElement(Name, Namespace));
	}
	
	public String getLocalName() {
		return getObject().getLocalName();
	}
	
	public String getValue() {
		return getObject().getValue();
	}
	
	/**
	 * Text is inserted before the child currently at Index, so 0 puts it first and getChildCount
	 * puts it last.
	 */
	public void InsertChild(String Text, int Index) {
		getObject().insertChild(Text, Index);
	}
	
	/**
	 * The argument must be an attribute of this element; the removed attribute is returned
	 * wrapped.
	 */
	public XOMAttribute RemoveAttribute(XOMAttribute attribute) {
		return new XOMAttribute(getObject().removeAttribute(attribute.getObject()));
  	}
	
	/**
	 * Empties the element and hands back the removed children, in their original order, as a
	 * XOMNodes list.
	 */
	public XOMNodes RemoveChildren() {
		return new XOMNodes(getObject().removeChildren());
	}
	
	public void setLocalName(String Name) {
		getObject().setLocalName(Name);
	}
	
	public String ToString() {
		return getObject().toString();
	}

	public String ToXML() {
		return getObject().toXML();
	}
}
