/*
 * Exposes one XOM attribute to B4A code by forwarding every call to the wrapped Attribute. The
 * no-argument constructor leaves nothing wrapped, so an Attribute must be set before any method is
 * used.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Attribute;

@BA.Author("Example Author")
@BA.ShortName("XOMAttribute")
public class XOMAttribute extends AbsObjectWrapper<Attribute> {

	public XOMAttribute() {

	}

	public XOMAttribute(Attribute pAttribute) {
		setObject(pAttribute);
	}
	
	/**
	 * The copy comes back as a general XOMNode rather than a XOMAttribute, so attribute-specific
	 * calls need the node re-wrapped.
	 */
	public XOMNode Copy() {
		return new XOMNode(getObject().copy());
	}
	
	public String getLocalName() {
		return getObject().getLocalName();
	}

	public String getNameSpacePrefix() {
		return getObject().getNamespacePrefix();
	}
	
	public String getNamespaceURI() {
		return getObject().getNamespaceURI();
	}
	
	public String getValue() {
		return getObject().getValue();
	}
	
	public void setLocalName(String Name) {
		getObject().setLocalName(Name);
	}
	
	/**
	 * Prefix and URI are set in a single call, so the attribute never holds a new prefix with the
	 * old URI in between.
	 */
	public void SetNamespace(String Prefix, String URI) {
		getObject().setNamespace(Prefix, URI);
	}
	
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
