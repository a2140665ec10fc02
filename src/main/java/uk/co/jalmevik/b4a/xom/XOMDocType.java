/*
 * Wraps a XOM DOCTYPE declaration for B4A, exposing its root element name and its serialised
 * forms.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.DocType;

@BA.Author("Example Author")
@BA.ShortName("XOMDocType")
public class XOMDocType extends AbsObjectWrapper<DocType> {

	public XOMDocType() {

	}

	public XOMDocType(DocType pDocType) {
		setObject(pDocType);
	}
	
	public String getRootElementName() {
		return getObject().getRootElementName();
	}

	/**
	 * Changes only the name recorded in the declaration; the document's actual root element is not
	 * touched.
	 */
	public void setRootElementName(String Name) {
		getObject().setRootElementName(Name);
	}

	public String ToString() {
		return getObject().toString();
	}

	public String ToXML() {
		return getObject().toXML();
	}
}
