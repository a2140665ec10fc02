/*
 * Wraps a XOM processing instruction for B4A, exposing its target and data for reading and
 * writing, along with copying and serialisation.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import nu.xom.ProcessingInstruction;

@BA.Author("Example Author")
@BA.ShortName("XOMProcessingInstruction")
public class XOMProcessingInstruction extends
		AbsObjectWrapper<ProcessingInstruction> {

	public XOMProcessingInstruction() {

	}

	public XOMProcessingInstruction(ProcessingInstruction pProcessingInstruction) {
		setObject(pProcessingInstruction);
	}

	/**
	 * The copy comes back as a general XOMNode, not as a XOMProcessingInstruction.
	 */
	public XOMNode Copy() {
		return new XOMNode(getObject().copy());
	}

	public String getTarget() {
		return getObject().getTarget();
	}

	public String getValue() {
		return getObject().getValue();
	}

	/**
	 * Changes only the target name; the data set through setValue stays as it is.
	 */
	public void setTarget(String Target) {
		getObject().setTarget(Target);
	}

	/**
	 * Replaces the whole data part that follows the target; nothing is appended.
	 */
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
