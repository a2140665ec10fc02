/*
 * Wraps a read-only list of XOM elements, such as the result of XOMElement's child-element
 * queries, with indexed access and a size.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.Elements;

@BA.Author("Example Author")
@BA.ShortName("XOMElements")
public class XOMElements extends AbsObjectWrapper<Elements> {

	public XOMElements() {

	}

	public XOMElements(Elements pElements) {
		setObject(pElements);
	}

	/**
	 * Index runs from 0 to Size minus one; each call returns a new wrapper around the same
	 * element.
	 */
	public XOMElement GetElement(int Index) {
		return new XOMElement(getObject().get(Index));
	}
	
	public int Size() {
		return getObject().size();
	}
}
