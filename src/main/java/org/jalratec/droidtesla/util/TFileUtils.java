package org.jalratec.droidtesla.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jalratec.droidtesla.TApp;
import org.w3c.dom.Element;

/**
 * Files of the app: assets copied out, and the project file's root attributes (tesla_version and
 * circuit) read for the chip toolbar.
 */
public class TFileUtils {

	public static String[] list(AssetManager assets, String path) {
		try {
			return assets.list(path);
		} catch (IOException e) {
			TLog.e(e);
			return new String[] {};
		}
	}

	public static InputStream openAssetsStream(AssetManager assets, String path) {
		try {
			return assets.open(path);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Copies the stream into dest and closes it.
	 */
	public static void copyFileUsingFileStreams(InputStream in, File dest) {
		try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = input.read(buf)) > 0)
				out.write(buf, 0, n);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static Element root(String path) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
	}

	/**
	 * A project file whose root says circuit="false".
	 */
	public static boolean isSubcircuit(String path) throws Exception {
		return "false".equals(root(path).getAttribute("circuit"));
	}

	/**
	 * Files before version 5.0 need doConversion before they can be placed as chips.
	 */
	public static boolean needSubcircuitsConversion50(String path) throws Exception {
		return Double.parseDouble(root(path).getAttribute("tesla_version")) < 5.0;
	}

	/**
	 * Rewrites the file in place through the XSL transform in the raw resource rawId.
	 */
	public static void doConversion(String path, int rawId) throws Exception {
		File file = new File(path);
		File converted = new File(path + ".tmp");
		try (InputStream xsl = TApp.getTApp().getResources().openRawResource(rawId);
				InputStream in = new FileInputStream(file)) {
			TransformerFactory.newInstance().newTransformer(new StreamSource(xsl))
					.transform(new StreamSource(in), new StreamResult(converted));
		}
		if (!converted.renameTo(file))
			throw new IOException("Cannot replace " + path);
	}
}
