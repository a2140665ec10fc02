/*
 * Parses XML from a file, stream, string or URL into a XOMDocument on a background task, so the
 * calling thread is never blocked. Each Build call takes a task id on the calling thread, then
 * submits a runnable that makes a fresh XOM Builder, parses, and raises the lowercased
 * "<event>_builddone" event with the document and the caller's Tag. A failed parse still raises
 * the event, with a null document, after the exception is recorded on the BA. Initialize must be
 * called first, because every event name is built from the stored prefix.
 */
package uk.co.jalmevik.b4a.xom;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@BA.Author("Example Author")
@BA.ShortName("XOMBuilder")
@BA.Version(1.01f)
public class XOMBuilder extends AbsObjectWrapper<Builder> {
	/**
	 * Lowercased event prefix set by Initialize; it is read inside every runnable to form the
	 * "_builddone" event name.
	 */
	private String mEventName;

	/**
	 * Counter for task ids; each build takes its id on the calling thread and raises its event
	 * under the same id.
	 */
	private int mInternalTaskId = 0;

	public static void LIBRARY_DOC() {
	}

	/**
	 * Builds a new namespace-aware SAX reader for each parse and switches off external general
	 * entities, external parameter entities and external DTD loading. Each feature is set on its
	 * own, so a parser that rejects one still gets the others turned off, and the reader is then
	 * handed to XOM.
	 */
	private static Builder createBuilder() throws ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		String[] features = { "http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				reader.setFeature(feature, false);
			} catch (SAXException e) {
				// feature not supported by this parser
			}
		}
		return new Builder(reader);
	}

	public void BuildFromFile(final BA pBA, final String FilePath, final Object Tag) {
		final int taskId = mInternalTaskId++;

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {

				// Stays null whenever parsing throws, so the event then delivers null as its
				// document alongside the original Tag.
				XOMDocument xomDocument = null;

				try {
					Builder builder = createBuilder();

					// create File from path
					File xmlFile = new File(FilePath);

					// Get XOM document from XML file
					Document document = builder.build(xmlFile);
					xomDocument = new XOMDocument(document);
				} catch (Exception e) {
					e.printStackTrace();
					// Recording the exception lets the event handler inspect it after receiving a
					// null document; the event is still raised below.
					pBA.setLastException(e);
				}

				// raise event
				pBA.raiseEventFromDifferentThread(XOMBuilder.this, null, taskId, mEventName + "_builddone", true,
						new Object[] { xomDocument, Tag });
			}
		};

		// The task id passed here matches the one used when raising the event, so each event pairs
		// with the call that started it.
		BA.submitRunnable(runnable, null, taskId);
	}

	/**
	 * BaseUri is handed to XOM for resolving relative references in the stream. When
	 * AutoCloseStream is false the caller keeps ownership and must close the stream after the
	 * event arrives.
	 */
	public void BuildFromInputStream(final BA pBA, final InputStream inputStream, final String BaseUri, final boolean AutoCloseStream,
			final Object Tag) {
		final int taskId = mInternalTaskId++;

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {

				XOMDocument xomDocument = null;

				try {
					Builder builder = createBuilder();

					// Get XOM document from Inputstream
					Document document;
					try {
						document = builder.build(inputStream, BaseUri);
					} finally {
						// With AutoCloseStream the stream is closed whether or not the build succeeded.
						if (AutoCloseStream) {
							// If close throws after a successful build, the outer catch takes that
							// exception, and the event reports a null document even though parsing
							// worked.
							inputStream.close();
						}
					}

					xomDocument = new XOMDocument(document);
				} catch (Exception e) {
					e.printStackTrace();
					pBA.setLastException(e);
				}

				// raise event
				pBA.raiseEventFromDifferentThread(XOMBuilder.this, null, taskId, mEventName + "_builddone", true,
						new Object[] { xomDocument, Tag });
			}
		};

		BA.submitRunnable(runnable, null, taskId);
	}

	/**
	 * XmlString is parsed as XML text, not read as a path, and BaseUri supplies the document's
	 * base for relative references.
	 */
	public void BuildFromString(final BA pBA, final String XmlString, final String BaseUri, final Object Tag) {
		final int taskId = mInternalTaskId++;

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {

				XOMDocument xomDocument = null;

				try {
					Builder builder = createBuilder();

					// Get XOM document from XML string
					Document document = builder.build(XmlString, BaseUri);
					xomDocument = new XOMDocument(document);
				} catch (Exception e) {
					e.printStackTrace();
					pBA.setLastException(e);
				}

				// raise event
				pBA.raiseEventFromDifferentThread(XOMBuilder.this, null, taskId, mEventName + "_builddone", true,
						new Object[] { xomDocument, Tag });
			}
		};

		BA.submitRunnable(runnable, null, taskId);
	}

	/**
	 * Url is passed as a system id, so XOM itself fetches the resource on the background thread.
	 */
	public void BuildFromURL(final BA pBA, final String Url, final Object Tag) {
		final int taskId = mInternalTaskId++;

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {

				XOMDocument xomDocument = null;

				try {
					Builder builder = createBuilder();

					// Get XOM document from URL
					Document document = builder.build(Url);
					xomDocument = new XOMDocument(document);
				} catch (Exception e) {
					e.printStackTrace();
					pBA.setLastException(e);
				}

				// raise event
				pBA.raiseEventFromDifferentThread(XOMBuilder.this, null, taskId, mEventName + "_builddone", true,
						new Object[] { xomDocument, Tag });
			}
		};

		BA.submitRunnable(runnable, null, taskId);
	}

	/**
	 * Must run before any Build call. The name is lowercased with the B4A culture, so "MyXml"
	 * produces events named "myxml_builddone".
	 */
	public void Initialize(String EventName) {
		mEventName = EventName.toLowerCase(BA.cul);
	}

}
